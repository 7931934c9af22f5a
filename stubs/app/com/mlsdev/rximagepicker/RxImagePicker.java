// Stand-in for the image picker library com.mlsdev.rximagepicker (not served): asks the system's
// gallery for an image through HiddenActivity and hands on the Uri that it answers.
package com.mlsdev.rximagepicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxImagePicker {

    static PublishSubject<Uri> publishSubject;

    private final Context context;

    private RxImagePicker(Context context) {
        this.context = context;
    }

    public static RxImagePicker with(Context context) {
        return new RxImagePicker(context);
    }

    public Observable<Uri> requestImage(Sources source) {
        publishSubject = PublishSubject.create();
        context.startActivity(new Intent(context, HiddenActivity.class));
        return publishSubject.take(1);
    }
}
