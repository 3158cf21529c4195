/*
 * Base for text stickers: a centred TextView fills the sticker and is public so subclasses can set
 * its text and paint; gestures and selection come from EditorView.
 */
package app.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** A text sticker on the photo. */
public class TextLayerView extends EditorView {

    public final TextView textView;

    public TextLayerView(Context context, SeekBar opacitySeekBar, LinearLayout opacityLayout,
                         LinearLayout navigationMenu, LinearLayout framesLayout) {
        super(context, opacitySeekBar, opacityLayout, navigationMenu, framesLayout);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The size is in scaled pixels, the unit setTextSize(float) uses.
        textView.setTextSize(28f);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
