package android.support.v4.a;

import android.app.FragmentManager;

/** Stand-in for the support library's fragment manager, handing on to the platform's. */
public class m {
   private final FragmentManager manager;

   m(FragmentManager manager) {
      this.manager = manager;
   }

   /** The fragment added under this tag, or null. */
   public h a(String tag) {
      return (h) manager.findFragmentByTag(tag);
   }

   /** Begins a transaction. */
   public r a() {
      return new r(manager.beginTransaction());
   }
}
