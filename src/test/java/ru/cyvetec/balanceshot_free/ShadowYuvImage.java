package ru.cyvetec.balanceshot_free;

import android.graphics.YuvImage;
import org.robolectric.annotation.Implements;

/** Host configuration: Robolectric has no YuvImage shadow, so its JPEG compression runs natively. */
@Implements(value = YuvImage.class, callNativeMethodsByDefault = true)
public class ShadowYuvImage {
}
