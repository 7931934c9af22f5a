package com.myapplication.backgroundchanger;

// Shows the photo being filtered (imgBg) in PhotoFilterActivity
public class FilterFragmentImage extends FragmentImage {

    /**
     * Same as FragmentImage, but reports the laid-out size to PhotoFilterActivity instead.
     */
    @Override
    void setlayout(int width, int height) {
        ((PhotoFilterActivity) getActivity()).setlayout(width, height);
    }
}
