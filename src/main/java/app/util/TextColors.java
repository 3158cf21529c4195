package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's own small helpers: b(Context) tells whether the
 * device is online, b(Context, String) shows a short message, a(width, height) and a(size, bitmap)
 * are the wallpaper viewers' scaling step, and the text colours of the add-text screen: l() is
 * the plain swatch list, and each other method gives the colours of one gradient button, in the
 * order the screen numbers them (k() is gradient 0, the rainbow).
 */
public class TextColors {

    public static boolean b(Context context) {
        return new NetworkChecker(context).isConnected();
    }

    public static void b(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** The size the wallpaper manager asks for. */
    public static Point a(int width, int height) {
        return new Point(width, height);
    }

    /**
     * A copy of the bitmap scaled to cover the size and cut to it around its centre: the side
     * that fits first is scaled to the size, the other side is cut evenly on both ends. A missing
     * bitmap gives null.
     */
    public static Bitmap a(Point size, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.max((float) size.x / bitmap.getWidth(), (float) size.y / bitmap.getHeight());
        int scaledWidth = Math.max(size.x, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(size.y, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - size.x) / 2, (scaledHeight - size.y) / 2, size.x, size.y);
    }

    public static List<Integer> l() {
        return new ArrayList<>(Arrays.asList(Color.BLACK, Color.WHITE, Color.RED, Color.GREEN,
                Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY,
                Color.parseColor("#FF9800"), Color.parseColor("#795548"), Color.parseColor("#9C27B0")));
    }

    /** 0: rainbow. */
    public static int[] k() {
        return new int[]{Color.RED, Color.parseColor("#FF9800"), Color.YELLOW, Color.GREEN, Color.BLUE, Color.parseColor("#9C27B0")};
    }

    /** 1: yellow to orange. */
    public static int[] r() {
        return new int[]{Color.YELLOW, Color.parseColor("#FF9800")};
    }

    /** 2: red to blue. */
    public static int[] m() {
        return new int[]{Color.RED, Color.BLUE};
    }

    /** 3: orange to pink. */
    public static int[] i() {
        return new int[]{Color.parseColor("#FF9800"), Color.parseColor("#E91E63")};
    }

    /** 4: teal to grey. */
    public static int[] n() {
        return new int[]{Color.parseColor("#009688"), Color.GRAY};
    }

    /** 5: cyan to blue. */
    public static int[] c() {
        return new int[]{Color.CYAN, Color.BLUE};
    }

    /** 6: yellow to green. */
    public static int[] q() {
        return new int[]{Color.YELLOW, Color.GREEN};
    }

    /** 7: light blue to green. */
    public static int[] h() {
        return new int[]{Color.parseColor("#03A9F4"), Color.GREEN};
    }

    /** 8: deep orange to blue grey. */
    public static int[] e() {
        return new int[]{Color.parseColor("#FF5722"), Color.parseColor("#607D8B")};
    }

    /** 9: deep orange to purple. */
    public static int[] f() {
        return new int[]{Color.parseColor("#FF5722"), Color.parseColor("#9C27B0")};
    }

    /** 10: teal to pink. */
    public static int[] p() {
        return new int[]{Color.parseColor("#009688"), Color.parseColor("#E91E63")};
    }

    /** 11: purple to orange. */
    public static int[] j() {
        return new int[]{Color.parseColor("#9C27B0"), Color.parseColor("#FF9800")};
    }

    /** 12: teal to light blue. */
    public static int[] o() {
        return new int[]{Color.parseColor("#009688"), Color.parseColor("#03A9F4")};
    }

    /** 13: cyan to light green. */
    public static int[] d() {
        return new int[]{Color.CYAN, Color.parseColor("#8BC34A")};
    }
}
