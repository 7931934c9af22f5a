/*
 * Lets the user place a cut-out of the shared photo on a new background and save the result. On
 * create, the photo held by MyApp is shown and written to a temporary JPEG. After a connectivity
 * check on a worker thread, that file is uploaded, and the reply is decoded as a mask that
 * replaces the shared photo with its masked copy. The background behind it is held in blurBitmap
 * and shown through the fragment's imgBg. It can come from bundled assets, the gallery, a picked
 * colour or a blur of the current background. Done draws the whole screen layout into a bitmap,
 * saves it and, after an interstitial callback, opens the filter screen.
 */
package com.myapplication.backgroundchanger;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;
import com.myapplication.backgroundchanger.adapter.BackgroundAdapter;
import com.myapplication.backgroundchanger.model.BackgroundModel;
import com.myapplication.backgroundchanger.utils.SpiralMultiTouchListener;

import cz.msebera.android.httpclient.Header;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoEditorActivity extends AppCompatActivity implements BackgroundAdapter.SpiralBackgroundCallback {

    /**
     * Hidden working folder under the public Pictures directory, created in onCreate. The
     * one-argument saveBitmap writes the upload file here.
     */
    public File storage_folder_temp;

    @BindView(R.id.rvBackgroundLayout)
    RecyclerView rvBackgroundLayout;
    @BindView(R.id.ivMainImage)
    FrameLayout ivMainImage;
    @BindView(R.id.ivCropImage)
    ImageView ivCropImage;
    @BindView(R.id.ivTempImage)
    ImageView ivTempImage;
    /**
     * Shared DST_IN paint for createWithMask. As a field initialiser it is built before onCreate
     * runs.
     */
    private final Paint PAINT_FOR_MASK = createPaintForMask();
    @BindView(R.id.rlProgress)
    RelativeLayout rlProgress;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivDone)
    LinearLayout ivDone;
    @BindView(R.id.Rlscreen)
    RelativeLayout Rlscreen;


    /**
     * Created by setimage half a second after onCreate. The handlers that touch fragment.imgBg
     * need it to exist and its view to be built.
     */
    FragmentImage fragment;

    @BindView(R.id.rvBlur)
    RelativeLayout rvBlur;
    @BindView(R.id.blur_radius)
    SeekBar blur_radius;
    @BindView(R.id.ivGallery)
    MaterialRippleLayout ivGallery;
    @BindView(R.id.ivBackground)
    MaterialRippleLayout ivBackground;
    @BindView(R.id.ivBlur)
    MaterialRippleLayout ivBlur;
    @BindView(R.id.ivColor)
    MaterialRippleLayout ivColor;

    /**
     * Current background: the source for blurring and the image put into imgBg. It starts as the
     * shared photo and is replaced by gallery, colour and asset choices. Blurring never writes
     * back to it, so each slider release blurs the unblurred background and the value acts as an
     * absolute radius, not a cumulative one.
     */
    Bitmap blurBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        // Binding must follow setContentView, because it looks up the @BindView ids in the
        // inflated layout; every listener set below uses those fields.
        ButterKnife.bind(this);

        // The folder name begins with a dot. mkdirs also creates any missing parent folders, and
        // its result is not checked here.
        storage_folder_temp = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "/Background Remover Pro/.temp");
        if (!storage_folder_temp.exists())
        {
            storage_folder_temp.mkdirs();
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Draws Rlscreen as currently laid out, so the saved image has the layout's pixel
                // size, not the source photo's, and contains every child view drawn there.
                Bitmap screenshot = Bitmap.createBitmap(Rlscreen.getWidth(), Rlscreen.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                Rlscreen.draw(canvas);
                savefinalImage(screenshot);
            }
        });
        // Both start as the same shared bitmap reference. mainBitmap keeps this starting, unmasked
        // image for background item 0, even after ResponseHandler replaces the shared photo.
        mainBitmap = MyApp.getInstance().photobitmap;
        blurBitmap = MyApp.getInstance().photobitmap;

        // Creates the fragment 500 ms later. Until then fragment is null, so the colour, gallery,
        // blur and background handlers assume setimage has already run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setimage();
            }
        },500);

        ivBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing both panels first means only one of the background list and the blur
                // controls shows at a time.
                hideItem();
                rvBackgroundLayout.setVisibility(View.VISIBLE);
            }
        });

        ivBlur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideItem();
                rvBlur.setVisibility(View.VISIBLE);
            }
        });

        ivGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxImagePicker
                        .with(PhotoEditorActivity.this)
                        .requestImage(Sources.GALLERY)
                        .subscribe(new Consumer<Uri>() {
                            @Override
                            public void accept(Uri uri) throws Exception {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                // The picked image is stretched to the shared photo's width and
                                // height, ignoring its aspect ratio and without filtering, so the
                                // background matches the photo's size.
                                blurBitmap = Bitmap.createScaledBitmap(bitmap,
                                        MyApp.getInstance().photobitmap.getWidth(), MyApp.getInstance().photobitmap.getHeight(), false);
                                fragment.imgBg.setImageBitmap(blurBitmap);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Failures from the picker arrive here and are reported with a
                                // toast.
                                Toast.makeText(PhotoEditorActivity.this, "Can't Open Photo Please Try Again..", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        ivColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorPickerDialogBuilder
                        .with(PhotoEditorActivity.this)
                        .setTitle("Choose color")
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            // Live selection is ignored; only the ok button applies a colour.
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                currentBackgroundColor = selectedColor;
                                // A solid bitmap the size of the shared photo becomes the
                                // background, so a later blur works on this flat colour.
                                blurBitmap = createImage(
                                        MyApp.getInstance().photobitmap.getWidth(), MyApp.getInstance().photobitmap.getHeight(), selectedColor);
                                fragment.imgBg.setImageBitmap(blurBitmap);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .build()
                        .show();
            }
        });

        // Shows the photo as loaded until the segmentation reply arrives; ResponseHandler then
        // swaps in the masked version.
        ivCropImage.setImageBitmap(MyApp.getInstance().photobitmap);

        // This temporary JPEG is what gets uploaded. If writing fails, savedPath is null, and
        // building a File from it in auto_remove_detect throws into that method's catch.
        final String savedPath = saveBitmap(MyApp.getInstance().photobitmap);

        // The ping blocks: it runs off the main thread, which then sends the photo or shows the dialog
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isOnline blocks while ping runs, which is why it is called here and only the
                // result is posted back.
                final boolean online = isOnline();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The check can finish after the user has left the screen. Returning then
                        // avoids showing a dialog or starting an upload for a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        if (online) {
                            auto_remove_detect(savedPath);

                        } else {
                            // When offline only the dialog is shown; no upload is started and the
                            // progress overlay is not made visible.
                            NoInternet.getInstance().showLoader(PhotoEditorActivity.this);
                        }
                    }
                });
            }
        }).start();

        // The adapter receives the same list object that prepareBackgroundData fills afterwards,
        // which is why that method ends with notifyDataSetChanged.
        bAdapter = new BackgroundAdapter(backgroundItemList,this,this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rvBackgroundLayout.setLayoutManager(layoutManager);
        rvBackgroundLayout.setItemAnimator(new DefaultItemAnimator());
        rvBackgroundLayout.setAdapter(bAdapter);


        prepareBackgroundData();

        blur_radius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Blurs only when the thumb is released, not on every step. createBlurBitmap
                // clamps the value, so 0 becomes 0.1 and anything above 25 becomes 25.
                float value = seekBar.getProgress();
                fragment.imgBg.setImageBitmap(createBlurBitmap(blurBitmap, value));
            }
        });
    }

    /**
     * Last confirmed picker colour; -1 is opaque white in ARGB.
     */
    int currentBackgroundColor = -1;

    /**
     * Fills a new ARGB_8888 bitmap with one colour; for example, createImage(100, 50, 0xFFFF0000)
     * gives a 100 by 50 all-red image.
     */
    public static Bitmap createImage(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);

        canvas.drawRect(0F, 0F, width, height, paint);
        return bitmap;
    }

    /**
     * Makes Rlscreen fill and centre in its parent, then puts a new FragmentImage into the
     * ivMainImage container. commitAllowingStateLoss lets this delayed commit proceed even if the
     * activity's state was already saved. In that case the transaction is not part of the restored
     * state.
     */
    void setimage()
    {
        try {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            Rlscreen.setLayoutParams(params);

            fragment = new FragmentImage();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ivMainImage, fragment);
            transaction.commitAllowingStateLoss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sizes Rlscreen to the measured size of the ivMainImage container and puts the current
     * background into the fragment's image view. The changed LayoutParams take effect in the
     * layout pass that requestLayout schedules, which runs after this method returns.
     */
    public void setlayout(int width,int height)
    {
        Rlscreen.requestLayout();
        Rlscreen.getLayoutParams().width = ivMainImage.getMeasuredWidth();
        Rlscreen.getLayoutParams().height = ivMainImage.getMeasuredHeight();
        fragment.imgBg.setImageBitmap(blurBitmap);
    }

    /**
     * Runs the system ping once and waits for it to exit, so it blocks the calling thread. Exit
     * status 0 means a reply came back; any exception while starting or waiting counts as offline.
     */
    public Boolean isOnline() {
        try {
            Process process = Runtime.getRuntime().exec("ping -c 1 www.google.com");
            return process.waitFor() == 0;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }

    }

    public String saveBitmap(Bitmap bitmap) {
        // Every call overwrites the same temp_image.jpg.
        return saveBitmap(bitmap, storage_folder_temp.toString() + "/temp_image.jpg");
    }

    /**
     * Writes bitmap as a JPEG at quality 100 to outFile and returns that path, or null on an I/O
     * error. JPEG has no alpha channel, so transparency is not kept in the file.
     */
    public String saveBitmap(Bitmap bitmap, String outFile) {
        try {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outFile));

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            return outFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Uploads the photo for automatic background removal; the response is used as an alpha mask
    public void auto_remove_detect(String tempFile) {
        try {
            RequestParams params = new RequestParams();
            params.put("User-Agent", "Dalvik/2.1.0 (Linux; U; Android 5.1; 1201 Build/LMY47I)");
            params.put("Host", "segment.example");
            params.put("Connection", "Keep-Alive");
            params.put("Accept-Encoding", "gzip");
            params.put("file", new File(tempFile));
            AsyncHttpClient client = new AsyncHttpClient();
            // 60000 ms, that is, 60 seconds.
            client.setTimeout(60000);
            // Constructing ResponseHandler shows the progress overlay, and its callbacks hide it.
            // The async client delivers callbacks on the looper of the thread that created the
            // handler, here the main thread, so they may touch views.
            client.post("https://segment.example/grabcut", params, new ResponseHandler());
        } catch (Exception e) {
            Log.e("Exception : ", ": " + e);
        }
    }

    /**
     * DST_IN keeps the destination pixels scaled by the source's alpha, which is how
     * createWithMask cuts the photo with the mask.
     */
    private static final Paint createPaintForMask() {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        return paint;
    }

    // Keeps only the parts of bitmap where mask is opaque
    public final Bitmap createWithMask(Bitmap bitmap, Bitmap mask) {
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        // Each covered pixel becomes the photo pixel times the mask's alpha there: alpha 255 keeps
        // it, 0 clears it, and 128 leaves it about half transparent.
        canvas.drawBitmap(mask, 0.0f, 0.0f, PAINT_FOR_MASK);

        return outputBitmap;
    }

    /**
     * Returns a new blurred copy of bmp and leaves the input unchanged. ScriptIntrinsicBlur
     * accepts radii in (0, 25], so a slider value of 0 becomes 0.1 and 40 becomes 25.
     */
    private Bitmap createBlurBitmap(Bitmap bmp, float radius) {

        if (radius <= 0) {
            radius = 0.1F;
        } else if (radius > 25) {
            radius = 25F;
        }

        Bitmap blurBit = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

        // A fresh RenderScript context is created for each call and destroyed before returning.
        RenderScript rs = RenderScript.create(this);

        Allocation input = Allocation.createFromBitmap(rs, bmp);
        Allocation output = Allocation.createFromBitmap(rs, blurBit);
        // U8_4 matches the four 8-bit channels per pixel of an ARGB_8888 bitmap.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);

        // The script writes into the output allocation; copying it back fills blurBit with the
        // result.
        output.copyTo(blurBit);

        rs.destroy();

        return blurBit;

    }

    public void hideItem()
    {
        rvBackgroundLayout.setVisibility(View.GONE);
        rvBlur.setVisibility(View.GONE);
    }

    @Override
    public void spiralbackgroundItemCall(int position) {
        // Marks only the tapped position as selected and clears every other item, then refreshes
        // the list.
        for(int i=0; i<backgroundItemList.size(); i++)
        {
            if(position == i)
            {
                backgroundItemList.get(i).setSelect(true);
            }
            else
            {
                backgroundItemList.get(i).setSelect(false);
            }
        }
        bAdapter.notifyDataSetChanged();
        // Item 0 restores the starting, unmasked photo as the background. It shows ivTempImage in
        // place of the cut-out and turns off gestures on ivCropImage, whose listener is built with
        // false.
        if(position == 0)
        {
            blurBitmap = mainBitmap;
            ivTempImage.setVisibility(View.VISIBLE);
            ivCropImage.setVisibility(View.GONE);
            ivTempImage.setImageBitmap(MyApp.getInstance().photobitmap);
            ivCropImage.setOnTouchListener(new SpiralMultiTouchListener(false));

            fragment.imgBg.setImageBitmap(blurBitmap);

        }
        else
        {
            // Any other item shows the cut-out over an asset background and enables gestures on
            // it.
            ivTempImage.setVisibility(View.GONE);
            ivCropImage.setVisibility(View.VISIBLE);
            // The asset path is background/effect/ followed by that item's getDripImage value. The
            // image is stretched with filtering to the container's current size, so its aspect
            // ratio follows the container.
            blurBitmap = Bitmap.createScaledBitmap(getBitmapFromAsset(this,"background/effect/"+backgroundItemList.get(position).getDripImage()),
                    ivMainImage.getWidth(),ivMainImage.getHeight(),true);

            fragment.imgBg.setImageBitmap(blurBitmap);
            ivCropImage.setOnTouchListener(new SpiralMultiTouchListener(true));
        }
    }


    BackgroundAdapter bAdapter;
    /**
     * Background choices in display order; a position in this list is the index that
     * spiralbackgroundItemCall receives.
     */
    ArrayList<BackgroundModel> backgroundItemList = new ArrayList<>();
    /**
     * The photo as it was in onCreate, kept after ResponseHandler replaces the shared photo with
     * its masked copy.
     */
    Bitmap mainBitmap;

    /**
     * Fills the list with 31 entries: the first is preselected and is followed by the bg_01 to
     * bg_30 and th_01 to th_30 asset pairs.
     */
    private void prepareBackgroundData() {
        BackgroundModel b = new BackgroundModel("white.png","block.png",true);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_01.webp","th_01.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_02.webp","th_02.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_03.webp","th_03.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_04.webp","th_04.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_05.webp","th_05.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_06.webp","th_06.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_07.webp","th_07.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_08.webp","th_08.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_09.webp","th_09.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_10.webp","th_10.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_11.webp","th_11.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_12.webp","th_12.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_13.webp","th_13.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_14.webp","th_14.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_15.webp","th_15.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_16.webp","th_16.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_17.webp","th_17.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_18.webp","th_18.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_19.webp","th_19.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_20.webp","th_20.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_21.webp","th_21.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_22.webp","th_22.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_23.webp","th_23.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_24.webp","th_24.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_25.webp","th_25.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_26.webp","th_26.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_27.webp","th_27.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_28.webp","th_28.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_29.webp","th_29.webp", false);
        backgroundItemList.add(b);

        b = new BackgroundModel("bg_30.webp","th_30.webp", false);
        backgroundItemList.add(b);

        bAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the upload reply on the main thread. It shows the overlay when constructed and then
     * either applies the returned image as a mask or reports failure; both paths hide the overlay.
     */
    class ResponseHandler extends AsyncHttpResponseHandler {
        ResponseHandler() {
            rlProgress.setVisibility(View.VISIBLE);
        }

        public void onStart() {
            super.onStart();
        }

        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            Log.e("autoresponse", "onsuccess");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            // inMutable asks for a mutable bitmap. A body that is not a decodable image yields
            // null and is handled as a failure with a null error.
            Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length, options);
            if (bitmap == null) {
                onFailure(statusCode, headers, responseBody, null);
                return;
            }

            // The shared photo is replaced by the masked copy, which keeps the photo's size. Later
            // gallery and colour backgrounds take their dimensions from it.
            MyApp.getInstance().photobitmap = createWithMask(MyApp.getInstance().photobitmap,
                    bitmap);
            ivCropImage.setImageBitmap(MyApp.getInstance().photobitmap);

            rlProgress.setVisibility(View.GONE);
        }

        /**
         * Also reached from onSuccess with a null error; it shows the shared photo unchanged and a
         * toast.
         */
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            rlProgress.setVisibility(View.GONE);
            ivCropImage.setImageBitmap(MyApp.getInstance().photobitmap);

            Log.e("autoresponse", "failure");
            Toast.makeText(PhotoEditorActivity.this, "Can't Process With Photos Please Try Again..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes the screenshot the shared photo and writes it as Spiral_ plus a yyyyMMdd_HHmmss stamp
     * and .jpg, in an app-named folder at the external storage root. Only if writing succeeds is
     * it announced to the media scanner and stored in MyApp. Two saves within the same second map
     * to the same name; the existing file is deleted first, so the later save wins.
     */
    private void savefinalImage(Bitmap finalBitmap) {

        MyApp.getInstance().photobitmap = finalBitmap;
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + getString(R.string.app_name));
        myDir.mkdirs();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = formatter.format(new Date());
        String fname = "Spiral_" + date + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Can't Save Photo Please Try Again..", Toast.LENGTH_SHORT).show();
            return;
        }
        refreshGallery(file.getAbsolutePath(), this);
        MyApp.getInstance().file = file;

        // The filter screen starts only from this callback, so moving on depends on AdmobGeneral
        // invoking it.
        AdmobGeneral.getInstance().displayAdmobInterstitial(this, new AdmobGeneral.AdmobCallback() {
            @Override
            public void callbackCall() {
                Intent intent = new Intent(PhotoEditorActivity.this, PhotoFilterActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Asks the media scanner to index the new file so gallery apps can list it, using a file URI
     * built from the path.
     */
    private static void refreshGallery(String path, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Decodes an image from the app's assets; returns null if the file cannot be opened.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try {
            return BitmapFactory.decodeStream(context.getAssets().open(path));
        } catch (IOException e) {
            Log.e("", "");
            return null;
        }
    }

    /**
     * Back goes through the discard dialog instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        ExitDialog();
    }

    /**
     * Builds a non-cancelable confirmation dialog, so it closes only through its two buttons. No
     * dismisses it; yes finishes the activity and dismisses it.
     */
    public void ExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // requestWindowFeature must come before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exitdialog);
        dialog.setCancelable(false);
        RelativeLayout no = dialog.findViewById(R.id.no);
        RelativeLayout yes = dialog.findViewById(R.id.yes);
        TextView txt = dialog.findViewById(R.id.txt);
        txt.setText("Are you sure you want to discard?");


        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing as well as finishing closes the dialog window so it is not left
                // attached to the finishing activity.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
