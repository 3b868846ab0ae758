package android.support.v4.a;

import android.app.Activity;

/** Stand-in for the support library's fragment activity, on the platform's android.app.Activity. */
public class i extends Activity {
   /** The fragment manager. */
   public m f() {
      return new m(getFragmentManager());
   }
}
