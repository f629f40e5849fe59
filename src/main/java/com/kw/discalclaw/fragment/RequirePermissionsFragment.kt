/*
 * Keeps the app on this screen until the runtime permissions it needs are granted, then moves on
 * to blueCacheFragment. Each onStart checks UtilsPermission.PERMISSIONS_ALL, plus the Bluetooth
 * scan and connect permissions from Android 12 on. If all are held it navigates; otherwise it
 * launches one request for the missing ones. The launcher is registered in init, since result
 * launchers must be registered before the fragment is created. A refusal opens a dialog that
 * cannot be dismissed and offers settings or exit; full approval re-runs the check and navigates.
 */
package com.kw.discalclaw.fragment

import android.Manifest
import android.app.AlertDialog
import android.os.Build
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import com.kw.common.UtilsCommon
import com.kw.common.UtilsFragments
import com.kw.common.UtilsPermission
import com.kw.discalclaw.R
import kotlin.system.exitProcess

class RequirePermissionsFragment : Fragment() {
    /**
     * Declared without an initializer; the init block at the end of the class is its only
     * assignment.
     */
    private val _multiPermissionsLauncher: ActivityResultLauncher<Array<String>>

    override fun onStart() {
        super.onStart()

        checkEverythingAndGotoNext()
    }

    /**
     * When the check fails, checkRequirement has already launched the request, so the next step
     * happens in the launcher callback.
     */
    private fun checkEverythingAndGotoNext() {
        val isPermissionsGranted = checkRequirement()
        if (isPermissionsGranted) {
            gotoNextFragment()
        }
    }

    private fun alertPermissionDialog(permissions: Array<String>) {
        val context = this.context
        // The message lists the refused permissions by display name, joined by
        // getPermissionNameString and placed into the permissionDialogMsg format.
        val alertDialog = AlertDialog.Builder(context)
            .setTitle(getString(R.string.permissionRequired))
            .setMessage(String.format(getString(R.string.permissionDialogMsg), getPermissionNameString(permissions)))
            .setPositiveButton(getString(R.string.to_setting)) { _, _ ->
                UtilsPermission.gotoPermissionSettingPage(context!!)
            }
            .setNegativeButton(getString(R.string.exit)) { _, _ -> exitProcess(0) }
            .create()

        // With both flags off, back presses and outside taps do nothing, so the dialog closes only
        // through settings or exit.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)

        alertDialog.show()
    }

    /**
     * Returns true only when every checked permission is granted; otherwise it launches the
     * request as a side effect before returning false.
     */
    private fun checkRequirement(): Boolean {
        val context = requireContext()
        val deniedPermissions = ArrayList<String>()
        val permissions: Array<String> = UtilsPermission.PERMISSIONS_ALL

        //Bluetooth check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // From API 34 this branch checks the same list as the API 31 branch below.
            val toCheck = ArrayList<String>()
            toCheck.addAll(permissions.asList())
            toCheck.add(Manifest.permission.BLUETOOTH_SCAN)
            toCheck.add(Manifest.permission.BLUETOOTH_CONNECT)
            for (permission in toCheck) {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PermissionChecker.PERMISSION_GRANTED
                ) {
                    deniedPermissions.add(permission)
                    Log.v(UtilsCommon.LOG_TAG, "${toCheck.size} Permission to Request\uff1a$permission")
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from Android 12
            // (API 31), so below that they are not checked.
            val toCheck = ArrayList<String>()
            toCheck.addAll(permissions.asList())
            toCheck.add(Manifest.permission.BLUETOOTH_SCAN)
            toCheck.add(Manifest.permission.BLUETOOTH_CONNECT)
            for (permission in toCheck) {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PermissionChecker.PERMISSION_GRANTED
                ) {
                    deniedPermissions.add(permission)
                    Log.v(UtilsCommon.LOG_TAG, "${toCheck.size} Permission to Request\uff1a$permission")
                }
            }
        } else {
            // Below API 31 only the base list is checked.
            val toCheck = ArrayList<String>()
            toCheck.addAll(permissions.asList())
            for (permission in toCheck) {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PermissionChecker.PERMISSION_GRANTED
                ) {
                    deniedPermissions.add(permission)
                    Log.v(UtilsCommon.LOG_TAG, "${permissions.size} Permission to Request\uff1a$permission")
                }
            }
        }

        // Example: if only BLUETOOTH_SCAN is missing, the launcher gets [BLUETOOTH_SCAN] and false
        // is returned, so onStart does not navigate.
        var isPermissionsGranted = true
        if (deniedPermissions.isNotEmpty()) {
            isPermissionsGranted = false
            _multiPermissionsLauncher.launch(deniedPermissions.toTypedArray())
        }

        return isPermissionsGranted
    }

    private fun getPermissionNames(permissions: Array<String>): Array<String> {
        // A HashSet drops permissions that share a display name, so each name appears once, in
        // hash order rather than input order.
        val nameSet = HashSet<String>()
        for (permission in permissions) {
            val name = UtilsFragments.getPermissionName(requireContext(), permission)
            nameSet.add(name)
        }
        return nameSet.toTypedArray()
    }

    private fun getPermissionNameString(permissions: Array<String>): String {
        val permissionNames = getPermissionNames(permissions)
        val size = permissionNames.size
        val builder = StringBuilder()
        // The separator goes between names and not after the last, so three names get two
        // separators.
        for (i in 0 until size) {
            Log.i(UtilsCommon.LOG_TAG, "getPermissionNameString: ${permissions[i]}")
            builder.append(permissionNames[i])
            if (i < size - 1) {
                builder.append("\uff0c")
            }
        }
        return builder.toString()
    }

    private fun gotoNextFragment() = UtilsFragments.navigateAndPopUp(requireActivity(), R.id.main_navi_container, R.id.blueCacheFragment)

    init {
        // The map holds one entry per requested permission, true if granted.
        _multiPermissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result: Map<String, Boolean> ->
            if (result.isEmpty()) {
                // An empty map, as when the request is interrupted, leaves the screen unchanged,
                // and the next onStart checks again.
                return@registerForActivityResult
            }

            val failedPermissions = ArrayList<String>()
            //permission granted map, true or false
            for ((permission, isGranted) in result) {
                if (!isGranted) {
                    failedPermissions.add(permission)
                }
            }

            // Only the refused permissions reach the dialog. When all are granted, the full check
            // runs again before navigating.
            if (failedPermissions.size > 0) {
                alertPermissionDialog(failedPermissions.toTypedArray())
            } else {
                checkEverythingAndGotoNext()
            }
        }
    }
}
