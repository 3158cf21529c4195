package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.a.k.l;

import c.a.b.o;
import c.a.b.w.i;
import c.d.b.a.a.d_2;
import c.d.b.a.a.e_2;
import c.d.b.a.a.f_2;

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

/**
 * Screen that shows the app name and version code, with a banner ad at the bottom.
 */
public class AboutUsActivity extends l {

    public TextView appNameText, versionCodeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        w().c(true);
        w().d(true);
        setTitle("About Us");
        // The shimmer placeholder stays visible and the info block stays hidden until the app
        // details request answers.
        findViewById(R.id.shimmer).setVisibility(View.VISIBLE);
        findViewById(R.id.infos).setVisibility(View.GONE);
        // Only one ad network is used per run; AppConfig.useAdMob picks it.
        if (AppConfig.useAdMob) {
            // Any exception while building the AdMob banner is caught and printed, so the rest of
            // the screen still loads.
            try {
                LinearLayout adContainer = findViewById(R.id.ad_layout);
                f_2 mAdView = new f_2(this);
                mAdView.setAdSize(e_2.e);
                mAdView.setAdUnitId(AppConfig.adMobBannerId);
                d_2 adRequest = new d_2.a_2()
                        .a();
                mAdView.a(adRequest);
                adContainer.addView(mAdView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AdView adView = new AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.ad_layout);
            // The Facebook banner is attached and loaded only when the layout holds an ad
            // container.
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
        // Repeats the visibility set above, so the details request always starts with the
        // placeholder showing.
        findViewById(R.id.shimmer).setVisibility(View.VISIBLE);
        findViewById(R.id.infos).setVisibility(View.GONE);
        // method 0 = GET
        o stringRequest = new i(0, AppConfig.baseUrl + "get_app_details",
                new AppDetailsListener(AboutUsActivity.this),
                new AppDetailsErrorListener(AboutUsActivity.this));
        // Retry policy for the request: 5000 ms timeout, 1 retry, backoff multiplier 1.
        stringRequest.n = new c.a.b.f_2
                (5000,
                        1,
                        1f);
        // The request is queued on the shared AppController queue and answered asynchronously by
        // the two listeners.
        AppController.c().a(stringRequest);
    }

    @Override
    public boolean z() {
        onBackPressed();
        AdManager.loadInterstitialAd(this);
        return true;
    }
}
