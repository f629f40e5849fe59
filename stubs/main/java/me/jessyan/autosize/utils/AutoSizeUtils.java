// A small replacement for the unserved AndroidAutoSize library (me.jessyan.autosize): only the
// dp to px conversion this app calls.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.TypedValue;

public final class AutoSizeUtils {
    private AutoSizeUtils() {
    }

    /**
     * Converts dp to px with the context's current (possibly adapted) density, rounded.
     */
    public static int dp2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
