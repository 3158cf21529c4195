package app.common;

import android.graphics.Typeface;
import android.view.View;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.AddtextActivity;

import app.session.BitmapUtils;

/** A tap on a font sample sets that font on the preview and keeps its index for the sticker. */
public class FontClickListener implements View.OnClickListener {

    public final AddtextActivity activity;
    public final int position;

    public FontClickListener(AddtextActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position indexes BitmapUtils.fontFiles, whose files sit under the assets folder
        // "style/". A position past its end throws.
        AddtextActivity.previewText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "style/" + BitmapUtils.fontFiles[position]));
        // Here textPositionX holds the font index, not a position.
        activity.textPositionX = position;
    }
}
