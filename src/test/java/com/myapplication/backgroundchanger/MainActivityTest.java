/*
 * Drives the launcher under Robolectric: checks the permission request made on start, checks that
 * picking a non-image shows the error toast without opening the editor, then starts the editor
 * with a given JPEG or the red photo and saves a drawing of its whole window as a PNG.
 */
package com.myapplication.backgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class MainActivityTest extends Screens {

    // Also the README's start: -Dphoto=<a JPEG> picks that photo, and the editor's screen is written to target/editor.png
    @Test
    public void pickOpensTheEditorWithThatPhoto() throws Exception {
        String photo = System.getProperty("photo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only one permission is requested, so index 0 of the last request must be the storage
        // write permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        pick(main, main.findViewById(R.id.btnGallery), notAPhoto());
        assertEquals("Can't Open Photo Please Try Again..", ShadowToast.getTextOfLatestToast());
        // the last one started is still the gallery's pick, not the editor
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());

        PhotoEditorActivity editor = startEditor(main, photo != null ? new File(photo) : photo(Color.RED));
        idleUntil(() -> ready(editor));
        // The size and colour checks hold only for the generated photo, expected to be 100 pixels
        // wide and red at (50,50); a user-given photo can be anything.
        if (photo == null) {
            assertEquals(100, editor.mainBitmap.getWidth());
            assertColor(Color.RED, editor.mainBitmap.getPixel(50, 50));
        }
        View screen = editor.getWindow().getDecorView();
        // The decor view is drawn into an ARGB bitmap of its own size, so the PNG holds the
        // window's pixels; this needs finished layout, hence waiting for ready first.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/editor.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The editor's screen: " + png);
    }
}
