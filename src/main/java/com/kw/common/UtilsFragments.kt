/*
 * Turns Android permission strings into readable labels and wraps Navigation component calls on a
 * given nav host container. The label map is filled once, on the first call to getPermissionName,
 * using strings from that call's context, and later calls reuse it. The navigate helpers look up
 * the controller from an activity and container id, and can pass one string to the destination
 * under the bundle key "data". The navigateAndPopUp variants clear the back stack so the
 * destination becomes the only screen.
 */
package com.kw.common

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import java.util.HashMap

object UtilsFragments {
    /**
     * Shared by every caller, and filled on first use rather than at construction because the
     * labels need a Context.
     */
    private val s_permissionNames: HashMap<String, String> = HashMap()
    
    @JvmStatic
    fun getPermissionName(ctx: Context, permission: String): String {
        // Several permissions share one label. Both Bluetooth permissions map to the
        // device-connection name, and both location permissions map to the location name.
        if (s_permissionNames.isEmpty()) {
            s_permissionNames[Manifest.permission.BLUETOOTH_SCAN] =
                ctx.getString(R.string.permissionNameDeviceConnection)

            s_permissionNames[Manifest.permission.BLUETOOTH_CONNECT] =
                ctx.getString(R.string.permissionNameDeviceConnection)

            s_permissionNames[Manifest.permission.ACCESS_FINE_LOCATION] =
                ctx.getString(R.string.permissionNameLocation)

            s_permissionNames[Manifest.permission.ACCESS_COARSE_LOCATION] =
                ctx.getString(R.string.permissionNameLocation)

            s_permissionNames[Manifest.permission.READ_EXTERNAL_STORAGE] =
                ctx.getString(R.string.permissionNameRead)

            s_permissionNames[Manifest.permission.WRITE_EXTERNAL_STORAGE] =
                ctx.getString(R.string.permissionNameWrite)

            s_permissionNames[Manifest.permission.READ_MEDIA_IMAGES] =
                ctx.getString(R.string.permissionNameReadImage)

            s_permissionNames[Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED] =
                ctx.getString(R.string.permissionNameReadImageVideo)

            s_permissionNames[Manifest.permission.READ_MEDIA_VIDEO] =
                ctx.getString(R.string.permissionNameReadVideo)

            s_permissionNames[Manifest.permission.FOREGROUND_SERVICE] =
                ctx.getString(R.string.permissionNameForeground)
        }

        // The permission itself for any permission not listed above.
        return s_permissionNames[permission] ?: permission
    }

    @JvmStatic
    fun navigateAndPopUp(activity: Activity?, naviContainerID: Int, destID: Int, data: String) {
        val navController = Navigation.findNavController(
            activity!!, naviContainerID
        )
        val navGraph = navController.graph
        val currentDestination = navGraph.startDestinationId
        // With inclusive true, navigation pops everything up to and including the start
        // destination before pushing destID. For example, [graph, home, A, B] becomes [graph,
        // home, A] after popBackStack, then [graph, destID].
        val options = NavOptions.Builder().setPopUpTo(currentDestination, true, false).build()
        val bundle = Bundle()
        bundle.putString("data", data)
        navController.popBackStack()
        navController.navigate(destID, bundle, options)
    }

    @JvmStatic
    fun navigateAndPopUp(activity: Activity?, naviContainerID: Int, destID: Int) {
        if (activity == null) {
            return
        }
        val navController = Navigation.findNavController(
            activity, naviContainerID
        )
        val navGraph = navController.graph
        val currentDestination = navGraph.startDestinationId
        val options = NavOptions.Builder().setPopUpTo(currentDestination, true, false).build()
        navController.popBackStack()
        navController.navigate(destID, null, options)
    }

    @JvmStatic
    fun navigate(activity: Activity?, naviContainerID: Int, destID: Int) {
        val navController = Navigation.findNavController(
            activity!!, naviContainerID
        )
        navController.navigate(destID, null, null)
    }

    @JvmStatic
    fun navigate(activity: Activity?, naviContainerID: Int, destID: Int, data: String) {
        val navController = Navigation.findNavController(
            activity!!, naviContainerID
        )
        val bundle = Bundle()
        bundle.putString("data", data)
        navController.navigate(destID, bundle, null)
    }

    @JvmStatic
    fun navigateBack(activity: Activity?, naviContainerID: Int): Boolean {
        val navController = Navigation.findNavController(
            activity!!, naviContainerID
        )
        return navController.popBackStack()
    }

    @JvmStatic
    fun isNaviPopBackEmpty(activity: Activity, naviContainerID: Int): Boolean {
        val navController = Navigation.findNavController(
            activity, naviContainerID
        )
        // The back stack also holds the graph's own entry, so a size of 2 or less means at most
        // one destination is shown.
        return navController.currentBackStack.value.size <= 2
    }
}
