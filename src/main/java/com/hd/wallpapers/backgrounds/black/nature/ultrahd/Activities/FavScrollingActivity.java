/*
 * Shows the favorites screen: a collapsing header with a user profile above a two-tab pager of
 * wallpaper and live-wallpaper favorite fragments. onCreate reads the user id and starting tab
 * from the intent, requests that profile with Volley, and fills the header name and avatar when
 * the reply arrives. The login button or the user block is shown depending on PrefsManager's
 * verified flag. An image returned from the system chooser goes through onActivityResult to
 * getImageBytes and a multipart POST, and success reloads the profile so the new avatar is stored
 * in the session and shown; the app-bar offset listener switches the toolbar title between the
 * static artistName and empty text.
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
import android.widget.Button;
import android.widget.LinearLayout;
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AppController;
import app.common.AdManager;
import app.common.MultipartRequest;
import app.common.VolleySingleton;
import app.ui.favorites.FavoritesFragment;
import app.ui.favorites.LiveFavoritesFragment;
import app.session.AppConfig;
import app.session.PrefsManager;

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

public class FavScrollingActivity extends AppCompatActivity {

    public CollapsingToolbarLayout collapsingtoolbar;
    /**
     * Static, set from the profile reply and put on the toolbar when the app bar is fully
     * collapsed.
     */
    public static String artistName;
    public TextView artistnametv, totaluploadstv;
    public CircleImageView artistimageiv;

    /**
     * Static, taken from the "userid" extra in onCreate and used in the profile request URL.
     */
    public static String userId;

    /**
     * Request code matched in onActivityResult so only results from this chooser start an upload.
     */
    private static final int PICK_IMAGE_REQUEST = 1234;
    public ProgressDialog progressDialog;
    Boolean imagePicked=false;
    /**
     * Uri of the chosen image, set in onActivityResult before uploadProfileImage reads it through
     * getByteData.
     */
    public Uri imageUri;

    public ViewPager viewPager;
    public TabLayout tabLayout;


    public PrefsManager session;
    public Toolbar toolbar;
    /**
     * Starting tab from the "position" extra, 0 by default; applied with setCurrentItem after the
     * adapter is attached.
     */
    public int position;
    String[] tabTitles = { "Wallpaper", "Live Wallpaper" };
    /**
     * Icon i goes on tab i, following the order in which setupViewPager adds the fragments.
     */
    public int[] tabIcons = {
            R.drawable.imagefav,
            R.drawable.videofav

    };

    public LinearLayout userLayout;
    public Button loginbtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling_fav);
        position=getIntent().getIntExtra("position",0);
        session =new  PrefsManager(FavScrollingActivity.this);

        totaluploadstv=findViewById(R.id.totaluploadstv);
        totaluploadstv.setVisibility(View.GONE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Favorites");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        loginbtn=findViewById(R.id.loginbtn);

        loginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SplashActivity.disablefor1sec(loginbtn);
                AdManager.showAdIfDue(FavScrollingActivity.this);

                Intent intent=new Intent(FavScrollingActivity.this, LoginActivity.class);
                startActivity(intent);

            }
        });

        userLayout=findViewById(R.id.userll);


        progressDialog=new ProgressDialog(FavScrollingActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);


        // The profile request below is queued before the header views are looked up; Volley
        // delivers the reply on the main thread only after onCreate returns, so collapsingtoolbar,
        // artistnametv and artistimageiv are assigned by then.
        userId=getIntent().getStringExtra("userid");


        // artist profile
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppConfig.baseUrl + "get_user_profile?id=" + userId, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("resssponse", response);
                try {
                    JSONObject profileJson = new JSONObject(response.toString());

                    // Only the first element of the "video-status-image" array is read; an empty
                    // array or missing key throws JSONException, which is only printed, leaving
                    // the header as the layout drew it.
                    JSONObject userObject = profileJson.getJSONArray("video-status-image").getJSONObject(0);

                        String name = userObject.getString("name");
                        String image = userObject.getString("image");

                        artistnametv.setText(name);
                        collapsingtoolbar.setTitle(name);
                        // Kept in the static field for showTitleOnCollapse; until this reply
                        // arrives, collapsing sets a null toolbar title.
                        artistName = name;
                    // A relative "images/" path in this reply needs the base URL in front; other
                    // values are loaded as full addresses.
                    if(image.startsWith("images/")){
                        Glide.with(FavScrollingActivity.this).
                                load(AppConfig.imageBaseUrl + image).
                                placeholder(R.drawable.defaultuser).
                                into(artistimageiv);
                    }else {
                        Glide.with(FavScrollingActivity.this).
                                load(image).
                                placeholder(R.drawable.defaultuser).
                                into(artistimageiv);
                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(FavScrollingActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                // A failed profile load toasts the Volley message and also hides HomeActivity's
                // static contentLayout.
                HomeActivity.contentLayout.setVisibility(View.GONE);
            }
        });

        // 5000 ms timeout with one retry; the backoff multiplier of 1.0 doubles the retry's
        // timeout to 10000 ms, so the worst case waits about 15 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

        AppController.getInstance().addToRequestQueue(stringRequest);


        collapsingtoolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        artistnametv = findViewById(R.id.artistnametv);
        artistimageiv = findViewById(R.id.artistimageiv);
        // Verified users see their profile block and others the login button; this is decided
        // once, here in onCreate.
        if(PrefsManager.isVerified()) {
            loginbtn.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);

        }else{

            loginbtn.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);

        }


        artistimageiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.showAdIfDue(FavScrollingActivity.this);
                if (userId.equalsIgnoreCase(session.getUserId())) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE_REQUEST);

                }
            }
        });



        ((AppBarLayout) findViewById(R.id.app_bar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // State kept inside the listener: the scroll range is cached from the first callback,
            // and isCollapsed remembers the last state so hideTitleOnExpand runs only on the
            // change from collapsed to expanded.
            public boolean isCollapsed = false;
            public int nTotalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //  Vertical offset == 0 indicates appBar is fully expanded.
                if (nTotalScrollRange == -1)
                    nTotalScrollRange = appBarLayout.getTotalScrollRange();

                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed. With a range of 300, an offset of -300 sums to 0 and sets the title,
                // and a later offset of -120 clears it once. showTitleOnCollapse repeats on every
                // callback at full collapse.
                if (nTotalScrollRange + verticalOffset == 0) {
                    isCollapsed = true;
                    showTitleOnCollapse();
                } else if (isCollapsed) {
                    isCollapsed = false;
                    hideTitleOnExpand();
                }
            }
        });


        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Must run before setupWithViewPager, which builds the tabs from the adapter's pages; tabs
        // 0 and 1 then receive their icons.
        setupViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);

        // This assumes setupViewPager added exactly two fragments; tabs 0 and 1 must exist or getTabAt(i)
        // returns null.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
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

        // Selects the tab from the "position" extra; ViewPager clamps values outside 0..1 to the
        // nearest page.
        viewPager.setCurrentItem(position);

        // A tap on the avatar by a verified user opens ScrollingActivity with the session's own
        // user id and name, after the disablefor1sec call and the ad check.
        artistimageiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SplashActivity.disablefor1sec(artistimageiv);
                AdManager.showAdIfDue(FavScrollingActivity.this);

                if (session.isVerified()) {

                    Intent intent = new Intent(FavScrollingActivity.this, ScrollingActivity.class);
                    intent.putExtra("artistname",session.getUserName());
                    intent.putExtra("userid", "" + session.getUserId());
                    startActivity(intent);

                }

            }
        });



    }

    /**
     * Called from the offset listener when the app bar leaves full collapse.
     */
    public final void hideTitleOnExpand() {
        Log.e("Hiding","Yes");

        toolbar.setTitle("");

    }

    /**
     * Puts the static artistName from the latest profile reply on the toolbar.
     */
    public final void showTitleOnCollapse() {
        Log.e("Hiding","No");
        toolbar.setTitle(artistName);

    }
    /**
     * Page order matches tabTitles and tabIcons: index 0 is wallpapers and index 1 is live
     * wallpapers. The offscreen limit of 2 keeps both pages alive.
     */
    private FavScrollingActivity.SectionsPagerAdapter setupViewPager(ViewPager viewPager) {

        FavScrollingActivity.SectionsPagerAdapter adapter = new FavScrollingActivity.SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setOffscreenPageLimit(2);
        adapter.addFragment(new FavoritesFragment());
        adapter.addFragment(new LiveFavoritesFragment());
        viewPager.setAdapter(adapter);
        return adapter;

    }

    /**
     * Holds fragments in insertion order; getItem(i) returns the i-th added fragment, so all
     * addFragment calls must finish before the adapter is set on the pager.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();


        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


    }

    /**
     * Shows the progress dialog and posts name, email, phone and user_id from the stored session,
     * plus the picked image, as one multipart request on VolleySingleton's queue. Every outcome
     * dismisses the dialog; success also shows the server's msg and reloads the profile.
     */
    public void uploadProfileImage() {

        progressDialog.show();

        String url = AppConfig.baseUrl + "post_user_profile_update";


        Request volleyMultipartRequest = new MultipartRequest(Request.Method.POST,
                url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try{
                        String body = new String(response.data);
                        JSONObject jsonObject = new JSONObject(body);
                        Log.e("ressponse", jsonObject.toString());
                        JSONArray resultArray = jsonObject.getJSONArray("video-status-image");
                        JSONObject resultObj = resultArray.getJSONObject(0);
                        String msg=resultObj.getString("msg");
                        Toast.makeText(FavScrollingActivity.this, ""+msg, Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // The reload fetches the new image path, which loadUserProfile stores in
                        // the session and puts on the avatar.
                        loadUserProfile(session.getUserId());

                    }
                    catch (Exception e){Log.e("Error",""+e.getLocalizedMessage());
                        // Any exception, such as a non-JSON body or an empty result array,
                        // dismisses the dialog and shows the generic toast.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(FavScrollingActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();
                    }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed upload closes the progress dialog and says so.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(FavScrollingActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", session.getUserName());
                params.put("email", session.getUserEmail());
                // Phone is read straight from the "appname_prefs" store under the "USERPHONE" key,
                // giving an empty string when absent, rather than through a session getter.
                params.put("phone", PrefsManager.context.getSharedPreferences("appname_prefs", Context.MODE_PRIVATE).getString("USERPHONE", ""));
                params.put("user_id", session.getUserId());

                return params;
            }

            @Override
            public Map<String, FilePart> getByteData() {
                Map<String, FilePart> params = new HashMap<>();

                // The file name is the current time in milliseconds plus ".png"; a value of 123456
                // gives "123456.png". The bytes come from getImageBytes when the request body is
                // built.
                long imagename = System.currentTimeMillis();
                params.put("image", new FilePart("" + imagename + ".png", getImageBytes(imageUri), "image/jpeg"));
                return params;


            }
        };

        // 100000 ms timeout with one retry; the 1.0 multiplier doubles the retry's timeout to
        // 200000 ms, leaving room for slow uploads.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                1,
                1.0f));

        VolleySingleton.getInstance(FavScrollingActivity.this).getRequestQueue().add(volleyMultipartRequest);


    }


    /**
     * Decodes the picked image into a Bitmap and re-encodes it in memory as JPEG at quality 70;
     * returns null when the Uri cannot be opened.
     */
    public byte[] getImageBytes(Uri imageUri) {

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on this chooser's request code with a returned Uri; a cancelled pick brings no
        // data and is ignored.
        if (requestCode == PICK_IMAGE_REQUEST && data != null && data.getData() != null) {

            imageUri = data.getData();
            imagePicked = true;

            uploadProfileImage();


        }
    }


    /**
     * Fetches the profile for userId, turns its image value into a full address, saves it with
     * setUserImage, then loads the saved value into artistimageiv.
     */
    public final void loadUserProfile(String userId) {

        String url = AppConfig.baseUrl + "get_user_profile?id=" + userId;
        StringRequest profileRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String replyText) {
                Log.e("RESPONSE", replyText);
                try {
                    JSONObject jsonObject=new JSONObject(replyText);

                    JSONArray profileArray =  jsonObject.getJSONArray("video-status-image");
                    JSONObject profileObject = profileArray.getJSONObject(0);
                    String image = profileObject.getString("image");

                    String imageurl="";
                    // A relative "images/" path gets the image base URL in front; any other value
                    // has every pair of single quotes removed, so "''abc''" becomes "abc".
                    if(image.startsWith("images/")){
                        imageurl=AppConfig.imageBaseUrl+image;
                    }else{
                        imageurl=image.replace("''", "");
                    }

                    session.setUserImage(imageurl);
                    // The saved value is read back and checked again for the relative prefix
                    // before loading, with the default avatar as placeholder.
                    if((session.getUserImage()).startsWith("images/")){
                        Glide.with(FavScrollingActivity.this).
                                load(AppConfig.imageBaseUrl+session.getUserImage()).
                                placeholder(R.drawable.defaultuser).
                                into(artistimageiv);
                    }else {
                        Glide.with(FavScrollingActivity.this).
                                load(session.getUserImage()).
                                placeholder(R.drawable.defaultuser).
                                into(artistimageiv);
                    }

                } catch (JSONException e) {
                    // Parse errors are only logged; since setUserImage comes after parsing, the
                    // stored image and avatar stay as they were.
                    Log.e("tagg", "Json parsing error: " + e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(FavScrollingActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // Adding request to request queue
        profileRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        AppController.getInstance().addToRequestQueue(profileRequest);

    }

    @Override
    public void onBackPressed() {
        // Clears HomeActivity's static flag before the default back handling, then finish() closes
        // this screen.
        HomeActivity.firstRestart=false;
        super.onBackPressed();
        finish();
    }

    // Toolbar up navigation
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow takes the same path as back; returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;

    }



}
