/*
 * Builds the form fields and the file part of a multipart image upload. The fields combine the
 * category id fixed at construction with the stored user id and values read from the owning upload
 * fragment each time getParams runs, so edits made after construction are still sent. getByteData
 * reads the fragment's current image uri in the same way.
 */
package app.ui.gifs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import app.common.MultipartRequest;
import app.session.PrefsManager;

import java.util.HashMap;
import java.util.Map;

public class ImageUploadRequest extends MultipartRequest {
    public final ImageUploadFragment fragment;

    public final String categoryId;

    public ImageUploadRequest(final ImageUploadFragment imageUploadFragment, final int method, final String url, final Response.Listener<NetworkResponse> listener, final Response.ErrorListener errorListener, final String categoryId) {
        super(method, url, listener, errorListener);
        this.fragment = imageUploadFragment;
        this.categoryId = categoryId;
    }

    @Override
    public Map<String, String> getParams() {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("cid", this.categoryId);
        hashMap.put("cc_id", this.fragment.selectedColorIds);
        hashMap.put("user_id", PrefsManager.getUserId());
        hashMap.put("description", this.fragment.descriptionText.getText().toString());
        hashMap.put("image_name", this.fragment.imageNameField.getText().toString());
        return hashMap;
    }

    @Override
    public Map<String, MultipartRequest.FilePart> getByteData() {
        final HashMap<String, MultipartRequest.FilePart> hashMap = new HashMap<String, MultipartRequest.FilePart>();
        final byte[] imageBytes = this.fragment.getImageBytes(this.fragment.imageUri);
        // The file name is the current time in milliseconds plus an extension, so a call at 1234
        // ms gives "1234.png".
        hashMap.put("image", new MultipartRequest.FilePart(System.currentTimeMillis() + ".png", imageBytes, "image/jpeg"));
        return hashMap;
    }
}
