package com.myapplication.backgroundchanger;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

// Robolectric answers MediaStore's getBitmap with a made-up image: this decodes the picked file as Android does
@Implements(MediaStore.Images.Media.class)
public class ShadowMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream input = resolver.openInputStream(uri)) {
            // decodeStream gives null rather than throwing when the bytes are no image, as with
            // notAPhoto.
            return BitmapFactory.decodeStream(input);
        }
    }
}
