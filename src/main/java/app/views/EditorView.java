/*
 * Makes a FrameLayout into a movable sticker that takes every touch from its children. It moves by
 * changing its translation and resizes by changing its scale, so its layout position never
 * changes. The first movement of a gesture selects it: a border is drawn over its children, and
 * the shared opacity seek bar and panel are pointed at it. A touch that never moves becomes a
 * click instead. Any of the four panel fields may be null, and that part of select() is then
 * skipped.
 */
package app.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A sticker on the photo: the user drags it with one finger and resizes it with two. While it is
 * being handled it is selected: it shows a border, and the opacity panel takes the place of the
 * editor's menus, its seek bar setting this sticker's opacity. deselect() deselects it.
 */
public class EditorView extends FrameLayout {

    public final SeekBar opacitySeekBar;
    public final LinearLayout opacityLayout;
    public final LinearLayout navigationMenu;
    public final LinearLayout framesLayout;
    public boolean selected;
    private final Paint borderPaint = new Paint();
    /**
     * Raw screen position of the last drag point.
     */
    private float lastX;
    private float lastY;
    /**
     * Finger spacing when the second finger went down; 0 means no pinch is in progress, and moves
     * then take the drag branch.
     */
    private float startDistance;
    private float startScale;
    /**
     * Whether the current gesture has moved at all; it decides between selecting and clicking.
     */
    private boolean moved;

    public EditorView(Context context, SeekBar opacitySeekBar, LinearLayout opacityLayout,
                      LinearLayout navigationMenu, LinearLayout framesLayout) {
        super(context);
        this.opacitySeekBar = opacitySeekBar;
        this.opacityLayout = opacityLayout;
        this.navigationMenu = navigationMenu;
        this.framesLayout = framesLayout;
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);
        borderPaint.setColor(Color.WHITE);
    }

    /** Deselects the sticker: the border goes. */
    public void deselect() {
        selected = false;
        invalidate();
    }

    /** Selects the sticker and hands the opacity panel to it. */
    public void select() {
        selected = true;
        invalidate();
        if (opacitySeekBar != null) {
            // Syncs the bar to this sticker's current alpha: alpha 0.5 with a max of 100 gives
            // progress 50.
            opacitySeekBar.setProgress(Math.round(getAlpha() * opacitySeekBar.getMax()));
            // Replaces any earlier listener, so the shared bar drives only the sticker selected
            // last.
            opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    setAlpha(progress / (float) seekBar.getMax());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        if (opacityLayout != null) {
            opacityLayout.setVisibility(View.VISIBLE);
        }
        if (navigationMenu != null) {
            navigationMenu.setVisibility(View.GONE);
        }
        if (framesLayout != null) {
            framesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected) {
            // Drawn after the children so it sits on top; the 2-pixel inset is half the 4-pixel
            // stroke, which keeps the whole line inside the view.
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, borderPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Always intercepting means child views never see touches, and the sticker reacts as one
        // piece.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because local ones would shift as the view
                // itself is translated under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                startScale = getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && startDistance > 0) {
                    // Scale is relative to the pinch start and has a floor of 0.3. From scale 1
                    // and a start spacing of 200 px, a spacing of 300 px gives 1.5, while 40 px
                    // gives 0.2, which is raised to 0.3.
                    float scale = Math.max(0.3f, startScale * distance(event) / startDistance);
                    setScaleX(scale);
                    setScaleY(scale);
                } else {
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                // Selection happens once per gesture, on its first move, not on touch-down.
                if (!moved) {
                    moved = true;
                    select();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Clearing this ends the pinch, so later moves drag again.
                startDistance = 0;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Straight-line distance between the first two pointers; it is only called while at least two
     * are down.
     */
    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
