package app.util;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The text colours of the add-text screen: swatches() is the plain swatch list, and each other
 * method gives the colours of one gradient button, in the order the screen numbers them
 * (rainbow() is gradient 0).
 */
public class TextColors {

    /**
     * Returns a new modifiable list on each call, so callers may change it freely. It holds twelve
     * colours.
     */
    public static List<Integer> swatches() {
        return new ArrayList<>(Arrays.asList(Color.BLACK, Color.WHITE, Color.RED, Color.GREEN,
                Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY,
                Color.parseColor("#FF9800"), Color.parseColor("#795548"), Color.parseColor("#9C27B0")));
    }

    /** 0: rainbow. */
    public static int[] rainbow() {
        // Six stops, while every other gradient has two. Each call returns a new array.
        return new int[]{Color.RED, Color.parseColor("#FF9800"), Color.YELLOW, Color.GREEN, Color.BLUE, Color.parseColor("#9C27B0")};
    }

    /** 1: yellow to orange. */
    public static int[] yellowToOrange() {
        // The order of these methods must match the numbers in their comments, because the screen
        // picks gradients by that number.
        return new int[]{Color.YELLOW, Color.parseColor("#FF9800")};
    }

    /** 2: red to blue. */
    public static int[] redToBlue() {
        return new int[]{Color.RED, Color.BLUE};
    }

    /** 3: orange to pink. */
    public static int[] orangeToPink() {
        return new int[]{Color.parseColor("#FF9800"), Color.parseColor("#E91E63")};
    }

    /** 4: teal to grey. */
    public static int[] tealToGrey() {
        return new int[]{Color.parseColor("#009688"), Color.GRAY};
    }

    /** 5: cyan to blue. */
    public static int[] cyanToBlue() {
        return new int[]{Color.CYAN, Color.BLUE};
    }

    /** 6: yellow to green. */
    public static int[] yellowToGreen() {
        return new int[]{Color.YELLOW, Color.GREEN};
    }

    /** 7: light blue to green. */
    public static int[] lightBlueToGreen() {
        return new int[]{Color.parseColor("#03A9F4"), Color.GREEN};
    }

    /** 8: deep orange to blue grey. */
    public static int[] deepOrangeToBlueGrey() {
        return new int[]{Color.parseColor("#FF5722"), Color.parseColor("#607D8B")};
    }

    /** 9: deep orange to purple. */
    public static int[] deepOrangeToPurple() {
        return new int[]{Color.parseColor("#FF5722"), Color.parseColor("#9C27B0")};
    }

    /** 10: teal to pink. */
    public static int[] tealToPink() {
        return new int[]{Color.parseColor("#009688"), Color.parseColor("#E91E63")};
    }

    /** 11: purple to orange. */
    public static int[] purpleToOrange() {
        return new int[]{Color.parseColor("#9C27B0"), Color.parseColor("#FF9800")};
    }

    /** 12: teal to light blue. */
    public static int[] tealToLightBlue() {
        return new int[]{Color.parseColor("#009688"), Color.parseColor("#03A9F4")};
    }

    /** 13: cyan to light green. */
    public static int[] cyanToLightGreen() {
        return new int[]{Color.CYAN, Color.parseColor("#8BC34A")};
    }
}
