/*
 * Displays the image file last saved in MyApp and shares it: one button opens the system chooser,
 * three others aim the same send intent at one app's package, and back leaves the screen. Each
 * share builds a fresh ACTION_SEND intent whose stream is a FileProvider content URI for that
 * file, with read permission granted to the receiver.
 */
package com.myapplication.backgroundchanger;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

// Shows the saved photo and shares it
public class PhotoShareActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.Imgoutput)
    ImageView Imgoutput;
    @BindView(R.id.Slshare)
    ImageView Slshare;
    @BindView(R.id.Slwhtsup)
    ImageView Slwhtsup;
    @BindView(R.id.Slfb)
    ImageView Slfb;
    @BindView(R.id.Slinsta)
    ImageView Slinsta;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_share);
        // Binding has to follow setContentView so the annotated fields resolve to views of this
        // layout.
        ButterKnife.bind(this);

        // MyApp's file must already be set by an earlier save; if it is null this line throws.
        Imgoutput.setImageBitmap(BitmapFactory.decodeFile(MyApp.getInstance().file.getPath()));
        Slshare.setOnClickListener(this);
        Slwhtsup.setOnClickListener(this);
        Slfb.setOnClickListener(this);
        Slinsta.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == ivBack) {
            onBackPressed();
        } else if (view == Slshare) {
            startActivity(Intent.createChooser(shareIntent(), "Share via"));
        } else if (view == Slwhtsup) {
            shareTo("com.whatsapp", "WhatsApp");
        } else if (view == Slfb) {
            shareTo("com.facebook.katana", "Facebook");
        } else if (view == Slinsta) {
            shareTo("com.instagram.android", "Instagram");
        }
    }

    private Intent shareIntent() {
        // The authority is the package name plus .provider, so it must match the provider this app
        // declares, and the file must lie under a path that provider shares or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", MyApp.getInstance().file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private void shareTo(String packageName, String appName) {
        try {
            // The returned info is not used; the lookup only checks presence, and a missing app
            // throws NameNotFoundException, which becomes the toast instead of a start.
            getPackageManager().getPackageInfo(packageName, 0);
            startActivity(shareIntent().setPackage(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, appName + " is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
