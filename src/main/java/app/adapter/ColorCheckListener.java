/*
 * Keeps ColorAdapter.selectedColors in step with one row's checkbox: a check adds the color and an
 * uncheck removes it.
 */
package app.adapter;

import android.widget.CompoundButton;

import app.model.ColorItem;

public class ColorCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ColorItem color;

    public ColorCheckListener(ColorAdapter adapter, ColorItem color) {
        this.color= color;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isChecked()) {
            buttonView.setChecked(true);
            ColorAdapter.selectedColors.add(color);

        }else{
            buttonView.setChecked(false);
            // remove drops the first entry equal to the color and does nothing if none is present.
            ColorAdapter.selectedColors.remove(color);

        }
    }
}
