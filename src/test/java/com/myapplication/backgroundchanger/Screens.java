package com.myapplication.backgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.mlsdev.rximagepicker.HiddenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

// Drives the app as a user would, with the segmentation server's stand-in listening
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    /**
     * A new server for each test, stopped after it, so every test binds port 443 afresh.
     */
    final SegmentationServer server = new SegmentationServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // A square of that colour on white, as a JPEG file
    static File photo(int color) throws Exception {
        // The 40×40 square spans 30 to 70. The server's grabCut rectangle starts max(1, 100 / 20)
        // = 5 pixels in, so the square lies well inside it.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(color);
        new Canvas(bitmap).drawRect(30, 30, 70, 70, paint);
        return jpeg(bitmap);
    }

    // A file that no decoder reads as an image
    static File notAPhoto() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), "not a photo".getBytes());
        return file;
    }

    static File jpeg(Bitmap bitmap) throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps the colours close to the drawn ones, within the tolerance that
            // assertColor allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    // Each channel within the JPEG's error of the expected colour
    static void assertColor(int expected, int actual) {
        // Four channels, alpha included, at shifts 0, 8, 16 and 24. For example, expected
        // 0xFFFF0000 against 0xFFEA0A05 passes: the largest gap is 0x15 = 21, under 24.
        for (int shift = 0; shift < 32; shift += 8) {
            // The failure message is the actual colour in hex.
            assertTrue(Integer.toHexString(actual), Math.abs((expected >>> shift & 0xff) - (actual >>> shift & 0xff)) < 24);
        }
    }

    // The activity that `from` started, created and shown
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // This throws NullPointerException when `from` started nothing. Each call takes the next
        // started intent off the queue, so a later call sees the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, then makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // Taps `button`, then answers the gallery's pick intent with `image`
    static void pick(Activity activity, View button, File image) {
        button.performClick();
        HiddenActivity hidden = next(activity, HiddenActivity.class);
        Intent pick = shadowOf(hidden).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // This runs HiddenActivity's onActivityResult with the file Uri as the picked image.
        shadowOf(hidden).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    // Runs the main looper until `done` or 20 s have passed
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline uses the wall clock because the server answers on its own thread. On the
        // deadline the loop returns without failing, so callers must assert afterwards.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // The sleep gives other threads real time. idleFor then moves the main looper's clock
            // on 100 ms per round.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    // From the launcher's pick to the editor, just created
    static PhotoEditorActivity startEditor(MainActivity main, File photo) {
        pick(main, main.findViewById(R.id.btnGallery), photo);
        return next(main, PhotoEditorActivity.class);
    }

    /**
     * This must equal the app's toast text exactly, or a failed upload never counts as ready.
     */
    static final String FAILED = "Can't Process With Photos Please Try Again..";

    // The editor with its background laid out and the server's answer in: the cut-out, or the failure's toast
    static boolean ready(PhotoEditorActivity editor) {
        // Only the latest toast is read, so a later toast hides the failure's.
        return editor.fragment != null && editor.fragment.imgBg != null && editor.fragment.imgBg.getDrawable() != null
                && (MyApp.getInstance().photobitmap != editor.mainBitmap || FAILED.equals(ShadowToast.getTextOfLatestToast()))
                && editor.rlProgress.getVisibility() == View.GONE;
    }

    static PhotoEditorActivity openEditor(File photo) throws Exception {
        // A new launcher activity for each call.
        PhotoEditorActivity editor = startEditor(Robolectric.buildActivity(MainActivity.class).setup().get(), photo);
        // The editor is returned even if it never became ready within 20 s.
        idleUntil(() -> ready(editor));
        return editor;
    }

    static Bitmap bitmap(ImageView view) {
        // This throws ClassCastException when the drawable is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
