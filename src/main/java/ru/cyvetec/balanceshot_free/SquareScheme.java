/*
 * A four-color scheme whose hue offsets are a quarter turn apart.
 */
package ru.cyvetec.balanceshot_free;

public class SquareScheme extends ColorScheme {

    SquareScheme() {
        resetColors();
    }

    @Override
    public int getColorCount() {
        return 4;
    }

    @Override
    public double[] getHueOffsets() {
        if (variant < 0) {
            return null;
        }
        // Variant k subtracts 90 * k modulo 360, so index k holds 0; variant 3 gives 90, 180, 270,
        // 0. Variants outside 0 to 3 yield null.
        double offsets0[] = {0.0, 90.0, 180.0, 270.0};
        double offsets1[] = {270.0, 0.0, 90.0, 180.0};
        double offsets2[] = {180.0, 270.0, 0.0, 90.0};
        double offsets3[] = {90.0, 180.0, 270.0, 0.0};

        if (variant == 0) {
            return offsets0;
        } else if (variant == 1) {
            return offsets1;
        } else if (variant == 2) {
            return offsets2;
        } else if (variant == 3) {
            return offsets3;
        }

        return null;
    }
}
