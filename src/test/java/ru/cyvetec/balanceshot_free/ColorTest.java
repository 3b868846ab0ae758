/*
 * Checks the app's colour code under Robolectric: scheme creation and the hues each rule yields,
 * harmony's saturation steps, the hue-to-wheel-angle mapping, clamping in HSV to RGB, swatch
 * labels in each display form, the DCIM camera folder, the drawing of swatches and the wheel, read
 * back pixel by pixel, the asset font, and the sparse int map. hue and hues build fully saturated
 * colours from hue degrees. marks and at read drawn bitmaps, and Recorder keeps the last label
 * drawn.
 */
package ru.cyvetec.balanceshot_free;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorTest {
    /**
     * Opaque red, hue 0, the base that the scheme checks start from.
     */
    static final int RED = 0xFFFF0000;
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Saturation and value are full, so only the hue varies; hue(60) is 0xFFFFFF00, yellow.
     */
    static int hue(float hue) {
        return Color.HSVToColor(new float[] {hue, 1, 1});
    }

    static int[] hues(float... hues) {
        int[] colors = new int[hues.length];
        for (int i = 0; i < hues.length; i++) colors[i] = hue(hues[i]);
        return colors;
    }

    @Test
    public void factoryMakesEachSchemeAndEachRuleFollowsTheWheel() {
        // red sits at 0° on the wheel; each offset is a wheel angle, read back as a hue
        Object[][] cases = {
            {SchemeFactory.SchemeType.TRIADE, TriadicScheme.class, hues(0, 60, 204)},
            {SchemeFactory.SchemeType.COMPLEMENTARY, ComplementaryScheme.class, hues(0, 138)},
            {SchemeFactory.SchemeType.TETRADIC, SquareScheme.class, hues(0, 48, 138, 234)},
            {SchemeFactory.SchemeType.TERTIARY, HexagonScheme.class, hues(0, 34, 60, 138, 204, 267)},
            {SchemeFactory.SchemeType.ANALOGOUS, AnalogousScheme.class, hues(0, 17, 34)},
            {SchemeFactory.SchemeType.SPLIT_COMPLEMENTARY, SplitComplementScheme.class, hues(0, 103, 171)},
            {SchemeFactory.SchemeType.DOUBLE_COMPLEMENTARY, DoubleComplementaryScheme.class, hues(0, 34, 138, 204)},
        };
        // Each row gives a scheme type, the class the factory must return, and the colours
        // expected after red is set, in scheme order. For the triad, wheel angles 0, 120 and 240
        // read back as hues 0, 60 and 204, and angleToValue(240) = 204 is pinned in wheelMapping.
        for (Object[] c : cases) {
            ColorScheme scheme = SchemeFactory.create((SchemeFactory.SchemeType) c[0]);
            assertEquals(c[1], scheme.getClass());
            scheme.setColor(RED);
            // The type name is the assertion message, so a failing row names its rule.
            assertArrayEquals(c[0].toString(), (int[]) c[2], scheme.colors);
        }
        // HARMONY steps saturation rather than hue (see the next test), so only its class is
        // checked. CUSTOM yields no scheme.
        assertTrue(SchemeFactory.create(SchemeFactory.SchemeType.HARMONY) instanceof HarmonyScheme);
        assertNull(SchemeFactory.create(SchemeFactory.SchemeType.CUSTOM));

        ColorScheme triad = SchemeFactory.create(SchemeFactory.SchemeType.TRIADE);
        // With variant 1 the triad is ordered so the red base sits second, after hue 204.
        triad.variant = 1;
        triad.setColor(RED);
        assertArrayEquals(hues(204, 0, 60), triad.colors);
        // blue, hue 240, is at 270 + 15·6/17° on the wheel; adding 180 wraps to 90 + 90/17°,
        // which is hue 48 + 6·(90/17)/15
        ColorScheme complement = SchemeFactory.create(SchemeFactory.SchemeType.COMPLEMENTARY);
        complement.setRgb(0, 0, 255);
        float[] hsv = new float[3];
        Color.colorToHSV(complement.colors[1], hsv);
        // 48 + 36/17 ≈ 50.12. The 0.3 tolerance absorbs rounding through 8-bit RGB.
        assertEquals(48 + 36 / 17.0, hsv[0], 0.3);
    }

    @Test
    public void harmonyStepsTheSaturation() {
        ColorScheme harmony = SchemeFactory.create(SchemeFactory.SchemeType.HARMONY);
        harmony.variant = 1;
        // saturation 0.5 at ratio 2/3: full is 0.75, then 0.5 and 0.25
        harmony.setRgb(200, 100, 100);
        // 0xFFC83232 is R 200, G 50, B 50, saturation (200 − 50)/200 = 0.75; 0xFFC86464 gives
        // 100/200 = 0.5 and 0xFFC89696 gives 50/200 = 0.25, all at the input's value of 200.
        assertArrayEquals(new int[] {0xFFC83232, 0xFFC86464, 0xFFC89696}, harmony.colors);
    }

    @Test
    public void wheelMapping() {
        // These pin the mapping at sample points: 60 goes to 120 and 4 to 7.5, and 344.5 goes to
        // 345 + 7.5 = 352.5, which angleToValue(352.5) inverts. Out-of-range inputs, 360 and −1,
        // give exactly 0 both ways.
        assertEquals(120, ColorUtils.valueToAngle(60), 1e-4);
        assertEquals(7.5, ColorUtils.valueToAngle(4), 1e-4);
        assertEquals(120 + 15 * 10 / 21.0, ColorUtils.valueToAngle(70), 1e-4);
        assertEquals(345 + 15 * 15.5 / 31, ColorUtils.valueToAngle(344.5), 1e-4);
        assertEquals(0, ColorUtils.valueToAngle(360), 0);
        assertEquals(0, ColorUtils.valueToAngle(-1), 0);
        assertEquals(204, ColorUtils.angleToValue(240), 1e-4);
        assertEquals(344.5, ColorUtils.angleToValue(352.5), 1e-4);
        assertEquals(0, ColorUtils.angleToValue(360), 0);
        assertEquals(0, ColorUtils.angleToValue(-1), 0);
    }

    @Test
    public void hsvToRgbClampsItsInput() {
        int[] rgb = new int[3];
        // Saturation and value come as percentages; at 50% saturation each lesser channel is
        // 255·0.5 = 127.5, which rounds to 128.
        ColorUtils.hsvToRgb(new float[] {120, 50, 100}, rgb);
        assertArrayEquals(new int[] {128, 255, 128}, rgb);
        // Out-of-range parts are clamped, with hue −10 going to 0 and both saturation 150 and
        // value 200 going to 100, so the result is pure red.
        ColorUtils.hsvToRgb(new float[] {-10, 150, 200}, rgb);
        assertArrayEquals(new int[] {255, 0, 0}, rgb);
        // hue 360 is held at 359: red with a trace of blue
        ColorUtils.hsvToRgb(new float[] {400, 100, 100}, rgb);
        assertArrayEquals(new int[] {255, 0, 4}, rgb);
        // Negative saturation and value clamp to 0, which is black whatever the hue.
        ColorUtils.hsvToRgb(new float[] {200, -5, -5}, rgb);
        assertArrayEquals(new int[] {0, 0, 0}, rgb);
    }

    /**
     * Collects the text of each button in the row, in child order.
     */
    static String[] labels(LinearLayout row) {
        String[] labels = new String[row.getChildCount()];
        for (int i = 0; i < labels.length; i++) labels[i] = ((Button) row.getChildAt(i)).getText().toString();
        return labels;
    }

    @Test
    public void swatchesAreLabelledInEachForm() {
        // The default form labels in hex. The text colour follows the fill: dark grey on the mid
        // blue, white on black, black on light grey.
        int[] colors = {0xFF336699, Color.BLACK, 0xFFCCCCCC};
        LinearLayout row = ColorUtils.addSwatches(context, colors, new LinearLayout(context), false);
        assertArrayEquals(new String[] {"336699", "000000", "CCCCCC"}, labels(row));
        int[] text = {Color.DKGRAY, Color.WHITE, Color.BLACK};
        for (int i = 0; i < 3; i++) assertEquals(text[i], ((Button) row.getChildAt(i)).getCurrentTextColor());
        assertArrayEquals(new String[] {"51,102,153", "0,0,0", "204,204,204"},
                labels(ColorUtils.addSwatches(context, colors, new LinearLayout(context), false, 1)));
        // Form 2 is hue in degrees with saturation and value as fractions; for 336699 the largest
        // channel is 0x99 = 153, so value is 153/255 = 0.60 and saturation is (153 − 51)/153 =
        // 0.67.
        assertArrayEquals(new String[] {"210.00:0.67:0.60", "0.00:0.00:0.00", "0.00:0.00:0.80"},
                labels(ColorUtils.addSwatches(context, colors, new LinearLayout(context), false, 2)));
        // Form 3 leaves every label blank.
        assertArrayEquals(new String[] {"", "", ""},
                labels(ColorUtils.addSwatches(context, colors, new LinearLayout(context), false, 3)));
    }

    @Test
    public void cameraFolderOnlyInsideDcim() {
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // Camera is deleted before DCIM because File.delete removes only empty directories, so the
        // first call below finds no DCIM.
        new File(dcim, "Camera").delete();
        dcim.delete();
        ColorUtils.createCameraDir();
        // createCameraDir does not create DCIM; it only adds Camera inside an existing DCIM.
        assertFalse(dcim.exists());
        dcim.mkdirs();
        ColorUtils.createCameraDir();
        assertTrue(new File(dcim, "Camera").isDirectory());
    }

    /** Records the label drawn on it. */
    static class Recorder extends Canvas {
        String text;
        int color;

        Recorder(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            // Keeps the text and paint colour of the latest call, then draws for real so that
            // pixel checks see the glyphs.
            this.text = text;
            color = paint.getColor();
            super.drawText(text, start, end, x, y, paint);
        }
    }

    /**
     * Counts pixels in the half-open box [left, right) × [top, bottom) that differ from fill; 0
     * means nothing was drawn there.
     */
    static int marks(Bitmap bitmap, int left, int top, int right, int bottom, int fill) {
        int marks = 0;
        for (int x = left; x < right; x++) for (int y = top; y < bottom; y++) if (bitmap.getPixel(x, y) != fill) marks++;
        return marks;
    }

    /**
     * Draws a 200-pixel swatch in the given mode and checks the label, its colour, and that pixel
     * (150, 150), away from the label, shows the fill.
     */
    Bitmap swatch(int color, int mode, boolean vertical, String label, int textColor) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Recorder canvas = new Recorder(bitmap);
        ColorSwatch swatch = new ColorSwatch(0, 0, 200, 200);
        swatch.setColor(color);
        swatch.setTextSize(20);
        swatch.vertical = vertical;
        swatch.drawSwatch(canvas, mode);
        assertEquals(label, canvas.text);
        assertEquals(textColor, canvas.color);
        assertEquals(color, bitmap.getPixel(150, 150));
        return bitmap;
    }

    @Test
    public void swatchDrawsItsFillAndLabel() {
        Bitmap across = swatch(0xFF336699, 0, false, "336699", Color.DKGRAY);
        swatch(0xFF336699, 1, false, "51,102,153", Color.DKGRAY);
        swatch(0xFF336699, 2, false, "210.00:0.67:0.60", Color.DKGRAY);
        // The dark fill 0xFF203040 takes white text.
        Bitmap down = swatch(0xFF203040, 0, true, "203040", Color.WHITE);
        // Mode 5 falls outside the labelled forms and gives an empty label.
        swatch(0xFF203040, 5, false, "", Color.WHITE);
        // across: the label runs along the top; down: along the left edge, one text size in
        assertTrue(marks(across, 50, 0, 70, 20, 0xFF336699) > 0);
        // The box at x 20–40, y 40–60 sits below the label when it runs across, but on it when the
        // label runs down the left edge.
        assertEquals(0, marks(across, 20, 40, 40, 60, 0xFF336699));
        assertEquals(0, marks(down, 50, 0, 70, 20, 0xFF203040));
        assertTrue(marks(down, 20, 40, 40, 60, 0xFF203040) > 0);
    }

    /**
     * Samples the pixel at the given angle and radius from the centre (150, 150); since y grows
     * downward, angles turn clockwise from the right.
     */
    static int at(Bitmap bitmap, double degrees, int radius) {
        double r = Math.toRadians(degrees);
        return bitmap.getPixel((int) Math.round(150 + radius * Math.cos(r)), (int) Math.round(150 + radius * Math.sin(r)));
    }

    @Test
    public void wheelDrawsTheSchemeAndItsShades() {
        PointerView wheel = new PointerView(context);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 300, 300);
        wheel.draw(new Canvas(bitmap));
        // With no scheme set the wheel draws nothing, so every pixel stays transparent 0.
        assertEquals(0, marks(bitmap, 0, 0, 300, 300, 0));

        ColorScheme scheme = new TriadicScheme();
        // Colours are assigned directly, bypassing setColor, so the wheel draws exactly these
        // three.
        scheme.colors = new int[] {RED, Color.GREEN, Color.BLUE};
        wheel.setScheme(scheme);
        wheel.draw(new Canvas(bitmap));
        // radius 150, stroke 25: the outer ring is centred at 137, the inner at 112, 120° a colour
        assertEquals(RED, at(bitmap, 60, 112));
        assertEquals(Color.GREEN, at(bitmap, 180, 112));
        assertEquals(Color.BLUE, at(bitmap, 300, 112));
        // eight shades of 15° a colour: saturation 0.8 to 0.2, then value 0.8 to 0.2
        int[] reds = {0xFFFF3333, 0xFFFF6666, 0xFFFF9999, 0xFFFFCCCC, 0xFFCC0000, 0xFF990000, 0xFF660000, 0xFF330000};
        // Samples are taken mid-sector, at 15·j + 7.5°, away from sector edges. 0xFFFF3333 has G
        // and B at 51, a saturation of (255 − 51)/255 = 0.8.
        for (int j = 0; j < 8; j++) assertEquals(reds[j], at(bitmap, 15 * j + 7.5, 137));
        // 120 + 45 + 7.5 falls in green's fourth shade, saturation 0.2, like red's 0xFFFFCCCC.
        assertEquals(0xFFCCFFCC, at(bitmap, 120 + 45 + 7.5, 137));
        // the centre dot, a third of the 90 px pin wide
        assertEquals(RED, at(bitmap, 0, 25));
        // The dot is 30 pixels wide, radius 15, and radius 40 lies between it and the inner ring,
        // which starts near 100, so nothing is drawn there.
        assertEquals(0, at(bitmap, 0, 40));
    }

    @Test
    public void customTextViewHasTheAssetFont() {
        // Inflating the real layout checks that the tag in the layout yields a CustomTextView.
        View screen = LayoutInflater.from(context).inflate(R.layout.activity_main_screen, null);
        TextView text = screen.findViewById(R.id.refresh_button_text);
        assertTrue(text instanceof CustomTextView);
        Paint font = new Paint(text.getPaint());
        font.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/amsdam.ttf"));
        Paint plain = new Paint(text.getPaint());
        plain.setTypeface(Typeface.DEFAULT);
        String sample = "Freeze the wheel";
        // The width must match the asset typeface exactly and differ from the default by more than
        // half a pixel, which shows the font was applied.
        assertEquals(font.measureText(sample), text.getPaint().measureText(sample), 0);
        assertNotEquals(plain.measureText(sample), text.getPaint().measureText(sample), 0.5);
    }

    @Test
    public void sparseMapKeepsKeysSorted() {
        // With capacity 0 the arrays start empty. Descending keys put each new key at index 0, so
        // every put grows the arrays or shifts them.
        SparseArrayCompat<String> map = new SparseArrayCompat<>(0);
        for (int key = 9; key >= 0; key--) map.put(key, "v" + key);
        assertEquals(10, map.size());
        for (int i = 0; i < 10; i++) {
            assertEquals(i, map.keyAt(i));
            assertEquals("v" + i, map.valueAt(i));
        }
        assertEquals("v4", map.get(4));
        assertNull(map.get(10));
        assertEquals("none", map.get(10, "none"));

        map.delete(4);
        map.remove(5);
        assertNull(map.get(4));
        assertEquals("none", map.get(5, "none"));
        // 4's slot is taken again by a key that sorts there
        map.put(4, "four");
        // Key 4 reused its removed slot, while 5 stays marked; size() compacts, leaving 9 entries,
        // 0–4 then 6–9, so 6 moves to index 5.
        assertEquals(9, map.size());
        assertEquals(6, map.keyAt(5));

        // 20 exceeds the last key, 9, so it is appended directly. 15 does not exceed 20, so it
        // goes through put and lands before 20.
        map.append(20, "twenty");
        map.append(15, "fifteen");
        assertEquals(11, map.size());
        assertEquals(15, map.keyAt(9));
        assertEquals(20, map.keyAt(10));

        // The clone has its own arrays, so a change to the copy leaves map's "v1" intact, and
        // clearing map leaves the copy's 11 entries.
        SparseArrayCompat<String> copy = map.clone();
        copy.put(1, "changed");
        assertEquals("v1", map.get(1));
        map.clear();
        assertEquals(0, map.size());
        assertNull(map.get(1));
        assertEquals("{}", map.toString());
        assertEquals(11, copy.size());

        // Key 1 prints first even though it was put second, and the self-reference prints as (this
        // Map).
        SparseArrayCompat<Object> self = new SparseArrayCompat<>();
        self.put(2, self);
        self.put(1, "a");
        assertEquals("{1=a, 2=(this Map)}", self.toString());
    }
}
