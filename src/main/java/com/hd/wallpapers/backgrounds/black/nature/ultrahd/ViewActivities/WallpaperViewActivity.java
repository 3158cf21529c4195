/*
 * Shows a swipeable pager of wallpapers taken from the static list and adapter in
 * WallpaperListAdapter, opening at the index given by the launching intent, and lets the user set,
 * download, share, edit, report or collect the page in view. Each action turns the item's
 * imagePath into a full URL and hands it to one of five AsyncTask subclasses, which fetch and
 * decode the bitmap off the main thread and then finish the action on the main thread. The
 * selected page drives the title, download count and backdrop, and the position field keeps the
 * set-as option rows on that page. AppConfig.useAdMob picks which of two ad networks supplies the
 * banner, and the second network's banner is kept so onDestroy can release it. Downloads from the
 * bottom button also post the wallpaper id to the server through the app's Volley queue.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.ViewActivities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdRequest;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import app.ActivityUtils;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.EditActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.FavScrollingActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.ScrollingActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SplashActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AppController;
import app.adapter.WallpaperListAdapter;
import app.session.AppConfig;
import app.session.PrefsManager;
import app.util.WallpaperScaler;
import app.model.WallpaperItem;
import app.data.CollectionStore;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.helpers.GifPagerHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every handler reads WallpaperListAdapter.wallpapers by pager index, so that list and
 * WallpaperListAdapter.cardAdapter must hold the same items in the same order. Both must be filled
 * before this screen starts, because onCreate indexes the list at once with the intent's position.
 */
public class WallpaperViewActivity extends AppCompatActivity {
    /** The second network's banner, or null while AdMob is used; destroyed in onDestroy. */
    public AdView facebookAdView;
    /**
     * Its current item is the index into WallpaperListAdapter.wallpapers that the menu, download,
     * edit and title handlers act on.
     */
    public ViewPager viewPager;
    /**
     * imageNameText shows the selected item's name and artist, and a tap on it opens that artist's
     * list. downloadText shows the item's download count.
     */
    public TextView imageNameText, downloadText;
    /**
     * Full-screen frame that appears behind the set-as option rows; a tap on it hides them again.
     */
    public FrameLayout fabFrame;

    /**
     * Backdrop that Glide refills on each page change with the selected item's bitmap, or with a
     * plain colour on ad pages.
     */
    public ImageView backgroundImage;

    /**
     * Built from the same adapter the pager shows and installed below as the pager's page
     * transformer.
     */
    public GifPagerHelper pagerHelper;
    public ImageView downloadIcon, closeButton, menuButton;
    public ImageView setAsWallpaperButton, downloadButton, editButton;
    /**
     * wallpaperLayout opens the system Set As chooser, lockLayout applies the image to the lock
     * screen only, and bothLayout applies it to lock and home. bottomLayout is hidden on ad pages.
     */
    public LinearLayout wallpaperLayout, lockLayout, bothLayout,bottomLayout;
    /**
     * Read from the intent's type extra, default 1. Mode 1 shows the normal menu, where
     * menu_add_fav adds to the collection. Mode 2 shows the collection menu, where the same id
     * removes. Any other value makes the menu button return without showing anything.
     */
    public int mode;
    public int position;
    /**
     * Lets the set-as button toggle the option rows; hideWallpaperOptions sets it back to false.
     */
    public boolean wallpaperOptionsShown = false;
    /**
     * Favourites store, read again on every add, remove and membership check.
     */
    public CollectionStore collection;
    /**
     * Compares only the id fields with ==, so items that differ in name, path or artist still
     * match when their ids match.
     */
    public boolean isSameWallpaper(WallpaperItem wallpaper1, WallpaperItem wallpaper2) {
        return wallpaper1.id == wallpaper2.id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_wallpaper_view);
        // AppConfig.useAdMob picks the banner: either an AdMob medium rectangle that fills
        // ad_layout, or the second network's banner, 50dp high.
        if(AppConfig.useAdMob){
            // Any failure while building or loading the AdMob banner is printed and skipped, so
            // the screen still opens without an ad.
            try{
                LinearLayout layout = (LinearLayout) findViewById(R.id.ad_layout);
                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
                adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(AppConfig.adMobBannerId);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                layout.addView(adView,params);
            }catch(Exception e){
                e.printStackTrace();
            }
        }else {
            // Stored in facebookAdView before the container check, so onDestroy destroys it even
            // when ad_layout is missing and the view was never attached.
            AdView adView = new AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            facebookAdView = adView;

            // Find the Ad Container
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_layout);

            // Add the ad view to your activity layout
            if (adContainer != null) {
                adContainer.addView(adView);

                // Set a listener to get notified on changes or when the user interact with the ad.
                AdListener adListener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
                adView.setAdListener(adListener);

                // Request an ad
                adView.loadAd();
            }
        }

        // Created before any handler can run, since the menu handlers and isInCollection read it.
        collection = new CollectionStore();
        // Asks for storage write access as soon as the screen opens, because saving a download
        // writes to external storage. The answer arrives in onRequestPermissionsResult.
        checkStoragePermission();
        mode = getIntent().getIntExtra("type", 1);

        // This is the index the pager opens on. The page-change listener moves it to each page
        // selected, so the wallpaper, lock and both option rows act on the page now shown.
        position = getIntent().getIntExtra("position", 0);

        // Each id must exist in activity_wallpaper_view. A missing one leaves its field null, and
        // the setOnClickListener and setVisibility calls below would then throw.
        downloadIcon = (ImageView) findViewById(R.id.downloadiv);
        closeButton = (ImageView) findViewById(R.id.closeiv);
        menuButton = (ImageView) findViewById(R.id.menuiv);

        viewPager = (ViewPager) findViewById(R.id.viewPager1);
        setAsWallpaperButton = (ImageView)  findViewById(R.id.setaswallpaper);

        imageNameText = (TextView) findViewById(R.id.imagenametv);
        backgroundImage = (ImageView) findViewById(R.id.bgimageiv);
        downloadButton = (ImageView) findViewById(R.id.downloadwallpaper);
        editButton = (ImageView) findViewById(R.id.editwallpaper);
        downloadText = (TextView) findViewById(R.id.downloadtv);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomll);
        RelativeLayout topButtonsLayout = (RelativeLayout) findViewById(R.id.toprl);
        wallpaperLayout = (LinearLayout) findViewById(R.id.layoutwallpaper);
        lockLayout = (LinearLayout) findViewById(R.id.layoutlock);
        bothLayout = (LinearLayout) findViewById(R.id.layoutboth);
        fabFrame = (FrameLayout) findViewById(R.id.fabFrame);
        // A tap outside the option rows lands on this frame and closes them without applying
        // anything.
        fabFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(fabFrame);
                hideWallpaperOptions();
            }
        });
        imageNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the pager's current item, not the position field. Both point to the same
                // page once onPageSelected has run.
                WallpaperItem currentItem = WallpaperListAdapter.wallpapers.get(viewPager.getCurrentItem());

                ActivityUtils.onUserAction(WallpaperViewActivity.this);
                Intent intent = new Intent(WallpaperViewActivity.this, ScrollingActivity.class);
                intent.putExtra("artistname", currentItem.artistName);
                // The user id is sent as a string, built by joining it to an empty string, so the
                // receiver must read userid as a String extra.
                intent.putExtra("userid", ""+currentItem.userId);
                startActivity(intent);
            }
        });

        // Sends the download count first and then fetches and saves the image. The two requests
        // run independently, so a failed count request does not stop the save.
        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(downloadButton);
                ActivityUtils.onUserAction(WallpaperViewActivity.this);
                int currentPosition = viewPager.getCurrentItem();
                recordDownload(""+WallpaperListAdapter.wallpapers.get(currentPosition).id);
                Log.e("downloaddcount", ""+WallpaperListAdapter.wallpapers.get(currentPosition).id);
                if (WallpaperListAdapter.wallpapers.get(currentPosition).imagePath.toLowerCase().startsWith("http://")
                        || WallpaperListAdapter.wallpapers.get(currentPosition).imagePath.toLowerCase().startsWith("https://"))
                    new CacheShareImageTask().execute(WallpaperListAdapter.wallpapers.get(currentPosition).imagePath);
                else
                    new CacheShareImageTask().execute(AppConfig.imageBaseUrl + WallpaperListAdapter.wallpapers.get(currentPosition).imagePath);

            }
        });
        // Passes the resolved URL to EditActivity in the FINAL_URI extra; nothing is fetched here.
        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(editButton);
                ActivityUtils.onUserAction(WallpaperViewActivity.this);
                int currentPosition = viewPager.getCurrentItem();
                Intent intent = new Intent(WallpaperViewActivity.this, EditActivity.class);
                String newUrl;
                if (WallpaperListAdapter.wallpapers.get(currentPosition).imagePath.toLowerCase().startsWith("http://")
                        || WallpaperListAdapter.wallpapers.get(currentPosition).imagePath.toLowerCase().startsWith("https://"))
                    newUrl = WallpaperListAdapter.wallpapers.get(currentPosition).imagePath;
                else
                    newUrl = AppConfig.imageBaseUrl + WallpaperListAdapter.wallpapers.get(currentPosition).imagePath;
                intent.putExtra("FINAL_URI", newUrl);
                WallpaperViewActivity.this.startActivity(intent);
            }
        });

        // Builds a fresh popup on every tap, with the menu resource and item handler chosen by
        // mode.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(menuButton);
                ActivityUtils.onUserAction(WallpaperViewActivity.this);
                PopupMenu popup;
                if(mode == 1) {
                    popup = new PopupMenu(WallpaperViewActivity.this, menuButton);
                    //Inflating the Popup using xml file
                    popup.inflate(R.menu.popupmenu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // pos is read when the item is clicked, so it follows the page in view
                            // even if the user swiped after the menu opened.
                            int pos;
                            switch (item.getItemId()) {
                                // Fetches the image and offers the system Set As chooser for it.
                                case R.id.menu_setas:
                                    pos = viewPager.getCurrentItem();
                                    ActivityUtils.onUserAction(WallpaperViewActivity.this);
                                    if (WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("http://")
                                            || WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("https://"))
                                        new SetAsIntentTask().execute(WallpaperListAdapter.wallpapers.get(pos).imagePath);
                                    else
                                        new SetAsIntentTask().execute(AppConfig.imageBaseUrl + WallpaperListAdapter.wallpapers.get(pos).imagePath);

                                    return true;
                                // Saves the image the same way as the download button, but sends
                                // no count request to the server.
                                case R.id.menu_download:
                                    pos = viewPager.getCurrentItem();

                                    if (WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("http://")
                                            || WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("https://"))
                                        new CacheShareImageTask().execute(WallpaperListAdapter.wallpapers.get(pos).imagePath);
                                    else
                                        new CacheShareImageTask().execute(AppConfig.imageBaseUrl + WallpaperListAdapter.wallpapers.get(pos).imagePath);

                                    ActivityUtils.onUserAction(WallpaperViewActivity.this);
                                    return true;
                                // Fetches the image and shares a MediaStore copy of it.
                                case R.id.menu_share:
                                    pos = viewPager.getCurrentItem();
                                    ActivityUtils.onUserAction(WallpaperViewActivity.this);
                                    if (WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("http://")
                                            || WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("https://"))
                                        new ShareImageTask().execute(WallpaperListAdapter.wallpapers.get(pos).imagePath);
                                    else
                                        new ShareImageTask().execute(AppConfig.imageBaseUrl + WallpaperListAdapter.wallpapers.get(pos).imagePath);

                                    return true;
                                // Builds a mailto intent to AppConfig.reportEmail. The body is
                                // email_body_1, enter_links, the full image URL, a newline and
                                // email_body_2, joined in that order, and the user picks a mail
                                // client from the chooser.
                                case R.id.menu_report:
                                    pos = viewPager.getCurrentItem();
                                    String reportImage;
                                    if (WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("http://")
                                            || WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("https://"))
                                        reportImage = WallpaperListAdapter.wallpapers.get(pos).imagePath;
                                    else
                                        reportImage = AppConfig.imageBaseUrl + WallpaperListAdapter.wallpapers.get(pos).imagePath;
                                    String reportSubject = getResources().getString(R.string.app_name) + ": " + getResources().getString(R.string.email_subject);
                                    String reportBody = getResources().getString(R.string.email_body_1) + getResources().getString(R.string.enter_links) + reportImage + "\n" + getResources().getString(R.string.email_body_2);

                                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
                                            Uri.fromParts("mailto", AppConfig.reportEmail, null));
                                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, reportSubject);
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, reportBody);
                                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.email_client)));

                                    return true;
                                // Membership is checked by id first, so an item already stored
                                // only shows a toast and the collection is left unchanged.
                                case R.id.menu_add_fav:
                                    int currentPosition = viewPager.getCurrentItem();
                                    ActivityUtils.onUserAction(WallpaperViewActivity.this);
                                    if (isInCollection(WallpaperListAdapter.wallpapers.get(currentPosition))) {
                                        Toast.makeText(WallpaperViewActivity.this, "Already Added in Collection", Toast.LENGTH_SHORT).show();
                                    } else {
                                        collection.addFavorite(WallpaperViewActivity.this, WallpaperListAdapter.wallpapers.get(currentPosition));
                                    }
                                    return true;
                                // Returning false for unknown ids leaves the click unhandled.
                                default:
                                    return false;
                            }


                        }
                    });
                }else if(mode == 2){
                    // The remove menu is handled with the same item ids. Every case except
                    // menu_add_fav behaves as in mode 1.
                    popup = new PopupMenu(WallpaperViewActivity.this, menuButton);
                    //Inflating the Popup using xml file
                    popup.inflate(R.menu.popupmenu_remove);

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int pos;
                            switch (item.getItemId()) {
                                case R.id.menu_setas:
                                    pos = viewPager.getCurrentItem();
                                    ActivityUtils.onUserAction(WallpaperViewActivity.this);
                                    if(WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("http://")
                                            || WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("https://"))
                                        new SetAsIntentTask().execute(WallpaperListAdapter.wallpapers.get(pos).imagePath);
                                    else
                                        new SetAsIntentTask().execute(AppConfig.imageBaseUrl + WallpaperListAdapter.wallpapers.get(pos).imagePath);

                                    return true;
                                case R.id.menu_download:
                                    pos = viewPager.getCurrentItem();

                                    if(WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("http://")
                                            || WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("https://"))
                                        new CacheShareImageTask().execute(WallpaperListAdapter.wallpapers.get(pos).imagePath);
                                    else
                                        new CacheShareImageTask().execute(AppConfig.imageBaseUrl + WallpaperListAdapter.wallpapers.get(pos).imagePath);
                                    ActivityUtils.onUserAction(WallpaperViewActivity.this);
                                    return true;
                                case R.id.menu_share:
                                    pos = viewPager.getCurrentItem();
                                    ActivityUtils.onUserAction(WallpaperViewActivity.this);
                                    if(WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("http://")
                                            || WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("https://"))
                                        new ShareImageTask().execute(WallpaperListAdapter.wallpapers.get(pos).imagePath);
                                    else
                                        new ShareImageTask().execute(AppConfig.imageBaseUrl + WallpaperListAdapter.wallpapers.get(pos).imagePath);

                                    return true;
                                case R.id.menu_report:
                                    pos = viewPager.getCurrentItem();
                                    String reportImage;
                                    if(WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("http://")
                                            || WallpaperListAdapter.wallpapers.get(pos).imagePath.toLowerCase().startsWith("https://"))
                                        reportImage = WallpaperListAdapter.wallpapers.get(pos).imagePath;
                                    else
                                        reportImage = AppConfig.imageBaseUrl + WallpaperListAdapter.wallpapers.get(pos).imagePath;
                                    String reportSubject = getResources().getString(R.string.app_name) + ": " + getResources().getString(R.string.email_subject);
                                    String reportBody = getResources().getString(R.string.email_body_1) + getResources().getString(R.string.enter_links) + reportImage + "\n" + getResources().getString(R.string.email_body_2);

                                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
                                            Uri.fromParts("mailto", AppConfig.reportEmail, null));
                                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, reportSubject);
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, reportBody);
                                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.email_client)));
                                    return true;
                                // Removes by pager index, which expects the pager list and the
                                // stored favourites to be in the same order, as when this screen
                                // was opened from the collection. With stored [A, B, C] and page 1
                                // showing B, the list [A, C] is saved. A null list skips the
                                // removal, but the collection screen still reopens.
                                case R.id.menu_add_fav:
                                    ActivityUtils.onUserAction(WallpaperViewActivity.this);
                                    int currentPosition = viewPager.getCurrentItem();
                                    ArrayList<WallpaperItem> favorites = collection.getFavorites(WallpaperViewActivity.this);
                                    if (favorites != null) {
                                        favorites.remove(currentPosition);
                                        Toast.makeText(WallpaperViewActivity.this, "Removed from Collection", Toast.LENGTH_SHORT).show();
                                        collection.saveFavorites(WallpaperViewActivity.this, favorites);
                                    }
                                    // Reopens FavScrollingActivity at position 0 and finishes this
                                    // screen, so the pager is not left showing an item that was
                                    // just removed.
                                    Intent intent = new Intent(WallpaperViewActivity.this, FavScrollingActivity.class);
                                    intent.putExtra("position", 0);
                                    // PrefsManager's static context is assigned before getUserId
                                    // is called, and that order is kept here.
                                    PrefsManager.context = WallpaperViewActivity.this;
                                    intent.putExtra("userid", ""+PrefsManager.getUserId());
                                    WallpaperViewActivity.this.startActivity(intent);
                                    WallpaperViewActivity.this.finish();
                                    return true;
                                default:
                                    return false;
                            }


                        }
                    });
                } else {
                    // Any mode other than 1 or 2 returns before show, so no menu appears.
                    return;
                }
                    //Showing the popup menu
                    popup.show();
            }
        });
        // Goes through onBackPressed, so the close button also clears HomeActivity.firstRestart.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(closeButton);
                onBackPressed();
            }
        });
        // The helper and the pager share WallpaperListAdapter.cardAdapter, so the helper is built
        // from the same adapter before it is set on the pager.
        pagerHelper = new GifPagerHelper(viewPager, WallpaperListAdapter.cardAdapter);
        viewPager.setAdapter(WallpaperListAdapter.cardAdapter);

        // false keeps the normal drawing order of pages. The helper is called for each page as it
        // scrolls.
        viewPager.setPageTransformer( false, pagerHelper);
        // Keeps up to three pages on each side of the current one alive, so nearby cards are not
        // rebuilt on short swipes.
        viewPager.setOffscreenPageLimit(3);
        pagerHelper.setEnabled(true);

        // The page-change listener is attached only further down, so the labels and backdrop for
        // the opening page are filled in directly below.
        viewPager.setCurrentItem(position);

        // Two-line title: the item name, then By - and the artist. For name Dunes and artist Lee
        // it reads Dunes, a line break, then By - Lee.
        imageNameText.setText(String.valueOf(WallpaperListAdapter.wallpapers.get(position).name
                + "\nBy - "+WallpaperListAdapter.wallpapers.get(position).artistName));
        downloadText.setText(""+WallpaperListAdapter.wallpapers.get(position).downloadCount);

        // Any Glide error is swallowed here, so the backdrop stays empty instead of the screen
        // closing.
        try {
            RequestBuilder request;
            if(WallpaperListAdapter.wallpapers.get(position).imagePath.toLowerCase().startsWith("http://")
                    || WallpaperListAdapter.wallpapers.get(position).imagePath.toLowerCase().startsWith("https://")) {
                request = Glide.with(this).asBitmap();
                request = request.load(WallpaperListAdapter.wallpapers.get(position).imagePath);
            } else {
                request = Glide.with(this).asBitmap();
                request = request.load(AppConfig.imageBaseUrl + WallpaperListAdapter.wallpapers.get(position).imagePath);
            }
            request.into(backgroundImage);
        } catch (Exception e) {
        }

        // Fires each time a new page settles as selected; the scroll callbacks are not used.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int page) {
                position = page;
                // Everything after the position update is wrapped, so an index outside the list or
                // a load error leaves the earlier labels in place instead of crashing.
                try {
                    imageNameText.setText(String.valueOf(WallpaperListAdapter.wallpapers.get(page).name
                            + "\nBy - "+WallpaperListAdapter.wallpapers.get(page).artistName));
                    ActivityUtils.onUserAction(WallpaperViewActivity.this);
                    // Every fifth page (except the first and the home tab's) is shown as an ad
                    if(page%5==0 && page!=0 && page!=HomeActivity.tabIndex) {
                        // Ad pages hide the bottom row, menu, count and icon, fill the backdrop
                        // with the theme colour and set the title to Advertisement. With tabIndex
                        // 0, pages 5 and 10 take this branch while pages 0 and 3 do not.
                        bottomLayout.setVisibility(View.GONE);
                        menuButton.setVisibility(View.GONE);
                        Glide.with(WallpaperViewActivity.this)
                                .load(R.color.colorPrimaryDark)
                                .into(backgroundImage);
                        imageNameText.setText("Advertisement");
                        downloadText.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.GONE);
                    } else {
                        // Normal pages restore all four views, because the page before may have
                        // been an ad page that hid them.
                        bottomLayout.setVisibility(View.VISIBLE);
                        menuButton.setVisibility(View.VISIBLE);
                        downloadText.setVisibility(View.VISIBLE);
                        downloadIcon.setVisibility(View.VISIBLE);
                    }
                    // Also runs for ad pages, so the hidden count text still holds that item's
                    // number.
                    downloadText.setText(""+WallpaperListAdapter.wallpapers.get(page).downloadCount);
                    RequestBuilder request;
                    if(WallpaperListAdapter.wallpapers.get(page).imagePath.toLowerCase().startsWith("http://")
                            || WallpaperListAdapter.wallpapers.get(page).imagePath.toLowerCase().startsWith("https://")) {
                        request = Glide.with(WallpaperViewActivity.this).asBitmap();
                        request = request.load(WallpaperListAdapter.wallpapers.get(page).imagePath);
                    } else {
                        request = Glide.with(WallpaperViewActivity.this).asBitmap();
                        request = request.load(AppConfig.imageBaseUrl + WallpaperListAdapter.wallpapers.get(page).imagePath);
                    }
                    request.into(backgroundImage);
                } catch (Exception e) {
                }
            }
        });

        // Toggles the option rows. Both branches set the same drawable, so only visibility and the
        // flag change.
        setAsWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(setAsWallpaperButton);
                ActivityUtils.onUserAction(WallpaperViewActivity.this);
                if(wallpaperOptionsShown)
                    hideWallpaperOptions();
                else {
                    wallpaperLayout.setVisibility(View.VISIBLE);
                    lockLayout.setVisibility(View.VISIBLE);
                    bothLayout.setVisibility(View.VISIBLE);
                    fabFrame.setVisibility(View.VISIBLE);
                    setAsWallpaperButton.setImageResource(R.drawable.setas);
                    wallpaperOptionsShown = true;
                }
            }
        });

        // Starts with the rows hidden and the flag false, whatever the layout file sets.
        hideWallpaperOptions();

        // Uses the position field, which onPageSelected keeps on the visible page. The rows are
        // hidden before the task starts.
        wallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOptions(WallpaperViewActivity.this);
                SplashActivity.disablefor1sec(wallpaperLayout);
                ActivityUtils.onUserAction(WallpaperViewActivity.this);

                if(WallpaperListAdapter.wallpapers.get(position).imagePath.toLowerCase().startsWith("http://")
                        || WallpaperListAdapter.wallpapers.get(position).imagePath.toLowerCase().startsWith("https://"))
                    new SetAsIntentTask().execute(WallpaperListAdapter.wallpapers.get(position).imagePath);
                else
                    new SetAsIntentTask().execute(AppConfig.imageBaseUrl + WallpaperListAdapter.wallpapers.get(position).imagePath);
            }
        });

        // Same flow as the row above, but the fetched bitmap goes to the lock screen only.
        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOptions(WallpaperViewActivity.this);
                SplashActivity.disablefor1sec(lockLayout);
                ActivityUtils.onUserAction(WallpaperViewActivity.this);

                if(WallpaperListAdapter.wallpapers.get(position).imagePath.toLowerCase().startsWith("http://")
                        || WallpaperListAdapter.wallpapers.get(position).imagePath.toLowerCase().startsWith("https://"))
                    new ApplyWallpaperTask().execute(WallpaperListAdapter.wallpapers.get(position).imagePath);
                else
                    new ApplyWallpaperTask().execute(AppConfig.imageBaseUrl + WallpaperListAdapter.wallpapers.get(position).imagePath);
            }
        });

        // Same flow again, but the fetched bitmap is applied to the lock screen and then through
        // the one-argument setBitmap.
        bothLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOptions(WallpaperViewActivity.this);
                SplashActivity.disablefor1sec(bothLayout);
                ActivityUtils.onUserAction(WallpaperViewActivity.this);

                if(WallpaperListAdapter.wallpapers.get(position).imagePath.toLowerCase().startsWith("http://")
                        || WallpaperListAdapter.wallpapers.get(position).imagePath.toLowerCase().startsWith("https://"))
                    new ApplyWallpaperBothTask().execute(WallpaperListAdapter.wallpapers.get(position).imagePath);
                else
                    new ApplyWallpaperBothTask().execute(AppConfig.imageBaseUrl + WallpaperListAdapter.wallpapers.get(position).imagePath);
            }
        });
    }

    /* hides the set-as options */
    public final void hideWallpaperOptions(){
        // INVISIBLE, not GONE, so the rows keep their space in the layout and other views do not
        // shift when they are shown again.
        wallpaperLayout.setVisibility(View.INVISIBLE);
        lockLayout.setVisibility(View.INVISIBLE);
        bothLayout.setVisibility(View.INVISIBLE);
        fabFrame.setVisibility(View.INVISIBLE);
        setAsWallpaperButton.setImageResource(R.drawable.setas);
        wallpaperOptionsShown = false;
    }

    /**
     * Only asks when the permission is not granted yet; the application context is enough for the
     * check.
     */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requestStoragePermission();
    }

    public final void requestStoragePermission(){
        // Both branches send the same request with code 0, which onRequestPermissionsResult
        // handles. The rationale branch also shows a toast saying why the permission is needed.
        if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
            Toast.makeText(this, "Permission needed to save images and videos", Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
        }

    }

    /**
     * Static form of hideWallpaperOptions; the row handlers pass it the outer activity.
     */
    public static void hideOptions(WallpaperViewActivity wallpaperViewActivity) {
        wallpaperViewActivity.hideWallpaperOptions();
    }

    // Applies the image to the lock screen only
    public class ApplyWallpaperTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public Bitmap doInBackground(String... strings) {
            // Only the first argument is used; any others are ignored.
            String imageUrl = strings[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(imageUrl);
                // Opens the URL stream and decodes it in one pass. Any failure, such as a
                // malformed URL, a network error or a body that is not an image, is printed and
                // leaves the result null.
                bitmap = BitmapFactory.decodeStream(url.openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onPostExecute(Bitmap bmp) {
            // A null bitmap means the fetch or the decode failed, so the task stops with a toast
            // and nothing is applied.
            if (bmp == null) {
                Toast.makeText(WallpaperViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Lifts StrictMode thread checks on the main thread before the WallpaperManager calls.
            // The relaxed policy stays in force on that thread after the task ends.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            WallpaperManager wpm = WallpaperManager.getInstance(getApplicationContext());
            try {
                // The scaler is called only when the launcher reports a positive width and height.
                // A zero in either dimension skips it.
                if (wpm.getDesiredMinimumWidth() > 0 && wpm.getDesiredMinimumHeight() > 0) {
                    WallpaperScaler.centerCrop(WallpaperScaler.desiredSize(
                            wpm.getDesiredMinimumWidth(), wpm.getDesiredMinimumHeight()), bmp);
                }
                // A null crop hint uses the whole image, true allows backup, and FLAG_LOCK targets
                // only the lock screen. This overload needs API 24, which is why the method is
                // marked TargetApi N.
                wpm.setBitmap(bmp, null, true, WallpaperManager.FLAG_LOCK);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(getApplicationContext(), "Wallpaper Applied", Toast.LENGTH_SHORT).show();
        }
    }

    // Applies the image to both the lock screen and the home screen
    public class ApplyWallpaperBothTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public Bitmap doInBackground(String... strings) {
            String imageUrl = strings[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(imageUrl);
                bitmap = BitmapFactory.decodeStream(url.openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onPostExecute(Bitmap bmp) {
            // Same null check as the lock-only task: a failed fetch stops here with a toast.
            if (bmp == null) {
                Toast.makeText(WallpaperViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            WallpaperManager wpm = WallpaperManager.getInstance(getApplicationContext());
            try {
                if (wpm.getDesiredMinimumWidth() > 0 && wpm.getDesiredMinimumHeight() > 0) {
                    WallpaperScaler.centerCrop(WallpaperScaler.desiredSize(
                            wpm.getDesiredMinimumWidth(), wpm.getDesiredMinimumHeight()), bmp);
                }
                // Sets the lock screen first with FLAG_LOCK, then calls the one-argument setBitmap
                // with the same bitmap.
                wpm.setBitmap(bmp, null, true, WallpaperManager.FLAG_LOCK);
                wpm.setBitmap(bmp);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(getApplicationContext(), "Wallpaper Applied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the bitmap the same way as the tasks above, stores it in MediaStore and offers it
     * through an ACTION_ATTACH_DATA chooser.
     */
    public class SetAsIntentTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public Bitmap doInBackground(String... strings) {
            String imageUrl = strings[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(imageUrl);
                bitmap = BitmapFactory.decodeStream(url.openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                Toast.makeText(WallpaperViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // insertImage writes the bitmap into the shared image store with an empty title and a
            // null description, and returns its content URI as a string, which Uri.parse turns
            // into the intent data.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,"",null));
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            // Grants the chosen app read access to that URI. The MIME type is given both as the
            // data type and in the mimeType extra.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri,"image/jpg");
            intent.putExtra("mimeType","image/jpg");
            startActivityForResult(Intent.createChooser(intent,"Set As"),200);
        }
    }

    public class ShareImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public Bitmap doInBackground(String... strings) {
            String imageUrl = strings[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(imageUrl);
                bitmap = BitmapFactory.decodeStream(url.openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                Toast.makeText(WallpaperViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each share adds a new entry to the shared image store.
            String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", null);
            Uri bitmapUri = Uri.parse(bitmapPath);

            Intent shareBitmapIntent = new Intent(Intent.ACTION_SEND);
            shareBitmapIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
            shareBitmapIntent.setType("image/*");
            startActivity(Intent.createChooser(shareBitmapIntent, "Share image via..."));
        }
    }

    /**
     * Saves a download: the fetched bitmap is written to a fixed file in the external cache, read
     * back, and passed to saveBitmapToGallery.
     */
    public class CacheShareImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public Bitmap doInBackground(String... strings) {
            String imageUrl = strings[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(imageUrl);
                bitmap = BitmapFactory.decodeStream(url.openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        /**
         * The lint mark suppresses the thread warning for the file and compress work, which runs
         * here in onPostExecute on the main thread.
         */
        @SuppressLint("WrongThread")
        @Override
        public void onPostExecute(Bitmap bitmapWallpaper) {
            if (bitmapWallpaper == null) {
                Toast.makeText(WallpaperViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Every download overwrites the same toshare.jpg in the app's external cache
            // directory.
            File wallpaperDirectory = getExternalCacheDir();
            String fileName = "toshare.jpg";
            File file = new File(wallpaperDirectory, fileName);

            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
                // Quality 100 keeps the cached JPEG as close to the decoded bitmap as the format
                // allows.
                bitmapWallpaper.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                android.util.Log.d("Exceptionforshare", "" + e);
            }
            // Reads the cached file back. If the write failed, the decode can return null, and the
            // save step then fails inside its own catch.
            Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(file));
            WallpaperViewActivity.saveBitmapFor(WallpaperViewActivity.this, WallpaperViewActivity.this, bitmap);
        }
    }

    /**
     * Static form of saveBitmapToGallery, called from the cache task with the outer activity as
     * both arguments.
     */
    public static void saveBitmapFor(WallpaperViewActivity wallpaperViewActivity, Activity activity, Bitmap bitmap) {
        wallpaperViewActivity.saveBitmapToGallery(activity, bitmap);
    }

    /**
     * Writes into a folder named after the app under the external storage root. mkdirs creates it
     * on the first save and simply returns false when it already exists.
     */
    public final void saveBitmapToGallery(Activity activity, Bitmap bitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name) + "");
        myDir.mkdirs();
        // The name uses a random number from 0 to 9999, such as Image-4821.jpg. An existing file
        // with that name is deleted first, so a repeated number replaces the older save.
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Image-" + n + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 90. The toast is shown as soon as compress returns, before the stream
            // is flushed and closed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Toast.makeText(activity, "Image Saved to Gallery", Toast.LENGTH_SHORT).show();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored favourites on every call and scans them in order by id, stopping at the
     * first match. A null list counts as not stored.
     */
    public boolean isInCollection(WallpaperItem wallpaper){
        boolean result = false;
        List<WallpaperItem> wallpapers = collection.getFavorites(this);
        if (wallpapers != null) {
            for(WallpaperItem wallpaperItem:wallpapers){
                if(isSameWallpaper(wallpaperItem, wallpaper)) {
                    result = true;
                    Log.d("Check",""+wallpaperItem);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Sends a form POST carrying wallpaper_id to AppConfig.baseUrl plus wallpaper_download_count
     * through the app-wide Volley queue. The reply is only logged, and the shown count is not
     * updated.
     */
    public void recordDownload(String id){
        String downloadCountUrl = AppConfig.baseUrl+"wallpaper_download_count";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                downloadCountUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        android.util.Log.e("meessage", response);
                        try {
                            // Expects a JSON object whose video-status-image object holds a
                            // message string. Any other shape throws JSONException, which is
                            // ignored.
                            JSONObject jobj = new JSONObject(response);
                            String message = jobj.getJSONObject("video-status-image").getString("message");
                            android.util.Log.e("meessage", message);
                        } catch (JSONException e) { }
                    }
                },
                new Response.ErrorListener() {
                    // Network and server errors are dropped silently, so a failed count never
                    // reaches the user.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wallpaper_id", id);
                return params;
            }

        };
        // Volley runs the request off the main thread and delivers both listeners back on the main
        // thread.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Cleared before leaving so HomeActivity can read the flag as false when it returns.
        // Calling finish after the default back handling adds nothing once the activity is already
        // finishing.
        HomeActivity.firstRestart = false;
        super.onBackPressed();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 0 matches the only request made in requestStoragePermission.
        switch (requestCode) {
            case 0:
                // Only one permission is requested, so exactly one result is expected. A denial
                // re-requests straight away while the system still shows the prompt.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Storage Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Storage permission required\nto save images & videos", Toast.LENGTH_SHORT).show();
                    // Once the system stops offering a rationale, for example after the user
                    // picked do-not-ask-again, it returns without asking again, so the prompt
                    // cannot loop.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        return;
                    }
                    requestStoragePermission();
                }
                break;
            default:
                // Other request codes go to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /** Destroys the second network's banner with the screen, so it holds the screen no longer. */
    @Override
    public void onDestroy() {
        // facebookAdView stays null on the AdMob path, so this check skips destroy there.
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
    }
}
