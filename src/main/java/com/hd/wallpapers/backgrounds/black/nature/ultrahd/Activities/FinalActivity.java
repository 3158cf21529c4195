/*
 * Shows the prepared wallpaper in a square preview and lets the user save it, set it as wallpaper
 * or share it. The preview bitmap comes from the static BitmapUtils.cachedBitmap. Each share
 * action captures imageLayout as a fresh bitmap with BitmapUtils.captureView, then either passes
 * it to ImageSharer with a code string or inserts it into MediaStore and sends it through an
 * ACTION_SEND chooser. Save and set-wallpaper open a confirmation dialog whose buttons run
 * listeners bound to SaveHelper or WallpaperHelper, and this activity also takes their callbacks.
 * Most user actions call AdManager.showAdIfDue first, and onCreate must run before any click
 * because it builds the helpers and the sharer.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.common.AdManager;
import app.common.ImageSharer;
import app.common.PermissionActivity;
import app.session.AppConfig;
import app.session.BitmapUtils;

import com.google.android.gms.ads.AdRequest;
import com.wallpaper.app.core.lib.shared.common.dialogs.SaveCancelListener;
import com.wallpaper.app.core.lib.shared.common.dialogs.SaveConfirmListener;
import com.wallpaper.app.core.lib.shared.common.dialogs.SaveHelper;
import com.wallpaper.app.core.lib.shared.common.dialogs.WallpaperCancelListener;
import com.wallpaper.app.core.lib.shared.common.dialogs.WallpaperConfirmListener;
import com.wallpaper.app.core.lib.shared.common.dialogs.WallpaperHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

/**
 * Implements both helpers' Callback interfaces, so they can call back into onShareRequested and
 * onPermissionRetryRequested.
 */
public class FinalActivity extends PermissionActivity implements View.OnClickListener, SaveHelper.Callback, WallpaperHelper.Callback {
    /** The second network's banner, or null while AdMob is used; destroyed in onDestroy. */
    public AdView facebookAdView;

    /**
     * Created in onCreate and read in onClick, where its context builds the set-wallpaper dialog.
     */
    public WallpaperHelper wallpaperHelper;
    /**
     * The square container that is captured as the bitmap for every save, share and permission
     * path.
     */
    public RelativeLayout imageLayout;
    public LinearLayout saveButton;
    public LinearLayout shareButton;
    public LinearLayout instagramButton;
    public LinearLayout messengerButton;
    public LinearLayout facebookButton;
    public LinearLayout whatsappButton;
    public LinearLayout setWallButton;
    public ImageView previewImage;
    public ImageView backButton;
    public ImageView homeButton;
    /**
     * Built with the app id and secret from AppConfig, and given each captured bitmap with a code
     * string.
     */
    public ImageSharer imageSharer;
    /**
     * Created in onCreate and read in onClick, where its context builds the save dialog.
     */
    public SaveHelper saveHelper;

    @Override
    public void onCreate(Bundle bundle) {
        // The no-title feature and the full-screen flag must both be set
        // before super.onCreate and setContentView, because window features cannot be requested
        // once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.activity_final);
        this.imageLayout = (RelativeLayout) findViewById(R.id.rel_img);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        // square image area sized to the screen width
        this.imageLayout.getLayoutParams().height = widthPixels;
        this.imageLayout.getLayoutParams().width = widthPixels;
        // Without requestLayout the changed width and height would not be applied until some later
        // layout pass.
        this.imageLayout.requestLayout();
        this.saveButton = (LinearLayout) findViewById(R.id.btn_save);
        this.shareButton = (LinearLayout) findViewById(R.id.btn_share);
        this.instagramButton = (LinearLayout) findViewById(R.id.btn_Instagram);
        this.messengerButton = (LinearLayout) findViewById(R.id.btn_Messenger);
        this.facebookButton = (LinearLayout) findViewById(R.id.btn_Facebook);
        this.whatsappButton = (LinearLayout) findViewById(R.id.btn_Whatsapp);
        this.setWallButton = (LinearLayout) findViewById(R.id.btn_setWall);
        this.previewImage = (ImageView) findViewById(R.id.img_next);
        this.saveButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.facebookButton.setOnClickListener(this);
        this.instagramButton.setOnClickListener(this);
        this.messengerButton.setOnClickListener(this);
        this.whatsappButton.setOnClickListener(this);
        this.setWallButton.setOnClickListener(this);
        // One banner source is used per launch. When useAdMob is true the AdMob banner is built,
        // otherwise a Facebook banner 50 dp high is used.
        if (AppConfig.useAdMob) {
            try {
                LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
                com.google.android.gms.ads.AdView bannerView = new com.google.android.gms.ads.AdView(this);
                // The AdMob banner uses the medium-rectangle size and fills ad_layout.
                bannerView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                bannerView.setAdUnitId(AppConfig.adMobBannerId);
                bannerView.loadAd(new AdRequest.Builder().build());
                // The banner fills ad_layout. Any
                // failure while building the banner is logged, and the screen keeps loading
                // without it.
                adLayout.addView(bannerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AdView adView = new AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            facebookAdView = adView;
            LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
            // If ad_layout is absent, the banner is neither attached nor loaded, but it stays in
            // facebookAdView and is still destroyed in onDestroy.
            if (adLayout != null) {
                adLayout.addView(adView);
                // Every callback is empty, so load errors, clicks and impressions cause no action
                // here.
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
        this.backButton = (ImageView) findViewById(R.id.finalbackbutton);
        this.homeButton = (ImageView) findViewById(R.id.finalhomebutton);
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this screen and then opens HomeActivity, so this screen is not left on
                // the back stack beneath it.
                AdManager.showAdIfDue(FinalActivity.this);
                FinalActivity.this.finish();
                FinalActivity.this.startActivity(new Intent(FinalActivity.this, HomeActivity.class));
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike home, back only finishes, which returns to whichever screen launched this
                // one.
                AdManager.showAdIfDue(FinalActivity.this);
                FinalActivity.this.finish();
            }
        });
        // Both helpers take this activity, whose helper.context is read later to build the
        // confirmation dialogs.
        this.saveHelper = new SaveHelper(this);
        this.wallpaperHelper = new WallpaperHelper(this);
        this.imageSharer = new ImageSharer(this, AppConfig.shareAppId, AppConfig.shareSecret);
        try {
            // If no bitmap is cached, the preview keeps whatever the layout defines. Any exception
            // while setting it is only logged.
            if (BitmapUtils.cachedBitmap != null) {
                this.previewImage.setImageBitmap(BitmapUtils.cachedBitmap);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception nested) {
                nested.printStackTrace();
            }
        }
    }

    /**
     * Request code 200 ties this request to the check in onPermissionGranted.
     */
    public void requestStoragePermissions() {
        requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Only code 200 is handled. The current imageLayout is captured and shared with code "1".
        if (requestCode == 200) {
            this.imageSharer.handle(BitmapUtils.captureView(this.imageLayout), "1");
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }

    @Override
    public void onShareRequested() {
        // Captures imageLayout and shares it with code "3". Any exception is logged and otherwise
        // ignored.
        try {
            this.imageSharer.handle(BitmapUtils.captureView(this.imageLayout), "3");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionRetryRequested() {
        // Re-issues the same code-200 request, so a later grant still reaches onPermissionGranted.
        requestStoragePermissions();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each case returns directly, except the two ACTION_SEND cases, which break to reach the
        // chooser at the end. Unknown ids return without acting.
        switch (view.getId()) {
            case R.id.btn_Facebook:
                AdManager.showAdIfDue(this);
                // Each press captures imageLayout anew, so the shared bitmap matches the view at
                // that moment.
                this.imageSharer.handle(BitmapUtils.captureView(this.imageLayout), "4");
                return;
            case R.id.btn_Instagram:
                AdManager.showAdIfDue(this);
                this.imageSharer.handle(BitmapUtils.captureView(this.imageLayout), "6");
                return;
            case R.id.btn_Messenger:
                AdManager.showAdIfDue(this);
                this.imageSharer.handle(BitmapUtils.captureView(this.imageLayout), "5");
                return;
            case R.id.btn_Whatsapp:
                AdManager.showAdIfDue(this);
                intent = new Intent(Intent.ACTION_SEND);
                // the image is captured once more here; this result is not used
                BitmapUtils.captureView(this.imageLayout);
                // insertImage writes the bitmap to the media store with an empty title and no
                // description. It returns a content URI string, which is parsed into EXTRA_STREAM.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapUtils.captureView(this.imageLayout), "", null)));
                intent.setType("image/*");
                // setPackage limits the chooser to that single app's package.
                intent.setPackage("com.whatsapp");
                break;
            case R.id.btn_save: {
                AdManager.showAdIfDue(this);
                SaveHelper helper = this.saveHelper;
                // The dialog is built here in the activity from the helper's context, not inside
                // SaveHelper.
                AlertDialog.Builder builder = new AlertDialog.Builder(helper.context, R.style.AlertNativeStyle);
                View dialogView = LayoutInflater.from(helper.context).inflate(R.layout.native_dialoglayout, null);
                CheckBox deleteCheckBox = (CheckBox) dialogView.findViewById(R.id.chk_deletecreation);
                TextView titleView = (TextView) dialogView.findViewById(R.id.txt_titleAlert);
                TextView messageView = (TextView) dialogView.findViewById(R.id.txt_titleMessage);
                titleView.setText(R.string.native_confirmationtitle);
                messageView.setText(R.string.native_savemessage);
                // Gone, so the delete checkbox takes no space in this dialog.
                deleteCheckBox.setVisibility(View.GONE);
                // Full width, wrapped height. The title and message
                // share a single params object.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels and are not converted from dp.
                layoutParams.leftMargin = 35;
                layoutParams.topMargin = 2;
                layoutParams.bottomMargin = 2;
                titleView.setLayoutParams(layoutParams);
                messageView.setLayoutParams(layoutParams);
                builder.setView(dialogView);
                // Not cancelable, so the dialog is not dismissed in ways other than its buttons.
                builder.setCancelable(false);
                SaveConfirmListener confirmListener = new SaveConfirmListener(helper);
                // SAVE runs SaveConfirmListener and CANCEL runs SaveCancelListener, each bound to
                // the helper. builder.show() builds and shows the dialog.
                builder.setPositiveButton("SAVE", confirmListener);
                SaveCancelListener cancelListener = new SaveCancelListener(helper);
                builder.setNegativeButton("CANCEL", cancelListener);
                builder.show();
                return;
            }
            // Same dialog as save, but with the wallpaper message and a SET button bound to
            // WallpaperHelper listeners.
            case R.id.btn_setWall: {
                AdManager.showAdIfDue(this);
                WallpaperHelper helper = this.wallpaperHelper;
                AlertDialog.Builder builder = new AlertDialog.Builder(helper.context, R.style.AlertNativeStyle);
                View dialogView = LayoutInflater.from(helper.context).inflate(R.layout.native_dialoglayout, null);
                CheckBox deleteCheckBox = (CheckBox) dialogView.findViewById(R.id.chk_deletecreation);
                TextView titleView = (TextView) dialogView.findViewById(R.id.txt_titleAlert);
                TextView messageView = (TextView) dialogView.findViewById(R.id.txt_titleMessage);
                titleView.setText(R.string.native_confirmationtitle);
                messageView.setText(R.string.native_wallpapermessage);
                deleteCheckBox.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 35;
                layoutParams.topMargin = 2;
                layoutParams.bottomMargin = 2;
                titleView.setLayoutParams(layoutParams);
                messageView.setLayoutParams(layoutParams);
                // Unlike the save dialog, the checkbox also gets the shared params, which has no
                // visible effect while it is gone.
                deleteCheckBox.setLayoutParams(layoutParams);
                builder.setView(dialogView);
                // Not cancelable, so only SET or CANCEL closes it.
                builder.setCancelable(false);
                WallpaperConfirmListener confirmListener = new WallpaperConfirmListener(helper);
                builder.setPositiveButton("SET", confirmListener);
                WallpaperCancelListener cancelListener = new WallpaperCancelListener(helper);
                builder.setNegativeButton("CANCEL", cancelListener);
                builder.show();
                return;
            }
            case R.id.btn_share:
                AdManager.showAdIfDue(this);
                // Logs the captured bitmap's string form at error level, which means yet another
                // capture.
                Log.e("bitmapppp", "" + BitmapUtils.captureView(this.imageLayout));
                intent = new Intent(Intent.ACTION_SEND);
                // the image is captured once more here; this result is not used
                BitmapUtils.captureView(this.imageLayout);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapUtils.captureView(this.imageLayout), "", null)));
                intent.setType("image/*");
                break;
            default:
                return;
        }
        // Reached only from the two ACTION_SEND cases, so the user picks the target app.
        startActivity(Intent.createChooser(intent, "Share image via..."));
    }

    /** Destroys the second network's banner with the screen, so it holds the screen no longer. */
    @Override
    public void onDestroy() {
        // Non-null only when the non-AdMob branch of onCreate ran.
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Checks for an ad before the default back handling and then finishes the screen.
        AdManager.showAdIfDue(this);
        super.onBackPressed();
        finish();
    }
}
