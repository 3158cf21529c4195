/*
 * Shows one user's profile on a collapsing app bar: name, round picture and a single tab holding a
 * wallpaper list. onCreate reads the user id and name from the launching intent into static
 * fields. It fetches the profile over Volley to fill in the picture and the tab's image count, and
 * wires an offset listener that puts the name in the toolbar only while the bar is fully
 * collapsed. When the shown user is the signed-in session user, tapping the picture opens an image
 * picker. onActivityResult then calls uploadProfileImage, whose success path calls loadUserProfile
 * to refetch the picture and cache its URL in the session.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import app.common.AdManager;
import app.common.MultipartRequest;
import app.common.VolleySingleton;
import app.session.AppConfig;
import app.session.PrefsManager;
import app.ui.WallpaperFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AppController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollingActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ProgressDialog progressDialog;

    /**
     * Icons indexed by tab position; only index 0 is read, for the single wallpaper tab.
     */
    public int[] tabIcons = {
            R.drawable.imagefav
    };

    public PrefsManager session;
    /**
     * Static, so every onCreate overwrites the values left by an earlier instance; showArtistTitle
     * and the picture click listener read them later.
     */
    public static String artistName;
    public static String userId;

    /**
     * Static bridges used by the app-bar offset listener; each one only forwards to the matching
     * instance method.
     */
    public static void showTitleOnCollapse(ScrollingActivity activity) {
        activity.showArtistTitle();
    }

    public static void hideTitleOnExpand(ScrollingActivity activity) {
        activity.hideArtistTitle();
    }

    public TextView artistNameView;
    public CircleImageView artistImageView;
    Boolean activated = false;


    /**
     * Clears the toolbar title so the name is shown only by the expanded header while the bar is
     * open.
     */
    public final void hideArtistTitle() {
        Log.e("Hiding", "Yes");
        toolbar.setTitle("");
    }

    /**
     * Puts the name from the intent into the toolbar once the header has scrolled away.
     */
    public final void showArtistTitle() {
        Log.e("Hiding", "No");
        toolbar.setTitle(artistName);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);

        session = new PrefsManager(ScrollingActivity.this);


        setTitle("");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        progressDialog = new ProgressDialog(ScrollingActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        final TextView totalUploadsTV = (TextView) findViewById(R.id.totaluploadstv);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        artistNameView = (TextView) findViewById(R.id.artistnametv);
        artistImageView = (CircleImageView) findViewById(R.id.artistimageiv);


        final AppBarLayout appBarLayout;

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The click listener calls equalsIgnoreCase on userId, so the launching intent must carry
        // "userid" as well as "artistname".
        artistName = getIntent().getStringExtra("artistname");
        userId = getIntent().getStringExtra("userid");

        // Expects an object whose "video-status-image" array has a first element with "image" and
        // "totalimage"; a missing key throws JSONException, which is only printed, leaving the
        // placeholder picture and default tab label.
        Request stringRequest = new StringRequest(
                Request.Method.GET,
                AppConfig.baseUrl + "get_user_profile?id=" + userId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("resssponse", response);

                try {

                    JSONArray jsonArray = null;
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(response);

                    jsonArray = jsonObject.getJSONArray("video-status-image");
                    JSONObject userObject = jsonArray.getJSONObject(0);
                    String userImage = userObject.getString("image");
                    int totalUserImages = userObject.getInt("totalimage");
                    TabLayout.Tab tab = tabLayout.getTabAt(0);
                    // The tab label becomes the bare count, e.g. a totalimage of 12 gives "12".
                    tab.setText("" + totalUserImages);

                    // A relative "images/" path needs imageBaseUrl in front; other values are loaded
                    // as full addresses.
                    if (userImage.startsWith("images/")) {
                        Glide.with(ScrollingActivity.this).load(AppConfig.imageBaseUrl + userImage).placeholder(R.drawable.defaultuser).into(artistImageView);
                    } else {
                        Glide.with(ScrollingActivity.this).asBitmap().load( userImage).placeholder(R.drawable.defaultuser).into(artistImageView);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(ScrollingActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                // A failed fetch also hides the static contentLayout view held by HomeActivity,
                // not just this screen's content.
                HomeActivity.contentLayout.setVisibility(View.GONE);
            }
        });
        // First attempt times out after 5000 ms; Volley's one retry grows the timeout by 5000 ×
        // 1.0, so the retry waits 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);


        // The name from the intent is shown at once, without waiting for the profile fetch.
        collapsingToolbarLayout.setTitle(artistName);
        toolbar.setTitle(artistName);
        artistNameView.setText(artistName);

        artistImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.showAdIfDue(ScrollingActivity.this);
                // Only the signed-in user's own profile opens the picker; request code 1234 is the
                // one onActivityResult checks.
                if (userId.equalsIgnoreCase(session.getUserId())) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), 1234);
                }
            }
        });

        // verticalOffset runs from 0 when expanded to minus the total scroll range when collapsed.
        // With a range of 300, an offset of -300 sums to 0 and shows the title. Any later offset
        // hides it once, and isShow stops further hide calls.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read on the first callback and cached; -1 marks it as not yet
                // known.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    showTitleOnCollapse(ScrollingActivity.this);
                } else if (isShow) {
                    isShow = false;
                    hideTitleOnExpand(ScrollingActivity.this);
                }
            }
        });

        ArtistPagerAdapter  adapter = new ArtistPagerAdapter(getSupportFragmentManager());

        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);

        // first tab - wallpapers
        WallpaperFragment wallpaperFragment = new WallpaperFragment();
        // The fragment must be in the list before setAdapter, since getCount reports the list
        // size.
        adapter.fragments.add(wallpaperFragment);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Tab 0 exists only after setupWithViewPager has built tabs from the adapter.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Decodes the image at uri and re-encodes it as JPEG at quality 70; if the stream cannot be
     * opened, the exception is printed and null is returned. Called from getByteData while the
     * upload body is built.
     */
    public byte[] getImageBytes(Uri uri) {

        byte[] byteArray = null;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return byteArray;

    }

    /**
     * Set to true when a picture comes back from the picker.
     */
    Boolean isImageSel = false;
    /**
     * Set in onActivityResult before uploadProfileImage runs; getByteData reads it when the
     * request body is built.
     */
    public Uri imageUri;


    /**
     * Posts the profile fields with the chosen image as multipart data. The dialog is dismissed on
     * success, on error, and when parsing the reply throws.
     */
    public void uploadProfileImage() {
        progressDialog.show();


        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, AppConfig.baseUrl + "post_user_profile_update", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    String responseString = "";
                    // Decodes the raw reply bytes with the platform's default charset before
                    // parsing them as JSON.
                    responseString = new String(response.data);
                    JSONObject jsonObject = new JSONObject(responseString);
                    Log.e("ressponse", jsonObject.toString());

                    JSONArray jsonArray = jsonObject.getJSONArray("video-status-image");
                    JSONObject resultObject = jsonArray.getJSONObject(0);

                    String msg = resultObject.getString("msg");
                    Toast.makeText(ScrollingActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // The refetch uses the session id, which matches userId here because the
                    // picker opens only when the two ids are equal.
                    loadUserProfile(session.getUserId());
                } catch (Exception e) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Log.e("Error", "" + e.getLocalizedMessage());
                    Toast.makeText(ScrollingActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(ScrollingActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", session.getUserName());
                params.put("email", session.getUserEmail());
                // The phone number is read straight from the "appname_prefs" preferences under
                // "USERPHONE"; an absent value is sent as "".
                params.put("phone", session.context.getSharedPreferences("appname_prefs", Context.MODE_PRIVATE).getString("USERPHONE", ""));
                params.put("user_id", session.getUserId());
                return params;
            }

            @Override
            public Map<String, MultipartRequest.FilePart> getByteData() {
                Map<String, MultipartRequest.FilePart> params = new HashMap<>();
                byte[] imageBytes = getImageBytes(imageUri);
                long currentTimeMillis = System.currentTimeMillis();
                // The part's file name is the clock reading in milliseconds, e.g. 1234567 gives
                // "1234567.png"; the content type is "image/jpeg".
                params.put("image", new MultipartRequest.FilePart(currentTimeMillis + ".png", imageBytes, "image/jpeg"));
                return params;
            }
        };

        // A 100000 ms first timeout; the one retry waits 200000 ms.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        VolleySingleton.getInstance(ScrollingActivity.this).getRequestQueue().add(multipartRequest);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back without data and is ignored; a picked image starts the
        // upload at once.
        if (requestCode == 1234 && data != null && data.getData() != null) {
            imageUri = data.getData();
            isImageSel = true;
            uploadProfileImage();

        }
    }


    /**
     * Refetches the profile, turns a relative "images/" path into a full URL by prefixing
     * imageBaseUrl, stores that URL in the session and reloads the round picture from the stored
     * value. For example, "images/a.jpg" is stored as imageBaseUrl + "images/a.jpg".
     */
    public final void loadUserProfile(String userId) {

        Request stringRequest = new StringRequest(
                Request.Method.GET,
                AppConfig.baseUrl + "get_user_profile?id=" + userId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("RESPONSE", response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    JSONArray jArray = jsonObject.getJSONArray("video-status-image");
                    JSONObject json_obj = jArray.getJSONObject(0);
                    String image = json_obj.getString("image");
                    String userImage;

                    if (image.startsWith("images/")) {
                        userImage = AppConfig.imageBaseUrl + image;
                    } else {
                        // A full address has any pair of single quotes removed before it is
                        // stored.
                        userImage = image.replace("''", "");
                    }

                    session.setUserImage(userImage);

                    if (session.getUserImage().startsWith("images/")) {
                        Glide.with(ScrollingActivity.this).load(AppConfig.imageBaseUrl + session.getUserImage())
                                .placeholder(R.drawable.defaultuser)
                                .into(artistImageView);
                    } else {
                        Glide.with(ScrollingActivity.this).load(session.getUserImage())
                                .placeholder(R.drawable.defaultuser)
                                .into(artistImageView);
                    }

                } catch (JSONException e) {
                    Log.e("tagg", "Json parsing error: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(ScrollingActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Pages come from the fragments list; position n returns the fragment at index n, so the list
     * must be filled before the adapter is attached.
     */
    public class ArtistPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();

        public ArtistPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's Up arrow runs the same path as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Clears HomeActivity's static firstRestart flag before the default back handling.
        HomeActivity.firstRestart = false;
        super.onBackPressed();
    }

}
