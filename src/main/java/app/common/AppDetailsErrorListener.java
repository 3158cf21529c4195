package app.common;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.AboutUsActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

/**
 * Failure of get_app_details: the placeholder goes away and the info block stays hidden, with
 * a message saying why.
 */
public class AppDetailsErrorListener implements Response.ErrorListener {

    public final AboutUsActivity activity;

    public AppDetailsErrorListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d("tagg", "Error: " + error.getMessage());
        // Hiding the shimmer ends the loading look. The info block is not touched, so the toast is
        // the only sign of the failure.
        activity.findViewById(R.id.shimmer).setVisibility(View.GONE);
        Toast.makeText(activity, R.string.app_details_error, Toast.LENGTH_SHORT).show();
    }
}
