// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper, not available here): the crop screen. Shows the image with its crop frame; Crop writes the framed part as PNG into the cache dir and returns its Uri; Cancel or Back returns RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends androidx.appcompat.app.AppCompatActivity {
    private CropImageView cropImageView;
    private Uri cropImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        cropImageUri = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        CropImageOptions options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The crop frame is fixed here. The library's screen lets the user drag and resize it and
        // offers rotation and flipping, but this one takes no touches and reads only the guideline
        // and aspect-ratio options.
        cropImageView = new CropImageView(this);
        cropImageView.setGuidelines(options.guidelines);
        if (options.fixAspectRatio) {
            cropImageView.setAspectRatio(options.aspectRatioX, options.aspectRatioY);
        }
        root.addView(cropImageView, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        root.addView(bar);
        addButton(bar, "Cancel", false);
        addButton(bar, "Crop", true);
        setContentView(root);
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(cropImageUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            setResult(null, e, CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
            return;
        }
        if (bitmap == null) {
            setResult(null, new IOException("Failed to decode image: " + cropImageUri), CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
            return;
        }
        cropImageView.setImageBitmap(bitmap);
    }

    private void addButton(LinearLayout bar, String text, final boolean crop) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crop) {
                    cropImage();
                } else {
                    setResultCancel();
                }
            }
        });
        bar.addView(button, new LinearLayout.LayoutParams(0, -2, 1f));
    }

    protected void cropImage() {
        // The library takes the output Uri, format and quality from its options. This stub ignores
        // those options and names the file from the current time.
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Failed to write " + file);
            }
        } catch (IOException e) {
            setResult(null, e, CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
            return;
        }
        setResult(Uri.fromFile(file), null, RESULT_OK);
    }

    protected void setResult(Uri uri, Exception error, int resultCode) {
        setResult(resultCode, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(cropImageUri, uri, error)));
        finish();
    }

    protected void setResultCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResultCancel();
    }
}
