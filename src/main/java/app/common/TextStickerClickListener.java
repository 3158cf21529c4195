package app.common;

import android.view.View;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.EditActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SplashActivity;

/**
 * A tap on a text sticker: ignores taps for a second, closes an open opacity panel and clears
 * the selection, as the editor does for the text stickers it adds itself.
 */
public class TextStickerClickListener implements View.OnClickListener {

    public final EditActivity activity;

    public TextStickerClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Further taps on this view are blocked for a second.
        SplashActivity.disablefor1sec(view);
        EditActivity.stickerSelected = false;
        // The navigation menu is shown again only when the opacity panel was open.
        if (EditActivity.opacityLayout.getVisibility() == View.VISIBLE) {
            EditActivity.opacityLayout.setVisibility(View.GONE);
            EditActivity.navigationMenu.setVisibility(View.VISIBLE);
        }
        EditActivity.deselectAll();
    }
}
