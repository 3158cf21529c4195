/*
 * Turns a tap in EditActivity's effect strip into a colour filter on its galleryImage. Each
 * listener holds its adapter and its position, and on click it either clears the filter or builds
 * a matrix through effect.
 */
package app.common;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.EditActivity;

/**
 * A tap on an effect in the effect strip recolours the photo: position 0 is the original, each
 * other position one colour effect (grey, sepia, tints, inverted, ...).
 */
public class EffectClickListener implements View.OnClickListener {

    public final EditActivity.EffectAdapter adapter;
    public final int position;

    public EffectClickListener(EditActivity.EffectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context is cast to EditActivity, so the cast fails if the strip sits in
        // any other context.
        EditActivity activity = (EditActivity) adapter.context;
        if (position == 0) {
            activity.galleryImage.clearColorFilter();
            return;
        }
        activity.galleryImage.setColorFilter(new ColorMatrixColorFilter(effect(position)));
    }

    /** The colour matrix of effect number position (1 and up). */
    public static ColorMatrix effect(int position) {
        ColorMatrix matrix = new ColorMatrix();
        // The looks repeat every eight positions: 1 and 9 both turn grey, and 8 and 16 fall to the
        // default case, saturation 0.4.
        switch (position % 8) {
            case 1:
                matrix.setSaturation(0f);
                break;
            case 2:
                matrix.setSaturation(0f);
                matrix.postConcat(new ColorMatrix(new float[]{1, 0, 0, 0, 40, 0, 1, 0, 0, 20, 0, 0, 1, 0, -20, 0, 0, 0, 1, 0}));
                break;
            case 3:
                matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case 4:
                matrix.setSaturation(2f);
                break;
            case 5:
                matrix.setScale(1.2f, 1f, 0.8f, 1f);
                break;
            case 6:
                matrix.setScale(0.8f, 1f, 1.2f, 1f);
                break;
            case 7:
                matrix.setScale(1f, 1.2f, 0.8f, 1f);
                break;
            default:
                matrix.setSaturation(0.4f);
                break;
        }
        // Past the first eight positions, each look also scales every colour channel by 1.2 and
        // shifts it by -20. So 9 is the grey of 1 plus this step, while 8 is not above 8 and keeps
        // the plain default.
        if (position > 8) {
            matrix.postConcat(new ColorMatrix(new float[]{1.2f, 0, 0, 0, -20, 0, 1.2f, 0, 0, -20, 0, 0, 1.2f, 0, -20, 0, 0, 0, 1, 0}));
        }
        return matrix;
    }
}
