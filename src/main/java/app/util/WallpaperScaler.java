package app.util;

import android.graphics.Bitmap;
import android.graphics.Point;

/** The wallpaper viewers' scaling step. */
public class WallpaperScaler {

    /** The size the wallpaper manager asks for. */
    public static Point desiredSize(int width, int height) {
        // The size is passed through unchanged.
        return new Point(width, height);
    }

    /**
     * A copy of the bitmap scaled to cover the size and cut to it around its centre: the side
     * that fits first is scaled to the size, the other side is cut evenly on both ends. A missing
     * bitmap gives null.
     */
    public static Bitmap centerCrop(Point size, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // For size 1080x1920 and a 1000x1000 bitmap, scale is max(1.08, 1.92) = 1.92. That gives
        // 1920x1920, with 420 cut from each side.
        float scale = Math.max((float) size.x / bitmap.getWidth(), (float) size.y / bitmap.getHeight());
        // Math.max keeps rounding from landing a pixel short, which would make the crop below
        // throw.
        int scaledWidth = Math.max(size.x, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(size.y, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - size.x) / 2, (scaledHeight - size.y) / 2, size.x, size.y);
    }
}
