/*
 * Wraps one drawable in a fixed square ImageView; dragging, pinch-scaling, selection and opacity
 * all come from EditorView.
 */
package app.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/** A picture sticker (a smiley) on the photo. */
public class DrawableStickerView extends EditorView {

    /**
     * Square side in pixels.
     */
    public static final int SIZE = 200;

    public DrawableStickerView(Context context, Drawable drawable, SeekBar opacitySeekBar,
                               LinearLayout navigationMenu, LinearLayout opacityLayout, LinearLayout framesLayout) {
        super(context, opacitySeekBar, opacityLayout, navigationMenu, framesLayout);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);
        // FIT_CENTER keeps the picture's aspect ratio inside the square instead of stretching it.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(SIZE, SIZE));
    }
}
