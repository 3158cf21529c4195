/*
 * Binds the activity's inner download task to a given activity through owner.super(), then passes
 * the downloaded bytes to saveGif under the activity's current title.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.ViewActivities;

import java.io.ByteArrayOutputStream;

public class SaveGifTask extends GIFViewActivity.DownloadGifTask {
    public final GIFViewActivity owner;

    public SaveGifTask(GIFViewActivity owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onPostExecute(ByteArrayOutputStream gif) {
        super.onPostExecute(gif);
        owner.saveGif(gif, owner.gifTitle);
    }
}
