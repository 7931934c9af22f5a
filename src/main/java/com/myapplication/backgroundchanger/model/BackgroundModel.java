/*
 * Holds one background entry: two image name strings, the thumbnail one joined to an asset path by
 * BackgroundAdapter, and a selected flag, the only field that can change after construction.
 */
package com.myapplication.backgroundchanger.model;

public class BackgroundModel {

    private String dripImage;
    private String thumb;
    private boolean select;

    public BackgroundModel(String dripImage, String thumb, boolean select) {
        this.dripImage = dripImage;
        this.thumb = thumb;
        this.select = select;
    }

    public String getDripImage() {
        return dripImage;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
