package com.kw.discalclaw

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Opened from DfuService's progress notification. Starting it brings the app's task forward;
 * when the app has no activity left, MainActivity is started as the launcher would start it.
 */
class NotificationActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isTaskRoot) {
            val intent = Intent(this, MainActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            startActivity(intent)
        }
        finish()
    }
}
