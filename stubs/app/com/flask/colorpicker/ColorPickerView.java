// Stand-in for the colour picker library com.flask.colorpicker (not served): a grid of as many
// colours as the density asks, around the colour wheel; a tap chooses one.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerView extends GridLayout implements View.OnClickListener {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context, int density, int initialColor, OnColorSelectedListener listener) {
        super(context);
        this.selectedColor = initialColor;
        this.listener = listener;
        setColumnCount(4);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            View swatch = new View(context);
            swatch.setBackgroundColor(Color.HSVToColor(new float[]{360f * i / density, 1f, 1f}));
            swatch.setOnClickListener(this);
            addView(swatch, size, size);
        }
    }

    @Override
    public void onClick(View swatch) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(getChildAt(i) == swatch ? 1f : 0.4f);
        }
        selectedColor = ((ColorDrawable) swatch.getBackground()).getColor();
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
