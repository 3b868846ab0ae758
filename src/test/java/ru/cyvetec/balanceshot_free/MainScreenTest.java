/*
 * Runs MainScreen and SplashActivity under Robolectric through the flows a user meets: camera
 * choice and white balance from stored settings, the permission request and its answer, a preview
 * frame becoming the scheme base, the scheme spinner, freezing, saving palettes, opening other
 * screens, the launch-count dialog, focusing, and writing a picture. Each test opens a fresh
 * screen through open(), which can register two cameras and grant the camera permission first.
 * prefs is the preferences file the screen reads and writes, so values put there steer the screen
 * and show its effects.
 */
package ru.cyvetec.balanceshot_free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Values put here before open() decide the camera, white balance and colour space; the screen
     * also writes palettes, the rule and a launch counter here.
     */
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("balance_shot", Context.MODE_PRIVATE);

    /**
     * cameras registers a back and a front camera. granted decides whether start-up can open one
     * or must request the permission.
     */
    MainScreen open(boolean cameras, boolean granted) {
        if (cameras) AppStart.addCameras();
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // setup() runs the whole start-up, so any camera is already open and previewing when this
        // returns.
        return Robolectric.buildActivity(MainScreen.class).setup().get();
    }

    static Camera camera(MainScreen screen) {
        // The field is private, so it is read by reflection; it is null when no camera was opened.
        return ReflectionHelpers.getField(screen, "camera");
    }

    /**
     * Runs tasks posted to the main thread, which the checks after a permission grant or a
     * settings result need before the preview shows as restarted.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashStartsMainScreenAndFinishes() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensTheChosenCameraWithItsWhiteBalance() {
        MainScreen screen = open(true, true);
        // With empty preferences camera 0 opens. The default triad gives 3 swatches, and the
        // spinner offers 7 rules.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera(screen)).isPreviewing());
        assertSame(((SurfaceView) screen.findViewById(R.id.surface_camera)).getHolder(), shadowOf(camera(screen)).getPreviewDisplay());
        assertEquals(3, ((LinearLayout) screen.findViewById(R.id.colors_wrap)).getChildCount());
        assertEquals(7, ((Spinner) screen.findViewById(R.id.spinner_scheme)).getCount());
        // continuous video focus is set only where the camera offers it; this one offers auto alone
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, camera(screen).getParameters().getFocusMode());

        // The values are longs. The cameras and permission set up by the first open still apply,
        // so the second open adds neither, and white balance index 3 yields fluorescent.
        prefs.edit().putLong("camera", 1).putLong("whiteBalance", 3).putLong("colorspace", 2).commit();
        screen = open(false, false);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(2, ColorUtils.colorSpace);
        assertEquals(Camera.Parameters.WHITE_BALANCE_FLUORESCENT, camera(screen).getParameters().getWhiteBalance());
    }

    @Test
    public void opensTheOnlyCameraAndOpensWithoutOne() {
        MainScreen screen = open(false, true);
        // With no camera registered the screen opens none, yet still builds a scheme.
        assertNull(camera(screen));
        assertNotNull(screen.scheme);

        // A CameraInfo left at default facing counts as a back camera, and the only camera is the
        // one opened.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        screen = open(false, true);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera(screen)).isPreviewing());
    }

    @Test
    public void permissionIsRequestedAndItsAnswerHandled() {
        MainScreen screen = open(true, false);
        // Without the permission the screen asks for it with request code 50 and opens no camera.
        assertEquals(50, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertNull(camera(screen));

        String[] camera = {Manifest.permission.CAMERA};
        // A denial only shows a toast. A grant, once posted tasks run, opens the camera and starts
        // the preview.
        screen.onRequestPermissionsResult(50, camera, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("For correct work enable camera permission", ShadowToast.getTextOfLatestToast());

        shadowOf(screen.getApplication()).grantPermissions(camera);
        screen.onRequestPermissionsResult(50, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(shadowOf(camera(screen)).isPreviewing());
    }

    @Test
    public void frameCentreBecomesTheSchemeBase() {
        MainScreen screen = open(true, true);
        Camera camera = camera(screen);
        // A pure red frame; the screen takes the frame centre as the scheme's base colour.
        shadowOf(camera).invokePreviewCallback(AppStart.nv21(camera, 0xFFFF0000));
        // triad on the wheel: red at 0°, 120° is hue 60 (yellow), 240° is hue 204
        int[] expected = {0xFFFF0000, 0xFFFFFF00, 0xFF0099FF};
        for (int i = 0; i < 3; i++) {
            for (int shift = 0; shift < 24; shift += 8) {
                // Each of the three 8-bit channels is compared with a tolerance of 2, because the
                // NV21 round trip shifts channels slightly.
                assertEquals(expected[i] >> shift & 0xFF, screen.scheme.colors[i] >> shift & 0xFF, 2);
            }
        }
        // The wheel view must show the screen's own scheme object, not a copy.
        assertSame(screen.scheme, ((PointerView) screen.findViewById(R.id.imageView2)).scheme);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_view).getVisibility());
    }

    @Test
    public void schemeSpinnerStoresTheRule() {
        MainScreen screen = open(true, true);
        ((Spinner) screen.findViewById(R.id.spinner_scheme)).setSelection(1);
        idle();
        assertEquals(1, prefs.getLong("rule", -1));
        assertTrue(screen.scheme instanceof ComplementaryScheme);
        assertSame(screen.scheme, ((PointerView) screen.findViewById(R.id.imageView2)).scheme);
    }

    @Test
    public void freezeStopsAndUnfreezeRestartsThePreview() {
        MainScreen screen = open(true, true);
        View toggle = screen.findViewById(R.id.freeze_toggle_button);
        // Each click toggles: the first stops the preview and the second starts it again.
        toggle.performClick();
        assertFalse(shadowOf(camera(screen)).isPreviewing());
        toggle.performClick();
        assertTrue(shadowOf(camera(screen)).isPreviewing());
    }

    @Test
    public void saveWritesThePaletteAfterTheStoredOnes() {
        MainScreen screen = open(false, true);
        // Two palettes are already counted, so the new one is stored under index 2 and the count
        // rises to 3. With no camera frame the colours are white, 16777215 = 0xFFFFFF, without
        // alpha; "colors" holds the same list in array-text form.
        prefs.edit().putInt("colors_size", 2).commit();
        screen.onSaveClick(null);
        assertEquals("16777215,16777215,16777215", prefs.getString("colors_2", null));
        assertEquals("[16777215, 16777215, 16777215]", prefs.getString("colors", null));
        assertEquals(3, prefs.getInt("colors_size", 0));
        assertEquals("Palette saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void palettesAndSettingsOpenAndTheirResultRebuildsTheScheme() {
        MainScreen screen = open(true, true);
        screen.onPalettesClick(null);
        assertEquals(PalettesActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        screen.onSettingsClick(null);
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        // The settings result makes the screen read rule 2 again: a square scheme with 4 swatches,
        // and the preview restarts once posted tasks run.
        prefs.edit().putLong("rule", 2).commit();
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(screen.scheme instanceof SquareScheme);
        assertEquals(4, ((LinearLayout) screen.findViewById(R.id.colors_wrap)).getChildCount());
        idle();
        assertTrue(shadowOf(camera(screen)).isPreviewing());
    }

    @Test
    public void proOpensItsAddress() {
        MainScreen screen = open(false, true);
        // The click handlers take a view argument, and null is passed here.
        screen.onProClick(null);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertNotNull(view.getData());
    }

    @Test
    public void fourthLaunchShowsTheClosingDialog() {
        // Three launches show no dialog and leave the counter "first_lunch" at 3, so the fourth
        // launch shows a dialog that cannot be cancelled.
        for (int launch = 1; launch <= 3; launch++) {
            open(false, true);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        assertEquals(3, prefs.getInt("first_lunch", 0));
        MainScreen screen = open(false, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // both networks named, neither connected
        ConnectivityManager networks = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Types 0 and 1 are the mobile and Wi-Fi networks, both registered as disconnected.
        for (int type = 0; type < 2; type++) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, NetworkInfo.State.DISCONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", type == 0 ? "MOBILE" : "WIFI");
            shadowOf(networks).setNetworkInfo(type, info);
        }
        // Pressing the positive button with no connection finishes the screen and shows a toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void focusButtonFocusesTheCamera() {
        MainScreen screen = open(true, true);
        // The focus button requests autofocus, and a successful callback shows the toast checked
        // below.
        screen.findViewById(R.id.focus_button).performClick();
        assertTrue(shadowOf(camera(screen)).hasRequestedAutoFocus());
        shadowOf(camera(screen)).invokeAutoFocusCallback(true, camera(screen));
        assertEquals("OMG", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pictureIsWrittenAndThePreviewRestarts() throws Exception {
        MainScreen screen = open(true, true);
        Camera camera = camera(screen);
        // The preview is stopped first so that the check below proves onPictureTaken restarted it.
        camera.stopPreview();
        File folder = new File("/sdcard/CameraExample");
        boolean existed = folder.exists();
        long before = System.currentTimeMillis();
        screen.onPictureTaken(new byte[] {1, 2, 3}, camera);
        assertTrue(shadowOf(camera).isPreviewing());
        // Files are named by millisecond time, so the filter keeps only those written since the
        // test started.
        File[] written = folder.listFiles((dir, name) -> Long.parseLong(name.replace(".jpg", "")) >= before);
        assertEquals(1, written.length);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(written[0].toPath()));
        written[0].delete();
        // The folder and its parent are removed only when the test created them.
        if (!existed) {
            folder.delete();
            folder.getParentFile().delete();
        }
    }
}
