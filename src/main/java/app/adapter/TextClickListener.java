/*
 * Puts the tapped template string into the static AddtextActivity.previewText view and
 * previewString field, shows the preview and hides the template list. Those static views must be
 * non-null before any tap.
 */
package app.adapter;

import android.view.View;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.AddtextActivity;

import app.ActivityUtils;

public class TextClickListener implements View.OnClickListener {

    public final TextAdapter adapter;
    public final int position;

    public TextClickListener(TextAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }


    @Override
    public void onClick(View v) {
        // The action is reported before the preview changes.
        ActivityUtils.onUserAction(adapter.context);
        AddtextActivity.previewText.setText(adapter.items.get(position));
        AddtextActivity.previewString = adapter.items.get(position);
        AddtextActivity.previewText.setVisibility(View.VISIBLE);
        AddtextActivity.templatesRecycler.setVisibility(View.GONE);
    }
}
