/*
 * Runs the app's home screen. On creation it inflates the home layout and starts a background page
 * fetch whose result is only logged. It places one banner ad, chosen by AppConfig.useAdMob, fills
 * the drawer header from the PrefsManager session and shows WallpaperMainFragment in the
 * container. Drawer rows, the toolbar search and the avatar either start other activities or swap
 * the container between WallpaperMainFragment and GifFragment. The static fields are shared by
 * every instance and reachable from other classes, and googleApiClient exists only once a network
 * check has passed.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import app.common.AdManager;
import app.session.AppConfig;
import app.session.PrefsManager;
import app.util.NetworkChecker;
import app.ui.gifs.GifFragment;
import app.ui.gifs.WallpaperMainFragment;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AppController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Implements OnConnectionFailedListener because enableAutoManage needs a listener for connection
 * failures; the implementation below is empty, so such failures give the user no feedback.
 */
public class HomeActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener

{

    /**
     * Static, so each onCreate overwrites it and it holds the view of the most recently created
     * instance.
     */
    public static LinearLayout contentLayout;
    /**
     * Static and shown or hidden by the drawer rows: the live-wallpaper row sets it GONE and the
     * wallpaper row sets it VISIBLE again.
     */
    public static ImageView filterIcon;
    /**
     * Read from the launching intent's "wallpapertype" extra; it is 0 when the extra is absent.
     */
    public static int selectedFilter;
    public static int tabIndex = 0;
    /**
     * Static, so it stays true only until the first onRestart of any instance in the process;
     * instances created later skip that reset.
     */
    public static boolean firstRestart = true;
    public TextView userEmailText;
    public LinearLayout userLayout;
    public PrefsManager userSession;
    public TextView userNameText;
    public CircleImageView userImage;
    public TextView titleText;
    public LinearLayout notificationLayout;
    public RelativeLayout defaultBarLayout;
    public RelativeLayout searchBarLayout;
    public ImageView searchButton;
    public ImageView backButton;
    public ImageView searchVideoButton;
    public EditText searchBox;
    public LinearLayout aboutUsLayout;
    public DrawerLayout drawerLayout;
    /**
     * Null until a network check passes, either in onCreate or through the reload button; the
     * logout handler passes it to the Google sign-out call.
     */
    public GoogleApiClient googleApiClient;
    public LinearLayout errorLayout;
    public Button reloadButton;
    public Toolbar toolbar;
    public ImageView drawerOpenIcon;
    public LinearLayout favoritesLayout;
    public LinearLayout wallpaperLayout;
    public LinearLayout liveWallpaperLayout;
    public LinearLayout downloadLayout;
    public LinearLayout uploadLayout;
    public ActionBarDrawerToggle drawerToggle;
    public LinearLayout logoutLayout;
    public Button loginButton;
    /** The second network's banner, or null while AdMob is used; destroyed in onDestroy. */
    public AdView facebookAdView;
    /**
     * True while the search bar replaces the default bar; the search button toggles the bars only
     * when this is false.
     */
    public boolean searchOpen = false;

    /**
     * Shows the soft keyboard for whichever view currently has focus, so callers such as the
     * search button request focus on the target view first.
     */
    public static void showKeyboard(final Activity activity) {
        View view =activity.getCurrentFocus();
        InputMethodManager imm =(InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view,InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Creates a fresh toggle each time it is called and then syncs its indicator and content
     * description with whether the drawer is currently open.
     * It is also registered as the drawer's listener, so the toggle in the field gets the drawer's
     * open and close events.
     */
    public void setupDrawerToggle() {
        // Drawer Toggle Object Made
        drawerToggle =new ActionBarDrawerToggle(this,drawerLayout, R.string.app_name, R.string.app_name);
        // The new toggle replaces any listener set before, so the drawer reports to it
        drawerLayout.setDrawerListener(drawerToggle);

        // Sync the toggle's indicator with the drawer state
        drawerToggle.syncState();
    }

    /**
     * Needs a View only for its window token; when nothing has focus a new View is created so the
     * call always has one to ask.
     */
    public static void hideKeyboard(final Activity activity)
    {
        InputMethodManager imm =(InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view=activity.getCurrentFocus();
        View tokenView =(view==null)?
                new View(activity):view;
        imm.hideSoftInputFromWindow(tokenView.getWindowToken(), 0);
    }

    /**
     * Left empty, so a failed Google API connection is neither reported nor retried here.
     */
    @Override

    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * super.onBackPressed is never called, so Back never closes the screen directly; it always
     * goes through the dialog built below.
     */
    @Override

    public void onBackPressed() {

        // The dialog is built on a handler 10 ms later, and each back press posts its own runnable
        // and builds its own dialog.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(HomeActivity.this);
                dialog.setContentView(R.layout.custom);
                dialog.setTitle(R.string.app_name);
                // The "not now" choice closes every activity in this task through finishAffinity,
                // then dismisses the dialog.
                final TextView notNowText = (TextView) dialog.findViewById(R.id.tv_dialog_not_now);
                notNowText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(notNowText);
                        finishAffinity();
                        dialog.dismiss();

                    }
                });
                // The "yes sure" choice opens a chooser for this app's own store listing, built
                // from getPackageName(), and keeps the app open.
                final TextView yesSureText = (TextView) dialog.findViewById(R.id.tv_dialog_yes_sure);
                yesSureText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(yesSureText);
                        Intent generalChooserIntent = Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="+HomeActivity.this.getPackageName())), "Share via");

                        // FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
                        generalChooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Drops any message still queued on this handler before leaving for the
                        // chooser.
                        handler.removeCallbacksAndMessages(null);

                        startActivity(generalChooserIntent);

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }, 10);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before every findViewById below, or each lookup would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AppController application = (AppController ) getApplication();
        errorLayout = (LinearLayout) findViewById(R.id.layoutError);
        reloadButton = (Button) findViewById(R.id.btnReload);

        // Runs VersionFetchTask on a background thread; its result is only logged and never
        // reaches the UI.
        AsyncTask<String, Void, String> task = new VersionFetchTask();
        // execute() returns at once, so onCreate goes on while the fetch runs; onPostExecute logs
        // the version text (or null, when the fetch fails) once it is known.
        task.execute();

        Log.e("SplashActivity", AppConfig.useAdMob+"");
        // Only one ad path runs: an AdMob medium rectangle when useAdMob is true, otherwise the
        // Facebook banner, whose reference is kept for onDestroy.
        if (AppConfig.useAdMob) {
            // Any exception while building the ad is printed and swallowed, so the rest of the
            // screen still loads without a banner.
            try {

                LinearLayout adLayout =(LinearLayout) findViewById(R.id.ad_layout);
                com.google.android.gms.ads.AdView adView =new com.google.android.gms.ads.AdView(this);
                adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(AppConfig.adMobBannerId);
                AdRequest adRequest =new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                // The banner fills the ad container.
                adLayout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LinearLayout adLayout =(LinearLayout) findViewById(R.id.ad_layout);
            Log.e("bannerad",AppConfig.facebookBannerId);
            try {
                // The banner is stored in facebookAdView before loading so onDestroy can release
                // it, and it is added to the layout before loadAd is called.
                AdView adView = new AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
                facebookAdView = adView;
                adLayout.addView(adView);

                adView.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        userSession = new PrefsManager(this);
        Log.e("UserId", "" + userSession.getUserId());

        // Defaults to 0 when the activity was started without the extra.
        selectedFilter = getIntent().getIntExtra("wallpapertype", 0);

        notificationLayout = (LinearLayout) findViewById(R.id.notificationll);
        contentLayout = (LinearLayout) findViewById(R.id.linearlayout);
        titleText = (TextView) findViewById(R.id.applicationtitletv);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerOpenIcon = (ImageView) findViewById(R.id.draweropenicon);
        aboutUsLayout = (LinearLayout) findViewById(R.id.aboutusll);
        favoritesLayout = (LinearLayout) findViewById(R.id.favoritesll);
        wallpaperLayout = (LinearLayout) findViewById(R.id.wallpaperll);
        downloadLayout = (LinearLayout) findViewById(R.id.download);
        liveWallpaperLayout = (LinearLayout) findViewById(R.id.livewallpaperll);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        uploadLayout = (LinearLayout) findViewById(R.id.uploadll);
        filterIcon = (ImageView) findViewById(R.id.filtericoniv);
        loginButton = (Button) findViewById(R.id.loginbtn);
        userNameText = (TextView) findViewById(R.id.usernametv);
        userImage = (CircleImageView) findViewById(R.id.userimageiv);
        userEmailText = (TextView) findViewById(R.id.useremailtv);
        userLayout = (LinearLayout) findViewById(R.id.userll);

        // Closes the drawer first, so it is already shut when the user returns from
        // NotificationActivity.
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent i = new Intent(HomeActivity.this, NotificationActivity.class);
                startActivity(i);
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent i = new Intent(HomeActivity.this, DownloadActivity.class);
                startActivity(i);
            }
        });

        // Stored images whose path starts with "images/" are relative and get AppConfig.imageBaseUrl
        // prepended; anything else, including an empty string after logout, is passed to the
        // loader unchanged, with defaultuser as the placeholder.
        if (userSession.getUserImage().startsWith("images/")){
            RequestManager glide =
                    Glide.with(this);
            glide.load(AppConfig.imageBaseUrl +userSession.getUserImage())
                    .placeholder(R.drawable.defaultuser)
                    .into(userImage);

        }else
        {
            RequestManager glide =
                    Glide.with(this);
            glide.load(userSession.getUserImage())
                    .placeholder(R.drawable.defaultuser)
                    .into(userImage);
        }

        // A verified user goes to their own ScrollingActivity page, with the name and the id as a
        // string; anyone else is sent to LoginActivity.
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(userImage);
                AdManager.showAdIfDue(HomeActivity.this);
                Intent intent;

                if (userSession.isVerified()) {
                    intent = new Intent(HomeActivity.this, ScrollingActivity.class);
                    intent.putExtra("artistname", userSession.getUserName());
                    intent.putExtra("userid", "" + userSession.getUserId());
                } else
                    intent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(intent);

            }
        });

        // Name and email are filled even for a signed-out session; the header that shows them is
        // hidden further down in that case.
        userNameText.setText(userSession.getUserName());
        userEmailText.setText(userSession.getUserEmail());

        defaultBarLayout = (RelativeLayout) findViewById(R.id.rel1);
        searchBarLayout = (RelativeLayout) findViewById(R.id.rel2);
        searchButton = (ImageView) findViewById(R.id.searchbutton);
        backButton = (ImageView) findViewById(R.id.mBackButton);
        searchVideoButton = (ImageView) findViewById(R.id.mSearchVideo);
        searchBox = (EditText) findViewById(R.id.mSearchBoxView);

        // The starting bar state matches searchOpen's initial value of false.
        defaultBarLayout.setVisibility(View.VISIBLE);
        searchBarLayout.setVisibility(View.GONE);


        // A second tap while the search bar is already open skips the toggle but still focuses the
        // box and shows the keyboard.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showAdIfDue(HomeActivity.this);

                SplashActivity.disablefor1sec(searchButton);

                if (!searchOpen) {
                    defaultBarLayout.setVisibility(View.GONE);
                    searchBarLayout.setVisibility(View.VISIBLE);
                    searchOpen = true;
                }
                // the search box, now shown, takes the focus that the keyboard is shown for
                searchBox.requestFocus();
                showKeyboard(HomeActivity.this);
            }
        });

        // Hides the keyboard before swapping the bars back, while the search box still has focus
        // and a window token.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(backButton);
                AdManager.showAdIfDue(HomeActivity.this);
                hideKeyboard(HomeActivity.this);
                defaultBarLayout.setVisibility(View.VISIBLE);
                searchBarLayout.setVisibility(View.GONE);

                searchOpen = false;

            }
        });

        // Only the keyboard's search action is handled; other editor actions fall through to the
        // return.
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    AdManager.showAdIfDue(HomeActivity.this);
                    hideKeyboard(HomeActivity.this);
                    String textsearch = searchBox.getText().toString();
                    // The check rejects only text equal to a single space, so an empty box still
                    // starts SearchActivity with "" and "  " (two spaces) is also sent.
                    if (textsearch != null && !textsearch.equalsIgnoreCase(" ")) {
                        searchOpen = false;
                        Intent i = new Intent(HomeActivity.this, SearchActivity.class);
                        i.putExtra("searchstring", textsearch);
                        startActivity(i);
                    }
                }
                // Returning false also lets the editor run its own default handling of the action.
                return false;
            }
        });

        // Runs the same search as the keyboard's search action, with the same single-space check.
        searchVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(searchVideoButton);
                AdManager.showAdIfDue(HomeActivity.this);

                hideKeyboard(HomeActivity.this);
                String textsearch = searchBox.getText().toString();
                if (textsearch != null && !textsearch.equalsIgnoreCase(" ")) {
                    searchOpen = false;
                    Intent i = new Intent(HomeActivity.this, SearchActivity.class);
                    i.putExtra("searchstring", textsearch);
                    startActivity(i);
                }

            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Always opens LoginActivity; the button is visible only when the session is not verified.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(loginButton);
                AdManager.showAdIfDue(HomeActivity.this);
                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        // Retry after an offline start: once a network check passes it hides the error layout and
        // builds the Google client bound to this activity through enableAutoManage.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkChecker.isOnline(HomeActivity.this)) {
                    errorLayout.setVisibility(View.GONE);

                    GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(HomeActivity.this);
                    clientBuilder.enableAutoManage(HomeActivity.this, HomeActivity.this);
                    clientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API);
                    googleApiClient = clientBuilder.build();
                } else {
                    Toast.makeText(HomeActivity.this,"Please Check Your Internet Connection...",Toast.LENGTH_SHORT).show();
                }


            }
        });

        // When offline at creation, the error layout stays visible and googleApiClient stays null
        // until a reload succeeds.
        if (!NetworkChecker.isOnline(HomeActivity.this)) {
            errorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(HomeActivity.this, "Please Check Your Internet Connection...",Toast.LENGTH_SHORT).show();
        } else {
            GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this);
            clientBuilder.enableAutoManage(this, this);
            clientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API);
            googleApiClient = clientBuilder.build();

        }

        // The wallpaper fragment is shown whether or not the network is available.
        titleText.setText(getString(R.string.wallpapers));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, new WallpaperMainFragment());
        fragmentTransaction.commit();

        // The listener is registered before setupDrawerToggle assigns drawerToggle, so on the
        // first call it receives null until setupDrawerToggle registers the toggle; the icon click repeats
        // both steps in the same order once the toggle exists.
        drawerLayout.setDrawerListener(drawerToggle);
        setupDrawerToggle();

        // Rebuilds the toggle each time the icon is tapped and then opens the left drawer.
        drawerOpenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(drawerOpenIcon);
                AdManager.showAdIfDue(HomeActivity.this);
                drawerLayout.setDrawerListener(drawerToggle);
                setupDrawerToggle();
                drawerLayout.openDrawer(Gravity.LEFT);

            }
        });
        // Makes the toolbar the support action bar once the drawer toggle has been set up.
        setSupportActionBar(toolbar);

        // Undoes the live-wallpaper row's changes by showing the filter and search icons again,
        // then swaps in a new WallpaperMainFragment.
        wallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(wallpaperLayout);

                AdManager.showAdIfDue(HomeActivity.this);
                titleText.setText(getString(R.string.wallpapers));
                drawerLayout.closeDrawer(Gravity.LEFT);
                filterIcon.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, new WallpaperMainFragment());
                fragmentTransaction.commit();

            }
        });

        logoutLayout = (LinearLayout) findViewById(R.id.logoutll);
        // A verified session shows the user header and logout row and hides the login button; an
        // unverified one shows the opposite set.
        if (userSession.isVerified()) {
            loginButton.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
        }
        // Logout order: Facebook logout, session reset (id "0", empty strings), tracking,
        // onLogout, start LoginActivity, finish, and last the Google sign-out.
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showAdIfDue(HomeActivity.this);
                SplashActivity.disablefor1sec(logoutLayout);
                // An exception in any earlier step jumps to the outer catch and skips the rest,
                // the Google sign-out included.
                try {
                    LoginManager.getInstance().logOut();
                    userSession.setVerified(false);
                    userSession.setUserId(String.valueOf(0));
                    userSession.setUserName("");
                    userSession.setUserEmail("");
                    userSession.setUserPhone("");
                    userSession.setUserImage("");

                    AppController.getInstance().trackEvent("Logout Clicked");
                    AppController.getInstance().onLogout(getApplicationContext());

                    Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                    startActivity(intent);

                    finish();
                    // The sign-out callback repeats the same reset, tracking event and navigation,
                    // but not once this activity is finishing, so nothing runs twice when finish()
                    // was already called.
                    try {
                        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                            @Override
                            public void onResult(Status status) {
                                if (isFinishing()) {
                                    return;
                                }
                                userSession.setVerified(false);
                                userSession.setUserId(String.valueOf(0));
                                userSession.setUserName("");
                                userSession.setUserEmail("");
                                userSession.setUserPhone("");
                                userSession.setUserImage("");
                                AppController.getInstance().trackEvent("Logout Clicked");
                                AppController.getInstance().onLogout(getApplicationContext());

                                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                                startActivity(intent);

                                finish();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Sets the static PrefsManager.context to this activity before starting
        // FavScrollingActivity, with the user id passed as a string ("0" after logout).
        favoritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.LEFT);


                AdManager.showAdIfDue(HomeActivity.this);
                SplashActivity.disablefor1sec(favoritesLayout);

                Intent intent = new Intent(HomeActivity.this, FavScrollingActivity.class);
                PrefsManager.context = HomeActivity.this;
                intent.putExtra("userid",userSession.getUserId()+"");
                startActivity(intent);
            }
        });


        // Only a verified user reaches UploadActivity, and only on that path is the drawer closed;
        // others are sent to LoginActivity.
        uploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(uploadLayout);
                AdManager.showAdIfDue(HomeActivity.this);
                Intent intent;

                if (userSession.isVerified()) {
                    drawerLayout.closeDrawer(Gravity.LEFT);


                    intent = new Intent(HomeActivity.this, UploadActivity.class);
                }
                else
                    intent = new Intent(HomeActivity.this, LoginActivity.class);

                startActivity(intent);
            }
        });



        // The about row opens SettingsActivity.
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                SplashActivity.disablefor1sec(aboutUsLayout);
                AdManager.showAdIfDue(HomeActivity.this);
                Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        // Switches the container to GifFragment and hides the filter and search icons. It also
        // forces the default bar back, so an open search bar is hidden.
        liveWallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                SplashActivity.disablefor1sec(liveWallpaperLayout);


                AdManager.showAdIfDue(HomeActivity.this);
                titleText.setText(getString(R.string.livewalls));

                filterIcon.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);

                defaultBarLayout.setVisibility(View.VISIBLE);
                searchBarLayout.setVisibility(View.GONE);


                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, new GifFragment());
                fragmentTransaction.commit();

            }
        });
    }

    /**
     * Reloads the avatar so an image changed in the session while this screen was stopped shows on
     * return, using the same "images/" prefix rule as onCreate.
     */
    @Override
    public void onRestart() {


        RequestManager glide;
        if (userSession.getUserImage().startsWith("images/")){
            glide =
                    Glide.with(this);
            glide.load(AppConfig.imageBaseUrl +userSession.getUserImage())
                    .placeholder(R.drawable.defaultuser)
                    .into(userImage);

        }else
        {
            glide =
                    Glide.with(this);
            glide.load(userSession.getUserImage())
                    .placeholder(R.drawable.defaultuser)
                    .into(userImage);
        }
        // Only on the first restart in the process are the title and a new WallpaperMainFragment
        // put back. An exception from the commit is swallowed and the flag is still cleared.
        if (firstRestart) {

            titleText.setText(getString(R.string.wallpapers));
            try {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, new WallpaperMainFragment());
                fragmentTransaction.commit();
            }
            catch (Exception e){

            }
            firstRestart = false;
        }


        // super.onRestart runs after the avatar and fragment work rather than first.
        super.onRestart();
    }

    /** Destroys the second network's banner with the screen, so it holds the screen no longer. */
    @Override
    public void onDestroy() {
        // Null when the AdMob branch ran or when creating the Facebook banner threw before the
        // assignment.
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
    }

    // Reads the version text from a Play Store listing page
    @SuppressLint("NewApi")
    @TargetApi(3)
    public class VersionFetchTask extends AsyncTask<String, Void, String> {
        /**
         * Stays null when the fetch or the selection fails; doInBackground returns it either way.
         */
        public String version;

        @Override
        public String doInBackground(String... params) {
            try {

                // Connects to a fixed store listing URL, which does not depend on this app's
                // package name.
                Connection connection =
                        Jsoup.connect("https://play.google.com/store/apps/details?id=com.earningapp.tejswallet&hl=en");
                // The timeout is in milliseconds, so 30000 allows the request up to 30 seconds.
                connection.timeout(30000);
                // Sends a desktop browser user agent and a referrer with the request.
                connection
                        .userAgent(
                        "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                connection.referrer("http://www.google.com");
                // Takes the own text, without the text of child elements, of the first element
                // matched by a position-based CSS path; when nothing matches, first() returns null
                // and ownText throws a NullPointerException, which the RuntimeException catch
                // handles.
                version = connection.get().select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)").first()
                        .ownText();

            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            // Returns the field, so a failed fetch hands null to onPostExecute.
            return version;
        }

        @Override
        public void onPostExecute(String version) {
            // Runs on the main thread after doInBackground, and a null version is logged as the
            // text "null".
            Log.e("versionn", version + " dvcx");
        }

    }

}
