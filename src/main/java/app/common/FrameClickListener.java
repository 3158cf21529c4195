package app.common;

import android.view.View;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.EditActivity;

/** A tap on a frame in the frame strip puts that frame over the photo. */
public class FrameClickListener implements View.OnClickListener {

    public final EditActivity.FrameAdapter adapter;
    public final int position;

    public FrameClickListener(EditActivity.FrameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * adapter.context must be the EditActivity. applyFrame gets the strip position unchanged.
     */
    @Override
    public void onClick(View v) {
        ((EditActivity) adapter.context).applyFrame(position);
    }
}
