/*
 * Fetches the notification list from the server and shows it in a vertical RecyclerView. A shimmer
 * placeholder shows while loading, and on failure an error layout with a reload button replaces
 * it. onCreate builds the views and calls loadNotifications when NetworkChecker reports a
 * connection; otherwise it shows the error layout at once. loadNotifications resets these views,
 * sends a GET, turns each array entry into a NotificationItem in the shared notifications list,
 * and schedules HideShimmerTask one second later. Reload shows an ad through AdManager when one is
 * due and then loads again.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import app.common.AdManager;
import app.common.HideShimmerTask;
import app.adapter.NotificationAdapter;
import app.model.NotificationItem;
import app.util.NetworkChecker;
import app.session.AppConfig;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity{
    public RecyclerView notificationRecyclerView;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public NetworkChecker connectionChecker;
    /**
     * Holds every parsed NotificationItem and is handed to each NotificationAdapter built in
     * loadNotifications.
     */
    public ArrayList<NotificationItem> notifications = new ArrayList<>();
    public LinearLayout errorLayout;
    public  Button reloadButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        connectionChecker = new NetworkChecker(this);
        notificationRecyclerView=findViewById(R.id.notificationrv);
        layoutManager= new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        notificationRecyclerView.setLayoutManager(layoutManager);
        errorLayout=findViewById(R.id.layoutError);
        reloadButton=findViewById(R.id.btnReload);
        // The shimmer shows and the list stays hidden until a delayed HideShimmerTask runs or an
        // error path replaces the shimmer with the error layout.
        findViewById(R.id.shimmerNoti).setVisibility(View.VISIBLE);
        notificationRecyclerView.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Notifications");
        if (connectionChecker.isConnected()){
            loadNotifications();
        }else {
            errorLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.shimmerNoti).setVisibility(View.GONE);
            Toast.makeText(this, "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(reloadButton);
                AdManager.showAdIfDue(NotificationActivity.this);
                loadNotifications();
            }
        });
    }//onCreate

    @Override
    public void onBackPressed() {
        HomeActivity.firstRestart=false;

        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    public void loadNotifications(){
        // Each load starts from the same state, with the shimmer shown and the list and error
        // layout hidden, so a reload from the error layout looks like the first load.
        findViewById(R.id.shimmerNoti).setVisibility(View.VISIBLE);
        notificationRecyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        final String api_key = "YOUR_API_KEY";
        Request stringRequest = new StringRequest(Request.Method.GET,
                AppConfig.baseUrl + "get_All_notification?api_key=" + api_key, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("RESPONSE", response);

                try {

                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray jsonArray = jsonObj.getJSONArray("video-status-image");

                    // With an empty array the loop posts no hide task; the check after it posts one.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject notificationObject = jsonArray.getJSONObject(i);
                        // Every field is required. A missing key throws JSONException, which stops
                        // the loop, keeps the items already added and shows the error layout.
                        String id = "" + notificationObject.getInt("id");
                        String date = notificationObject.getString("date");
                        String msg = notificationObject.getString("msg");
                        String image = notificationObject.getString("image");
                        String url = notificationObject.getString("url");

                        errorLayout.setVisibility(View.GONE);
                        NotificationItem notificationItem = new NotificationItem(id, date, msg, image,url);
                        notifications.add(notificationItem);
                        adapter = new NotificationAdapter(NotificationActivity.this, notifications);
                        notificationRecyclerView.setAdapter(adapter);
                        // One hide task is posted per item, each 1000 ms later, so three items
                        // post three tasks.
                        new Handler().postDelayed(new HideShimmerTask(NotificationActivity.this), 1000);

                    }
                    if (jsonArray.length() == 0) {
                        new Handler().postDelayed(new HideShimmerTask(NotificationActivity.this), 1000);
                    }


                } catch (final JSONException e) {
                    e.printStackTrace();
                    // The error layout replaces the shimmer and offers a reload.
                    errorLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.shimmerNoti).setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("tagg", "Error: " + error.getMessage());
                Toast.makeText(NotificationActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                // Any network or server error swaps the shimmer for the error layout and its
                // reload button.
                errorLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.shimmerNoti).setVisibility(View.GONE);
            }
        });

        // Sets a 5000 ms timeout and one retry. With a backoff multiplier of 1.0, Volley adds the
        // current timeout to itself, so the retry waits up to 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));

        AppController.getInstance().addToRequestQueue(stringRequest);

    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
