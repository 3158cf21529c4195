/*
 * Volley error listener for MainLoginActivity's login request. It first hides
 * continueWaitingLayout, then decodes the error body as UTF-8 and shows its "msg" only for status
 * 400.
 */
package app.common;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.MainLoginActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Failed social login: hides the waiting view so the user can try again, and shows the server's
 * "msg" when it refused the request with a 400.
 */
public class LoginErrorHandler implements Response.ErrorListener {
    public final MainLoginActivity activity;

    public LoginErrorHandler(MainLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.continueWaitingLayout.setVisibility(View.GONE);
        try {
            // Timeouts and connection failures carry no networkResponse, and other status codes
            // are skipped. Such errors end quietly, with only the waiting view gone.
            if (error.networkResponse != null && error.networkResponse.data != null) {
                String response = new String(error.networkResponse.data, "UTF-8");
                if (error.networkResponse.statusCode == 400) {
                    String message = new JSONObject(response).getString("msg");
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    Log.d("TAG", "error message" + message);
                }
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Something went Wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}
