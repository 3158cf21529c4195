package app.common;

import android.view.View;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.EditActivity;

/** A tap on a texture in the texture strip blends that texture over the photo. */
public class TextureClickListener implements View.OnClickListener {

    public final EditActivity.TextureAdapter adapter;
    public final int position;

    public TextureClickListener(EditActivity.TextureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * adapter.context must be an EditActivity, or the cast throws. position is passed to
     * applyTexture as it is.
     */
    @Override
    public void onClick(View v) {
        ((EditActivity) adapter.context).applyTexture(position);
    }
}
