/*
 * Shared color helpers and settings. They convert hues between two scales by linear interpolation
 * over a fixed table, fill a LinearLayout with labelled color buttons, convert HSV percentages to
 * RGB, and create a camera directory on external storage. The public static fields are
 * process-wide values shared by all callers.
 */
package ru.cyvetec.balanceshot_free;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Vector;

public class ColorUtils {

    public static long colorSpace = 0;
    public static boolean showPreview = true;
    public static boolean showLabels = true;
    public static boolean showHexCodes = true;
    public static int defaultSize = 100;
    public static int maxColors = 5;
    public static Vector<ColorScheme> schemes = new Vector<ColorScheme>();  // Доступные цветовые схемы
    // Значение транслированное из 360 градусного формата

    static float valueToAngle(double value) {
        // Scans the 24 segments between consecutive table rows and interpolates the first column
        // inside the first segment whose second-column range holds value. The last row's 0 is
        // raised to 360 in the loop, so the final segment runs from 329 to 360. The table is
        // rebuilt on every call, so that change does not persist. Example: 40 falls between {60,
        // 34} and {75, 41}, giving 60 + 15 * 6 / 7 ≈ 72.86. A value below 0, or at or above 360,
        // returns 0.
        double result = 0;
        int c = 0;
        boolean found = false;
        double table[][] = {{0, 0}, {15, 8}, {30, 17}, {45, 26}, {60, 34}, {75, 41}, {90, 48}, {105, 54}, {120, 60}, {135, 81}, {150, 103}, {165, 123}, {180, 138}, {195, 155}, {210, 171}, {225, 187}, {240, 204}, {255, 219}, {270, 234}, {285, 251}, {300, 267}, {315, 282}, {330, 298}, {345, 329}, {360, 0}};
        double row[];
        for (c = 0; c < 24; c++) {
            row = table[c];
            double nextRow[] = table[c + 1];
            if (nextRow[1] < row[1]) {
                nextRow[1] = nextRow[1] + 360;
            }
            if (!found && row[1] <= value && nextRow[1] > value) {
                result = (row[0] + (nextRow[0] - row[0])
                        * (value - row[1])
                        / (nextRow[1] - row[1])) % 360;
                found = true;
            }
        }
        return (float) result;
    }
// Значение транслированное в 360 градусный формат

    static float angleToValue(double angle) {
        // The reverse lookup matches angle against the first column and interpolates the second
        // column, stopping at the first match. Example: 350 lies between {345, 329} and {360,
        // 360}, giving 329 + 31 * 5 / 15 ≈ 339.33. An angle below 0, or at or above 360, returns
        // 0.
        double result = 0;
        int c = 0;
        double table[][] = {{0, 0}, {15, 8}, {30, 17}, {45, 26}, {60, 34}, {75, 41}, {90, 48}, {105, 54}, {120, 60}, {135, 81}, {150, 103}, {165, 123}, {180, 138}, {195, 155}, {210, 171}, {225, 187}, {240, 204}, {255, 219}, {270, 234}, {285, 251}, {300, 267}, {315, 282}, {330, 298}, {345, 329}, {360, 0}};
        double row[];
        for (c = 0; c < 24; c++) {
            row = table[c];
            double nextRow[] = table[c + 1];
            if (nextRow[1] < row[1]) {
                nextRow[1] = nextRow[1] + 360;
            }
            if (row[0] <= angle && nextRow[0] > angle) {
                result = (row[1] + (nextRow[1] - row[1])
                        * (angle - row[0])
                        / (nextRow[0] - row[0])) % 360;
                break;
            }
        }
        return (float) result;
    }

    public static LinearLayout addSwatches(Context context, int[] colors, LinearLayout layout, boolean vertical) {
        return addSwatches(context, colors, layout, vertical, 0);
    }

    /**
     * Adds one button per color to layout and returns that same layout. Each button has weight 1,
     * so the row is split evenly. The buttons are not clickable and copy their parent's pressed
     * state. An empty array adds nothing.
     */
    public static LinearLayout addSwatches(Context context, int[] colors, LinearLayout layout, boolean vertical, int textForm) {
        for (int i = 0; i < colors.length; i++) {

            Button b = new Button(context);
            b.setDuplicateParentStateEnabled(true);
            b.setClickable(false);
            b.setLongClickable(false);

            int color = colors[i];
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);

            String colorString = "";
            // Any textForm other than 0, 1 or 2 leaves the button without text.
            if (textForm == 0) {
                // Hex format
                colorString = String.format("#%03X", color).replace("#FF", "");
            } else if (textForm == 1) {
                // RGB
                long r = ((color >> 16) & 0xFF);
                long g = ((color >> 8) & 0xFF);
                long b1 = ((color >> 0) & 0xFF);
                colorString = r + "," + g + "," + b1;
            } else if (textForm == 2) {
                // HSV
                colorString = String.format("%.2f", hsv[0]) + ":" + String.format("%.2f", hsv[1]) + ":" + String.format("%.2f", hsv[2]);
            }

            b.setBackgroundColor(color);
            b.setSingleLine();

            Typeface tf = Typeface.create("sans-serif-light", Typeface.NORMAL);
            b.setTypeface(tf);

            // Text is white on dark colors, dark gray on bright saturated ones and black on bright
            // pale ones. For example, value 0.9 with saturation 0.2 gets black.
            if (hsv[2] < 0.5) {
                b.setTextColor(Color.WHITE);
            } else if (hsv[2] >= 0.5 && hsv[1] > 0.5) {
                b.setTextColor(Color.DKGRAY);
            } else {
                b.setTextColor(Color.BLACK);
            }

            b.setTextSize(10.0f);
            b.setGravity(2);
            b.setText(colorString);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            b.setLayoutParams(param);
            b.invalidate();
            b.requestLayout();
            b.setPadding(2, 0, 0, 0);

            layout.addView(b);

        }

        return layout;
    }

// Создание каталога Camera в DCIM
    public static void createCameraDir() {
        // mkdir creates only the last directory level, so Camera is created only when DCIM already
        // exists. A false return from mkdir is ignored.
        String camDirName = "Camera";
        File dcimDir = null;
        File extDir = Environment.getExternalStorageDirectory();
        if (extDir != null) {
            dcimDir = new File(extDir, "DCIM");
            if (dcimDir != null) {
                File camDir = new File(dcimDir, camDirName);
                if (!camDir.exists()) {
                    camDir.mkdir();
                }
            }
        }
    }

    /**
     * Takes hue in degrees and saturation and value as percentages from 0 to 100, and writes
     * rounded 0 to 255 channels into rgb[0], rgb[1] and rgb[2]. Negative inputs and percentages
     * above 100 are clamped, and a hue of 360 or more is treated as 359.
     */
    public static void hsvToRgb(float[] hsv, int[] rgb) {
        float hue = hsv[0];
        float saturation = hsv[1];
        float value = hsv[2];

        if (hue < 0) {
            hue = 0;
        }

        if (saturation < 0) {
            saturation = 0;
        }

        if (value < 0) {
            value = 0;
        }

        if (value > 100) {
            value = 100;
        }

        if (saturation > 100) {
            saturation = 100;
        }

        float h, s, v;
        float r, g, b;

        v = (value / 100);
        h = hue;
        s = (saturation / 100);

        if (h >= 360) {
            h = 359;
        }

        h = h / 60;

        // c is the chroma and x the middle component; the sextant of h decides which channel gets
        // each. Example: {120, 100, 50} gives c = 0.5, x = 0 and sextant 2, so with m = 0 the
        // result is 0, 128, 0, with 127.5 rounded up.
        float c = v * s;
        float x = c * (1 - Math.abs((h % 2) - 1));

        if (h >= 0 && h < 1) {
            r = c;
            g = x;
            b = 0;
        } else if (h >= 1 && h < 2) {
            r = x;
            g = c;
            b = 0;
        } else if (h >= 2 && h < 3) {
            r = 0;
            g = c;
            b = x;
        } else if (h >= 3 && h < 4) {
            r = 0;
            g = x;
            b = c;
        } else if (h >= 4 && h < 5) {
            r = x;
            g = 0;
            b = c;
        } else {
            r = c;
            g = 0;
            b = x;
        }

        float m = v - c;

        r = (float) ((r + m) * 255.0);
        g = (float) ((g + m) * 255.0);
        b = (float) ((b + m) * 255.0);

        rgb[0] = Math.round(r);
        rgb[1] = Math.round(g);
        rgb[2] = Math.round(b);
    }

    /**
     * Pairs a layout with the colors shown in it; both fields start null.
     */
    public static class Palette {

        LinearLayout layout = null;
        int[] colors = null;
    }
}
