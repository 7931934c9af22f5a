// Stand-in for the AdMob ad service (not rebuilt): shows no ads; the interstitial calls back at once, the banner stays empty.
package com.myapplication.backgroundchanger;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdmobGeneral {

    public interface AdmobCallback {
        void callbackCall();
    }

    private static final AdmobGeneral instance = new AdmobGeneral();

    public static AdmobGeneral getInstance() {
        return instance;
    }

    public void displayAdmobInterstitial(Activity activity, AdmobCallback callback) {
        callback.callbackCall();
    }

    public void loadAdmobbannerWithLoader(Activity activity, LinearLayout banner) {
        // no ads: the banner stays empty
    }
}
