// Stand-in for com.flask.colorpicker (not served): told of each colour chosen in the picker.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
