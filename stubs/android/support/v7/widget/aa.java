package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the support library's app compat text view, on the platform's TextView. */
public class aa extends TextView {
   public aa(Context context) {
      super(context);
   }

   public aa(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public aa(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }
}
