/*
 * Asks for storage write permission on start, then on a button tap lets the user pick a gallery
 * image through RxImagePicker, decodes it to a Bitmap, stores it in the application-wide MyApp
 * instance and opens PhotoEditorActivity. Any failure while picking or decoding reaches the error
 * consumer, which only shows a toast.
 */
package com.myapplication.backgroundchanger;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;

import io.reactivex.functions.Consumer;

import java.io.IOException;

// The launcher: picks the photo to edit from the gallery
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The request is made only while the permission is not granted; the gallery button is
        // wired up whatever the user answers.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxImagePicker
                        .with(MainActivity.this)
                        .requestImage(Sources.GALLERY)
                        .subscribe(new Consumer<Uri>() {
                            @Override
                            public void accept(Uri uri) throws Exception {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                // A null decode is turned into an exception so that, like a thrown
                                // decode error, it ends in the error consumer and its toast
                                // instead of opening the editor.
                                if (bitmap == null) {
                                    throw new IOException("Not an image: " + uri);
                                }
                                // The bitmap has to be stored before the editor starts, because it
                                // travels through MyApp rather than the intent.
                                MyApp.getInstance().photobitmap = bitmap;
                                startActivity(new Intent(MainActivity.this, PhotoEditorActivity.class));
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Toast.makeText(MainActivity.this, "Can't Open Photo Please Try Again..", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
}
