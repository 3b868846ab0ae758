/*
 * Robolectric tests that drive the palette list, the per-palette detail screen and the settings
 * screen against one preferences file, which is seeded with three palettes before each test. Each
 * test builds an activity and acts on it with raw touch events, spinner selections or action-mode
 * menu items. It then checks the stored preferences, the started intents, the clipboard or the
 * view tree. After each action the main looper is drained through the idle helper, so posted work
 * finishes before the assertions run.
 */
package ru.cyvetec.balanceshot_free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.cyvetec.balanceshot_free.MainScreenTest.idle;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import java.io.InputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PalettesTest {
    /**
     * Opaque ARGB colours. With the alpha bit set they are negative ints, so string concatenation
     * stores them as signed decimals; RED, for example, becomes "-65536".
     */
    static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;
    /**
     * The screens must read and write this same file, because every assertion about stored state
     * reads it back here.
     */
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("balance_shot", Context.MODE_PRIVATE);

    @Before
    public void store() {
        // Reset before each test so every test starts in colour space 0, the hex labels, whatever
        // an earlier test selected.
        ColorUtils.colorSpace = 0;
        // Palette 0 is red and green, palette 1 is blue and palette 2 is green, with colors_size
        // giving the count. commit is synchronous, so the data is stored before any activity is
        // built.
        prefs.edit().putString("colors_0", RED + "," + GREEN).putString("colors_1", "" + BLUE)
                .putString("colors_2", GREEN + "").putInt("colors_size", 3).commit();
    }

    LinearLayout rows(Activity screen) {
        return screen.findViewById(R.id.paletteLayout);
    }

    static String label(LinearLayout row, int i) {
        return ((Button) row.getChildAt(i)).getText().toString();
    }

    Activity open() {
        // setup takes the activity through create, start, resume and visible, so rows are laid out
        // before any touches.
        return Robolectric.buildActivity(PalettesActivity.class).setup().get();
    }

    /** A touch gesture on the row from (x, 10) to (x + dx, 10) over the given time. */
    static void gesture(View row, float x, float dx, long millis) {
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Only holds longer than 100 ms advance the looper clock between down and move, which lets
        // a long-press callback fire. Shorter gestures send all three events without the clock
        // moving.
        if (millis > 100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The move and up events carry fixed event times of 10 and 20 ms after down, whatever hold
        // time is asked for.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x + dx / 2, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x + dx, 10, 0));
        // Drains the work that the gesture posted, such as a started intent or a preference edit,
        // before the caller asserts.
        idle();
    }

    @Test
    public void listsNewestFirstInTheChosenColourSpace() {
        // Colour space 1 labels swatches as decimal R,G,B, for example "0,255,0".
        prefs.edit().putLong("colorspace", 1).commit();
        Activity screen = open();
        LinearLayout rows = rows(screen);
        assertEquals(3, rows.getChildCount());
        // Newest first: colors_2 (green) is row 0 and colors_0 (red, green) is row 2.
        assertEquals("0,255,0", label((LinearLayout) rows.getChildAt(0), 0));
        assertEquals("0,0,255", label((LinearLayout) rows.getChildAt(1), 0));
        assertEquals("255,0,0", label((LinearLayout) rows.getChildAt(2), 0));

        ((Spinner) screen.findViewById(R.id.spinner1)).setSelection(2);
        idle();
        assertEquals(2, prefs.getLong("colorspace", -1));
        // In colour space 2, pure green is shown as hue 120 with saturation and value of 1, to two
        // decimals.
        assertEquals("120.00:1.00:1.00", label((LinearLayout) rows.getChildAt(2), 1));
        ((Spinner) screen.findViewById(R.id.spinner1)).setSelection(0);
        idle();
        // Space 0 shows hex with the alpha byte dropped.
        assertEquals("FF0000", label((LinearLayout) rows.getChildAt(2), 0));

        prefs.edit().clear().commit();
        // With nothing stored, a fresh screen lists no rows.
        assertEquals(0, rows(open()).getChildCount());
    }

    @Test
    public void swipeRightSharesTheImage() throws Exception {
        Activity screen = open();
        // Drag 300 px to the right on the bottom row, palette 0 (red, green).
        gesture(rows(screen).getChildAt(2), 10, 300, 0);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = screen.getContentResolver().openInputStream(stream)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            assertEquals(1080, image.getWidth());
            // The image is 1080 x 200, split evenly between the palette's two colours.
            assertEquals(200, image.getHeight());
            // two swatches of 540 px: red, then green
            assertEquals(255, image.getPixel(270, 150) >> 16 & 0xFF, 3);
            assertEquals(255, image.getPixel(810, 150) >> 8 & 0xFF, 3);
        }
    }

    @Test
    public void swipeLeftDeletesAndRenumbers() {
        Activity screen = open();
        // Drag leftwards from x 400 to x 100 on palette 0.
        gesture(rows(screen).getChildAt(2), 400, -300, 0);
        // Deleting key 0 shifts the later entries down: old 1 becomes 0 and old 2 becomes 1, and
        // the last key is removed.
        assertEquals(2, prefs.getInt("colors_size", 0));
        assertEquals("" + BLUE, prefs.getString("colors_0", null));
        assertEquals("" + GREEN, prefs.getString("colors_1", null));
        assertFalse(prefs.contains("colors_2"));
        // the blue row, now palette 0, is the one that a second swipe deletes
        LinearLayout blue = (LinearLayout) rows(screen).getChildAt(1);
        assertEquals("0000FF", label(blue, 0));
        gesture(blue, 400, -300, 0);
        assertEquals(1, prefs.getInt("colors_size", 0));
        assertEquals("" + GREEN, prefs.getString("colors_0", null));
    }

    @Test
    public void tapOpensThePalette() {
        Activity screen = open();
        // No movement and no hold, so it counts as a tap, not a swipe.
        gesture(rows(screen).getChildAt(2), 10, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ExtPalettesActivity.class.getName(), open.getComponent().getClassName());
        assertArrayEquals(new int[] {RED, GREEN}, open.getIntArrayExtra("colors"));
        assertEquals(0, open.getIntExtra("need_del", -1));
    }

    @Test
    public void longPressCopiesTheSwatchLabel() {
        Activity screen = open();
        LinearLayout row = (LinearLayout) rows(screen).getChildAt(2);
        Button second = (Button) row.getChildAt(1);
        // Presses 5 px inside the second swatch of palette 0 (green) and holds for 1000 ms to
        // trigger a long press.
        gesture(row, second.getLeft() + 5, 0, 1000);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("00FF00", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    Activity detail(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtPalettesActivity.class).putExtras(extras);
        Activity screen = Robolectric.buildActivity(ExtPalettesActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    static ActionMode mode(Activity screen) {
        // Reads the decor view's private field by reflection to reach the action mode the screen
        // started; this depends on the framework keeping that field name.
        return ReflectionHelpers.getField(screen.getWindow().getDecorView(), "mPrimaryActionMode");
    }

    @Test
    public void detailShowsNineRowsOfTints() {
        Bundle extras = new Bundle();
        extras.putIntArray("colors", new int[] {RED, BLUE});
        extras.putInt("need_del", 0);
        Activity screen = detail(extras);
        LinearLayout container = screen.findViewById(R.id.color_palette_container);
        // Nine rows: the base colour, then saturation lowered to 0.8, 0.6, 0.4 and 0.2, then value
        // lowered the same way.
        assertEquals(9, container.getChildCount());
        // red, then saturation 0.8, 0.6, 0.4, 0.2, then value 0.8, 0.6, 0.4, 0.2
        int[] reds = {0xFFFF0000, 0xFFFF3333, 0xFFFF6666, 0xFFFF9999, 0xFFFFCCCC, 0xFFCC0000, 0xFF990000, 0xFF660000, 0xFF330000};
        for (int i = 0; i < 9; i++) {
            LinearLayout row = (LinearLayout) container.getChildAt(i);
            // One swatch per input colour, so two for red and blue.
            assertEquals(2, row.getChildCount());
            assertEquals(reds[i], ((ColorDrawable) row.getChildAt(0).getBackground()).getColor());
        }
        ActionMode mode = mode(screen);
        assertNotNull(mode.getMenu().findItem(R.id.action_delete));
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // The delete action ends the screen.
        assertTrue(screen.isFinishing());

        // a recreated screen keeps its one restored palette fragment
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtPalettesActivity.class).putExtras(extras);
        screen = Robolectric.buildActivity(ExtPalettesActivity.class, intent).setup().recreate().get();
        // After recreation the list container holds a single child, the restored fragment.
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.fList_ext)).getChildCount());

        screen = detail(new Bundle());
        // Empty extras give no colours and therefore no tint rows, and the action mode offers
        // close instead of delete.
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.color_palette_container)).getChildCount());
        assertNotNull(mode(screen).getMenu().findItem(R.id.action_close));
        mode(screen).finish();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsShowAndStoreEachChoice() {
        String[] keys = {"rule", "whiteBalance", "colorspace", "camera"};
        int[] spinners = {R.id.rule, R.id.balance, R.id.spinner1, R.id.camera};
        // Positions are stored as longs and shown as the spinner's selected position.
        int[] stored = {3, 5, 2, 1};
        for (int i = 0; i < 4; i++) prefs.edit().putLong(keys[i], stored[i]).commit();
        Activity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int i = 0; i < 4; i++) {
            Spinner spinner = screen.findViewById(spinners[i]);
            assertEquals(stored[i], spinner.getSelectedItemPosition());
            spinner.setSelection(0);
            idle();
            // keys[i] serves as the failure message, naming the setting that did not store 0.
            assertEquals(keys[i], 0, prefs.getLong(keys[i], -1));
        }
    }
}
