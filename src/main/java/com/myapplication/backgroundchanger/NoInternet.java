/*
 * Keeps one lazily created shared instance that shows a dialog over a given activity and later
 * hides it. The dialog is inflated from the no_internet_dialog layout. Each showLoader call
 * overwrites the stored dialog, so dismissLoader closes only the latest one and does nothing if
 * none was shown.
 */
package com.myapplication.backgroundchanger;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class NoInternet {

    Dialog dialog;

    private static NoInternet mInstance= null;

    public static NoInternet getInstance(){
        if(mInstance == null)
        {
            mInstance = new NoInternet();
        }
        return mInstance;
    }

    public void showLoader(Activity ctx){

        dialog = new Dialog(ctx);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.no_internet_dialog, null);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public void dismissLoader(){
        if (dialog != null)
            dialog.dismiss();
    }
}
