/*
 * Lists filters in a RecyclerView, each row showing its drawable resource and name, with the
 * selected row's background painted yellow. A tap passes the row's current adapter position to the
 * callback; selection lives in the FilterModel list, so the callback has to change it and notify
 * the adapter for the highlight to move.
 */
package com.myapplication.backgroundchanger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.myapplication.backgroundchanger.R;
import com.myapplication.backgroundchanger.model.FilterModel;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    public interface FilterCallBack {
        void filterItemCall(int position);
    }

    private ArrayList<FilterModel> filterList;
    private Context context;
    private FilterCallBack callback;

    public FilterAdapter(ArrayList<FilterModel> filterList, Context context, FilterCallBack callback) {
        this.filterList = filterList;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FilterModel model = filterList.get(position);
        holder.ivFilter.setImageResource(model.getDrawable());
        holder.tvFilter.setText(model.getName());
        // Both colours are set on each bind because recycled rows keep their last colour; setting
        // only yellow would leave stale highlights.
        holder.itemView.setBackgroundColor(model.isSelect() ? Color.YELLOW : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.filterItemCall(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFilter;
        TextView tvFilter;

        ViewHolder(View itemView) {
            super(itemView);
            // The row layout must hold views with the ids ivFilter and tvFilter; if either is
            // missing, findViewById gives null and binding fails.
            ivFilter = itemView.findViewById(R.id.ivFilter);
            tvFilter = itemView.findViewById(R.id.tvFilter);
        }
    }
}
