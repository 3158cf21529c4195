package com.hd.wallpapers.backgrounds.black.nature.ultrahd.ViewActivities;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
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

import com.google.android.gms.ads.AdRequest;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.bumptech.glide.Glide;
import app.ActivityUtils;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SplashActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AleaService;
import app.adapter.GifAdapter;
import app.session.AppConfig;
import app.data.FavoritesStore;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.helpers.GifPagerHelper;
import app.model.GifItem;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Has no adapter of its own. The pager shows GifAdapter.cache, and every handler indexes
 * GifAdapter.gifList by the pager's current item. Both must therefore be filled before this screen
 * opens and must line up position for position.
 */
public class TrendingGIFViewActivity extends AppCompatActivity {
    /** The second network's banner, or null while AdMob is used; destroyed in onDestroy. */
    public AdView facebookAdView;
    public ImageView closeButton, menuButton, backgroundImage, downloadButton, gifDownloadButton;
    public TextView imageNameText, downloadTextView;
    public ImageView setAsWallpaperButton;
    public ViewPager viewPager;
    public LinearLayout bottomLayout;
    public ImageView favoriteButton;
    public FavoritesStore favoritesStore;

    /**
     * Opened once in onCreate. The share and wallpaper tasks both write the last temp file path
     * through prefsEditor under the key filepath.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Taken from the position extra, or 0 when the extra is absent. It must be a valid gifList
     * index, because onCreate reads that item right away.
     */
    public int startPosition;
    /**
     * Holds only the latest download; each tap replaces it with a new task.
     */
    public GifDownloadTask gifDownloadTask;
    /**
     * GifDownloadTask reads this in the background instead of taking a parameter. It therefore has
     * to be set before execute() is called.
     */
    public String gifUrl;
    /**
     * Used as the saved file's name prefix and as the media store title and description.
     */
    public String gifName;

    /**
     * Built over the same cache adapter as the pager. It is installed as the page transformer and
     * enabled before the first setCurrentItem.
     */
    public GifPagerHelper pagerHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_view);
        downloadButton = (ImageView) findViewById(R.id.downloadiv);

        //Code for ADs
        if (AppConfig.useAdMob) {
            // Any failure while building the Google banner is printed and ignored, so the screen
            // still opens without an ad.
            try {
                LinearLayout adLayout = findViewById(R.id.ad_layout);
                com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
                mAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                mAdView.setAdUnitId(AppConfig.adMobBannerId);
                final AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                adLayout.addView(mAdView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AdView adView = new AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            facebookAdView = adView;
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_layout);

            // The second network's banner is attached and loaded only when the ad container
            // exists. Otherwise it is created but never loaded, and onDestroy still destroys it.
            if (adContainer != null) {
                // Add the ad view to your activity layout
                adContainer.addView(adView);

                // All callbacks are empty, so a load error just leaves the container blank, with
                // no retry.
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
        favoritesStore = new FavoritesStore();

        prefs = getSharedPreferences("my_prefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Runs on every start but only prompts when write access is not yet granted. The rest of
        // onCreate goes on without waiting for the answer.
        checkStoragePermission();

        Intent intent = getIntent();
        startPosition = intent.getIntExtra("position", 0);

        viewPager = (ViewPager) findViewById(R.id.viewPager1);
        setAsWallpaperButton = (ImageView) findViewById(R.id.setaswallpaper);
        closeButton = (ImageView) findViewById(R.id.closeiv);
        menuButton = (ImageView) findViewById(R.id.menuiv);
        backgroundImage = (ImageView) findViewById(R.id.bgimageiv);
        imageNameText = (TextView) findViewById(R.id.imagenametv);
        downloadTextView = (TextView) findViewById(R.id.downloadtv);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomll);
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.toprl);
        favoriteButton = (ImageView) findViewById(R.id.favoriteiv);
        gifDownloadButton = (ImageView) findViewById(R.id.gifdownloadiv);


        gifDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(TrendingGIFViewActivity.this, "Downloading ...", Toast.LENGTH_SHORT).show();
                SplashActivity.disablefor1sec(gifDownloadButton);
                ActivityUtils.onUserAction(TrendingGIFViewActivity.this);
                int currentPosition = viewPager.getCurrentItem();

                String urlfinal;
                if (GifAdapter.gifList.get(currentPosition).url.toLowerCase().startsWith("http://") || GifAdapter.gifList.get(currentPosition).url.toLowerCase().startsWith("https://")) {
                    urlfinal = GifAdapter.gifList.get(currentPosition).url;
                } else {
                    urlfinal = AppConfig.gifBaseUrl + GifAdapter.gifList.get(currentPosition).url;
                }

                // Only spaces are escaped; every other character reaches java.net.URL unchanged.
                urlfinal = urlfinal.replace(" ", "%20");
                gifUrl = urlfinal;
                gifName = GifAdapter.gifList.get(currentPosition).title;

                // The subclass only adds onPostExecute, which runs on the main thread. It passes
                // the bytes to saveGifToGallery, and a null result (failed download) becomes a
                // failure toast there.
                gifDownloadTask = new GifDownloadTask() {
                    @Override
                    public void onPostExecute(ByteArrayOutputStream gifBytes) {
                        super.onPostExecute(gifBytes);
                        saveGifViaActivity(TrendingGIFViewActivity.this, gifBytes, gifName);
                    }
                };
                // Must come after gifUrl and gifName are assigned, since doInBackground and
                // onPostExecute read those fields.
                gifDownloadTask.execute();
            }
        });


        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.onUserAction(TrendingGIFViewActivity.this);
                SplashActivity.disablefor1sec(favoriteButton);
                int position = viewPager.getCurrentItem();
                // Favourites are matched by id. The stored list is scanned to find the index of
                // the matching entry, which removeFavorite takes. favoriteIndex stays -1 if no entry
                // matches.
                if(isFavorite(GifAdapter.gifList.get(position))) {
                    GifItem itemToRemove = GifAdapter.gifList.get(position);
                    ArrayList<GifItem> favorites;
                    favorites = favoritesStore.getFavorites(TrendingGIFViewActivity.this);
                    int favoriteIndex= -1;
                    for(int i = 0;i<favorites.size();i++){

                        if(favorites.get(i).id == itemToRemove.id) {
                            favoriteIndex = i;
                            Log.e("posss",""+i);
                            break;
                        }

                    }
                    // The icon and the stored list change together. isFavorite reads the store, so
                    // later page changes redraw the icon from what was saved here.
                    Glide.with(TrendingGIFViewActivity.this).load(R.drawable.unfavimage).into(favoriteButton);
                    favoritesStore.removeFavorite(TrendingGIFViewActivity.this, favoriteIndex);
                    Log.e("positionsss",favoriteIndex +" ");
                }else {
                    Glide.with(TrendingGIFViewActivity.this).load(R.drawable.favimage).into(favoriteButton);
                    // Stores the current item itself; a later isFavorite finds it again by id.
                    favoritesStore.addFavorite(TrendingGIFViewActivity.this, GifAdapter.gifList.get(position));
                }
            }

        });




        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(closeButton);
                ActivityUtils.onUserAction(TrendingGIFViewActivity.this);
                onBackPressed();
            }
        });

        // Adapter, transformer and offscreen limit are set before setCurrentItem so the first jump
        // lands on a set-up pager. With a limit of 3, up to three pages on each side of the
        // current one stay built.
        pagerHelper = new GifPagerHelper(viewPager, GifAdapter.cache);
        viewPager.setAdapter(GifAdapter.cache);
        viewPager.setPageTransformer(false, pagerHelper);
        viewPager.setOffscreenPageLimit(3);
        pagerHelper.setEnabled(true);

        viewPager.setCurrentItem(startPosition);
        // The labels and favourite icon for the first page are set here, because onPageSelected is
        // not called for the initial setCurrentItem.
        imageNameText.setText(GifAdapter.gifList.get(startPosition).title+"");
        downloadTextView.setText(""+GifAdapter.gifList.get(startPosition).downloadCount);
        if(isFavorite(GifAdapter.gifList.get(startPosition))) {
            Glide.with(TrendingGIFViewActivity.this).load(R.drawable.favimage).into(favoriteButton);
        }else {
            Glide.with(TrendingGIFViewActivity.this).load(R.drawable.unfavimage).into(favoriteButton);
        }

        // The background view only ever shows the primary dark colour; each page change reloads
        // the same colour.
        Glide.with(this)
                .load(R.color.colorPrimaryDark)
                .into(backgroundImage);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only logs the settled page index; no state changes here.
                if(state == ViewPager.SCROLL_STATE_IDLE) {
                    Log.e("IDLESTATE","YES" + viewPager.getCurrentItem());
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The title and count are written first; an ad position overwrites the title
                // below.
                ActivityUtils.onUserAction(TrendingGIFViewActivity.this);
                imageNameText.setText(GifAdapter.gifList.get(position).title + "");
                downloadTextView.setText("" + GifAdapter.gifList.get(position).downloadCount);


                // Every fifth page shows an ad, so the item controls are hidden there
                int visibility;
                // For example, position 10 hides the bottom bar, menu, download icon and count and
                // shows Advertisement, unless HomeActivity.tabIndex is also 10. Positions 0 to 4
                // never hide them.
                if(position%5 == 0 && position !=0 && position != HomeActivity.tabIndex){
                    visibility = View.GONE;
                    bottomLayout.setVisibility(View.GONE);
                    menuButton.setVisibility(View.GONE);
                    Glide.with(TrendingGIFViewActivity.this).load(R.color.colorPrimaryDark).into(backgroundImage);
                    imageNameText.setText("Advertisement");

                }else {
                    visibility = View.VISIBLE;
                    bottomLayout.setVisibility(View.VISIBLE);
                    menuButton.setVisibility(View.VISIBLE);
                }
                // Both branches feed one value here, so the count text and download icon always
                // match the bottom bar.
                downloadTextView.setVisibility(visibility);
                downloadButton.setVisibility(visibility);
                Glide.with(TrendingGIFViewActivity.this)
                        .load(R.color.colorPrimaryDark)
                        .into(backgroundImage);
                // Redrawn from the store on every selection, ad positions included.
                if(isFavorite(GifAdapter.gifList.get(position))) {
                    Glide.with(TrendingGIFViewActivity.this).load(R.drawable.favimage).into(favoriteButton);
                }else {
                    Glide.with(TrendingGIFViewActivity.this).load(R.drawable.unfavimage).into(favoriteButton);
                }


            }
        });

        // The GIF is written to a temp file first; the live wallpaper picker opens only from
        // SetWallpaperTask.onPostExecute once that file exists.
        setAsWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(setAsWallpaperButton);
                Toast.makeText(TrendingGIFViewActivity.this, "Please wait...", Toast.LENGTH_LONG).show();


                int currentPosition = viewPager.getCurrentItem();

                ActivityUtils.onUserAction(TrendingGIFViewActivity.this);
                // Same scheme test as the download button, but spaces are not replaced, so the raw
                // URL text is passed to the task.
                if (GifAdapter.gifList.get(currentPosition).url.toLowerCase().startsWith("http://") || GifAdapter.gifList.get(currentPosition).url.toLowerCase().startsWith("https://")){
                    new SetWallpaperTask().execute(GifAdapter.gifList.get(currentPosition).url);
                } else{
                    new SetWallpaperTask().execute(AppConfig.gifBaseUrl + GifAdapter.gifList.get(currentPosition).url);
                }
            }
        });



        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                SplashActivity.disablefor1sec(menuButton);
                ActivityUtils.onUserAction(TrendingGIFViewActivity.this);
                // The popup repeats the button actions and adds report and share. Each item reads
                // the pager's current position at the time it is tapped.
                PopupMenu popup = new PopupMenu(TrendingGIFViewActivity.this, menuButton);
                popup.inflate(R.menu.popupmenu);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        String subject, body, emailList;
                        switch (item.getItemId()) {
                            case R.id.menu_setas:

                                int currentPosition = viewPager.getCurrentItem();
                                Toast.makeText(TrendingGIFViewActivity.this, "Please wait...", Toast.LENGTH_LONG).show();
                                ActivityUtils.onUserAction(TrendingGIFViewActivity.this);
                                if (GifAdapter.gifList.get(currentPosition).url.toLowerCase().startsWith("http://") || GifAdapter.gifList.get(currentPosition).url.toLowerCase().startsWith("https://")) {
                                    new SetWallpaperTask().execute(GifAdapter.gifList.get(currentPosition).url);
                                } else {
                                    new SetWallpaperTask().execute(AppConfig.gifBaseUrl + GifAdapter.gifList.get(currentPosition).url);
                                }

                                return true;
                            // Only adds. An id already stored gives a toast instead of a
                            // duplicate, and the heart icon is not redrawn until the next page
                            // selection.
                            case R.id.menu_add_fav:
                                int position = viewPager.getCurrentItem();
                                ActivityUtils.onUserAction(TrendingGIFViewActivity.this);
                                if (isFavorite(GifAdapter.gifList.get(position))){
                                    Toast.makeText(TrendingGIFViewActivity.this, "Already Added in Collection", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    favoritesStore.addFavorite(TrendingGIFViewActivity.this, GifAdapter.gifList.get(position));
                                }
                                return true;

                            // A relative path is prefixed with AppConfig.reportBaseUrl rather than
                            // gifBaseUrl. The link goes between the two body strings, followed by
                            // a newline.
                            case R.id.menu_report:
                                int pos = viewPager.getCurrentItem();
                                String linktoReport;
                                if (GifAdapter.gifList.get(pos).url.toLowerCase().startsWith("http://") || GifAdapter.gifList.get(pos).url.toLowerCase().startsWith("https://")) {
                                    linktoReport = GifAdapter.gifList.get(pos).url;
                                } else {
                                    linktoReport = AppConfig.reportBaseUrl + GifAdapter.gifList.get(pos).url;
                                }

                                subject = getResources().getString(R.string.app_name) + ": " + getResources().getString(R.string.email_subject);
                                body = getResources().getString(R.string.email_body_1) + getResources().getString(R.string.enter_links) + linktoReport + "\n" + getResources().getString(R.string.email_body_2);
                                emailList = AppConfig.reportEmail;
                                // ACTION_SENDTO with a mailto URI offers only email apps in the
                                // chooser; the recipient is AppConfig.reportEmail.
                                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailList, null));
                                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                                email.putExtra(Intent.EXTRA_TEXT, body);
                                startActivity(Intent.createChooser(email, getResources().getString(R.string.email_client)));
                                return true;

                            case R.id.menu_download:
                                Toast.makeText(TrendingGIFViewActivity.this, "Downloading ...", Toast.LENGTH_SHORT).show();
                                int downloadPosition = viewPager.getCurrentItem();
                                ActivityUtils.onUserAction(TrendingGIFViewActivity.this);
                                String urlfinal;
                                // Reaches the same address as the download button by another
                                // route. An absolute URL gets an empty prefix, a relative one gets
                                // the base, and then the url is appended and spaces are escaped.
                                if (GifAdapter.gifList.get(downloadPosition).url.toLowerCase().startsWith("http://") || GifAdapter.gifList.get(downloadPosition).url.toLowerCase().startsWith("https://")) {
                                    urlfinal = "";
                                } else {
                                    urlfinal = AppConfig.gifBaseUrl;
                                }

                                urlfinal += GifAdapter.gifList.get(downloadPosition).url;
                                urlfinal =urlfinal.replace(" ", "%20");
                                gifUrl = urlfinal;
                                gifName = GifAdapter.gifList.get(downloadPosition).title;
                                // The catch covers only creating and starting the task. Download
                                // errors surface as a null result from doInBackground.
                                try {
                                    gifDownloadTask = new GifDownloadTask() {
                                        @Override
                                        public void onPostExecute(ByteArrayOutputStream gifBytes) {
                                            super.onPostExecute(gifBytes);
                                            saveGifViaActivity(TrendingGIFViewActivity.this, gifBytes, gifName);
                                        }
                                    };
                                    gifDownloadTask.execute();
                                }catch (Exception e){

                                }
                                return true;

                            // ShareGifTask writes a temp file in the background and opens the
                            // share chooser when it is done.
                            case R.id.menu_share:
                                int sharePosition = viewPager.getCurrentItem();

                                if (GifAdapter.gifList.get(sharePosition).url.toLowerCase().startsWith("http://") || GifAdapter.gifList.get(sharePosition).url.toLowerCase().startsWith("https://")) {
                                    new ShareGifTask().execute(GifAdapter.gifList.get(sharePosition).url);

                                } else {
                                    new ShareGifTask().execute(AppConfig.gifBaseUrl + GifAdapter.gifList.get(sharePosition).url);
                                }


                                ActivityUtils.onUserAction(TrendingGIFViewActivity.this);
                                return true;

                            // Unknown items return false, so default menu handling applies.
                            default:
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });
    }




    /**
     * Static bridge used by the anonymous task subclasses; it forwards to the instance method of
     * the given activity.
     */
    public static void saveGifViaActivity(TrendingGIFViewActivity activity, ByteArrayOutputStream bytes, String name) {
        activity.saveGifToGallery(bytes, name);
    }


    /**
     * Only WRITE_EXTERNAL_STORAGE is checked. When it is already granted, nothing is requested and
     * no toast appears.
     */
    public void checkStoragePermission() {
        int permission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        }
    }


    /**
     * Both branches send the same request with code 0. The rationale case only adds a toast after
     * asking for the system dialog.
     */
    public final void requestStoragePermission() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String permissionStrings[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Provide an additional rationale to the user.
        if (shouldProvideRationale) {
            ActivityCompat.requestPermissions(this,
                    permissionStrings, 0);
            Toast.makeText(this, "Permission needed to save images and videos", Toast.LENGTH_SHORT).show();
        } else {
            // Request permission.
            ActivityCompat.requestPermissions(this,
                    permissionStrings, 0);
        }
    }


    /**
     * Results for other request codes go to the superclass. Code 0 counts as granted only when
     * exactly one result came back and it is PERMISSION_GRANTED.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode != 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        } else if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this, "Storage Permission Granted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Storage permission required\n" +
                    "to save images & videos", Toast.LENGTH_SHORT).show();
            // When the system would no longer show a rationale, as after the user chose not to be
            // asked again, it stops here. Otherwise it requests again, which can repeat after each
            // denial.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return;
            }
            requestStoragePermission();
        }
    }



    /**
     * Reads everything at gifUrl into memory. Any IOException gives null, and a malformed URL is
     * one too. Callers override onPostExecute to use the result.
     */
    public class GifDownloadTask extends AsyncTask<Void, Void, ByteArrayOutputStream> {
        @Override
        public ByteArrayOutputStream doInBackground(Void... voids) {
            URL url;
            InputStream is;
            BufferedInputStream bis;
            ByteArrayOutputStream baos = null;
            try {
                // gifUrl is read when the background work starts, not when the task object was
                // built.
                url = new URL(gifUrl);
                is = url.openStream();
                // The buffer lets the byte-at-a-time loop below read from memory instead of asking
                // the network stream for each byte.
                bis = new BufferedInputStream(is);
                baos = new ByteArrayOutputStream();
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baos.write(current);
                }
                // Closing the buffered stream also closes the URL stream it wraps.
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
                baos = null;
            }
            return baos;
        }
    }


    /**
     * Downloads a full URL into a new file in the public Downloads folder and shares it as
     * image/gif. A null result from any IOException shows a failure toast instead.
     */
    public class ShareGifTask extends AsyncTask<String, Integer, File> {


        @Override
        public File doInBackground(String... strings) {

            // The millisecond time gives each share its own file name, as in temp<millis>.gif, so
            // an earlier file is not overwritten.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "temp" + System.currentTimeMillis() + ".gif");

            try {

                FileOutputStream fos ;
                URL url;
                InputStream is;
                BufferedInputStream bis;
                ByteArrayOutputStream baos = null;
                int current = 0;

                url = new URL(strings[0]);
                is = url.openStream();
                bis = new BufferedInputStream(is);
                baos = new ByteArrayOutputStream();

                while ((current = bis.read()) != -1) {
                    baos.write(current);
                }
                bis.close();

                // The whole body is held in memory and then written in one call.
                fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.close();

            } catch (IOException e) {
                e.printStackTrace();
                // null tells onPostExecute that nothing usable was written.
                file = null;
            }
            return file;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file == null) {
                Toast.makeText(TrendingGIFViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Same key as the wallpaper task, so the preference holds the most recent temp file
            // written by either task.
            prefsEditor.putString("filepath", file.getPath() + "");
            prefsEditor.commit();
            Log.e("FilePathGIF",file+"");
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/gif");
            // The content URI comes from FileProvider, using an authority made of the package name
            // plus a fixed suffix. That authority must match a provider the app declares, or
            // getUriForFile throws.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(TrendingGIFViewActivity.this,
                    TrendingGIFViewActivity.this.getPackageName() + ".com.banners.birthday.festivals.wallpaperskd.provider", file));
            startActivity(Intent.createChooser(share, "Share images..."));
        }
    }


    /**
     * Same download-to-temp-file steps as ShareGifTask, but on success it stores the path and
     * opens the live wallpaper picker instead of sharing.
     */
    public class SetWallpaperTask extends AsyncTask<String, Integer, File> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public File doInBackground(String... strings) {

            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "temp" + System.currentTimeMillis() + ".gif");

            try {

                FileOutputStream fos ;
                URL url;
                InputStream is;
                BufferedInputStream bis;
                ByteArrayOutputStream baos = null;
                int current = 0;

                url = new URL(strings[0]);
                is = url.openStream();
                bis = new BufferedInputStream(is);
                baos = new ByteArrayOutputStream();

                while ((current = bis.read()) != -1) {
                    baos.write(current);
                }
                bis.close();

                fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.close();

            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
            return file;
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            // On failure neither the preference nor the picker is touched, so the previously
            // stored path stays.
            if (file == null) {
                Toast.makeText(TrendingGIFViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }

            // commit is synchronous, so the path is stored before the picker opens and the service
            // can read it.
            prefsEditor.putString("filepath", file.getPath() + "");
            prefsEditor.commit();
            openLiveWallpaper();

        }
    }

    /**
     * Opens the system preview for the AleaService live wallpaper; the wallpaper changes only if
     * the user confirms there.
     */
    public void openLiveWallpaper() {

        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, AleaService.class));
        startActivity(intent);
    }



    /**
     * Writes the downloaded GIF bytes under a folder named after the app and registers the file
     * with the media store. A null baos (failed download) only shows a toast; nothing is
     * written or inserted then. The success toast is shown before
     * flush and close.
     */
    public final void saveGifToGallery(ByteArrayOutputStream baos, String name) {

        if (baos == null) {
            Toast.makeText(TrendingGIFViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
            return;
        }

        // If the folder under the external storage directory is missing, it is created under the
        // same directory, and the file is placed in it.
        File appFolder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        if (!appFolder.exists()) {
            appFolder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/");
            appFolder.mkdirs();
        }

        long timeStamp = System.currentTimeMillis();
        // The same folder as appFolder, built again so the path below does not depend on which
        // branch above ran.
        File myDir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/");

        // For example, name cat at time 1234 gives cat1234.gif in that folder.
        File f = new File(myDir, name + timeStamp + ".gif");
        // A name that resolves outside the folder, such as one holding ../, returns here with no
        // toast, no media store row and no file.
        if (!isInsideFolder(myDir, f)) {
            return;
        }
        // The row is inserted before the file is written and names no file path. BUCKET_ID is the
        // hash of the lowercased full path, and BUCKET_DISPLAY_NAME is the lowercased file name.
        ContentValues values = new ContentValues();
        // Title and description come from the gifName field, not the name parameter; the button
        // handlers make the two the same.
        values.put(MediaStore.Images.Media.TITLE, gifName);
        values.put(MediaStore.Images.Media.DESCRIPTION, gifName);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, f.toString()
                .toLowerCase(Locale.US).hashCode());
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, f.getName()
                .toLowerCase(Locale.US));

        ContentResolver cr = getContentResolver();
        cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


        OutputStream fos = null;
        if (f.exists()) {
            f.delete();
        }

        try {
            fos = new FileOutputStream(f);

            fos.write(baos.toByteArray());

            Toast.makeText(TrendingGIFViewActivity.this, "Gif save into gallery", Toast.LENGTH_SHORT).show();
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Compares canonical paths, so .. segments and links are resolved first. The trailing
     * separator stops a sibling such as /x/AppOther from matching the base /x/App/. Any
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Two items match when their id fields are equal by ==; no other field is compared.
     */
    public boolean isSameItem(GifItem first, GifItem second) {
        return first.id == second.id;
    }

    /**
     * Asks the store for the list on every call instead of caching it. A null list means not a
     * favourite.
     */
    public boolean isFavorite(GifItem item) {
        List<GifItem> list = favoritesStore.getFavorites(this);
        if (list != null) {
            for (GifItem arrayItem : list) {
                if (isSameItem(arrayItem, item)) {
                    Log.d("Check", "" + arrayItem);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // The flag is cleared before the default back handling closes this screen.
        HomeActivity.firstRestart = false;

        super.onBackPressed();
        finish();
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
