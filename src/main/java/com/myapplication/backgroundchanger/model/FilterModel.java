/*
 * Holds one filter entry: a drawable resource id and a display name fixed at construction, plus a
 * selected flag that FilterAdapter reads for the highlight and that alone can change later.
 */
package com.myapplication.backgroundchanger.model;

public class FilterModel {

    private int drawable;
    private String name;
    private boolean select;

    public FilterModel(int drawable, String name, boolean select) {
        this.drawable = drawable;
        this.name = name;
        this.select = select;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
