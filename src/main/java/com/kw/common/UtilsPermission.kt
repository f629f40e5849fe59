package com.kw.common

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object UtilsPermission {
    /**
     * Runtime permissions checked on every API level. The callers add BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT themselves on API 31 and above. Location is needed for the BLE scan.
     */
    @JvmField
    val PERMISSIONS_ALL: Array<String> = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Opens this app's page in the system settings, where the permissions can be granted.
     */
    @JvmStatic
    fun gotoPermissionSettingPage(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", context.packageName, null)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
