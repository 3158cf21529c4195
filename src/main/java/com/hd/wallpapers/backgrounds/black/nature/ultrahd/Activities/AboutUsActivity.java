/*
 * Shows an About Us screen that starts in a loading state, puts up a banner ad and asks the server
 * for app details. AppConfig.useAdMob decides which ad network supplies the banner. The details
 * request is a Volley GET to "get_app_details", and its success and error listeners are both
 * handed this activity. Navigating up goes back and then asks AdManager to load an interstitial
 * ad.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AppController;
import app.common.AdManager;
import app.common.AppDetailsErrorListener;
import app.common.AppDetailsListener;
import app.session.AppConfig;

public class AboutUsActivity extends AppCompatActivity {

    /**
     * Both views are looked up before the details request is queued, so they are already assigned
     * when a Volley response is delivered to the listeners that hold this activity.
     */
    public TextView appNameText, versionCodeText;
    /** The second network's banner, or null while AdMob is used; destroyed in onDestroy. */
    public AdView facebookAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("About Us");
        // Starting state: the shimmer placeholder is shown and the details block is hidden.
        findViewById(R.id.shimmer).setVisibility(View.VISIBLE);
        findViewById(R.id.infos).setVisibility(View.GONE);
        // AdMob path: a medium-rectangle banner stretched to fill the container. Any exception,
        // such as a missing ad_layout container, is caught and printed, so the rest of onCreate
        // still runs.
        if (AppConfig.useAdMob) {
            try {
                LinearLayout adContainer = findViewById(R.id.ad_layout);
                com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
                mAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                mAdView.setAdUnitId(AppConfig.adMobBannerId);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
                adContainer.addView(mAdView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Second-network path: a 50dp-high banner. It is added and loaded only when the
            // container exists, and every listener callback is empty, so a failed load changes
            // nothing on screen.
            AdView adView = new AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            facebookAdView = adView;
            LinearLayout adContainer = findViewById(R.id.ad_layout);
            if (adContainer != null) {
                adContainer.addView(adView);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                adView.loadAd();
            }
        }
        appNameText = findViewById(R.id.appnametv);
        versionCodeText = findViewById(R.id.versioncodetv);
        findViewById(R.id.shimmer).setVisibility(View.VISIBLE);
        findViewById(R.id.infos).setVisibility(View.GONE);
        Request stringRequest = new StringRequest(Request.Method.GET, AppConfig.baseUrl + "get_app_details",
                new AppDetailsListener(AboutUsActivity.this),
                new AppDetailsErrorListener(AboutUsActivity.this));
        // Initial timeout 5000 ms with one retry. Volley grows the timeout by the multiplier on
        // each retry, so 1f gives 5 s for the first attempt and 10 s for the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy
                (5000,
                        1,
                        1f));
        // Goes onto the app-wide Volley queue held by the AppController singleton.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Leaves the screen first, then asks AdManager for an interstitial, using this activity as
        // the context.
        onBackPressed();
        AdManager.loadInterstitialAd(this);
        return true;
    }

    /** Destroys the second network's banner with the screen, so it holds the screen no longer. */
    @Override
    public void onDestroy() {
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
    }
}
