package com.myapplication.backgroundchanger;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Holds state shared by all screens for the life of the process.
 */
public class MyApp extends Application {

    private static MyApp mInstance;

    // The photo being edited, handed from screen to screen
    public Bitmap photobitmap;
    // The last saved image
    public File file;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity's onCreate runs, so activities can rely on getInstance().
        mInstance = this;
    }

    public static MyApp getInstance() {
        return mInstance;
    }
}
