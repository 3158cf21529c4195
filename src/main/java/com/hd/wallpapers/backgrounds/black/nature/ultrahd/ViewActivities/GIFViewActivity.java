/*
 * Shows a swipeable full-screen pager of GIFs drawn from the static list and adapter held by
 * GifListAdapter, opening at the "position" extra, while the "type" extra picks which popup menu
 * appears. Every button and menu item acts on the pager's current item. It builds an absolute URL,
 * then a background task does one of three things: downloads the bytes and saves them into an
 * app-named folder, writes a temporary file and shares it through a FileProvider URI, or writes a
 * temporary file whose path goes into "my_prefs" before the live wallpaper picker opens.
 * Favourites are read and changed through FavoritesStore and matched by id. Write permission for
 * storage is requested on start, and a banner ad is added to the ad container.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.ViewActivities;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;


import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import app.ActivityUtils;
import app.adapter.GifListAdapter;
import app.model.GifItem;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.helpers.GifPagerHelper;
import app.session.AppConfig;
import app.session.PrefsManager;
import app.data.FavoritesStore;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.FavScrollingActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SplashActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * All fields are public, and listeners write several of them that the inner tasks later read. The
 * current page's URL and title therefore reach background work through shared fields rather than
 * through execute() arguments.
 */
public class GIFViewActivity extends AppCompatActivity {
    public ImageView backgroundImage;

    public ViewPager viewPager;
    public GifPagerHelper pagerHelper;

    public LinearLayout bottomLayout;

    public TextView nameText;
    public TextView downloadText;

    public FavoritesStore favoritesStore;
    public ImageView favoriteIcon;
    public ImageView setAsWallpaperButton;
    public ImageView closeIcon;

    public ImageView downloadIcon;
    public ImageView menuIcon;
    public ImageView gifDownloadIcon;
    /**
     * Index into GifListAdapter.gifItems taken from the launching intent, default 0. After
     * start-up the handlers use viewPager.getCurrentItem() instead, so this only sets the first
     * page shown.
     */
    public int position;
    /**
     * Menu selector from the launching intent, default 1. A value of 1 inflates popupmenu and 2
     * inflates popupmenu_remove; any other value makes the menu icon show nothing.
     */
    public int type;
    /**
     * Built when the activity object is constructed, so it is never null. Every download replaces
     * it with a fresh task because an AsyncTask instance can be executed only once.
     */
    public DownloadGifTask downloadTask = new SaveGifTask(this);
    /**
     * Inputs for the download task and saveGif. Both must be set before downloadTask.execute(),
     * because the task reads gifUrl when it runs and saveGif reads gifTitle when the bytes arrive.
     */
    public String gifUrl;
    public String gifTitle;

    /**
     * Private preferences file "my_prefs". The share and wallpaper tasks record the last
     * downloaded file path in it under the key "filepath".
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_view);
        bottomLayout=(LinearLayout)findViewById(R.id.bottomll);
        RelativeLayout topLayout = (RelativeLayout)findViewById(R.id.toprl);
        downloadIcon = (ImageView) findViewById(R.id.downloadiv);

        // When the flag is set, an AdMob banner is built; any exception is
        // printed and the screen works without it. Otherwise a Facebook banner is loaded, but only
        // if the ad container exists in the layout.
        if(AppConfig.useAdMob){
            try {
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_layout);
                com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
                mAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                mAdView.setAdUnitId(AppConfig.adUnitId);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                adContainer.addView(mAdView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, AppConfig.facebookPlacementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout)findViewById(R.id.ad_layout);
            if(adContainer!=null) {
                adContainer.addView(adView);

                // All four callbacks are empty, so load errors and clicks are ignored and the
                // screen keeps working without the ad.
                AdListener adListener = new AdListener() {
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
                };
                adView.setAdListener(adListener);

                adView.loadAd();
            }
        }
        favoritesStore= new FavoritesStore();
        prefs = getSharedPreferences("my_prefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Runs before the views are wired up. The answer arrives later in
        // onRequestPermissionsResult, so the screen is usable while the request is still pending.
        checkStoragePermission();
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getIntExtra("type", 1);
        viewPager = (ViewPager) findViewById(R.id.viewPager1);
        setAsWallpaperButton =(ImageView)findViewById(R.id.setaswallpaper);
        nameText =(TextView) findViewById(R.id.imagenametv);
        downloadText =(TextView) findViewById(R.id.downloadtv);
        closeIcon =(ImageView)findViewById(R.id.closeiv);
        menuIcon =(ImageView)findViewById(R.id.menuiv);
        backgroundImage =(ImageView)findViewById(R.id.bgimageiv);
        gifDownloadIcon =(ImageView)findViewById(R.id.gifdownloadiv);
        favoriteIcon =(ImageView)findViewById(R.id.favoriteiv);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(closeIcon);
                ActivityUtils.onUserAction(GIFViewActivity.this);
                onBackPressed();
            }
        });


        // The helper gets the same adapter the pager shows and is installed as its page
        // transformer. The list and adapter are static fields of GifListAdapter, so they must
        // already be filled before this activity starts, or the get(position) calls below throw.
        pagerHelper = new GifPagerHelper(viewPager, GifListAdapter.pagerAdapter);
        viewPager.setAdapter(GifListAdapter.pagerAdapter);
        viewPager.setPageTransformer(false, pagerHelper);
        // Keeps three pages on each side of the current one alive, so short swipes back and forth
        // do not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        pagerHelper.setEnabled(true);
        // The jump comes after setAdapter, because before that the pager has no pages to move to.
        viewPager.setCurrentItem(position);
        // Appending to an empty string turns a null title into the text "null" instead of passing
        // null to setText.
        String title="";
        title+=GifListAdapter.gifItems.get(position).title;
        nameText.setText(title);
        downloadText.setText(""+GifListAdapter.gifItems.get(position).downloadCount);
       // The first page's favourite icon is set here, because the page-change listener is only
       // registered further down.
       if(isFavorite(GifListAdapter.gifItems.get(position))){
           Glide.with(this).load(R.drawable.favimage).into(favoriteIcon);
       }else {
           Glide.with(this).load(R.drawable.unfavimage).into(favoriteIcon);
       }
       Glide.with(this).load(R.color.colorPrimaryDark).into(backgroundImage);


        setAsWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(setAsWallpaperButton);
                ActivityUtils.onUserAction(GIFViewActivity.this);
                // Reads the page showing at tap time; the position field holds only the starting
                // page.
                int position = viewPager.getCurrentItem();

                try{
                    if (GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("http://") || GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("https://")) {
                        new SetAsWallpaperTask().execute(GifListAdapter.gifItems.get(position).url);
                    }else {
                        new SetAsWallpaperTask().execute(AppConfig.downloadBaseUrl + GifListAdapter.gifItems.get(position).url);
                    }
                }
                catch (Exception e){

                }



            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every swipe refreshes the title, the download count, the ad-page layout and the
                // favourite icon from the newly selected item.
                ActivityUtils.onUserAction(GIFViewActivity.this);


                String title="";
                title+=GifListAdapter.gifItems.get(position).title;
                nameText.setText(title);
                downloadText.setText(""+GifListAdapter.gifItems.get(position).downloadCount);
                // With adInterval 5 and a tabIndex of 2: page 10 gives 10 % 5 == 0, is not 0 and
                // is not 2, so the bottom bar, menu and count are hidden and the title reads
                // "Advertisement". Page 7 gives 2, so the details show. If tabIndex were 10, page
                // 10 would show normally.
                int adInterval=5;
                int detailsVisibility;
                // Every fifth page (except the first and the home tab's page) is an ad page
                if ((position%adInterval)==0 && position !=0 && position!=HomeActivity.tabIndex){
                    bottomLayout.setVisibility(View.GONE);
                    menuIcon.setVisibility(View.GONE);
                    detailsVisibility = View.GONE;
                    Glide.with(GIFViewActivity.this).load(R.color.colorPrimaryDark).into(backgroundImage);
                    title="Advertisement";
                    nameText.setText(title);

                }else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    menuIcon.setVisibility(View.VISIBLE);
                    detailsVisibility = View.VISIBLE;
                }
                // The download count and its icon share one visibility value, so they hide and
                // reappear together on ad pages.
                downloadText.setVisibility(detailsVisibility);
                downloadIcon.setVisibility(detailsVisibility);
                Glide.with(GIFViewActivity.this).load(R.color.colorPrimaryDark).into(backgroundImage);
                // Favourite state is read again from the store on every page change, so the icon
                // follows additions and removals made from this screen.
                if(isFavorite(GifListAdapter.gifItems.get(position))){
                    Glide.with(GIFViewActivity.this).load(R.drawable.favimage).into(favoriteIcon);
                }else {
                    Glide.with(GIFViewActivity.this).load(R.drawable.unfavimage).into(favoriteIcon);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        gifDownloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.onUserAction(GIFViewActivity.this);
                SplashActivity.disablefor1sec(gifDownloadIcon);
                // Like the other handlers, this acts on the page showing now, not on the page the
                // screen opened at.
                int position = viewPager.getCurrentItem();
                String url;
                if (GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("http://") || GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("https://")) {
                    url = GifListAdapter.gifItems.get(position).url;
                } else {
                    url = AppConfig.downloadBaseUrl + GifListAdapter.gifItems.get(position).url;
                }
                // Only the download paths percent-encode spaces. A relative url "my gif.gif"
                // becomes the download base followed by "my%20gif.gif". No other characters are
                // encoded, and the share and wallpaper paths pass spaces through unchanged.
                url = url.replace(" ", "%20");
                // Stored in fields because the download task takes no arguments and reads the URL
                // from the activity.
                gifUrl = url;
                gifTitle = GifListAdapter.gifItems.get(position).title;

                // A new task on every tap, since a finished or running AsyncTask cannot be
                // executed again.
                downloadTask = new SaveGifTask(GIFViewActivity.this);
                downloadTask.execute();
            }
        });
        favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.onUserAction(GIFViewActivity.this);
                SplashActivity.disablefor1sec(favoriteIcon);
                int position = viewPager.getCurrentItem();
                // The toggle switches the icon first and then updates the store. Removal needs the
                // entry's index in the stored list rather than the pager index, so that index is
                // found by matching ids.
                if(isFavorite(GifListAdapter.gifItems.get(position))){
                    GifItem gifItem= GifListAdapter.gifItems.get(position);
                    ArrayList<GifItem> gifFavitems=favoritesStore.getFavorites(GIFViewActivity.this);
                    int pos= -1;
                    // A linear scan over the stored favourites comparing ids; the first match is
                    // used.
                    for(int i=0;i<gifFavitems.size();i++){
                        if(gifFavitems.get(i).id==gifItem.id){
                            pos=i;
                            Log.e("posss", i + "" );
                            break;
                        }

                    }

                    Glide.with(GIFViewActivity.this).load(R.drawable.unfavimage).into(favoriteIcon);
                    favoritesStore.removeFavorite(GIFViewActivity.this,pos);
                    Log.e("positionsss", pos + " ");
                }else {
                    Glide.with(GIFViewActivity.this).load(R.drawable.favimage).into(favoriteIcon);
                    // Adding passes the current pager item to the store.
                    favoritesStore.addFavorite(GIFViewActivity.this,GifListAdapter.gifItems.get(position));
                }



            }
        });
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(menuIcon);
                ActivityUtils.onUserAction(GIFViewActivity.this);
                // Both menus use the same item ids, so the two switch statements below match
                // identical cases. In the type 2 menu, menu_add_fav removes an entry instead of
                // adding one.
                if(type==1) {

                    PopupMenu popup = new PopupMenu(GIFViewActivity.this, menuIcon);
                    popup.inflate(R.menu.popupmenu);

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.menu_setas:
                                    int position = viewPager.getCurrentItem();
                                    ActivityUtils.onUserAction(GIFViewActivity.this);
                                    if (GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("http://") || GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("https://")) {
                                        new GIFViewActivity.SetAsWallpaperTask().execute(GifListAdapter.gifItems.get(position).url);
                                    } else {
                                        new GIFViewActivity.SetAsWallpaperTask().execute(AppConfig.downloadBaseUrl + GifListAdapter.gifItems.get(position).url);
                                    }
                                    return true;
                                case R.id.menu_add_fav:
                                    position = viewPager.getCurrentItem();
                                    ActivityUtils.onUserAction(GIFViewActivity.this);
                                    // Adding checks isFavorite first, so pressing it for an item
                                    // already saved only shows a toast and never stores the same
                                    // id twice.
                                    if (isFavorite(GifListAdapter.gifItems.get(position))) {
                                        Toast.makeText(GIFViewActivity.this, "Already Added in Collection", Toast.LENGTH_SHORT).show();

                                    } else {
                                        favoritesStore.addFavorite(GIFViewActivity.this, GifListAdapter.gifItems.get(position));
                                    }
                                    return true;
                                case R.id.menu_download:
                                    position = viewPager.getCurrentItem();
                                    ActivityUtils.onUserAction(GIFViewActivity.this);
                                    String url;
                                    if (GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("http://") || GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("https://")) {
                                        url = GifListAdapter.gifItems.get(position).url;
                                    } else {
                                        url = AppConfig.downloadBaseUrl + GifListAdapter.gifItems.get(position).url;
                                    }
                                    url = url.replace(" ", "%20");
                                    gifUrl = url;
                                    gifTitle = GifListAdapter.gifItems.get(position).title;
                                    downloadTask = new SaveGifTask(GIFViewActivity.this);
                                    downloadTask.execute();
                                    return true;
                                case R.id.menu_share:
                                    position = viewPager.getCurrentItem();
                                    ActivityUtils.onUserAction(GIFViewActivity.this);
                                    // Share uses the same absolute-or-relative rule as
                                    // set-as-wallpaper, with spaces left as they are.
                                    if (GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("http://") || GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("https://")) {
                                        new ShareGifTask().execute(GifListAdapter.gifItems.get(position).url);
                                    } else {
                                        new ShareGifTask().execute(AppConfig.downloadBaseUrl + GifListAdapter.gifItems.get(position).url);
                                    }
                                    return true;
                                case R.id.menu_report:
                                    position = viewPager.getCurrentItem();
                                    String reportUrl;
                                    // Relative paths are joined to AppConfig.reportBaseUrl rather
                                    // than the download base. The resulting link goes into the
                                    // email body between two fixed string resources.
                                    if (GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("http://") || GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("https://")) {
                                        reportUrl = GifListAdapter.gifItems.get(position).url;
                                    } else {
                                        reportUrl = AppConfig.reportBaseUrl + GifListAdapter.gifItems.get(position).url;
                                    }
                                    String subject = getResources().getString(R.string.app_name) + ": " + getResources().getString(R.string.email_subject);
                                    String body = getResources().getString(R.string.email_body_1) + getResources().getString(R.string.enter_links) + reportUrl + "\n" + getResources().getString(R.string.email_body_2);

                                    // An ACTION_SENDTO intent with a mailto URI limits the chooser
                                    // to email apps. It is addressed to AppConfig.reportEmail,
                                    // with the subject and body filled in.
                                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                            "mailto", AppConfig.reportEmail, null));

                                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                                    intent.putExtra(Intent.EXTRA_TEXT, body);
                                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.email_client)));
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });

                    popup.show();
                }else if(type==2){
                    ActivityUtils.onUserAction(GIFViewActivity.this);

                    PopupMenu popup = new PopupMenu(GIFViewActivity.this,menuIcon);
                    popup.inflate(R.menu.popupmenu_remove);

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.menu_setas:
                                    int position = viewPager.getCurrentItem();
                                    ActivityUtils.onUserAction(GIFViewActivity.this);
                                    if (GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("http://") || GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("https://")) {
                                        new GIFViewActivity.SetAsWallpaperTask().execute(GifListAdapter.gifItems.get(position).url);
                                    } else {
                                        new GIFViewActivity.SetAsWallpaperTask().execute(AppConfig.downloadBaseUrl + GifListAdapter.gifItems.get(position).url);
                                    }

                                    return true;
                                case R.id.menu_add_fav:
                                    position = viewPager.getCurrentItem();
                                    // Removes by pager index, then replaces this screen with the
                                    // favourites screen, passing position 1 and the user id as a
                                    // string extra.
                                    favoritesStore.removeFavorite(GIFViewActivity.this,position);
                                    ActivityUtils.onUserAction(GIFViewActivity.this);
                                    Intent intent=new Intent(GIFViewActivity.this, FavScrollingActivity.class);
                                    intent.putExtra("position",1);
                                    PrefsManager.context=GIFViewActivity.this;
                                    intent.putExtra("userid",PrefsManager.getUserId()+"");
                                    startActivity(intent);
                                    // finish closes this viewer, so pressing back from the
                                    // favourites screen does not come back here.
                                    finish();
                                    return true;
                                case R.id.menu_download:
                                    position = viewPager.getCurrentItem();
                                    ActivityUtils.onUserAction(GIFViewActivity.this);
                                    String url;
                                    if(GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("http://")||GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("https://")){
                                        url=GifListAdapter.gifItems.get(position).url;
                                    }else {
                                        url = AppConfig.downloadBaseUrl + GifListAdapter.gifItems.get(position).url;
                                    }
                                    url = url.replace(" ","%20");
                                    gifUrl=url;
                                    gifTitle=GifListAdapter.gifItems.get(position).title;
                                    downloadTask = new SaveGifTask(GIFViewActivity.this);
                                    downloadTask.execute();
                                    return true;
                                case R.id.menu_share:
                                    position = viewPager.getCurrentItem();
                                    ActivityUtils.onUserAction(GIFViewActivity.this);
                                    if(GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("http://")||GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("https://")){
                                        new ShareGifTask().execute(GifListAdapter.gifItems.get(position).url);
                                    }else {
                                        new ShareGifTask().execute(AppConfig.downloadBaseUrl + GifListAdapter.gifItems.get(position).url);
                                    }
                                    return true;
                                case R.id.menu_report:
                                    position = viewPager.getCurrentItem();
                                    String reportUrl;
                                    if(GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("http://")||GifListAdapter.gifItems.get(position).url.toLowerCase().startsWith("https://")){
                                        reportUrl=GifListAdapter.gifItems.get(position).url;
                                    }else {
                                        reportUrl = AppConfig.reportBaseUrl + GifListAdapter.gifItems.get(position).url;
                                    }
                                    String subject = getResources().getString(R.string.app_name)+": "+getResources().getString(R.string.email_subject);
                                    String body=getResources().getString(R.string.email_body_1)+getResources().getString(R.string.enter_links) + reportUrl + "\n" + getResources().getString(R.string.email_body_2);

                                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                            "mailto",AppConfig.reportEmail, null));
                                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                                    emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                                    startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.email_client)));
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });

                    popup.show();
                }

            }
        });


    }
    /**
     * Asks for write access to external storage only when it is not already granted; saving and
     * sharing write under the external storage and Downloads.
     */
    public void checkStoragePermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        }
    }
    /**
     * Both branches request the permission with request code 0, which onRequestPermissionsResult
     * tests for. The only difference is the extra toast when the system reports that a rationale
     * should be shown.
     */
    public final void requestStoragePermission() {
        String permission=Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            ActivityCompat.requestPermissions(this, new String[] { permission }, 0);
            Toast.makeText(this, "Permission needed to save images and videos", Toast.LENGTH_SHORT).show();


        } else {

            // Request the permission. The result will be received in onRequestPermissionResult().
            ActivityCompat.requestPermissions(this, new String[] { permission },
                    0);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Results for any other request code are passed to the superclass unchanged.
        if (requestCode != 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Counts as granted only when exactly one result came back and it is PERMISSION_GRANTED.
        // An empty array, as after a cancelled request, counts as denied.
        if (grantResults.length == 1  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission has been granted.
            Toast.makeText(this, "Storage Permission Granted", Toast.LENGTH_SHORT).show();

        } else {
            // Permission request was denied.
            Toast.makeText(this, "Storage permission required\nto save images & videos", Toast.LENGTH_SHORT).show();
            // Once the system stops offering a rationale, as after "Don't ask again", a new
            // request would be refused at once. The loop therefore ends here; otherwise the
            // request is repeated.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return;
            }
            requestStoragePermission();

        }
    }
    /**
     * Opens the system live-wallpaper preview for AleaService directly through
     * EXTRA_LIVE_WALLPAPER_COMPONENT. The user still has to confirm in that screen.
     */
    public void setLiveWallpaper()
    {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AleaService.class));
        startActivity(intent);
    }
        /**
         * Loads the full favourites list from the store on every call and scans it. A null list is
         * treated as empty, so the result is false.
         */
        public boolean isFavorite(GifItem gifItem){
            List<GifItem> favorites = favoritesStore.getFavorites(this);
            Boolean found = false;
            if(favorites !=null) {
                for (GifItem favorite : favorites) {
                    if (isSameGif(favorite, gifItem)) {
                        found = true;
                        Log.d("Check", "" + favorite);
                        break;
                    }
                }
            }
             return found;
    }

    /**
     * Identity is the id field alone, so two items with the same id but different URLs or titles
     * count as the same GIF.
     */
    public boolean isSameGif(GifItem one, GifItem two) {
        return one.id == two.id;
    }

    /**
     * An inner, non-static class, so its body can read gifUrl from the enclosing activity. It has
     * no onPostExecute of its own; subclasses such as SaveGifTask decide what happens to the
     * bytes.
     */
    public class DownloadGifTask extends AsyncTask<Void, Void, ByteArrayOutputStream> {

        @Override
        public ByteArrayOutputStream doInBackground(Void... voids) {
            URL imageUrl = null;
            ByteArrayOutputStream out = null;
            try {
                // gifUrl is read on the background thread when the task runs. A malformed URL
                // throws MalformedURLException, which is an IOException, so it also ends in a null
                // result.
                imageUrl = new URL(gifUrl);
                InputStream in = imageUrl.openStream();
                BufferedInputStream bis = new BufferedInputStream(in);

                out = new ByteArrayOutputStream();
                // Copies one byte per read call. The buffered stream keeps this from going to the
                // network for each byte, and the whole GIF is held in memory.
                int i = 0;
                while ((i = bis.read()) != -1)
                    out.write(i);
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Null is the failure signal; saveGif tests for it and shows "Download failed".
                out = null;
            }
            return out;
        }
    }

    /**
     * Files are named title + current millis + ".gif" inside an app-named folder, so repeated
     * saves do not collide. The MediaStore row is inserted before the file is written, and the
     * gallery entry carries its title, date and folder.
     */
    public final void saveGif(ByteArrayOutputStream gif, String fileName) {
        if (gif == null) {
            Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // The folder is the external storage root plus the app_name string. mkdirs also creates
        // any missing parent folders.
        if (!new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name)).exists()) {
            new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/").mkdirs();
        }
        long timestamp = System.currentTimeMillis();
        // For example, title "Sunset" and millis 12345 give the file name "Sunset12345.gif" inside
        // that folder.
        File gifFile = new File(new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/"), fileName + timestamp + ".gif");
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.TITLE, gifTitle);
        image.put(MediaStore.Images.Media.DESCRIPTION, gifTitle);
        image.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // BUCKET_ID is the hash of the lower-cased full path and BUCKET_DISPLAY_NAME is the
        // lower-cased file name. Locale.US keeps the case folding the same whatever the device
        // language.
        image.put(MediaStore.Images.ImageColumns.BUCKET_ID, gifFile.toString()
                .toLowerCase(Locale.US).hashCode());
        image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, gifFile.getName()
                .toLowerCase(Locale.US));
        getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        // Any leftover file with the same name is removed before the new bytes are written.
        if (gifFile.exists()) {
            gifFile.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(gifFile);
            // A failed download (null gif) has already returned above.
            out.write(gif.toByteArray());
            Toast.makeText(this,"Gif save into gallery", Toast.LENGTH_SHORT).show();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ShareGifTask extends AsyncTask<String,Void,File> {

        @Override
        public File doInBackground(String... urls) {

            File f = null;
            // Each run writes a new file in the public Downloads folder named "temp" plus the
            // current millis, for example temp12345.gif.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "temp" + System.currentTimeMillis() + ".gif");
            URL imageUrl = null;
            ByteArrayOutputStream out = null;
            try {
                // Only the first execute() argument is used; extra URLs are ignored.
                imageUrl = new URL(urls[0]);
                InputStream in = imageUrl.openStream();
                BufferedInputStream bis = new BufferedInputStream(in);
                out = new ByteArrayOutputStream();
                int i = 0;
                while ((i = bis.read()) != -1)
                    out.write(i);
                bis.close();

                FileOutputStream fos = new FileOutputStream(file);
                fos.write(out.toByteArray());
                fos.close();
                // f is set only after the file is fully written and closed. Any IOException leaves
                // it null.
                f = file;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result is null on failure, and onPostExecute then stops with a toast.
            return f;
        }

        @Override
        public void onPostExecute(File result) {
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(GIFViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // commit writes synchronously, so the path is already stored when the share chooser
            // opens.
            prefsEditor.putString("filepath", "" + result.getPath());
            prefsEditor.commit();
            Log.e("FilePathGIF", "" + result);
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/gif");
            // FileProvider turns the file into a content URI that other apps can read. The
            // authority is the package name plus a fixed suffix and must match a provider declared
            // for the app, or getUriForFile throws IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(GIFViewActivity.this, getPackageName() + ".com.banners.birthday.festivals.wallpaperskd.provider", result);
            share.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(share, "Share images..."));
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Downloads to a temp file exactly as ShareGifTask does, but then records the path and opens
     * the live wallpaper picker instead of a share sheet.
     */
    public class SetAsWallpaperTask extends AsyncTask<String,Void,File> {

        @Override
        public File doInBackground(String... urls) {

            File f = null;
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "temp" + System.currentTimeMillis() + ".gif");
            URL imageUrl = null;
            ByteArrayOutputStream out = null;
            try {
                imageUrl = new URL(urls[0]);
                InputStream in = imageUrl.openStream();
                BufferedInputStream bis = new BufferedInputStream(in);
                out = new ByteArrayOutputStream();
                int i = 0;
                while ((i = bis.read()) != -1)
                    out.write(i);
                bis.close();

                FileOutputStream fos = new FileOutputStream(file);
                fos.write(out.toByteArray());
                fos.close();
                f = file;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return f;
        }

        @Override
        public void onPostExecute(File result) {
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(GIFViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // The path is committed before setLiveWallpaper is called, so it is stored by the time
            // the picker starts.
            prefsEditor.putString("filepath", "" + result.getPath());
            prefsEditor.commit();
            setLiveWallpaper();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

    }

    @Override
    public void onBackPressed() {
        // Clears HomeActivity's static firstRestart flag on every exit through the back key or the
        // close icon, since the close icon also calls this method.
        HomeActivity.firstRestart=false;
        super.onBackPressed();
        finish();

    }

}
