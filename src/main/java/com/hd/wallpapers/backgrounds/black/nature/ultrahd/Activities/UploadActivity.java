package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import app.ui.gifs.ImageUploadFragment;

/**
 * Upload screen that HomeActivity's Upload item opens: it shows ImageUploadFragment, which goes
 * back from here once an upload succeeds.
 */
public class UploadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain upload_container for the transaction below.
        setContentView(R.layout.activity_upload);

        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // replace leaves only this fragment in the container.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.upload_container, new ImageUploadFragment())
                    .commit();
        }
    }
}
