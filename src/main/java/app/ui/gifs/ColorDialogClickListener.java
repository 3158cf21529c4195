/*
 * Opens a dialog that lists the fragment's loaded colors. When OK is pressed, it turns the
 * selections held in ColorAdapter's static selectedColors list into comma-separated id and name
 * strings on the fragment. Those strings and the label text are its only outputs. The fragment's
 * submit handler checks the same static list to require at least one color.
 */
package app.ui.gifs;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ColorAdapter;
import app.model.ColorItem;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

public class ColorDialogClickListener implements View.OnClickListener
{
    public final ImageUploadFragment fragment;

    public ColorDialogClickListener(ImageUploadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        final Dialog dialog = new Dialog(fragment.getActivity());
        dialog.setContentView(R.layout.dialogcolor);
        dialog.setTitle(R.string.app_name);

        RecyclerView colorRecyclerView = (RecyclerView) dialog.findViewById(R.id.colorrv);
        RecyclerView.LayoutManager colorLayoutManager = new LinearLayoutManager(fragment.getActivity());
        colorRecyclerView.setLayoutManager(colorLayoutManager);

        // A new adapter is built on each click over the fragment's colorItems, which are filled
        // asynchronously, so the list may be empty or partial if the dialog opens before the color
        // request returns.
        RecyclerView.Adapter colorAdapter = new ColorAdapter(fragment.colorItems, fragment.getActivity());
        colorRecyclerView.setAdapter(colorAdapter);

        Button okButton = (Button) dialog.findViewById(R.id.okbtn);

        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.e("currentSelectedItems", ColorAdapter.selectedColors.size() + " ");

                fragment.selectedColorIds = "";
                fragment.selectedColorNames = "";

                // Example: selected items with ids 3 and 7 named Red and Blue give "3,7," and
                // "Red,Blue," here, which are trimmed to "3,7" and "Red,Blue" below; no selection
                // leaves both strings empty.
                for (ColorItem item : ColorAdapter.selectedColors)
                {
                    fragment.selectedColorIds = fragment.selectedColorIds + item.id + ",";
                    fragment.selectedColorNames = fragment.selectedColorNames + item.name + ",";
                }

                // Removes any literal "null" text that concatenating a null id or name would
                // produce.
                fragment.selectedColorIds = fragment.selectedColorIds.replace("null", "");
                fragment.selectedColorNames = fragment.selectedColorNames.replace("null", "");
                Log.e("currentSelectedItems", fragment.selectedColorIds);

                Toast.makeText(fragment.getContext(), "Colors Selected", Toast.LENGTH_SHORT).show();
                dialog.dismiss();

                // Strip the trailing separator
                fragment.selectedColorNames = fragment.selectedColorNames.replaceAll(",$", "");
                fragment.selectedColorIds = fragment.selectedColorIds.replaceAll(",$", "");

                fragment.selectedColorsText.setText("Selected Colors : " + fragment.selectedColorNames);
            }
        });

        dialog.show();
    }
}
