/*
 * Drives a whole launch under Robolectric: it registers two cameras, grants the camera permission,
 * and follows each activity the launch intent starts until one starts nothing, which must be
 * MainScreen. It then feeds that screen one preview frame of a single colour, prints the base
 * colour and the colours the wheel view's scheme ends up with, and renders the window into
 * target/main-screen.png. The static helpers addCameras and nv21 are also used by MainScreenTest
 * to set up cameras and frames.
 */
package ru.cyvetec.balanceshot_free;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app the way a device would, on Robolectric: mvn -q test -Dtest=AppStart -Dcolor=RRGGBB.
 * ShadowCamera stands in for two cameras and delivers one preview frame of the given colour.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addCameras();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Each started activity may start another, as the splash starts MainScreen. The last one
        // in the chain is cast to MainScreen below, so a chain ending elsewhere throws
        // ClassCastException.
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("started " + type.getSimpleName());
            // setup() takes the activity through create, start, resume and visible before its next
            // started activity is read.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        MainScreen main = (MainScreen) activity;
        // The property holds six hex digits, and OR-ing in 0xFF000000 makes it opaque, so 3366CC
        // becomes 0xFF3366CC.
        int color = Integer.parseInt(System.getProperty("color", "3366CC"), 16) | 0xFF000000;
        // The field is private, so it is read by reflection.
        Camera camera = ReflectionHelpers.getField(main, "camera");
        shadowOf(camera).invokePreviewCallback(nv21(camera, color));
        ColorScheme wheel = ((PointerView) main.findViewById(R.id.imageView2)).scheme;
        System.out.println("base colour " + hex(color) + ", " + wheel.getClass().getSimpleName() + ":");
        for (int c : wheel.colors) {
            System.out.println("  " + hex(c));
        }
        // The decor view is the window's root, so drawing it captures every view on screen.
        View root = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/main-screen.png");
    }

    /**
     * The alpha byte is masked off so exactly six hex digits print, e.g. 0xFF3366CC gives #3366CC.
     */
    static String hex(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    /** A back and a front camera. */
    static void addCameras() {
        // Ids 0 and 1 double as facing values, which are CAMERA_FACING_BACK and
        // CAMERA_FACING_FRONT.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /** One NV21 frame of the camera's preview size, all of one colour. */
    static byte[] nv21(Camera camera, int color) {
        // NV21 is a full Y plane of width·height bytes followed by interleaved V and U bytes at
        // quarter resolution, so the frame is 3/2 of the pixel count; 640×480 gives 307200 Y bytes
        // and 460800 in all.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF;
        int pixels = size.width * size.height;
        byte[] frame = new byte[pixels * 3 / 2];
        // Luma uses the BT.601 weights, so pure red gives 0.299·255 ≈ 76.
        java.util.Arrays.fill(frame, 0, pixels, clamp(0.299 * r + 0.587 * g + 0.114 * b));
        // Each chroma pair is V (Cr) then U (Cb), the NV21 order. For pure red, V is 128 + 127.5,
        // which clamps to 255, and U is 128 − 43.0 ≈ 85.
        for (int i = pixels; i < frame.length; i += 2) {
            frame[i] = clamp(128 + 0.5 * r - 0.4187 * g - 0.0813 * b);
            frame[i + 1] = clamp(128 - 0.1687 * r - 0.3313 * g + 0.5 * b);
        }
        return frame;
    }

    /**
     * Rounds and pins the value to 0..255. The cast then keeps the low eight bits, so 200 becomes
     * the byte −56, the same bits that read as 200 when unsigned.
     */
    static byte clamp(double value) {
        return (byte) Math.max(0, Math.min(255, Math.round(value)));
    }
}
