package com.calnora.heartlab.heartlab.view.dialog;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

/**
 * Builds a color filter that replaces RGB with the given color while keeping the original alpha.
 */
public class ColorUtils {

    /**
     * The offsets are in 0–255 units. Output RGB is fixed to the color, and alpha passes through,
     * e.g. red 0x800000 / 0xFFFF = 128.
     */
    public static ColorFilter getColorFilter(int color) {
        int red = (color & 0x00FF0000) / 0xFFFF;
        int green = (color & 0x0000FF00) / 0x00FF;
        int blue = (color & 0x000000FF);

        float[] matrix = new float[]{0, 0, 0, 0, red, 0, 0, 0, 0, green, 0, 0, 0, 0, blue, 0, 0, 0, 1, 0};
        return new ColorMatrixColorFilter(matrix);
    }

}
