/*
 * Shows the photo held by the MyApp singleton in a fragment, lets the user pick one of thirteen
 * filters from a horizontal list, runs the chosen filter on a background task, and saves what the
 * screen shows as a JPEG. onCreate binds the views, takes the shared bitmap, builds the list, and
 * creates the photo fragment 700 ms later. A pick marks the item and either shows the unfiltered
 * photo or starts ProcessingImage, whose result replaces the shown bitmap. Done renders Rlscreen
 * to a bitmap, writes it to external storage, and replaces the file held by MyApp. The share
 * screen opens once the interstitial callback runs.
 */
package com.myapplication.backgroundchanger;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.myapplication.backgroundchanger.adapter.FilterAdapter;
import com.myapplication.backgroundchanger.model.FilterModel;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoFilterActivity extends AppCompatActivity implements FilterAdapter.FilterCallBack {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivDone)
    LinearLayout ivDone;
    @BindView(R.id.Rlscreen)
    RelativeLayout Rlscreen;
    @BindView(R.id.rvFilterLayout)
    RecyclerView rvFilterLayout;
    @BindView(R.id.ivMainBackground)
    FrameLayout ivMainBackground;
    /**
     * Order matters: an item's index is passed straight to PhotoProcessing.filterPhoto as the
     * filter type, so "Soft" at index 1 runs filter 1; index 0 is handled separately as the
     * unfiltered photo.
     */
    ArrayList<FilterModel> filterItemList = new ArrayList<>();
    FilterAdapter fAdapter;

    /**
     * mainBitmap is the unfiltered source that every filter starts from; filterBitmap is whatever
     * the fragment currently shows, either mainBitmap itself or the last filter result.
     */
    Bitmap mainBitmap;
    Bitmap filterBitmap;
    /**
     * Null until the delayed setimage call runs, which is why filterItemCall checks it first.
     */
    FilterFragmentImage fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_filter);
        // Binding has to come before the listeners below, since the bound fields are null until
        // this call.
        ButterKnife.bind(PhotoFilterActivity.this);

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        LinearLayout admobBanner = findViewById(R.id.admobBanner);
        AdmobGeneral.getInstance().loadAdmobbannerWithLoader(this, admobBanner);

        mainBitmap = MyApp.getInstance().photobitmap;

        // The fragment that holds the photo is created only after this 700 ms delay, not during
        // onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setimage();
            }
        }, 700);

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rlscreen must already be laid out; a zero width or height makes createBitmap
                // throw.
                Bitmap bitmap = Bitmap.createBitmap(Rlscreen.getWidth(),
                        Rlscreen.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                // Draws the whole view tree, so the saved image is exactly what is on screen,
                // including the fragment's filtered photo.
                Rlscreen.draw(c);
                savefinalImage(bitmap);
            }
        });

        fAdapter = new FilterAdapter(filterItemList, PhotoFilterActivity.this, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rvFilterLayout.setLayoutManager(mLayoutManager);
        rvFilterLayout.setItemAnimator(new DefaultItemAnimator());
        rvFilterLayout.setAdapter(fAdapter);
        prepareFilterData();
    }

    /**
     * Ignores its width and height arguments and sizes Rlscreen from ivMainBackground's measured
     * size; the fragment and its imgBg must exist. The new sizes are set after requestLayout, so
     * the scheduled layout pass still picks them up.
     */
    public void setlayout(int width, int height) {
        Rlscreen.requestLayout();
        Rlscreen.getLayoutParams().width = ivMainBackground.getMeasuredWidth();
        Rlscreen.getLayoutParams().height = ivMainBackground.getMeasuredHeight();
        fragment.imgBg.setImageBitmap(mainBitmap);
    }

    /**
     * Thirteen entries, with only the first marked selected so the list starts on the unfiltered
     * photo.
     */
    private void prepareFilterData() {

        filterItemList.add(new FilterModel(R.drawable.originl, "Orignal", true));
        filterItemList.add(new FilterModel(R.drawable.soft, "Soft", false));
        filterItemList.add(new FilterModel(R.drawable.black, "Black", false));
        filterItemList.add(new FilterModel(R.drawable.classic, "Classic", false));
        filterItemList.add(new FilterModel(R.drawable.gorgeous, "Gorgeous", false));
        filterItemList.add(new FilterModel(R.drawable.retro, "Retro", false));
        filterItemList.add(new FilterModel(R.drawable.grace, "Grace", false));
        filterItemList.add(new FilterModel(R.drawable.film, "Film", false));
        filterItemList.add(new FilterModel(R.drawable.memory, "Memory", false));
        filterItemList.add(new FilterModel(R.drawable.yogurt, "Yogurt", false));
        filterItemList.add(new FilterModel(R.drawable.feeting, "Fleeting", false));
        filterItemList.add(new FilterModel(R.drawable.shine, "Shine", false));
        filterItemList.add(new FilterModel(R.drawable.mosaic, "Mosaic", false));
        fAdapter.notifyDataSetChanged();
    }

    void setimage() {
        try {
            // Rlscreen is reset to fill its parent, centred, before the fragment is put into
            // ivMainBackground.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            Rlscreen.setLayoutParams(layoutParams);

            fragment = new FilterFragmentImage();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ivMainBackground, fragment);
            // commitAllowingStateLoss keeps the commit from throwing if the activity's state was
            // saved during the 700 ms delay.
            transaction.commitAllowingStateLoss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs 500 ms later. The name has one-second resolution, so two saves in the same second share
     * a name and the existing file is deleted and replaced.
     */
    private void savefinalImage(final Bitmap finalBitmap) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/" + getString(R.string.app_name));
                myDir.mkdirs();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String fileName = "PhotoEditor_" + sdf.format(new Date()) + ".jpg";
                File file = new File(myDir, fileName);
                if (file.exists())
                    file.delete();

                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // JPEG at quality 100. On any failure a toast is shown and the method returns
                    // before the file held by MyApp is touched.
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PhotoFilterActivity.this, "Can't Save Photo Please Try Again..", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Assumes MyApp already holds a file: the previous output is deleted, then the new
                // one takes its place.
                if (MyApp.getInstance().file.exists())
                    MyApp.getInstance().file.delete();
                refreshGallery(file.getAbsolutePath(), PhotoFilterActivity.this);
                MyApp.getInstance().file = file;
                // The share screen opens only from the ad callback; finishAffinity ends this
                // activity and those below it in the task, with finish as the fallback if that
                // throws.
                AdmobGeneral.getInstance().displayAdmobInterstitial(PhotoFilterActivity.this, new AdmobGeneral.AdmobCallback() {
                    @Override
                    public void callbackCall() {
                        Intent intent = new Intent(PhotoFilterActivity.this, PhotoShareActivity.class);
                        startActivity(intent);
                        try {
                            finishAffinity();
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Broadcasts a media-scan request for the saved path so the gallery lists the new image.
     */
    private static void refreshGallery(String path, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    @Override
    public void filterItemCall(int position) {
        // The photo's fragment comes 700 ms after the screen: a tap before it has nothing to filter
        if (fragment == null || fragment.imgBg == null) {
            return;
        }
        // Exactly one item ends up selected: the tapped position.
        for (int i = 0; i < filterItemList.size(); i++) {
            if (position == i) {
                filterItemList.get(i).setSelect(true);
            } else {
                filterItemList.get(i).setSelect(false);
            }
        }
        fAdapter.notifyDataSetChanged();

        if (position == 0) {
            fragment.imgBg.setImageBitmap(mainBitmap);
            Matrix matrix = new Matrix();
            matrix.preScale(1, 1);
            // Passes mainBitmap through createBitmap over its full area with an identity scale (1,
            // 1) before it is shown or filtered.
            mainBitmap = Bitmap.createBitmap(mainBitmap, 0, 0, mainBitmap.getWidth(), mainBitmap.getHeight(), matrix, true);
            // filterBitmap now points to the same object as mainBitmap, which is why onPostExecute
            // checks for this before recycling.
            filterBitmap = mainBitmap;
        } else {
            Matrix matrix = new Matrix();
            matrix.preScale(1, 1);
            mainBitmap = Bitmap.createBitmap(mainBitmap, 0, 0, mainBitmap.getWidth(), mainBitmap.getHeight(), matrix, true);
            try {
                // The filtered result is shown in onPostExecute on the UI thread, not here.
                new ProcessingImage().execute(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * srcBitmap holds the mutable copy handed to the filter; dialog is created in onPreExecute and
     * dismissed on completion or on either cancellation path.
     */
    private class ProcessingImage extends AsyncTask<Integer, Void, Bitmap> {
        private Bitmap srcBitmap;
        private Dialog dialog;

        @Override
        protected Bitmap doInBackground(Integer... params) {
            int filterType = params[0];
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                srcBitmap.recycle();
            }

            // The filter works on a mutable ARGB_8888 copy, so mainBitmap keeps the unfiltered
            // pixels for the next pick.
            srcBitmap = Bitmap.createBitmap(mainBitmap.copy(Bitmap.Config.ARGB_8888, true));

            return PhotoProcessing.filterPhoto(srcBitmap, filterType);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Both cancellation callbacks dismiss the dialog, because it is not cancelable and
            // would otherwise stay on screen.
            dialog.dismiss();
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
            dialog.dismiss();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Dismissed before the null check, so a failed filter still closes the dialog.
            dialog.dismiss();

            if (result == null) {
                return;
            }

            // The original photo may be shown as filterBitmap; it must stay usable
            if (filterBitmap != null && filterBitmap != mainBitmap && !filterBitmap.isRecycled()) {
                // Frees the previous filter result before the new one replaces it.
                filterBitmap.recycle();
            }
            filterBitmap = result;
            fragment.imgBg.setImageBitmap(filterBitmap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user can't close it while the filter runs.
            dialog = PhotoFilterActivity.getLoadingDialog(PhotoFilterActivity.this,
                    "Loading..", false);
            dialog.show();
        }
    }

    /**
     * Builds a ProgressDialog but doesn't show it; the caller decides when.
     */
    public static Dialog getLoadingDialog(final Context context,
                                          final String message, final boolean isCancelable) {
        ProgressDialog pdialog = new ProgressDialog(context);
        pdialog.setCancelable(isCancelable);
        pdialog.setMessage(message);
        return pdialog;
    }

    /**
     * Back asks for confirmation instead of leaving right away.
     */
    @Override
    public void onBackPressed() {
        ExitDialog();
    }

    public void ExitDialog() {
        final Dialog dialog = new Dialog(PhotoFilterActivity.this);
        // The transparent background lets the layout's own shape show. The no-title feature is
        // requested before setContentView, which Android requires.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exitdialog);
        dialog.setCancelable(false);

        RelativeLayout no = dialog.findViewById(R.id.no);
        RelativeLayout yes = dialog.findViewById(R.id.yes);
        TextView txt = dialog.findViewById(R.id.txt);
        txt.setText("Are you sure you want to discard?");
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Only "yes" leaves the screen; the dialog is not cancelable, so "no" is the only other
        // way to close it.
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
