/*
 * Sets the typeface of this TextView from the asset fonts/amsdam.ttf in each constructor, after
 * super has applied the XML attributes.
 */
package ru.cyvetec.balanceshot_free;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom font
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        applyCustomFont();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont();
    }

    private void applyCustomFont() {
        // Layout editors run the view in edit mode, where asset loading is skipped and the default
        // typeface stays.
        if(!isInEditMode()) {
            Typeface customFont = selectTypeface();
            setTypeface(customFont);
        }
    }

    private Typeface selectTypeface() {
        Typeface typeFace =  Typeface.createFromAsset(getContext().getAssets(), "fonts/amsdam.ttf");
        return typeFace;
    }
}
