package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.common.VolleySingleton;
import app.session.PrefsManager;

/** The application: holds the Volley queue the screens send their requests through. */
public class AppController extends Application {

    public static final String TAG = "AppController";

    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until the application's onCreate has run.
        instance = this;
        new PrefsManager(this);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return VolleySingleton.getInstance(this).getRequestQueue();
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Every request sent through here carries this tag, which is what lets onLogout cancel
        // them all at once.
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    /** Writes a user action to the log. */
    public void trackEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    /** Ends the session: cancels what is still queued for the user and marks them signed out. */
    public void onLogout(Context context) {
        // Only requests added through addToRequestQueue carry the tag and are cancelled here.
        getRequestQueue().cancelAll(TAG);
        new PrefsManager(context);
        PrefsManager.setVerified(false);
    }
}
