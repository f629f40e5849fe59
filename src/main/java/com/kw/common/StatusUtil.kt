/*
 * Sets the colors, icon shade and layout of an activity's status bar, and reads the heights of the
 * status and navigation bars from system dimension resources. Every setter writes to the given
 * activity's window, usually through its insets controller. A later call overwrites the status bar
 * color and icon shade set by an earlier one. checkHasNavigationBar reports which kind of bottom
 * bar is present, so callers can decide whether to pass its height to setNavigationBarPadding.
 */
package com.kw.common

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.WindowInsets
import android.view.WindowManager

import androidx.appcompat.widget.ContentFrameLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

object StatusUtil {

    // 获取状态栏高度
    fun getStatusBarHeight(): Int {
        try {
            // getIdentifier returns 0 when the name is not found, hence the positive check; the
            // size comes from the system resources in pixels.
            val resourceId =
                Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                return Resources.getSystem().getDimensionPixelSize(resourceId)
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        return 0 // 如果获取失败，返回默认值
    }

    /***
     * 获取底部导航栏高度
     * 用法：需要配合 checkHasNavigationBar()方法，判断有无
     */
    fun getNavigationBarHeight(): Int {

        val id = Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android")

        return Resources.getSystem().getDimensionPixelSize(id)
    }

    /***
     * 设置底部导航栏的padding
     * 用法：配合 checkHasNavigationBar()方法，判断有无
     */
    fun setNavigationBarPadding(activity: Activity, isFullScreen: Boolean = true) {
        val decorView = activity.window.decorView

        val contentView = decorView.findViewById<ContentFrameLayout>(android.R.id.content)

        // Left, top and right padding are reset to 0, so any padding already on the content view
        // is replaced. If isFullScreen is true, the bottom padding is 0. Otherwise it is the
        // navigation bar height, keeping content above the bar.
        contentView.setPadding(
            0, 0, 0,
            if (isFullScreen) 0 else getNavigationBarHeight()
        )

    }


    /**
     * 0-无虚拟键盘
     * 1-导航键-不宜设置具体高度，避免在带有虚拟导航键的设备上显示具体高度和UI显示高度不一致
     * 2-手势虚拟导航键
     */
    fun checkHasNavigationBar(context: Context): Int {
        val windowMetrics = context.getSystemService(WindowManager::class.java).currentWindowMetrics
        val windowInsets = windowMetrics.windowInsets
        // Ignoring visibility gives the bar's size even while it is hidden, for example after
        // transparentMode with isFullScreen, so the result does not change when the bars are
        // hidden.
        val insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars())

        val bottomInset = insets.bottom

        // The bottom inset in pixels picks the mode: the tall bar of navigation keys (above 100)
        // returns 1, the short gesture bar (1 to 100) returns 2, and 0 returns 0. For example, 132
        // returns 1 and 48 returns 2.
        if (bottomInset > 100) {
            return 1
        }
        if (bottomInset > 0) {
            return 2
        }
        return 0
    }

    /**
     * 透明状态栏
     */
    fun setStatusBarTransparent(activity: Activity) {
        // Only the color changes here; unlike statusFollowScreen, the content is not laid out
        // behind the bar.
        activity.window.statusBarColor = Color.TRANSPARENT

    }

    fun setStatusBarBgColor(activity: Activity, colorInt: Int) {

        activity.window.statusBarColor = colorInt
    }

    /**
     * 白色状态栏 字体黑色 statusBarLightMode
     */
    fun lightMode(activity: Activity) {
        activity.window.statusBarColor = Color.WHITE
        WindowCompat.getInsetsController(
            activity.window,
            activity.window.decorView
        ).isAppearanceLightStatusBars = true
    }

    /**
     * 自定义颜色状态栏 不透明
     */
    fun customColorMode(activity: Activity, backgroundColor: String, isIconBlack: Boolean) {
        // parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        activity.window.statusBarColor =
            Color.parseColor(backgroundColor);
        WindowCompat.getInsetsController(
            activity.window,
            activity.window.decorView
        ).isAppearanceLightStatusBars =
            isIconBlack; // 设置状态栏字体颜色（true为黑色，false为白色）
    }

    /**
     * 透明状态栏 字体黑色或白色
     */
    fun statusFollowScreen(activity: Activity, isIconBlack: Boolean) {
        WindowCompat.getInsetsController(
            activity.window,
            activity.window.decorView
        ).isAppearanceLightStatusBars = isIconBlack
        // With this set to false, content draws behind the status bar, so the transparent color
        // below shows the app's own layout.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        // The window must draw the system bar backgrounds for the statusBarColor set on the next
        // line to take effect.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    fun transparentMode(
        activity: Activity,
        isIconBlack: Boolean,
        isFullScreen: Boolean = false,
    ) {
        activity.window.statusBarColor = Color.TRANSPARENT

        val windowInsetsController =
            WindowCompat.getInsetsController(activity.window, activity.window.decorView)

        // When isFullScreen is false, the layout is left as it is and only the color and icon
        // shade change.
        if (isFullScreen) {
            // 全屏：隐藏系统栏，内容延伸到刘海区域
            WindowCompat.setDecorFitsSystemWindows(activity.window, false)
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            // A swipe shows the hidden bars briefly, and they hide again without any further call.
            windowInsetsController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            val attr = activity.window.attributes
            // Short-edges mode lets content extend into the display cutout along the short edges
            // of the screen.
            attr.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = attr
        }
        // This is set in both branches, so the icon shade also applies when hidden bars reappear
        // on a swipe.
        windowInsetsController.isAppearanceLightStatusBars = isIconBlack
    }


}
