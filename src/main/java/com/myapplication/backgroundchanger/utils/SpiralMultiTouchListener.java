package com.myapplication.backgroundchanger.utils;

import android.view.MotionEvent;
import android.view.View;

// Moves the touched view with one finger and scales it with two; does nothing when not enabled
public class SpiralMultiTouchListener implements View.OnTouchListener {

    /**
     * Fixed at construction. When false, onTouch returns false and the event goes on to the view's
     * own handling.
     */
    private final boolean enabled;
    private float lastX, lastY, lastSpan;

    public SpiralMultiTouchListener(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!enabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // The span is started when the second finger lands, so the first two-finger MOVE
                // scales from a real distance.
                lastSpan = span(event, view);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event, view);
                    // Scale is multiplied by the span ratio. Fingers 10 px apart moving to 20 px
                    // double it, e.g. 1 becomes 2.
                    view.setScaleX(view.getScaleX() * span / lastSpan);
                    view.setScaleY(view.getScaleY() * span / lastSpan);
                    lastSpan = span;
                } else {
                    // Raw screen coordinates are used because getX shifts as the view itself
                    // moves. Down at (10,10) then a move to (30,25) adds 20 and 15.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                break;
        }
        // The finger that stays down is the one that moves the view next
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        // Runs after every event, ACTION_DOWN included, so the next MOVE measures from here. The
        // raw position is for pointer 0; the local offset to pointer index, times scale, moves it
        // onto that pointer. At scale 2, a pointer 10 local units to the right sits 20 px right.
        lastX = event.getRawX() + (event.getX(index) - event.getX()) * view.getScaleX();
        lastY = event.getRawY() + (event.getY(index) - event.getY()) * view.getScaleY();
        return true;
    }

    // The distance of the two fingers on the screen
    private static float span(MotionEvent event, View view) {
        // getX is in the view's own units, so multiplying by scale gives screen pixels. Only
        // scaleX is used because both scales get the same ratio above.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.getScaleX();
    }
}
