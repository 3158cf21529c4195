package app.common;

import android.view.View;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.AddtextActivity;

/** A tap on a colour swatch gives the preview the colour the swatch holds in its tag. */
public class ColorSwatchClickListener implements View.OnClickListener {

    public final AddtextActivity activity;

    public ColorSwatchClickListener(AddtextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The swatch's tag must hold an Integer colour; any other type fails the cast.
        AddtextActivity.applyPreviewColor(activity, (Integer) v.getTag());
    }
}
