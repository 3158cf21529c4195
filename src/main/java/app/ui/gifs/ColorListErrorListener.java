/*
 * Handles a failed color-list request by logging the error message through Volley's log and
 * showing it in a short toast; the fragment's colorItems list is left unchanged.
 */
package app.ui.gifs;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

public class ColorListErrorListener implements Response.ErrorListener
{
    public final ImageUploadFragment fragment;

    public ColorListErrorListener(ImageUploadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        VolleyLog.e("tagg", "Error: " + error.getMessage());
        Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
