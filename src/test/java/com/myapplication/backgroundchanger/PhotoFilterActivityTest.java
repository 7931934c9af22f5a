/*
 * Walks the later screens under Robolectric: done on the editor saves a JPEG and opens the filter
 * screen, a filter changes the shown photo and the first filter restores it, done on the filter
 * screen saves again and opens the share screen, and sharing sends that file. saveFails points
 * external storage at a plain file to force the error path, then restores it.
 */
package com.myapplication.backgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

public class PhotoFilterActivityTest extends Screens {

    // Saved as a decodable JPEG of that name, with the media scan told
    private static Bitmap assertSaved(String prefix) {
        File file = MyApp.getInstance().file;
        // The file must sit directly in the Background Changer folder and be named the prefix, an
        // underscore, eight digits, an underscore, six digits and .jpg.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Background Changer"), file.getParentFile());
        assertTrue(file.getName(), file.getName().matches(prefix + "_\\d{8}_\\d{6}\\.jpg"));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
        // decodeFile gives null if the file does not decode, which makes the callers' width checks
        // throw.
        return BitmapFactory.decodeFile(file.getPath());
    }

    private static PhotoFilterActivity filterScreen() throws Exception {
        PhotoEditorActivity editor = openEditor(photo(Color.RED));
        editor.ivDone.performClick();
        PhotoFilterActivity filter = next(editor, PhotoFilterActivity.class);
        // a tap on a filter before the photo is laid out does nothing
        filter.rvFilterLayout.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The wait ends once the fragment exists and its image has a drawable, which marks the
        // photo as laid out and filters as usable.
        idleUntil(() -> filter.fragment != null && filter.fragment.imgBg.getDrawable() != null);
        return filter;
    }

    private static PhotoShareActivity shareScreen(PhotoFilterActivity filter) throws Exception {
        filter.ivDone.performClick();
        // Idling a second of simulated time runs any posted or delayed work up to then before next
        // reads the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return next(filter, PhotoShareActivity.class);
    }

    // Done on storage that can't be written (a plain file): a message and no next screen; then the storage is back
    private static void saveFails(Activity screen, View done) throws Exception {
        // The real storage directory is captured first so it can be put back at the end.
        Path storage = Environment.getExternalStorageDirectory().toPath();
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("storage", "").toPath());
        // Clearing started activities makes the null check see only what this done click starts.
        shadowOf(screen).clearNextStartedActivities();
        done.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("Can't Save Photo Please Try Again..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        ShadowEnvironment.setExternalStorageDirectory(storage);
    }

    @Test
    public void doneSavesTheEditAndOpensTheFilters() throws Exception {
        PhotoEditorActivity editor = openEditor(photo(Color.RED));
        // The failed save runs first on the same editor, so the later success also shows a failure
        // leaves the screen usable.
        saveFails(editor, editor.ivDone);
        editor.ivDone.performClick();

        Bitmap saved = assertSaved("Spiral");
        // The saved width must equal Rlscreen's, and assertSame shows the filter screen's
        // mainBitmap is MyApp's photobitmap.
        assertEquals(editor.Rlscreen.getWidth(), saved.getWidth());
        assertColor(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertSame(MyApp.getInstance().photobitmap, next(editor, PhotoFilterActivity.class).mainBitmap);
    }

    @Test
    public void filterChangesThePhotoAndTheFirstBringsItBack() throws Exception {
        PhotoFilterActivity filter = filterScreen();
        assertSame(filter.mainBitmap, bitmap(filter.fragment.imgBg));
        assertEquals(13, filter.rvFilterLayout.getAdapter().getItemCount());

        // Filtering shows a ProgressDialog with Loading..; the test waits for filterBitmap to be
        // set, not for the dialog.
        filter.rvFilterLayout.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Loading..", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        idleUntil(() -> filter.filterBitmap != null);
        Bitmap black = bitmap(filter.fragment.imgBg);
        // Row 2 turns red into grey: red and blue within 1 of each other, and red within 8 of 76,
        // that is between 68 and 84.
        int centre = black.getPixel(black.getWidth() / 2, black.getHeight() / 2);
        assertEquals(Color.red(centre), Color.blue(centre), 1);
        assertEquals(76, Color.red(centre), 8);
        assertTrue(filter.filterItemList.get(2).isSelect());

        // No idling comes before the check, so row 0 has to restore the red photo on the click
        // itself.
        filter.rvFilterLayout.findViewHolderForAdapterPosition(0).itemView.performClick();
        Bitmap original = bitmap(filter.fragment.imgBg);
        assertColor(Color.RED, original.getPixel(original.getWidth() / 2, original.getHeight() / 2));
    }

    @Test
    public void doneSavesTheFilteredPhotoAndOpensShare() throws Exception {
        PhotoFilterActivity filter = filterScreen();
        // edit is the file the editor's save left in MyApp; a failed save must neither delete it
        // nor replace MyApp's file.
        File edit = MyApp.getInstance().file;
        saveFails(filter, filter.ivDone);
        assertTrue(edit.exists());
        assertSame(edit, MyApp.getInstance().file);

        shareScreen(filter);
        // Only a successful save deletes the earlier file and points MyApp at the new PhotoEditor
        // file, whose width equals Rlscreen's.
        assertFalse(edit.exists());
        assertEquals(filter.Rlscreen.getWidth(), assertSaved("PhotoEditor").getWidth());
    }

    @Test
    public void shareSendsTheSavedPhoto() throws Exception {
        PhotoShareActivity share = shareScreen(filterScreen());
        // The share screen's image must have the saved file's width, showing it reads MyApp's
        // file.
        assertEquals(BitmapFactory.decodeFile(MyApp.getInstance().file.getPath()).getWidth(), bitmap(share.Imgoutput).getWidth());

        share.Slshare.performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent sits inside the chooser as EXTRA_INTENT; its stream must be a content
        // URI that the activity's own resolver can open and decode to the same width.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(bitmap(share.Imgoutput).getWidth(), BitmapFactory.decodeStream(share.getContentResolver().openInputStream(uri)).getWidth());

        // Clearing first lets the null check show the WhatsApp tap started nothing, since no
        // package com.whatsapp is installed here.
        shadowOf(share).clearNextStartedActivities();
        share.Slwhtsup.performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
        // A bare PackageInfo for com.facebook.katana passes the presence check, so the Facebook
        // tap now starts the send intent limited to that package.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(share.getPackageManager()).installPackage(facebook);
        share.Slfb.performClick();
        assertEquals("com.facebook.katana", shadowOf(share).getNextStartedActivity().getPackage());

        // Back on this screen has no dialog: one tap finishes it.
        share.ivBack.performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void backAsksBeforeDiscarding() throws Exception {
        PhotoFilterActivity filter = filterScreen();
        // Reuses the editor test's helper, since both screens open the same discard dialog.
        PhotoEditorActivityTest.discard(filter, filter.ivBack);
    }
}
