/*
 * Settings screen with five cards: about, privacy, share, rate and more apps. Each card's click
 * first lets AdManager show an ad if one is due, then opens another screen, a web link or a share
 * chooser. A medium-rectangle banner ad is built in code and added to the ad_layout container.
 * Leaving through the back key or the Up arrow clears HomeActivity's firstRestart flag.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.common.AdManager;
import app.session.AppConfig;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

public class SettingsActivity extends AppCompatActivity{

    public CardView aboutCard, privacyCard, shareCard, rateCard, moreCard;

    @Override
    public void onBackPressed() {
        // Clears HomeActivity's static firstRestart flag, then calls finish() after the default
        // back handling.
        HomeActivity.firstRestart = false;
        super.onBackPressed();
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setTitle("Settings");


        aboutCard = (CardView) findViewById(R.id.aboutcv);
        privacyCard = (CardView) findViewById(R.id.privacycv);
        shareCard = (CardView) findViewById(R.id.sharecv);
        moreCard = (CardView) findViewById(R.id.morecv);
        rateCard = (CardView) findViewById(R.id.ratecv);

        // Any exception while building or adding the banner is only printed, so the screen still
        // opens, just without the ad.
        try {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ad_layout);
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mAdView.setAdUnitId(AppConfig.adMobBannerId);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // The banner fills its container in both directions.
            linearLayout.addView(mAdView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        aboutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showAdIfDue(SettingsActivity.this);
                Intent intent = new Intent(SettingsActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });


        privacyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showAdIfDue(SettingsActivity.this);
                String url = "https://devapps.example/p/happy-birthday-video-maker-privacy.html?m=1";

                // Opens the privacy page in whichever app handles ACTION_VIEW for that link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                startActivity(intent);
            }
        });

        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showAdIfDue(SettingsActivity.this);

                // Any failure while sharing is caught and ignored, so a tap that cannot share
                // simply does nothing.
                try {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    String sAux = "\nLet me recommend you this application\n\n";
                    // The shared text is a store listing link built from this app's package name.
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName();
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }

            }
        });



        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showAdIfDue(SettingsActivity.this);
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                Intent chooser = Intent.createChooser(in, "Share via");
                // Runs the chooser for the store link with FLAG_ACTIVITY_NEW_TASK set.
                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);
            }
        });

        moreCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showAdIfDue(SettingsActivity.this);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                // The target link comes from AppConfig.MORE_APPS_URL.
                browserIntent.setData(Uri.parse(AppConfig.MORE_APPS_URL));
                startActivity(browserIntent);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Runs after onBackPressed has already called finish(), so the interstitial is loaded
        // while this screen is closing.
        AdManager.loadInterstitialAd(this);
        return true;
    }


}
