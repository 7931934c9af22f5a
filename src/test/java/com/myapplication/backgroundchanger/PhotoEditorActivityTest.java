/*
 * Exercises PhotoEditorActivity under Robolectric against a test HTTP server: the server's mask
 * cutting the photo out, failed requests, the background, blur, gallery and colour tools, moving
 * and scaling the cut-out by touch, and the discard dialog. Each test opens a fresh editor with a
 * red photo from the shared Screens helpers and reads results back as bitmaps from the editor's
 * views.
 */
package com.myapplication.backgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhotoEditorActivityTest extends Screens {

    @Test
    public void serverMaskCutsTheBackgroundAway() throws Exception {
        PhotoEditorActivity editor = openEditor(photo(Color.RED));
        // online: there is no dialog to dismiss
        NoInternet.getInstance().dismissLoader();

        Bitmap cut = bitmap(editor.ivCropImage);
        // The cut-out shown is the same object as MyApp's photobitmap, so later screens get the
        // cut image; the red centre stays while the pixels at (3,3) and (96,50) end fully
        // transparent.
        assertSame(MyApp.getInstance().photobitmap, cut);
        assertColor(Color.RED, cut.getPixel(50, 50));
        assertEquals(0, Color.alpha(cut.getPixel(3, 3)));
        assertEquals(0, Color.alpha(cut.getPixel(96, 50)));
    }

    @Test
    public void failedRequestShowsToastAndKeepsThePhoto() throws Exception {
        // an answer that is not an image, then no server at all
        server.server.removeContext("/grabcut");
        // The replacement handler reads the whole request before replying, then answers 200 with a
        // body that is not an image.
        server.server.createContext("/grabcut", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // The declared length 4 matches the four bytes of Busy written next.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("Busy".getBytes());
            exchange.close();
        });
        // The first pass hits the Busy handler; server.stop() at its end makes the second pass
        // find no server, and both must give the same toast and keep the uncut photo's white
        // corner.
        for (int i = 0; i < 2; i++) {
            PhotoEditorActivity editor = openEditor(photo(Color.RED));
            assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
            assertColor(Color.WHITE, bitmap(editor.ivCropImage).getPixel(3, 3));
            // Clearing the toast keeps the second pass from passing on the first pass's message.
            ShadowToast.reset();
            server.stop();
        }
    }

    @Test
    public void backgroundPictureGoesBehindTheMovableCutOut() throws Exception {
        PhotoEditorActivity editor = openEditor(photo(Color.RED));
        // Before any choice the fragment shows the editor's mainBitmap itself.
        assertSame(editor.mainBitmap, bitmap(editor.fragment.imgBg));
        editor.ivBackground.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, editor.rvBackgroundLayout.getVisibility());
        // Idling lets the list create and lay out its rows so they can be found by position below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31, editor.rvBackgroundLayout.getAdapter().getItemCount());

        // Item 3 must become a background stretched to ivMainImage's full size, with the fixed
        // colour sample rgb(230,57,187) at (5,5).
        editor.rvBackgroundLayout.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap background = bitmap(editor.fragment.imgBg);
        assertEquals(editor.ivMainImage.getWidth(), background.getWidth());
        assertEquals(editor.ivMainImage.getHeight(), background.getHeight());
        assertColor(Color.rgb(230, 57, 187), background.getPixel(5, 5));
        // Choosing a picture swaps the photo layers: the movable cut-out shows and ivTempImage is
        // hidden.
        assertEquals(View.VISIBLE, editor.ivCropImage.getVisibility());
        assertEquals(View.GONE, editor.ivTempImage.getVisibility());
        // The highlight follows the choice: row 3 turns yellow and row 0 is transparent, so the
        // earlier selection was cleared.
        assertEquals(Color.YELLOW, ((ColorDrawable) editor.rvBackgroundLayout.findViewHolderForAdapterPosition(3).itemView.getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) editor.rvBackgroundLayout.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor());

        // one finger moves the cut-out, two scale it
        View cutOut = editor.ivCropImage;
        // Down at (10,10) then a move to (30,25) adds the raw difference to the translation: 30 −
        // 10 = 20 across and 25 − 10 = 15 down.
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 25));
        assertEquals(20f, cutOut.getTranslationX(), 0.01);
        assertEquals(15f, cutOut.getTranslationY(), 0.01);
        // A second pointer goes down at (40,25), 10 pixels right of the first; the action carries
        // pointer index 1 in its index bits so it reads as that pointer's down.
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 30, 25, 40, 25));
        // Moving it to (50,25) doubles the span from 10 to 20, so each scale goes from 1 to 1 × 20
        // / 10 = 2.
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 25, 50, 25));
        assertEquals(2f, cutOut.getScaleX(), 0.01);
        assertEquals(2f, cutOut.getScaleY(), 0.01);

        // the first item puts the photo back, and the cut-out no longer moves
        editor.rvBackgroundLayout.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertSame(editor.mainBitmap, bitmap(editor.fragment.imgBg));
        assertEquals(View.VISIBLE, editor.ivTempImage.getVisibility());
        assertEquals(View.GONE, editor.ivCropImage.getVisibility());
        // If this drag were handled it would add 30; the translation staying at 20 shows the
        // listener now ignores the cut-out.
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 25));
        cutOut.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 60));
        assertEquals(20f, cutOut.getTranslationX(), 0.01);
    }

    @Test
    public void releasingTheSeekBarBlursTheBackground() throws Exception {
        PhotoEditorActivity editor = openEditor(photo(Color.RED));
        editor.ivBlur.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, editor.rvBlur.getVisibility());

        // Progress is set to 10 and then onStopTrackingTouch is called directly, as a finger
        // lifting off the bar would trigger it.
        editor.blur_radius.setProgress(10);
        shadowOf(editor.blur_radius).getOnSeekBarChangeListener().onStopTrackingTouch(editor.blur_radius);
        Bitmap blurred = bitmap(editor.fragment.imgBg);
        // The blurred background keeps its 100-pixel width, red centre and white corner, while the
        // green channel at (30,50), between them, must land strictly between 60 and 200: a mix,
        // neither pure red (0) nor white (255).
        assertEquals(100, blurred.getWidth());
        assertColor(Color.RED, blurred.getPixel(50, 50));
        assertColor(Color.WHITE, blurred.getPixel(2, 2));
        int edge = Color.green(blurred.getPixel(30, 50));
        assertTrue("edge " + edge, edge > 60 && edge < 200);
    }

    @Test
    public void galleryImageBecomesTheBackground() throws Exception {
        PhotoEditorActivity editor = openEditor(photo(Color.RED));
        // a file that is not an image: a message, and the background and the blur keep their picture
        Bitmap before = bitmap(editor.fragment.imgBg);
        pick(editor, editor.ivGallery.getChildAt(0), notAPhoto());
        assertEquals("Can't Open Photo Please Try Again..", ShadowToast.getTextOfLatestToast());
        // assertSame shows a failed pick leaves the very same bitmap in the fragment, not a copy.
        assertSame(before, bitmap(editor.fragment.imgBg));
        // No assertion follows; releasing the blur bar after the failed pick only has to finish
        // without throwing.
        shadowOf(editor.blur_radius).getOnSeekBarChangeListener().onStopTrackingTouch(editor.blur_radius);

        // A 50 × 40 green JPEG must come back as a 100 × 100 background, the photo's size rather
        // than its own, and (90,90) lies outside 50 × 40, so the image was scaled, not drawn at
        // its own size.
        Bitmap green = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);

        pick(editor, editor.ivGallery.getChildAt(0), jpeg(green));
        Bitmap background = bitmap(editor.fragment.imgBg);
        assertEquals(100, background.getWidth());
        assertEquals(100, background.getHeight());
        assertColor(Color.GREEN, background.getPixel(90, 90));
    }

    @Test
    public void chosenColourFillsTheBackgroundOnOkOnly() throws Exception {
        PhotoEditorActivity editor = openEditor(photo(Color.RED));
        Bitmap before = bitmap(editor.fragment.imgBg);

        AlertDialog dialog = colorDialog(editor);
        assertEquals("Choose color", shadowOf(dialog).getTitle());
        // Cancel, then idling so any posted work would run, must leave the same bitmap in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, bitmap(editor.fragment.imgBg));

        dialog = colorDialog(editor);
        // OK applies the green picked in colorDialog; the pixel is compared exactly with
        // assertEquals, with no tolerance.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap background = bitmap(editor.fragment.imgBg);
        assertEquals(100, background.getWidth());
        assertEquals(Color.GREEN, background.getPixel(90, 90));
    }

    // Opens the colour dialog and picks its fifth colour of twelve, green
    private static AlertDialog colorDialog(PhotoEditorActivity editor) {
        editor.ivColor.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's view is the ColorPickerView itself; the count check guards the index 4 used
        // for the fifth swatch.
        ColorPickerView picker = (ColorPickerView) shadowOf(dialog).getView();
        assertEquals(12, picker.getChildCount());
        picker.getChildAt(4).performClick();
        return dialog;
    }

    @Test
    public void backAsksBeforeDiscarding() throws Exception {
        PhotoEditorActivity editor = openEditor(photo(Color.RED));
        discard(editor, editor.ivBack);
    }

    // Back opens the dialog: no keeps the screen, yes closes it
    static void discard(Activity activity, View back) {
        // Takes any activity and its back view so both screens can share it; the dialog is read
        // through the ids txt, no and yes in its layout.
        back.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to discard?", ((TextView) dialog.findViewById(R.id.txt)).getText().toString());
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A new back press opens a new dialog, so the latest dialog is read again rather than
        // reusing the dismissed one.
        back.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * xy holds x,y pairs, one pair per pointer, so two values give one pointer and four give two;
     * each pointer's id is its index, and an odd trailing value is dropped by the integer
     * division.
     */
    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times, meta and button state, device, edge flags, source and flags are
        // all 0, and both precisions are 1.
        return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
