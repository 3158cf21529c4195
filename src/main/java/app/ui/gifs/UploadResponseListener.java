/*
 * Handles a successful upload response. It decodes the raw body as JSON, shows the "msg" of the
 * first "video-status-image" entry, and closes the fragment's progress dialog. One second later it
 * runs BackPressedRunnable to leave the screen. A parse failure closes the dialog without a toast
 * and keeps the screen open.
 */
package app.ui.gifs;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadResponseListener implements Response.Listener<NetworkResponse>
{
    public final ImageUploadFragment fragment;

    @Override
    public void onResponse(NetworkResponse response)
    {
        try
        {
            // new String(byte[]) decodes with the platform default charset and ignores any charset
            // given in the response headers.
            String webStreamData = new String(response.data);
            JSONObject jsonObject = new JSONObject(webStreamData);

            JSONArray jarray = jsonObject.getJSONArray("video-status-image");

            JSONObject object;
            // An empty array throws here. The catch closes the progress dialog, and
            // the screen stays open.
            object = jarray.getJSONObject(0);

            String message = "" + object.getString("msg");

            Toast.makeText(fragment.getActivity(), "" + message, Toast.LENGTH_SHORT).show();

            Log.e("ressponse", jsonObject.toString());

            if (fragment.progressDialog.isShowing())
            {
                fragment.progressDialog.dismiss();
            }

            // Leave the screen shortly after a successful upload
            Handler handler = new Handler();
            // Handler() binds to the calling thread's looper, which is the main thread when Volley
            // delivers responses there, as it does by default.
            handler.postDelayed(new BackPressedRunnable(this), 1000);
        }
        catch (Exception e)
        {
            Log.e("Error", "" + e.getLocalizedMessage());
            if (fragment.progressDialog.isShowing())
            {
                fragment.progressDialog.dismiss();
            }
        }
    }

    public UploadResponseListener(ImageUploadFragment fragment)
    {

        this.fragment = fragment;
    }
}
