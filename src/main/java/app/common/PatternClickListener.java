package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.view.View;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.AddtextActivity;

import app.session.BitmapUtils;

/**
 * A tap on a pattern fills the preview's letters with that pattern and keeps its index, with the
 * pattern switched on, for the sticker.
 */
public class PatternClickListener implements View.OnClickListener {

    public final AddtextActivity activity;
    public final int position;

    public PatternClickListener(AddtextActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position must be a valid index into BitmapUtils.fontItems. Its resId is decoded afresh
        // on every tap.
        Bitmap pattern = BitmapFactory.decodeResource(activity.getResources(), BitmapUtils.fontItems.get(position).resId);
        AddtextActivity.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        AddtextActivity.previewText.getPaint().setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        // Without invalidate the preview keeps drawing the old fill until something else redraws
        // it.
        AddtextActivity.previewText.invalidate();
        // The pattern index is kept in textPositionY. The two flags mark a pattern as the fill and
        // switch the gradient off.
        activity.textPositionY = position;
        activity.multicolorEnabled = true;
        activity.gradientEnabled = false;
    }
}
