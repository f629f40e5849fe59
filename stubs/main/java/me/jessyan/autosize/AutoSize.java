// A small replacement for the unserved AndroidAutoSize library (me.jessyan.autosize): only the
// members this app calls, adapting the density to the design width in the app's manifest.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSize {
    private static final String KEY_DESIGN_WIDTH_IN_DP = "design_width_in_dp";

    private AutoSize() {
    }

    /**
     * Sets density = screen width px / design width dp (the application's
     * <meta-data android:name="design_width_in_dp">), keeps the system font scale in
     * scaledDensity, and applies it to the activity's and the application's DisplayMetrics.
     */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = (float) activity.getResources().getDisplayMetrics().widthPixels / getDesignWidthInDp(activity);
        float scaledDensity = density * (system.scaledDensity / system.density);
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        setDensity(activity.getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
        setDensity(activity.getApplication().getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
    }

    /**
     * Puts the system's density values back on the activity's and the application's DisplayMetrics.
     */
    public static void cancelAdapt(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        setDensity(activity.getResources().getDisplayMetrics(), system.density, system.scaledDensity, system.densityDpi);
        setDensity(activity.getApplication().getResources().getDisplayMetrics(), system.density, system.scaledDensity, system.densityDpi);
    }

    private static void setDensity(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }

    private static int getDesignWidthInDp(Activity activity) {
        ApplicationInfo info;
        try {
            info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (info.metaData == null || info.metaData.getInt(KEY_DESIGN_WIDTH_IN_DP) <= 0) {
            throw new IllegalStateException("you must set " + KEY_DESIGN_WIDTH_IN_DP + " in your AndroidManifest file");
        }
        return info.metaData.getInt(KEY_DESIGN_WIDTH_IN_DP);
    }
}
