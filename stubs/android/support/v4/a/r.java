package android.support.v4.a;

import android.app.FragmentTransaction;

/** Stand-in for the support library's fragment transaction, handing on to the platform's. */
public class r {
   private final FragmentTransaction transaction;

   r(FragmentTransaction transaction) {
      this.transaction = transaction;
   }

   /** Adds the fragment to the container under the tag. */
   public r a(int containerViewId, h fragment, String tag) {
      transaction.add(containerViewId, fragment, tag);
      return this;
   }

   /** Commits. */
   public int b() {
      return transaction.commit();
   }
}
