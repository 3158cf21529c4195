package app.common;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.AboutUsActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of get_app_details: fills AboutUsActivity's name and version, then swaps the shimmer
 * placeholder for the info block. The server wraps the details in a one-element array under
 * "video-status-image", as it does for its other lists.
 */
public class AppDetailsListener implements Response.Listener<String> {

    public final AboutUsActivity activity;

    public AppDetailsListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.e("RESPONSE", response);
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("video-status-image");
            // Only the first element is read. An empty array or a missing key throws JSONException
            // and ends in the error path.
            JSONObject details = jsonArray.getJSONObject(0);
            activity.appNameText.setText(details.getString("app_name"));
            activity.versionCodeText.setText(details.getString("app_version"));
            // The swap comes only after both texts are set, so a missing field leaves the info
            // block hidden and lets the error path remove the shimmer.
            activity.findViewById(R.id.shimmer).setVisibility(View.GONE);
            activity.findViewById(R.id.infos).setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            // A malformed answer is treated like a failed request.
            e.printStackTrace();
            new AppDetailsErrorListener(activity).onErrorResponse(new com.android.volley.ParseError(e));
        }
    }
}
