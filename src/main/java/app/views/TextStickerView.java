package app.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import app.util.TextColors;
import app.session.BitmapUtils;

/**
 * The text sticker the add-text screen makes: its text, colour and font, and optionally a
 * pattern (setPattern) or a gradient (setGradient) filling the letters.
 */
public class TextStickerView extends TextLayerView {

    public TextStickerView(Context context, SeekBar opacitySeekBar, LinearLayout opacityLayout,
                           LinearLayout navigationMenu, LinearLayout framesLayout) {
        super(context, opacitySeekBar, opacityLayout, navigationMenu, framesLayout);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /** Fills the letters with pattern number position of BitmapUtils.fontItems when enabled. */
    public void setPattern(int position, boolean enabled) {
        // A disabled call returns at once and leaves any shader already on the paint in place.
        if (!enabled) {
            return;
        }
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The position must be a valid index into BitmapUtils.fontItems. REPEAT tiles the image
        // across all the letters.
        textView.getPaint().setShader(new BitmapShader(
                BitmapFactory.decodeResource(getResources(), BitmapUtils.fontItems.get(position).resId),
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        textView.invalidate();
    }

    /** Fills the letters with gradient number position of the add-text screen when enabled. */
    public void setGradient(int position, boolean enabled) {
        // As with patterns, a disabled call leaves any shader already set untouched.
        if (!enabled) {
            return;
        }
        // The position indexes this list of fourteen. Its order must follow the gradient list the
        // add-text screen shows.
        int[][] gradients = {TextColors.rainbow(), TextColors.yellowToOrange(), TextColors.redToBlue(),
                TextColors.orangeToPink(), TextColors.tealToGrey(), TextColors.cyanToBlue(),
                TextColors.yellowToGreen(), TextColors.lightBlueToGreen(), TextColors.deepOrangeToBlueGrey(),
                TextColors.deepOrangeToPurple(), TextColors.tealToPink(), TextColors.purpleToOrange(),
                TextColors.tealToLightBlue(), TextColors.cyanToLightGreen()};
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The gradient runs top to bottom over the first 150 px and mirrors beyond that. Null
        // positions spread the colours evenly.
        textView.getPaint().setShader(new LinearGradient(0f, 0f, 0f, 150f, gradients[position], null, Shader.TileMode.MIRROR));
        textView.invalidate();
    }
}
