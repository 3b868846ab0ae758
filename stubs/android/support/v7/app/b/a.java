package android.support.v7.app.b;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the support library's alert dialog builder, handing on to the platform's. */
public class a {
   private final AlertDialog.Builder builder;

   public a(Context context) {
      builder = new AlertDialog.Builder(context);
   }

   /** Icon. */
   public a a(int iconId) {
      builder.setIcon(iconId);
      return this;
   }

   /** Title. */
   public a a(CharSequence title) {
      builder.setTitle(title);
      return this;
   }

   /** Message. */
   public a b(CharSequence message) {
      builder.setMessage(message);
      return this;
   }

   /** Whether back or a touch outside cancels it. */
   public a a(boolean cancelable) {
      builder.setCancelable(cancelable);
      return this;
   }

   /** Positive button. */
   public a a(int textId, DialogInterface.OnClickListener listener) {
      builder.setPositiveButton(textId, listener);
      return this;
   }

   /** Creates and shows the dialog. */
   public AlertDialog c() {
      return builder.show();
   }
}
