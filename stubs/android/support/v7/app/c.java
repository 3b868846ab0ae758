package android.support.v7.app;

import android.app.Activity;

/** Stand-in for the support library's app compat activity, on the platform's android.app.Activity. */
public class c extends Activity {
}
