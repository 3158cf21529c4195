/*
 * Handles a failed upload by closing the fragment's progress dialog when it is showing and then
 * showing a short toast; the upload screen stays open.
 */
package app.ui.gifs;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class UploadErrorListener implements Response.ErrorListener
{
    public final ImageUploadFragment fragment;

    public UploadErrorListener(ImageUploadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        if (fragment.progressDialog.isShowing())
        {
            fragment.progressDialog.dismiss();
        }
        Toast.makeText(fragment.getActivity(), "", Toast.LENGTH_SHORT).show();
    }
}
