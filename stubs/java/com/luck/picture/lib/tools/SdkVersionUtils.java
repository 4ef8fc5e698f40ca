// Stand-in for PictureSelector's SdkVersionUtils (library not served here): only the members this app calls.
package com.luck.picture.lib.tools;

import android.os.Build;

/**
 * Android version checks.
 */
public final class SdkVersionUtils {

    private SdkVersionUtils() {
    }

    /** True on Android 10 (API 29) and later. */
    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
