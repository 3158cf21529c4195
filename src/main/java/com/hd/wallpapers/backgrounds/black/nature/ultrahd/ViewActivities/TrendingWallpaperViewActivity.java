package com.hd.wallpapers.backgrounds.black.nature.ultrahd.ViewActivities;

import static app.adapter.WallpaperAdapter.cache;
import static app.adapter.WallpaperAdapter.items;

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
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.EditActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.ScrollingActivity;
import app.common.AdManager;
import app.session.AppConfig;
import app.util.WallpaperScaler;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.helpers.GifPagerHelper;
import app.model.WallpaperItem;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import app.data.CollectionStore;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendingWallpaperViewActivity extends AppCompatActivity {
    /** The second network's banner, or null while AdMob is used; destroyed in onDestroy. */
    public AdView facebookAdView;
    /**
     * Icon beside the download count; onPageSelected copies bottomll's visibility onto it so it
     * hides on ad pages.
     */
    public ImageView downloadiv;
    public ImageView closeiv;
    public ImageView bgiv;
    public ViewPager viewPager;
    /**
     * Index taken from the "position" extra, 0 if absent; it sets the first page and the first
     * texts and is never updated when the user swipes.
     */
    public int imgPos;
    public TextView imagenametv, downloadtv;
    /**
     * Request code given to startActivityForResult for the "Set As" chooser in SetAsTask.
     */
    private int REQUEST_CODE_SET_AS = 200;
    public LinearLayout bottomll;
    public ImageView editWallpaper;
    /**
     * Built over the pager and the shared adapter, and installed as the pager's page transformer
     * in onCreate.
     */
    public GifPagerHelper pagerHelper;

    /**
     * The three option rows and fabFrame are always shown together by the ivSetas listener and
     * hidden together by hideOptionsPanel.
     */
    public LinearLayout layoutWallpaper;
    public LinearLayout layoutLock;
    public LinearLayout layoutBoth;
    public FrameLayout fabFrame;
    public ImageView ivSetas;
    public ImageView downloadWallpaper;
    public ImageView iv_menu;
    /**
     * Backs the add-to-collection menu item and the isFavorite lookup.
     */
    public CollectionStore favoritesStore;
    /**
     * True only while the set-as options panel is open; the ivSetas listener reads it to choose
     * between opening and closing.
     */
    public boolean optionsShown = false;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_view_trending);
        downloadiv = (ImageView) findViewById(R.id.downloadiv);
        viewPager = (ViewPager) findViewById(R.id.viewPager1);
        ivSetas = (ImageView) findViewById(R.id.setaswallpaper);
        editWallpaper = (ImageView) findViewById(R.id.editwallpaper);
        imagenametv = findViewById(R.id.imagenametv);
        downloadtv = findViewById(R.id.downloadtv);
        downloadWallpaper = (ImageView) findViewById(R.id.downloadwallpaper);
        closeiv = findViewById(R.id.closeiv);
        iv_menu = (ImageView) findViewById(R.id.menuiv);
        bgiv = findViewById(R.id.bgimageiv);
        bottomll = findViewById(R.id.bottomll);
        RelativeLayout toprl = findViewById(R.id.toprl);
        ImageView blurbgiv = findViewById(R.id.blurbgiv);
        // Alpha runs from 0 to 255, so 200 leaves the blur background about 78% opaque.
        blurbgiv.getBackground().setAlpha(200);

        layoutWallpaper = (LinearLayout) findViewById(R.id.layoutwallpaper);
        layoutLock = (LinearLayout) findViewById(R.id.layoutlock);
        layoutBoth = (LinearLayout) findViewById(R.id.layoutboth);
        fabFrame = (FrameLayout) findViewById(R.id.fabFrame);

        // AdMob shows a medium rectangle filling ad_layout; any exception is only logged, so an ad
        // failure never stops the rest of onCreate.
        if (AppConfig.useAdMob) {
            try {
                LinearLayout ll_ad_layout = (LinearLayout) findViewById(R.id.ad_layout);
                com.google.android.gms.ads.AdView mPublisherAdView = new com.google.android.gms.ads.AdView(this);
                mPublisherAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                mPublisherAdView.setAdUnitId(AppConfig.adMobBannerId);
                mPublisherAdView.loadAd(new AdRequest.Builder().build());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ll_ad_layout.addView(mPublisherAdView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Kept in the field so onDestroy can destroy it; it is assigned even when ad_layout is
            // not found and the banner is never added.
            AdView adView = new AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            facebookAdView = adView;
            // Find the Ad Container
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_layout);
            if (adContainer != null) {
                // Add the ad view to your activity layout
                adContainer.addView(adView);
                // All four callbacks are empty, so load errors, clicks and impressions have no
                // effect on the screen.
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

        // Only starts the permission request; it does not wait, so the rest of setup runs whether
        // or not storage access is granted.
        checkStoragePermission();
        // Must be read before the pager, the delayed runnable and the initial texts, which all
        // index items with it.
        imgPos = getIntent().getIntExtra("position", 0);
        favoritesStore = new CollectionStore();

        Log.e("clickedposIN", imgPos + "");
        // fabFrame is the backdrop behind the option rows, so tapping outside the rows closes the
        // panel.
        fabFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseOptions(TrendingWallpaperViewActivity.this);
            }
        });

        downloadWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showInterstitialAd(TrendingWallpaperViewActivity.this);

                int i = viewPager.getCurrentItem();


                Log.e("Downloadd", AppConfig.imageBaseUrl + items.get(i).imagePath);
                recordDownload(items.get(i).id + "");

                if (items.get(i).imagePath.toLowerCase().startsWith("http://") || items.get(i).imagePath.toLowerCase().startsWith("https://")) {
                    new DownloadImageTask().execute(items.get(i).imagePath + "");
                } else {
                    new DownloadImageTask().execute(AppConfig.imageBaseUrl + items.get(i).imagePath);
                }
            }
        });



        // Sends the resolved absolute URL as the FINAL_URI extra; EditActivity receives a URL, not
        // a local file.
        editWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showInterstitialAd(TrendingWallpaperViewActivity.this);

                int i = viewPager.getCurrentItem();

                Intent editIntent = new Intent(TrendingWallpaperViewActivity.this, EditActivity.class);
                editIntent.putExtra("FINAL_URI", !items.get(i).imagePath.toLowerCase().startsWith("http://") && !items.get(i).imagePath.toLowerCase().startsWith("https://") ? AppConfig.imageBaseUrl + items.get(i).imagePath : items.get(i).imagePath);
                startActivity(editIntent);
            }
        });

        // The popup is built fresh on each tap, and every item reads the current page when it is
        // chosen, not when the menu opened.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showInterstitialAd(TrendingWallpaperViewActivity.this);

                PopupMenu popup = new PopupMenu(TrendingWallpaperViewActivity.this, iv_menu);
                popup.inflate(R.menu.popupmenu);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Goes through SetAsTask, which hands the image to a chooser rather
                            // than setting it directly.
                            case R.id.menu_setas:
                                int i = viewPager.getCurrentItem();
                                AdManager.showInterstitialAd(TrendingWallpaperViewActivity.this);

                                if (items.get(i).imagePath.toLowerCase().startsWith("http://") || items.get(i).imagePath.toLowerCase().startsWith("https://")) {
                                    new TrendingWallpaperViewActivity.SetAsTask().execute(items.get(i).imagePath + "");
                                } else {
                                    new TrendingWallpaperViewActivity.SetAsTask().execute(AppConfig.imageBaseUrl + items.get(i).imagePath);
                                }

                                return true;
                            // Same fetch-and-save as the bottom download button but without
                            // recordDownload, so the server count only grows through that button.
                            case R.id.menu_download:
                                i = viewPager.getCurrentItem();
                                AdManager.showInterstitialAd(TrendingWallpaperViewActivity.this);


                                Log.e("Downloadd", AppConfig.imageBaseUrl + items.get(i).imagePath);

                                if (items.get(i).imagePath.toLowerCase().startsWith("http://") || items.get(i).imagePath.toLowerCase().startsWith("https://")) {
                                    new DownloadImageTask().execute(items.get(i).imagePath + "");
                                } else {
                                    new DownloadImageTask().execute(AppConfig.imageBaseUrl + items.get(i).imagePath);
                                }
                                return true;
                            // isFavorite matches by id only, so a second add of the same wallpaper
                            // shows a toast instead of storing a duplicate.
                            case R.id.menu_add_fav:
                                int currentPageFav = viewPager.getCurrentItem();
                                AdManager.showInterstitialAd(TrendingWallpaperViewActivity.this);

                                if (isFavorite(items.get(currentPageFav))) {
                                    Toast.makeText(TrendingWallpaperViewActivity.this, "Already Added in Collection", Toast.LENGTH_SHORT).show();
                                } else {
                                    favoritesStore.addFavorite(TrendingWallpaperViewActivity.this, items.get(currentPageFav));
                                }
                                return true;
                            // ShareImageTask downloads the image and puts it into MediaStore
                            // before the share sheet opens.
                            case R.id.menu_share:
                                int currentPageShare = viewPager.getCurrentItem();
                                AdManager.showInterstitialAd(TrendingWallpaperViewActivity.this);


                                if (items.get(currentPageShare).imagePath.toLowerCase().startsWith("http://") || items.get(currentPageShare).imagePath.toLowerCase().startsWith("https://")) {
                                    new TrendingWallpaperViewActivity.ShareImageTask().execute(items.get(currentPageShare).imagePath + "");
                                } else {
                                    new TrendingWallpaperViewActivity.ShareImageTask().execute(AppConfig.imageBaseUrl + items.get(currentPageShare).imagePath);
                                }
                                return true;
                            // Builds a mailto intent to AppConfig.reportEmail whose body places
                            // the resolved image link between the enter_links text and
                            // email_body_2; unlike the other items, it shows no interstitial.
                            case R.id.menu_report:
                                int currentPageEmail = viewPager.getCurrentItem();

                                String imgLinkEmail = !items.get(currentPageEmail).imagePath.toLowerCase().startsWith("http://") && !items.get(currentPageEmail).imagePath.toLowerCase().startsWith("https://") ? AppConfig.imageBaseUrl + items.get(currentPageEmail).imagePath : items.get(currentPageEmail).imagePath;

                                String mSubject = getResources().getString(R.string.app_name) + ": " + getResources().getString(R.string.email_subject);
                                String mBody = getResources().getString(R.string.email_body_1) + getResources().getString(R.string.enter_links) + imgLinkEmail + "\n" + getResources().getString(R.string.email_body_2);
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", AppConfig.reportEmail, null));
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, mSubject);
                                emailIntent.putExtra(Intent.EXTRA_TEXT, mBody);
                                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.email_client)));
                                return true;
                            // Returning false leaves unknown menu ids for other handlers.
                            default:
                                return false;
                        }
                    }
                });

                popup.show();
            }
        });

        // Goes through onBackPressed so HomeActivity.firstRestart is cleared on this path too.
        closeiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The adapter is the static cache shared with WallpaperAdapter, so page i always shows
        // items.get(i); an offscreen limit of 3 keeps three pages on each side of the current one
        // alive.
        pagerHelper = new GifPagerHelper(viewPager, cache);
        viewPager.setAdapter(cache);
        viewPager.setPageTransformer(false, pagerHelper);
        viewPager.setOffscreenPageLimit(3);
        pagerHelper.setEnabled(true);

        // Opens the artist's page, passing artistName and userId, the latter turned into a string.
        imagenametv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPage = viewPager.getCurrentItem();
                WallpaperItem selectedItem = items.get(currentPage);

                AdManager.showInterstitialAd(TrendingWallpaperViewActivity.this);

                Intent i = new Intent(TrendingWallpaperViewActivity.this, ScrollingActivity.class);
                i.putExtra("artistname", selectedItem.artistName);
                i.putExtra("userid", selectedItem.userId + "");
                startActivity(i);
            }
        });
        // Runs before the change listener is attached below, so onPageSelected does not fire for
        // the opening page; the delayed runnable and the texts after it set that page up instead.
        viewPager.setCurrentItem(imgPos);


        // Runs once on the main looper 100 ms after onCreate and loads the opening page's
        // background, repeating the title and count text.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String imgUrl = !items.get(imgPos).imagePath.toLowerCase().startsWith("http://") && !items.get(imgPos).imagePath.toLowerCase().startsWith("https://") ? AppConfig.imageBaseUrl + items.get(imgPos).imagePath : items.get(imgPos).imagePath + "";
                imagenametv.setText(items.get(imgPos).name + "\nBy - " + items.get(imgPos).artistName);
                downloadtv.setText(items.get(imgPos).downloadCount + "");
                // the image url is set directly as the request's model
                RequestBuilder requestBuilder = Glide.with(TrendingWallpaperViewActivity.this).asBitmap();
                requestBuilder = requestBuilder.load(imgUrl);
                requestBuilder.into(bgiv);
            }
        }, 100);

        // Sets the texts at once so the title and count appear before the delayed runnable runs.
        imagenametv.setText(items.get(imgPos).name + "\nBy - " + items.get(imgPos).artistName);
        downloadtv.setText(items.get(imgPos).downloadCount + "");
        // On each selection, reloads the background from the new page's URL, updates title and
        // count, then switches between ad-slot and normal layout.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Same absolute-or-prefixed URL rule as the actions, applied to the newly selected
                // index.
                String imgUrl = !items.get(i).imagePath.toLowerCase().startsWith("http://") && !items.get(i).imagePath.toLowerCase().startsWith("https://") ? AppConfig.imageBaseUrl + items.get(i).imagePath : items.get(i).imagePath + "";

                RequestBuilder requestBuilder = Glide.with(TrendingWallpaperViewActivity.this).asBitmap();
                requestBuilder = requestBuilder.load(imgUrl);

                requestBuilder.into(bgiv);
                imagenametv.setText(items.get(i).name + "\nBy - " + items.get(i).artistName);
                downloadtv.setText(items.get(i).downloadCount + "");
                // every fifth page is an ad slot
                if (i % 5 == 0 && i != 0 && i != HomeActivity.tabIndex) {
                    bottomll.setVisibility(View.GONE);
                    iv_menu.setVisibility(View.GONE);
                    Glide.with(TrendingWallpaperViewActivity.this).load(R.color.colorPrimaryDark).into(bgiv);
                    imagenametv.setText("Advertisement");
                } else {
                    bottomll.setVisibility(View.VISIBLE);
                    iv_menu.setVisibility(View.VISIBLE);
                }
                // Download count and icon copy bottomll's visibility, so they disappear on ad
                // pages and return elsewhere.
                downloadtv.setVisibility(bottomll.getVisibility());
                downloadiv.setVisibility(bottomll.getVisibility());

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Logs scroll state only; it does not change the screen.
                Log.e("StateChanged", state + "")
                ;
            }
        });
        // Toggles the set-as panel; both branches leave the same setas icon, so only the rows show
        // the state.
        ivSetas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showInterstitialAd(TrendingWallpaperViewActivity.this);

                if (optionsShown) {
                    hideOptionsPanel();
                } else {
                    layoutWallpaper.setVisibility(View.VISIBLE);
                    layoutLock.setVisibility(View.VISIBLE);
                    layoutBoth.setVisibility(View.VISIBLE);
                    fabFrame.setVisibility(View.VISIBLE);
                    ivSetas.setImageResource(R.drawable.setas);
                    optionsShown = true;
                }
            }
        });

        // Starts with the options hidden and optionsShown false, so the first tap on the set-as icon
        // opens the panel.
        hideOptionsPanel();

        // Closes the panel first, then goes through SetAsTask's chooser, not WallpaperManager.
        layoutWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseOptions(TrendingWallpaperViewActivity.this);

                AdManager.showInterstitialAd(TrendingWallpaperViewActivity.this);

                if (items.get(viewPager.getCurrentItem()).imagePath.toLowerCase().startsWith("http://") || items.get(viewPager.getCurrentItem()).imagePath.toLowerCase().startsWith("https://")) {
                    new TrendingWallpaperViewActivity.SetAsTask().execute(items.get(viewPager.getCurrentItem()).imagePath + "");
                } else {
                    new TrendingWallpaperViewActivity.SetAsTask().execute(AppConfig.imageBaseUrl + items.get(viewPager.getCurrentItem()).imagePath);
                }
            }
        });

        // Applies the image to the lock screen only, through ApplyLockWallpaperTask.
        layoutLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseOptions(TrendingWallpaperViewActivity.this);

                AdManager.showInterstitialAd(TrendingWallpaperViewActivity.this);

                if (items.get(viewPager.getCurrentItem()).imagePath.toLowerCase().startsWith("http://") || items.get(viewPager.getCurrentItem()).imagePath.toLowerCase().startsWith("https://")) {
                    new TrendingWallpaperViewActivity.ApplyLockWallpaperTask().execute(items.get(viewPager.getCurrentItem()).imagePath + "");
                } else {
                    new TrendingWallpaperViewActivity.ApplyLockWallpaperTask().execute(AppConfig.imageBaseUrl + items.get(viewPager.getCurrentItem()).imagePath);
                }
            }
        });

        // Applies the image to both home and lock screens, through ApplyBothWallpaperTask.
        layoutBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseOptions(TrendingWallpaperViewActivity.this);

                AdManager.showInterstitialAd(TrendingWallpaperViewActivity.this);

                if (items.get(viewPager.getCurrentItem()).imagePath.toLowerCase().startsWith("http://") || items.get(viewPager.getCurrentItem()).imagePath.toLowerCase().startsWith("https://")) {
                    new TrendingWallpaperViewActivity.ApplyBothWallpaperTask().execute(items.get(viewPager.getCurrentItem()).imagePath + "");
                } else {
                    new TrendingWallpaperViewActivity.ApplyBothWallpaperTask().execute(AppConfig.imageBaseUrl + items.get(viewPager.getCurrentItem()).imagePath);
                }
            }
        });
    }

    /**
     * Static wrapper that lets click listeners close the panel on a given instance.
     */
    public static void collapseOptions(TrendingWallpaperViewActivity context) {
        context.hideOptionsPanel();
    }

    /**
     * Static wrapper used by DownloadImageTask to reach saveToGallery; the first argument supplies
     * resources and the folder, the second the toast context.
     */
    public static void saveBitmap(TrendingWallpaperViewActivity context, Activity activity, Bitmap bitmap) {
        context.saveToGallery(activity, bitmap);
    }

    /**
     * Asks for write access only when it is not yet granted, so reopening the screen after a grant
     * shows no prompt.
     */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the rows' space in the layout, so opening the panel does
     * not shift other views.
     */
    public final void hideOptionsPanel() {
        layoutWallpaper.setVisibility(View.INVISIBLE);
        layoutLock.setVisibility(View.INVISIBLE);
        layoutBoth.setVisibility(View.INVISIBLE);
        fabFrame.setVisibility(View.INVISIBLE);
        ivSetas.setImageResource(R.drawable.setas);
        optionsShown = false;
    }

    /**
     * Both branches send the same request with code 0, which onRequestPermissionsResult checks;
     * the rationale branch only adds an explanatory toast.
     */
    public final void requestStoragePermission() {
        final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 0);
            Toast.makeText(this, "Permission needed to save images and videos", Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 0);
        }
    }


    /**
     * Writes into a folder named after app_name under the external storage root. The name uses a
     * random n from 0 to 9999, so n = 42 gives "Image-42.jpg"; if that name is already taken, the
     * old file is deleted and replaced. A null bitmap throws inside the try and ends up only in
     * the stack trace, without the toast.
     */
    public final void saveToGallery(Activity activity, Bitmap bitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name) + "");
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Image-" + n + ".jpg";

        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Toast.makeText(activity, "Image Saved to Gallery", Toast.LENGTH_SHORT).show();


            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the stored collection on every call and scans it in order; a null list counts as not
     * favorite.
     */
    public boolean isFavorite(WallpaperItem wallpaperItem) {
        List<WallpaperItem> list = favoritesStore.getFavorites(this);
        Boolean value = false;
        if (list != null) {
            for (WallpaperItem item : list) {
                if (isSameItem(item, wallpaperItem)) {
                    Log.d("Check", item + "");
                    value = true;
                    break;
                }
            }
        }

        return value;

    }

    /**
     * Two items match when their id fields are equal under ==; no other field is compared.
     */
    public boolean isSameItem(WallpaperItem first, WallpaperItem other) {
        return first.id == other.id;
    }


    /**
     * Fetches the bitmap off the main thread, then adds it to MediaStore and offers an
     * ACTION_ATTACH_DATA chooser so another app can set it. If the fetch fails, result is null and
     * only a toast is shown.
     */
    public class SetAsTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] sUrl) {

            Bitmap downloadedBitmap = null;
            try {
                URL imgurl = new URL(sUrl[0] + "");
                downloadedBitmap = BitmapFactory.decodeStream(imgurl.openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return downloadedBitmap;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onPostExecute(Object result) {
            Bitmap bm = (Bitmap) result;
            if (bm == null) {
                Toast.makeText(TrendingWallpaperViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Adds the bitmap to MediaStore with an empty title and uses the returned content URI
            // string as the data to attach.
            String pathofBmp = android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), bm, "", null);
            Uri bmpUri = Uri.parse(pathofBmp);
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(bmpUri, "image/jpg");
            intent.putExtra("mimeType", "image/jpg");
            // The chooser lets the user pick an app that takes ACTION_ATTACH_DATA, such as a
            // wallpaper or contact picker.
            startActivityForResult(Intent.createChooser(intent, "Set As"), REQUEST_CODE_SET_AS);

        }
    }

    /**
     * Downloads the image in the background, then shares it through an ACTION_SEND chooser; a null
     * result shows only the failure toast.
     */
    public class ShareImageTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Any exception from opening or decoding the stream leaves the result null, which
         * onPostExecute treats as a failed download.
         */
        @Override
        public Object doInBackground(Object[] sUrl) {
            Bitmap downloadedBitmap = null;
            try {
                URL imgurl = new URL(sUrl[0] + "");
                downloadedBitmap = BitmapFactory.decodeStream(imgurl.openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return downloadedBitmap;
        }

        @Override
        public void onPostExecute(Object result) {
            Bitmap bm = (Bitmap) result;
            if (bm == null) {
                Toast.makeText(TrendingWallpaperViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each share inserts a new MediaStore entry, so sharing the same wallpaper twice
            // stores two copies.
            String pathofBmp = android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), bm, "", null);
            Uri bmpUri = Uri.parse(pathofBmp);
            final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setType("image/*");

            startActivity(Intent.createChooser(shareIntent, "Share image via..."));
        }
    }


    /**
     * Downloads the image, writes it to toshare.jpg in the external cache dir at JPEG quality 100,
     * decodes that file back, and hands it to saveToGallery, which re-encodes it at quality 90.
     */
    public class DownloadImageTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String urldisplay = objects[0] + "";
            Bitmap downloadedBitmap = null;
            try {
                URL imgurl = new URL(urldisplay);
                downloadedBitmap = BitmapFactory.decodeStream(imgurl.openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return downloadedBitmap;
        }

        @Override
        @SuppressLint("WrongThread")
        public void onPostExecute(Object result) {
            Bitmap bm = (Bitmap) result;
            if (bm == null) {
                Toast.makeText(TrendingWallpaperViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }

            File externalCacheDir = getExternalCacheDir();
            // Every download reuses this one cache file name and overwrites the previous copy.
            File imageFile = new File(externalCacheDir, "toshare.jpg");


            String newpath = imageFile+"";

            try {
                FileOutputStream out = new FileOutputStream(imageFile);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                // A write failure is only logged; the decode below then reads whatever is at that
                // path, or gets null if nothing is there.
                Log.d("Exceptionforshare", e + "");
            }

            // Decodes from the file just written rather than reusing bm, so the gallery copy comes
            // from the stored JPEG.
            Bitmap cachedBitmap = BitmapFactory.decodeFile(newpath);
            saveBitmap(TrendingWallpaperViewActivity.this, TrendingWallpaperViewActivity.this, cachedBitmap);

        }
    }

    /**
     * Clears HomeActivity.firstRestart before leaving, for every back press and for the close
     * icon.
     */
    @Override
    public void onBackPressed() {
        HomeActivity.firstRestart = false;
        super.onBackPressed();
        finish();
    }

    /**
     * Downloads the image, then sets it as both home and lock screen wallpaper through
     * WallpaperManager on the main thread.
     */
    public class ApplyBothWallpaperTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] sUrl) {
            Bitmap downloadedBitmap = null;
            try {
                URL imgurl = new URL(sUrl[0] + "");
                downloadedBitmap = BitmapFactory.decodeStream(imgurl.openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return downloadedBitmap;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            if (bitmap == null) {
                Toast.makeText(TrendingWallpaperViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }

            // Lifts StrictMode thread checks for the main thread before the WallpaperManager calls
            // that follow.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            try {
                // The scaler is only called when the launcher reports a positive desired width and
                // height; a zero or negative value skips it.
                if (wallpaperManager.getDesiredMinimumWidth() > 0 && wallpaperManager.getDesiredMinimumHeight() > 0) {
                    WallpaperScaler.centerCrop(WallpaperScaler.desiredSize(wallpaperManager.getDesiredMinimumWidth(), wallpaperManager.getDesiredMinimumHeight()), bitmap);
                }
                // The one-argument setBitmap sets the home wallpaper; the next call, with
                // FLAG_LOCK, sets the lock screen, which needs API 24 as the TargetApi notes.
                wallpaperManager.setBitmap(bitmap);
                wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(getApplicationContext(), "Wallpaper Applied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same fetch as the other tasks, but the result goes to the lock screen only, leaving the home
     * wallpaper as it was.
     */
    public class ApplyLockWallpaperTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] sUrl) {
            Bitmap downloadedBitmap = null;
            try {
                URL imgurl = new URL(sUrl[0] + "");
                downloadedBitmap = BitmapFactory.decodeStream(imgurl.openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return downloadedBitmap;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            if (bitmap == null) {
                Toast.makeText(TrendingWallpaperViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            try {
                if (wallpaperManager.getDesiredMinimumWidth() > 0 && wallpaperManager.getDesiredMinimumHeight() > 0) {
                    WallpaperScaler.centerCrop(WallpaperScaler.desiredSize(wallpaperManager.getDesiredMinimumWidth(), wallpaperManager.getDesiredMinimumHeight()), bitmap);
                }

                // A null crop hint uses the whole bitmap, and true allows backup.
                wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);

            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(getApplicationContext(), "Wallpaper Applied", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Request code 0 matches requestStoragePermission. A denial shows a toast and asks again at
     * once while the system still shows the prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 0, sent by requestStoragePermission, is handled here; any other code goes to
        // the superclass.
        if (requestCode == 0) {
            // One permission was requested, so a grant means exactly one result equal to
            // PERMISSION_GRANTED.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(TrendingWallpaperViewActivity.this, "Storage Permission Granted", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(TrendingWallpaperViewActivity.this, "Storage permission required\nto save images & videos", Toast.LENGTH_SHORT).show();
                // A false rationale flag ends here without asking again, which stops the denial
                // loop once the system no longer shows the prompt.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return;
                }
                requestStoragePermission();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Posts the wallpaper id as form field wallpaper_id to AppConfig.baseUrl +
     * "wallpaper_download_count" through the app-wide Volley queue. The reply's video-status-image
     * message is only logged; parse and network errors are ignored, and the count shown on screen
     * is not refreshed.
     */
    public void recordDownload(final String id) {
        StringRequest request = new StringRequest(Request.Method.POST,
                AppConfig.baseUrl + "wallpaper_download_count", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    Log.e("meessage", obj.getJSONObject("video-status-image").getString("message"));
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            // Volley sends this map as the form-encoded POST body.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> formParams = new HashMap<String, String>();
                formParams.put("wallpaper_id", id);
                return formParams;
            }
        };
        // Queued on AppController's shared queue, so the request runs off the main thread and the
        // listeners return on it.
        AppController.getInstance().addToRequestQueue(request);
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
