package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: opens the home screen and closes itself.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity.class));
        // This screen is finished at once, so going back from the home screen does not return
        // here.
        finish();
    }

    /** Disables a view for one second, so a second tap in that time does nothing. */
    public static void disablefor1sec(final View view) {
        // This runs on the main thread, as it changes the view directly.
        view.setEnabled(false);
        // The main looper's handler, so the view comes back even if it is not attached yet.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }
}
