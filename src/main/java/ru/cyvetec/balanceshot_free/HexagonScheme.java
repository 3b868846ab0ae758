/*
 * A six-color scheme whose hue offsets are spaced 60 degrees apart around the wheel.
 */
package ru.cyvetec.balanceshot_free;

public class HexagonScheme extends ColorScheme {

    HexagonScheme() {
        resetColors();
    }

    @Override
    public int getColorCount() {
        return 6;
    }

    @Override
    public double[] getHueOffsets() {
        if (variant < 0) {
            return null;
        }
        // Variant k is offsets0 with offsets0[k] subtracted from every entry modulo 360, so the
        // color at index k gets offset 0. For example, variant 1 subtracts 60, turning 0 into 300.
        // A variant below 0 or above 5 yields null.
        double offsets0[] = {0.0, 60.0, 120.0, 180.0, 240.0, 300.0};
        double offsets1[] = {300.0, 0.0, 60.0, 120.0, 180.0, 240.0};
        double offsets2[] = {240.0, 300.0, 0.0, 60.0, 120.0, 180.0};
        double offsets3[] = {180.0, 240.0, 300.0, 0.0, 60.0, 120.0};
        double offsets4[] = {120.0, 180.0, 240.0, 300.0, 0.0, 60.0};
        double offsets5[] = {60.0, 120.0, 180.0, 240.0, 300.0, 0.0};
        if (variant == 0) {
            return offsets0;
        }
        if (variant == 1) {
            return offsets1;
        }
        if (variant == 2) {
            return offsets2;
        }
        if (variant == 3) {
            return offsets3;
        }
        if (variant == 4) {
            return offsets4;
        }
        if (variant == 5) {
            return offsets5;
        }
        return null;
    }
}
