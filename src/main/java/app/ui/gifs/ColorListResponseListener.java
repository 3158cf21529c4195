/*
 * Parses the color-list response and appends one unselected ColorItem for each entry of its
 * "video-status-image" array to the fragment's colorItems, which the color dialog later displays.
 */
package app.ui.gifs;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.ColorItem;

public class ColorListResponseListener implements Response.Listener<String>
{
    public final ImageUploadFragment fragment;

    @Override
    public void onResponse(String response)
    {
        Log.e("RESPONSE", response);
        JSONObject jObject, object;
        try
        {
            jObject = new JSONObject(response);
            JSONArray jarray = jObject.getJSONArray("video-status-image");
            for (int i = 0; i < jarray.length(); i++)
            {
                object = jarray.getJSONObject(i);
                // getString throws JSONException when a key is missing; the catch then ends the
                // loop, and items already appended stay in the list.
                String id = object.getString("cc_id") + "";
                String name = object.getString("cc_name");
                String image = object.getString("cc_image");
                String status = object.getString("cc_status");

                // Entries are appended without clearing the list first.
                fragment.colorItems.add(new ColorItem(id, name, image, status, false));
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public ColorListResponseListener(ImageUploadFragment fragment)
    {
        this.fragment = fragment;
    }
}
