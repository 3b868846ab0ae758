/*
 * A three-color scheme whose hue offsets are a third of the wheel apart.
 */
package ru.cyvetec.balanceshot_free;

class TriadicScheme extends ColorScheme {

    TriadicScheme() {
        resetColors();
    }

    @Override
    public int getColorCount() {
        return 3;
    }

    @Override
    public double[] getHueOffsets() {
        if (variant < 0) {
            return null;
        }
        // Variant k subtracts 120 * k modulo 360, so index k holds 0; variant 1 gives 240, 0, 120.
        // Variants outside 0 to 2 yield null.
        double offsets0[] = {0.0, 120.0, 240.0};
        double offsets1[] = {240.0, 0.0, 120.0};
        double offsets2[] = {120.0, 240.0, 0.0};
        if (variant == 0) {
            return offsets0;
        } else if (variant == 1) {
            return offsets1;
        } else if (variant == 2) {
            return offsets2;
        }
        return null;
    }
}
