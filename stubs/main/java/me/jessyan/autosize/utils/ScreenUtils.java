// A small replacement for the unserved AndroidAutoSize library (me.jessyan.autosize): only the
// status bar height this app calls.
package me.jessyan.autosize.utils;

import android.content.res.Resources;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * The system's status_bar_height dimen in px, or 0 when the system has none.
     */
    public static int getStatusBarHeight() {
        Resources system = Resources.getSystem();
        int resourceId = system.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? system.getDimensionPixelSize(resourceId) : 0;
    }
}
