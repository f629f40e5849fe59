/*
 * Builds a styled Material Snackbar: a short fade, optional left icon, colored 15sp text and a
 * rounded background. The bar is placed 44dp from the top, centered horizontally, and 44dp tall.
 * showSnackBar styles the text, then setBackgroundSnackBar swaps in a rounded drawable and new
 * layout params. It returns the bar unshown.
 */
package com.kw.common

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.kw.common.UtilsCommon.dp2px

object UtilsSnackBar {
    /**
     * The view must be non-null for Snackbar.make to find a parent. A picId of 0 means no icon.
     * The caller must call show() on the result.
     */
    fun showSnackBar(
        context: Context,
        view: View?,
        @DrawableRes resourcesBg: Int,
        @DrawableRes picId: Int,
        msg: String,
        @ColorRes textColor: Int
    ): Snackbar {
        val sb = Snackbar.make(view!!, msg, Snackbar.LENGTH_SHORT)
        sb.getView().setBackgroundResource(resourcesBg)
        val tv = sb.getView().findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        //设置淡入淡出动画
        sb.setAnimationMode(Snackbar.ANIMATION_MODE_FADE)

        //设置效果
        if (picId != 0) {
            val dw = ContextCompat.getDrawable(context, picId)!!
            // The bounds are needed because setCompoundDrawables draws using the drawable's
            // bounds. This makes the icon a 24dp square.
            dw.setBounds(0, 0, dp2px(24, context), dp2px(24, context))
            tv.setCompoundDrawables(dw, null, null, null)
            tv.compoundDrawablePadding = dp2px(10, context)
        }
        tv.textSize = 15f
        tv.setTextColor(context.getColor(textColor))
        tv.setPadding(
            dp2px(24, context), dp2px(0, context),
            dp2px(24, context), dp2px(0, context)
        )
        tv.gravity = Gravity.CENTER_VERTICAL
        setBackgroundSnackBar(sb, context)
        return sb
    }


    //设置背景圆角
    private fun setBackgroundSnackBar(snackBar: Snackbar, context: Context) {
        // If getRadiusDrawable returns null, the default background stays, with square corners.
        val backgroundOri = snackBar.view.background
        val radiusDrawable = getRadiusDrawable(backgroundOri)
        if (radiusDrawable != null) {
            // 32dp is more than half the 44dp height, so the ends are drawn fully round.
            radiusDrawable.cornerRadius = dp2px(32, context).toFloat()
            snackBar.view.background = radiusDrawable
        }


        //设置大小和位置
        val snackBarFlp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            dp2px(44, context)
        )
        snackBarFlp.gravity = Gravity.CENTER_HORIZONTAL
        snackBarFlp.topMargin = dp2px(44, context)
        // Clearing the minimum width lets the WRAP_CONTENT width shrink to fit the text.
        snackBar.view.minimumWidth = 0
        snackBar.view.layoutParams = snackBarFlp
    }


    /**
     * A GradientDrawable is returned as is, so the corner radius then changes that same object. A
     * ColorDrawable becomes a new GradientDrawable with the same color. Any other type gives null.
     */
    private fun getRadiusDrawable(backgroundOri: Drawable): GradientDrawable? {
        val currentColorDrawable: GradientDrawable?

        if (backgroundOri is GradientDrawable) {
            currentColorDrawable = backgroundOri
        } else if (backgroundOri is ColorDrawable) {
            val colorId = backgroundOri.color
            currentColorDrawable = GradientDrawable()
            currentColorDrawable.setColor(colorId)
        } else {
            currentColorDrawable = null
            return currentColorDrawable
        }
        return currentColorDrawable
    }
}
