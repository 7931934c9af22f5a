/*
 * Feeds a RecyclerView one thumbnail per BackgroundModel, loading each from the app's assets under
 * background/thumb/, and paints the selected item's backdrop yellow. A tap only passes the item's
 * current adapter position to the callback; whatever changes the select flags must also notify the
 * adapter for the highlight to move.
 */
package com.myapplication.backgroundchanger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.myapplication.backgroundchanger.PhotoEditorActivity;
import com.myapplication.backgroundchanger.R;
import com.myapplication.backgroundchanger.model.BackgroundModel;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {

    public interface SpiralBackgroundCallback {
        void spiralbackgroundItemCall(int position);
    }

    private ArrayList<BackgroundModel> backgroundList;
    private Context context;
    private SpiralBackgroundCallback callback;

    /**
     * The list is kept by reference, so changes the caller makes to it, such as flipping select
     * flags, show on the next bind.
     */
    public BackgroundAdapter(ArrayList<BackgroundModel> backgroundList, Context context, SpiralBackgroundCallback callback) {
        this.backgroundList = backgroundList;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_background, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BackgroundModel model = backgroundList.get(position);
        holder.ivThumb.setImageBitmap(PhotoEditorActivity.getBitmapFromAsset(context, "background/thumb/" + model.getThumb()));
        // Both colours are set on each bind because recycled views keep the colour from their
        // previous item.
        holder.ivThumb.setBackgroundColor(model.isSelect() ? Color.YELLOW : Color.TRANSPARENT);
        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time, so it
                // stays right after items move; it can be NO_POSITION (-1) while the item is being
                // removed.
                callback.spiralbackgroundItemCall(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return backgroundList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;

        ViewHolder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView;
        }
    }
}
