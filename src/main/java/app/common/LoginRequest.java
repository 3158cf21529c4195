package app.common;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.MainLoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The social login POST of MainLoginActivity. Its form fields are read from the activity when the
 * request is sent: the account details handed on by LoginActivity and the phone number typed in.
 */
public class LoginRequest extends StringRequest {
    public final MainLoginActivity activity;

    public LoginRequest(MainLoginActivity activity, int method, String url,
                        Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Volley calls this when it builds the body, so "phone" holds what is typed when the request
     * is sent, not when it was made.
     */
    @Override
    public Map<String, String> getParams() {
        // The keys are the form field names the login URL receives. Each value is read from the
        // activity on every call.
        Map<String, String> params = new HashMap<>();
        params.put("login_type", activity.type);
        params.put("name", activity.name);
        params.put("email", activity.email);
        params.put("phone", activity.phoneEditText.getText().toString());
        params.put("image", activity.imageUrl);
        params.put("device_id", activity.deviceId);
        return params;
    }
}
