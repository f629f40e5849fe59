package com.kw.discalclaw

import android.content.Intent
import android.app.Activity
import android.os.IBinder
import no.nordicsemi.android.dfu.DfuBaseService

class DfuService : DfuBaseService() {
    /**
     * Tapping the DFU progress notification opens this activity.
     */
    override fun getNotificationTarget(): Class<out Activity?> {
        return NotificationActivity::class.java
    }

    /**
     * Always reports debug mode to the DFU library.
     */
    override fun isDebug(): Boolean {
        // Here you can return false if the service is not in debug mode yet.
        return true
    }

    override fun onBind(intent: Intent): IBinder? {
        return super.onBind(intent)
    }

    companion object {
        private const val TAG = "DfuUpgradeService"
    }
}
