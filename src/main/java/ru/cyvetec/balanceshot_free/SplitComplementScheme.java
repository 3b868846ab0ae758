/*
 * A three-color scheme with hue offsets 0, 150 and 210 degrees.
 */
package ru.cyvetec.balanceshot_free;

public class SplitComplementScheme extends ColorScheme {

    SplitComplementScheme() {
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
        // Each variant subtracts offsets0[variant] modulo 360, so that index holds 0; variant 2
        // subtracts 210, giving 150, 300, 0. Any other variant yields null.
        double offsets0[] = {0.0, 150.0, 210.0};
        double offsets1[] = {210.0, 0.0, 60.0};
        double offsets2[] = {150.0, 300.0, 0.0};

        if (variant == 0) {
            return offsets0;
        }
        if (variant == 1) {
            return offsets1;
        }
        if (variant == 2) {
            return offsets2;
        }
        return null;
    }
}
