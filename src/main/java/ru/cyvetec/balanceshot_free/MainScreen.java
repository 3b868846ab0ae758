/*
 * Runs a live camera preview that samples colors. onResume opens a camera with the stored white
 * balance, focus and color space. Each preview frame is turned from NV21 into a bitmap whose
 * center pixel goes to scheme.setColor, and then PointerView is redrawn. onPause releases the
 * camera and sets it to null, so every later use depends on onResume opening it again. Returning
 * from the palette or settings screens, or a granted camera permission, posts a pause, a resume
 * and restartPreview to do that.
 */
package ru.cyvetec.balanceshot_free;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

public class MainScreen extends Activity
        implements
        Camera.AutoFocusCallback,
        Camera.PictureCallback,
        Camera.PreviewCallback,
        SurfaceHolder.Callback,
        View.OnClickListener {
/**
 * Static, so it is shared by every instance; true while the freeze toggle has stopped the preview,
 * and reset to false whenever onResume opens a camera.
 */
static Boolean frozen = false;
private Button focusButton;
/**
 * Replaced by refreshPalette and by spinner selection; onPreviewFrame writes the sampled color
 * into it and onSaveClick reads its colors.
 */
ColorScheme scheme = null;
private Camera camera;
private SurfaceView surfaceView;
private SurfaceHolder surfaceHolder;
PaletteHost fragment = null;
boolean initialized = false;
Boolean enabled = true;
/**
 * Cancelled in onPause and replaced in onResume, because a cancelled java.util.Timer cannot
 * schedule new tasks.
 */
Timer timer = new Timer();

/**
 * Reruns surfaceCreated to reattach the preview display and resize the surface, then restarts
 * frames. Every exception is swallowed, so with a null camera (after onPause) the stopPreview call
 * throws and the method returns quietly.
 */
public void restartPreview()
{
        try
        {
        if (surfaceHolder.getSurface() == null)
        {
                return;
                }

        camera.stopPreview();

        try {
                surfaceCreated(surfaceHolder);
                camera.setPreviewCallback(this);
                camera.startPreview();
                } catch (Exception e) {}
        } catch (Exception e){ }
}

/**
 * Counts launches under first_lunch: stored values 0, 1 and 2 are raised by one. Once the count
 * reaches 3 it stops changing, and every later call shows a non-cancelable dialog instead. Its
 * button finishes this activity, then shows a toast if isNetworkAvailable is false and dismisses
 * the dialog otherwise.
 */
void showFirstLaunchDialog() {
        SharedPreferences prefs  = getSharedPreferences("balance_shot", MODE_PRIVATE);

        int launchCount = prefs.getInt("first_lunch", 0);
        if (launchCount < 3)
        {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("first_lunch", launchCount + 1);
        editor.apply();
        editor.commit();
        }
        else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(getString(R.string.main_title));
        builder.setMessage(getString(R.string.main_message));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.main_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
            MainScreen.this.finish();
            if (!isNetworkAvailable()) {
                    Toast.makeText(MainScreen.this.getBaseContext(), R.string.networkNonExists, Toast.LENGTH_LONG).show();
                    } else {
                            dialog.dismiss();
                    }
            }
            });
            builder.show();
    }
    }
/**
 * True when any network entry typed WIFI or MOBILE is both connected and available; other types
 * are ignored, and a missing ConnectivityManager gives false.
 */
public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
        = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
boolean res = false;
        if (connectivityManager != null) {
                NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
                for (NetworkInfo ni : networkInfo) {
                        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                        if (ni.isConnected() && ni.isAvailable())
                        res = true;
                        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                        if (ni.isConnected() && ni.isAvailable())
                        res = true;
                }
        }
        return res;
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the hosted palette fragment only when both references exist.
        if (fragment != null && fragment.fragment != null)
        {
        fragment.fragment.onActivityResult(requestCode, resultCode, data);
        }
        refreshPalette();
        // The restart is posted to a later turn of the main thread's message loop instead of
        // running inside this callback. onPause releases the camera, onResume reopens it with
        // preferences the settings screen may have changed, and restartPreview reattaches the
        // surface.
        Handler h = new Handler();
h.post(new Runnable() {
public void run() {
        MainScreen.this.onPause();
        MainScreen.this.onResume();
        MainScreen.this.restartPreview();
        }});
        super.onActivityResult(requestCode, resultCode, data);
        }

public void onAutoFocus(boolean success, Camera camera) {
    if (success)
    {
        Toast.makeText(getBaseContext(), "OMG", Toast.LENGTH_LONG).show();
    }
}

@Override
public void onClick(View v) {
    if (v == focusButton) {
        camera.autoFocus(this);
    }
}

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_main_screen);
    Spinner spinner = (Spinner)findViewById(R.id.spinner_scheme); final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getBaseContext(), R.array.schemes_array, R.layout.spinner);
    adapter.setDropDownViewResource(R.layout.spinner_item);
    spinner.setAdapter(adapter);
    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/amsdam.ttf");
    TextView textView = (TextView)findViewById(R.id.refresh_button_text);
    textView.setTypeface(font);
    focusButton = (Button)findViewById(R.id.focus_button);
    focusButton.setOnClickListener(this);
    SharedPreferences prefs  = getSharedPreferences("balance_shot", MODE_PRIVATE);
    // The stored rule is the spinner item id, which for an ArrayAdapter equals the position, so it
    // serves directly as the selection index; false skips the animation.
    spinner.setSelection((int) prefs.getLong("rule", 0), false);
spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
        // Saves the new rule and gives PointerView a fresh scheme; unlike refreshPalette it leaves
        // the swatch row in colors_wrap as it was.
        public void onItemSelected(AdapterView parent, View view, int position, long id)
                {
                SharedPreferences prefs  = getSharedPreferences("balance_shot", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("rule", id).commit();
                SchemeFactory.SchemeType type = schemeForRule(id);
                scheme = SchemeFactory.create(type);
                scheme.resetColors();
                ((PointerView)findViewById(R.id.imageView2)).setScheme(scheme);
                }
public void onNothingSelected(AdapterView<?> parent)
        {
        }
});
    showFirstLaunchDialog();
}

/**
 * Freezing stops the preview, so no more frames reach onPreviewFrame and the last sampled color
 * stays shown. Unfreezing registers the frame callback again before restarting. With no camera the
 * call throws and the exception is only printed.
 */
public void onFreezeClick(View view)
{
        try {
        if (frozen == false) {
                frozen = true;
                camera.stopPreview();
                }
        else
        {
        frozen = false;
        camera.stopPreview();
        try {
                camera.setPreviewCallback(this);
                } catch (Exception e) {e.printStackTrace(); }
        camera.startPreview();

        }
        }
        catch (Exception e) { e.printStackTrace(); }
        }

/**
 * Uses request code 1, like onSettingsClick; onActivityResult treats both returns the same way.
 */
public void onPalettesClick(View v) {
        startActivityForResult(new Intent(getBaseContext(), PalettesActivity.class), 1);
        }

/**
 * Restarts this screen when run.
 */
class RestartTask implements Runnable {
        @Override
        public void run() {
                onRestart();
        }}

        @Override
        protected void onPause() {
        // The save button stays hidden until onPreviewFrame samples a color after the next resume.
        ImageButton saveButton = (ImageButton)findViewById(R.id.image_view);
        saveButton.setVisibility(View.INVISIBLE);
        if(camera != null) {
        // The frame callback is cleared before stopping and releasing, and camera is set to null
        // so surfaceCreated and onPreviewFrame can tell it is gone.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        }
        timer.cancel();
        super.onPause();
        }

/**
 * Writes the JPEG bytes to a file named by the current time in milliseconds under
 * /sdcard/CameraExample and ignores any failure. It then restarts the preview, which the camera
 * stops after a picture.
 */
@Override
public void onPictureTaken(byte[] data, Camera camera) {
        // Write the image in a file (in jpeg format)
        try {
        File fileFolder = new File("/sdcard/"
        + "CameraExample" + "/");
        if (!fileFolder.exists())
        fileFolder.mkdirs();
        try (FileOutputStream fos = new FileOutputStream(
        String.format("/sdcard/CameraExample/%d.jpg", System.currentTimeMillis()))) {
        fos.write(data);
        }
        } catch (Exception e) {
        }
        camera.startPreview();
        }

@Override
public void onPreviewFrame(byte[] data, Camera camera) {
Camera.Parameters params;

        try {
        // Reads parameters from the field, not the argument; if onPause has released the camera,
        // the exception returns without sampling.
        params = this.camera.getParameters();
        } catch (Exception e) {return;}
        int width = params.getPreviewSize().width;
        int height = params.getPreviewSize().height;
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        Rect rect = new Rect(0, 0, width, height);
// Assumes the NV21 preview format: the frame is compressed to a quality 100 JPEG and decoded back
// to a Bitmap so getPixel can read it. With a 640x480 preview the sampled pixel is (320, 240).
YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        yuvimage.compressToJpeg(rect, 100, outstr);
Bitmap bmp = BitmapFactory.decodeByteArray(outstr.toByteArray(), 0, outstr.size());
// Color at the center of the preview frame
int realColor = bmp.getPixel(width / 2, height / 2);
ImageButton saveButton = (ImageButton)findViewById(R.id.image_view);
        saveButton.setVisibility(View.VISIBLE);

        // scheme is set beforehand by refreshPalette, which onResume calls before opening the
        // camera.
        scheme.setColor(realColor);
PointerView pv = (PointerView)findViewById(R.id.imageView2);
pv.invalidate();
}

public void onProClick(View view)
{
        // Decodes the embedded Base64 string into a URI and opens it with an ACTION_VIEW intent in
        // a new task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
startActivity(intent.setData(Uri.parse(new String(Base64.decode("aHR0cHM6Ly90Lm1lL2FsZXhzdHJhbm5pa2xpdGU=", Base64.DEFAULT)))));
        }

/**
 * Answers the request made with code 50 in onResume and looks only at the first result. A grant
 * posts the same pause, resume and restartPreview as onActivityResult; a refusal shows a toast and
 * leaves the camera closed.
 */
@Override
public void onRequestPermissionsResult(int requestCode, String permissions[],
int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

        Handler h = new Handler();
        h.post(new Runnable() {
public void run() {
        MainScreen.this.onPause();
        MainScreen.this.onResume();
        MainScreen.this.restartPreview();
        }});

        } else {
                Toast.makeText(
                getBaseContext(),
                "For correct work enable camera permission",
                Toast.LENGTH_LONG).show();
                }
        }
@Override
protected void onResume() {
        // Once initialized is true, onResume only calls super and skips the palette, permission
        // and camera setup.
        if (initialized == true)
        {
        super.onResume();
        return;
        }
        // Runs before the permission check, so swatches appear even without a camera.
        refreshPalette();
        if (checkSelfPermission(Manifest.permission.CAMERA)
        != PackageManager.PERMISSION_GRANTED) {
        // With the permission missing, camera stays null, so the preview block below throws inside
        // its try and only super.onResume runs; onRequestPermissionsResult then repeats the setup.
        requestPermissions(
        new String[]{Manifest.permission.CAMERA},
        50);
        } else {
        try {
        SharedPreferences prefs  = getSharedPreferences("balance_shot", MODE_PRIVATE);
        long cameraState = prefs.getLong("camera", 0);
        // With two or more cameras, a stored "camera" value of 0 passes the back facing constant,
        // and any other value passes the front one. A device with one camera opens that one.
        if (Camera.getNumberOfCameras() >= 2) {
                if (cameraState == 0)
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                else
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                }
        else if (Camera.getNumberOfCameras() == 1)
                camera = Camera.open(0);

        // A null camera is reached on devices without a camera. The catch below logs it, resumes
        // and returns.
        if(camera == null) {
                throw new RuntimeException("Unable to connect to camera");
                }
        Camera.Parameters params = camera.getParameters();


        // Stored values 0 to 7 pick a white balance mode, for example 3 gives fluorescent; any
        // other value leaves the camera's own setting.
        long wb = prefs.getLong("whiteBalance", 0);
        if (wb == 0) params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        else if (wb == 1) params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT);
        else if (wb == 2) params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
        else if (wb == 3) params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_FLUORESCENT);
        else if (wb == 4) params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_INCANDESCENT);
        else if (wb == 5) params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_SHADE);
        else if (wb == 6) params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_TWILIGHT);
        else if (wb == 7) params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT);

        // If the device rejects these parameters, setParameters throws and the catch below ends
        // the resume. Continuous video focus is asked for only where the camera offers it.
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

        // When "colorspace" is not stored, ColorUtils.colorSpace keeps its current value.
        ColorUtils.colorSpace = prefs.getLong("colorspace", ColorUtils.colorSpace);

        camera.setParameters(params);



        surfaceView = (SurfaceView) findViewById(R.id.surface_camera);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // On API levels above 17, setSecure keeps the preview out of screenshots and non-secure
        // displays.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)
        surfaceView.setSecure(true);


        } catch (Exception e) {
                Log.i("Exception camera open", e.toString());
                super.onResume();
                return;
        }

        timer = new Timer();

        ToggleButton toggle = (ToggleButton) findViewById(R.id.freeze_toggle_button);
        frozen = false;
        toggle.setChecked(false);
        }

        try {
        camera.setPreviewDisplay(surfaceHolder);
        camera.setPreviewCallback(this);

        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                camera.setDisplayOrientation(90);
                } else {
                        camera.setDisplayOrientation(0);
                }

                camera.startPreview();
                } catch (IOException e) {
                        e.printStackTrace();
                } catch (Exception e) {}
                super.onResume();
                }
                /**
                 * Appends the scheme's colors as a new saved palette under colors_ plus the
                 * current colors_size, joined by commas, and raises colors_size by one. With
                 * colors {-65536, -16711936} and colors_size 2, colors_2 becomes
                 * "-65536,-16711936" and colors_size becomes 3. The colors key holds the Vector
                 * form "[-65536, -16711936]".
                 */
                public void onSaveClick(View view)
                {
                SharedPreferences prefs  = getSharedPreferences("balance_shot", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                int count = prefs.getInt("colors_size", 0);

                int[] arr = scheme.colors;
                Vector vector = new Vector<Integer>();
                for(int i = 0; i < arr.length; ++i){
                vector.add(arr[i]);
                }
                editor.putString("colors", vector.toString());

                String palette = TextUtils.join(",", vector);
                editor.putString("colors_" + count, palette);
                editor.putInt("colors_size", count + 1);
        editor.apply();
        editor.commit();
        String msg = getBaseContext().getString(R.string.paletteSaved);
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
        }
        public void onSettingsClick(View view)
        {
        startActivityForResult(new Intent(getBaseContext(), SettingsActivity.class), 1);
        }

@Override
public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {
        }

@Override
public void surfaceCreated(SurfaceHolder holder) {
        // Without a camera, as after onPause or without permission, the surface is left alone.
        if (camera == null) return;
        try {
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback(this);
        } catch (IOException e) {
        e.printStackTrace();
        }
        Camera.Parameters parameter = camera.getParameters();

        Camera.Size cs = parameter.getPreviewSize();

        // Fits the surface to the preview's aspect ratio. In portrait the preview is rotated, so
        // height is kept and width becomes height / ratio: a 1280x720 preview gives a ratio of
        // about 1.78, and a surface 1600 pixels high gets width 900. In landscape, width is kept
        // and height is derived the same way.
        float surfaceRatio = (float) cs.width / cs.height;

        int actualSizeWidth = surfaceView.getWidth();
        int actualSizeHeight = surfaceView.getHeight();

        ViewGroup.LayoutParams surfaceParam = surfaceView.getLayoutParams();
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // In portrait
                camera.setDisplayOrientation(90);
                surfaceParam.height = actualSizeHeight;
                surfaceParam.width = (int) (actualSizeHeight / surfaceRatio);
                } else {
                        camera.setDisplayOrientation(0);

                        surfaceParam.width = actualSizeWidth;
                        surfaceParam.height = (int) (actualSizeWidth / surfaceRatio);
                        }

        camera.startPreview();
        }

@Override
public void surfaceDestroyed(SurfaceHolder holder) {
        }

/**
 * Maps stored rules 0 to 6 to a scheme type, for example 3 to ANALOGOUS; any other value, negative
 * included, also gives HARMONY.
 */
public SchemeFactory.SchemeType schemeForRule(long rule)
{
        if (rule == 0) return SchemeFactory.SchemeType.TRIADE;
                if (rule == 1) return SchemeFactory.SchemeType.COMPLEMENTARY;
                if (rule == 2) return SchemeFactory.SchemeType.TETRADIC;
                if (rule == 3) return SchemeFactory.SchemeType.ANALOGOUS;
                if (rule == 4) return SchemeFactory.SchemeType.SPLIT_COMPLEMENTARY;
                if (rule == 5) return SchemeFactory.SchemeType.DOUBLE_COMPLEMENTARY;
                if (rule == 6) return SchemeFactory.SchemeType.HARMONY;
                return SchemeFactory.SchemeType.HARMONY;
                }

public void refreshPalette()
{
        SharedPreferences prefs  = getSharedPreferences("balance_shot", MODE_PRIVATE);
        long rule = prefs.getLong("rule", 0);
        SchemeFactory.SchemeType type = schemeForRule(rule);
        scheme = SchemeFactory.create(type);
        scheme.resetColors();
        ((PointerView)findViewById(R.id.imageView2)).setScheme(scheme);
        // The loop below expects addSwatches to have added one Button per color as the first
        // children of the row, and clears their text.
        LinearLayout layout = (LinearLayout)findViewById(R.id.colors_wrap);
        layout.removeAllViews();
        int[] colors = scheme.colors;
        ColorUtils.addSwatches(getBaseContext(), colors, layout, true);

        for (int i = 0; i < colors.length; ++i)
        {
        Button btn = (Button)layout.getChildAt(i);
        btn.setText("");
        }
        ImageButton saveButton = (ImageButton)findViewById(R.id.image_view);
        // In landscape the save button is centred on the screen: a 1920x1080 screen and a 100x100
        // button give x 910 and y 490.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        Point screenSize = new Point();
        ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);
        saveButton.setX(screenSize.x / 2 - saveButton.getWidth() / 2);
        saveButton.setY(screenSize.y / 2 - saveButton.getHeight() / 2);
        } else {
                surfaceView = (SurfaceView)this.findViewById(R.id.surface_camera);
        }

        layout.invalidate();
        }

        }
