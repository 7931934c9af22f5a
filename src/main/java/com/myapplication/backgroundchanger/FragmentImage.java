/*
 * Inflates one ImageView as the fragment's whole view and, once it is first laid out, hands its
 * width and height to the host activity through setlayout, which a subclass may override to reach
 * another activity.
 */
package com.myapplication.backgroundchanger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

// Shows the background (imgBg) of the editor; tells the activity its size once laid out
public class FragmentImage extends Fragment {

    public ImageView imgBg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imgBg = (ImageView) inflater.inflate(R.layout.fragment_image, container, false);
        imgBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistering first makes the size report happen once; otherwise every later
                // layout pass would call setlayout again.
                imgBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setlayout(imgBg.getWidth(), imgBg.getHeight());
            }
        });
        return imgBg;
    }

    void setlayout(int width, int height) {
        ((PhotoEditorActivity) getActivity()).setlayout(width, height);
    }
}
