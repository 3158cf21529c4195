package app.common;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.MainLoginActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the social login: stores the returned user in the session, marks it verified and opens
 * HomeActivity. A reply that cannot be read leaves the screen open.
 */
public class LoginResponseHandler implements Response.Listener<String> {
    public final MainLoginActivity activity;

    public LoginResponseHandler(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Hidden before parsing, so an unreadable reply still leaves the form usable.
        activity.continueWaitingLayout.setVisibility(View.GONE);
        try {
            Log.e("response", response);
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArray = jsonObj.getJSONArray("video-status-image");
            // Only the first element is read. An empty array throws before anything is stored.
            JSONObject user = jsonArray.getJSONObject(0);

            // The id is read as a number and stored as text. getInt throws when it cannot be read
            // as a number.
            String id = "" + user.getInt("id");
            String name = user.getString("name");
            String email = user.getString("email");
            String phone = user.getString("phone");
            String image = user.getString("image");

            // Nothing is stored before every field has been read.
            activity.session.setVerified(true);
            activity.session.setUserId(id);
            activity.session.setUserName(name);
            activity.session.setUserEmail(email);
            activity.session.setUserPhone(phone);
            activity.session.setUserImage(image);

            Intent intent = new Intent(activity, HomeActivity.class);
            activity.startActivity(intent);
            // finish closes the login screen, so Back from HomeActivity does not return to it.
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
