/*
 * Click listener that forwards a click only when at least 500 ms have passed since the last
 * accepted one.
 */
package com.kw.discalclaw.mvvm.interfaces

import android.view.View

abstract class OnMultiClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // lastClickTime lives in the companion, so all listeners share it: after an accepted click
        // at 1000 ms, a click on any view at 1300 ms is dropped and one at 1500 ms goes through.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            onMultiClick(v)
        }
    }

    abstract fun onMultiClick(v: View)

    companion object {
        //两次点击之间的时间间隔ms
        private const val MIN_CLICK_DELAY_TIME = 500

        //记录上次点击的时间
        private var lastClickTime: Long = 0
    }
}
