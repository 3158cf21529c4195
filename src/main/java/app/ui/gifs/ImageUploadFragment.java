/*
 * Provides the image upload screen. When the view is built, it loads colors and categories from
 * the server; it lets the user pick an image from a content chooser; and on submit it validates
 * the inputs and posts an ImageUploadRequest. The public fields are state shared with the other
 * classes: the color listeners fill colorItems, the color dialog writes selectedColorIds and
 * selectedColorNames, onActivityResult sets imageUri and imageSelected, and the upload listeners
 * close progressDialog and leave the screen. Submitting works only after an image has loaded
 * successfully.
 */
package app.ui.gifs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import app.ActivityUtils;
import app.adapter.ColorAdapter;
import app.common.VolleySingleton;
import app.model.ColorItem;
import app.session.AppConfig;
import app.session.PrefsManager;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SplashActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Utilities.AppController;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadFragment extends Fragment
{
    public Spinner categorySpinner;
    public TextView selectedColorsText;
    public ImageView imagePreview;
    public PrefsManager appSession;
    /**
     * Cannot be cancelled by the user; it is shown on submit and dismissed by the upload listeners
     * or by the failed category check.
     */
    public ProgressDialog progressDialog;
    public ArrayAdapter<String> categoryAdapter;
    /**
     * Spinner entries in the form "name - id", with a placeholder first that has no hyphen.
     */
    public ArrayList<String> categories = new ArrayList<>();
    /**
     * Comma-separated ids and names written by the color dialog's OK button; both stay empty until
     * then.
     */
    public String selectedColorIds = "", selectedColorNames = "";
    public ArrayList<ColorItem> colorItems = new ArrayList<>();
    public TextView imagePathText, descriptionText;
    public EditText imageNameField;
    public Button browseButton;
    public Button submitButton;
    public Uri imageUri;
    public Button selectColorButton;

    /**
     * Set only when a picked image decodes into a bitmap; submit does nothing while this is false.
     */
    public Boolean imageSelected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_upload_image, container, false);

        appSession = new PrefsManager(getActivity());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        selectColorButton = (Button) rootView.findViewById(R.id.selectcolorbtn);
        selectedColorsText = (TextView) rootView.findViewById(R.id.selectcolortv);
        categorySpinner = (Spinner) rootView.findViewById(R.id.spinner2list);
        imagePreview = (ImageView) rootView.findViewById(R.id.imagetoupload);
        submitButton = (Button) rootView.findViewById(R.id.submitbtn);
        imagePathText = (TextView) rootView.findViewById(R.id.uripathtv);
        browseButton = (Button) rootView.findViewById(R.id.browsebtn);
        imageNameField = (EditText) rootView.findViewById(R.id.tvimagename);
        descriptionText = (TextView) rootView.findViewById(R.id.imagedescriptiontv);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                SplashActivity.disablefor1sec(submitButton);
                ActivityUtils.hideKeyboard(getContext());
                // Without a picked image the click is ignored and no message is shown.
                if (imageSelected)
                {

                    boolean valid = true;

                    // Only the first failing check shows its toast: first the name, then at least
                    // one color in the adapter's static selection, then the description. Text made
                    // only of spaces is not equal to "" and passes.
                    if (imageNameField.getText().toString().equalsIgnoreCase(""))
                    {
                        valid = false;
                        Toast.makeText(getActivity(), "Please Enter Image Name", Toast.LENGTH_SHORT).show();
                    }
                    else if (ColorAdapter.selectedColors.size() == 0)
                    {
                        valid = false;
                        Toast.makeText(getActivity(), "Please Select Atleast 1 colorasr", Toast.LENGTH_SHORT).show();
                    }
                    else if (descriptionText.getText().toString().equalsIgnoreCase(""))
                    {
                        valid = false;
                        Toast.makeText(getActivity(), "Please Enter Description", Toast.LENGTH_SHORT).show();
                    }

                    if (valid)
                    {
                        // Shown before the category check, so that branch must dismiss it before
                        // returning.
                        progressDialog.show();

                        // Spinner items are formatted as "name - id"
                        String name = categorySpinner.getSelectedItem().toString();
                        // Splits on every hyphen. A name containing "-" leaves the id in a later
                        // part, so the id is read from the last part. The "Select a Category"
                        // placeholder has no hyphen and stops here.
                        String parts[] = name.split("-");
                        if (parts.length < 2)
                        {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Please Select a Category", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Example: "Nature - 12" splits into "Nature " and " 12", so the id
                        // becomes "12" once spaces are removed.
                        String categoryName = parts[0];
                        String categoryId = parts[parts.length - 1].replace(" ", "");

                        // Both listeners dismiss the progress dialog shown above; on success the
                        // response listener also leaves the screen after one second.
                        Request<?> uploadRequest = new ImageUploadRequest(ImageUploadFragment.this,
                                                                Request.Method.POST, AppConfig.baseUrl + "image_upload",
                                                                new UploadResponseListener(ImageUploadFragment.this),
                                                                new UploadErrorListener(ImageUploadFragment.this), categoryId);

                        // Allows 100 seconds per attempt with one retry and a backoff multiplier
                        // of 1, far longer than the 5-second timeouts on the list requests below.
                        uploadRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1));
                        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(uploadRequest);
                    }


                }
            }
        });


        browseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SplashActivity.disablefor1sec(browseButton);
                ActivityUtils.hideKeyboard(getContext());
                // Any content of an image type can be picked; the result arrives in
                // onActivityResult with request code 1234.
                Intent intent = new Intent();

                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Image"), 1234);

            }
        });


        // Added before the categories request starts, so the placeholder stays at position zero.
        categories.add("Select a Category");

        // This loads colors; categories come from the second request
        // below.
        Request<String> colorsRequest = new StringRequest(Request.Method.GET, AppConfig.baseUrl + "get_color_details",

                new ColorListResponseListener(ImageUploadFragment.this), new ColorListErrorListener(ImageUploadFragment.this)
        );
        // Both list requests use a 5-second timeout with one retry and go through AppController's
        // queue, while the upload goes through VolleySingleton's queue.
        colorsRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        AppController.getInstance().addToRequestQueue(colorsRequest);

        // The dialog can open before the colors arrive; it then shows whatever colorItems holds at
        // that moment.
        selectColorButton.setOnClickListener(new ColorDialogClickListener(ImageUploadFragment.this));

        Request<String> categoriesRequest = new StringRequest(Request.Method.GET, AppConfig.baseUrl + "get_img_cat?api_key=YOUR_API_KEY", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                Log.e("RESPONSE", response);
                try
                {
                    JSONObject jObject = new JSONObject(response);
                    JSONArray jarray = jObject.getJSONArray("video-status-image");
                    for (int i = 0; i < jarray.length(); i++)
                    {
                        JSONObject object = jarray.getJSONObject(i);
                        // cid is read as an integer, so a non-numeric value throws and ends the
                        // loop, keeping the entries added before it.
                        String id = object.getInt("cid") + "";
                        String title = object.getString("category_name");
                        String image = object.getString("cat_image");
                        String category = title + " - " + id;
                        categories.add(category);
                        try
                        {
                            // The adapter is rebuilt and set after every entry, so the spinner
                            // shows the entries added so far; any exception here is swallowed and
                            // the loop continues.
                            categoryAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
                            categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            categorySpinner.setAdapter(categoryAdapter);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                // On failure no adapter is ever set, so the spinner has no entries.
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

        categoriesRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        AppController.getInstance().addToRequestQueue(categoriesRequest);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Acts only on the chooser's request code 1234 when a uri came back; the uri is stored
        // before the bitmap loads.
        if (requestCode == 1234 && data != null && data.getData() != null)
        {
            imageUri = data.getData();

            try
            {
                // Decodes the full image for the preview; if this throws IOException,
                // imageSelected is left unchanged.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                imagePreview.setImageBitmap(bitmap);
                imagePathText.setText("PATH : " + imageUri);
                imageSelected = true;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Re-encodes the picked image as JPEG at quality 70 whatever its source format. Returns null
     * if the uri cannot be opened.
     */
    public byte[] getImageBytes(Uri resourceUri)
    {
        byte[] jpegBytes;
        try
        {
            InputStream imageStream = getActivity().getContentResolver().openInputStream(resourceUri);
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
            // The stream is closed once decoding finishes; the decoded bitmap stays in memory.
            imageStream.close();
            // The buffer grows as needed and needs no closing; toByteArray returns a copy of its
            // contents.
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteBuffer);
            jpegBytes = byteBuffer.toByteArray();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            jpegBytes = null;
        }
        return jpegBytes;
    }
}
