/*
 * Holds process-wide static state for fonts and bitmaps alongside two kinds of bitmap helper. One
 * decodes a drawable resource scaled down toward a target size; the others render views into a new
 * ARGB_8888 bitmap. The static lists and cachedBitmap are shared by every caller in the process
 * and nothing here clears them.
 */
package app.session;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import app.model.FontItem;

import java.util.ArrayList;

public class BitmapUtils {

    public static ArrayList<FontItem> fontItems = new ArrayList<>();
    public static Bitmap cachedBitmap = null;
    public static ArrayList<Object> cache = new ArrayList<>();

    /**
     * Asset file names that must match the files character for character, including the upper-case
     * extension of style4.TTF; the array holds 18 entries.
     */
    public static String[] fontFiles = {
            "style1.ttf",
            "style2.ttf",
            "style3.ttf",
            "style4.TTF",
            "style5.ttf",
            "style6.ttf",
            "style7.ttf",
            "style8.ttf",
            "style9.ttf",
            "style10.ttf",
            "style11.ttf",
            "style12.ttf",
            "style13.ttf",
            "style14.ttf",
            "style15.ttf",
            "style16.ttf",
            "style17.ttf",
            "style19.ttf"
    };

    /**
     * reqWidth is the target width and reqHeight the target height.
     */
    public static Bitmap decodeSampledBitmap(Resources resources, int id, int reqWidth, int reqHeight) {
        // The first decode with inJustDecodeBounds only fills outWidth and outHeight without
        // allocating pixels, so the ratio is known before the real decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, id, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // The sample size is the smaller of the rounded height and width ratios, so neither side
        // falls far below its target. A 3000-high, 4000-wide image with a 1000 by 1000 target
        // gives ratios 3 and 4 and uses 3; images within both limits keep 1.
        if (height > reqHeight || width > reqWidth) {
            inSampleSize = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            if (inSampleSize >= widthRatio) {
                inSampleSize = widthRatio;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(resources, id, options);
    }

    public static Bitmap captureView(View view) {
        Bitmap captureBitmap = null;

        try {
            // The bitmap takes the view's current laid-out size. Before layout the width or height
            // is 0, createBitmap throws, and null is returned, as it is on OutOfMemoryError.
            captureBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(captureBitmap);
            view.draw(canvas);

        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }

        return captureBitmap;
    }

    /**
     * Draws view first and view2 over it on one canvas sized to view. Each is drawn at the canvas
     * origin, so view2 is clipped to view's size rather than placed at its offset in a parent.
     */
    public static Bitmap captureViews(View view, View view2) {
        Bitmap captureBitmap = null;

        try {
            captureBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(captureBitmap);

            view.draw(canvas);
            view2.draw(canvas);

        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }

        return captureBitmap;
    }
}
