/*
 * Robolectric tests for startup, the permissions gate and Bluetooth being off or turning off. Each
 * test builds a ClawApp, possibly with permissions or Bluetooth withheld, starts it, and checks
 * the destination, dialogs, started intents and BLEViewModel state. The private helpers reach into
 * the app by reflection (prop, bleOf), count active LE scans, broadcast adapter state changes, and
 * answer a pending permission request. Preferences and shadow permissions are set before start()
 * or before a lifecycle step, because the app checks them at those points.
 */
package com.kw.discalclaw

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.Navigation
import com.kw.bluetooth.BLEViewModel
import com.kw.common.UtilsFragments
import com.kw.discalclaw.mvvm.base.BaseActivity
import com.kw.discalclaw.mvvm.base.BaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Jobs 1-3: start, the permissions gate, Bluetooth off. */
@RunWith(RobolectricTestRunner::class)
class StartAndGateTest {

    @Test
    fun startsOnSavedDevicesWithSavedLanguageAndSharedViewModels() {
        // Written before start so the activity applies the saved language while starting.
        RuntimeEnvironment.getApplication().getSharedPreferences("common", Context.MODE_PRIVATE)
            .edit().putString("language", "en").commit()
        val app = ClawApp().start()

        assertEquals(R.id.blueCacheFragment, app.destination)
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // The fragments' activityViewModels are the instances the activity made with viewModels().
        assertSame(prop(app.activity, BaseActivity::class.java, "getMVM"), prop(app.fragment, BaseFragment::class.java, "getMVM"))
        assertSame(bleOf(app), prop(app.fragment, BaseFragment::class.java, "getMBleViewModel"))
    }

    @Test
    fun allPermissionsGrantedLeadsToSavedDevices() {
        // Without grants the app opens on the gate, and the request covers exactly
        // ClawApp.PERMISSIONS.
        val app = ClawApp(grant = false).start()
        assertEquals(R.id.requirePermissionsFragment, app.destination)
        val asked = shadowOf(app.activity).lastRequestedPermission.requestedPermissions

        assertEquals(ClawApp.PERMISSIONS.toSet(), asked.toSet())
        answer(app, *asked)
        assertEquals(R.id.blueCacheFragment, app.destination)
        // The gate is popped: back does not return to it.
        assertNull(Navigation.findNavController(app.activity, R.id.main_navi_container).previousBackStackEntry)
    }

    @Test
    fun refusedPermissionsAreNamedWithSettingsAndExit() {
        val app = ClawApp(grant = false).start()
        // Only location is granted here, so Bluetooth scan and connect come back refused.
        answer(app, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        // getPermissionName maps a permission to a readable label, not the raw permission string.
        val nearby = UtilsFragments.getPermissionName(app.activity, Manifest.permission.BLUETOOTH_SCAN)
        assertNotEquals(Manifest.permission.BLUETOOTH_SCAN, nearby)
        // Scan and connect share one name, given once; the granted location is not named.
        assertEquals(app.activity.getString(R.string.permissionDialogMsg, nearby), shadowOf(dialog).message.toString())
        // Exit ends the process, so it is not clicked here.
        assertEquals(app.activity.getString(R.string.exit), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())
        // Each nextStartedActivity call removes one queued intent. Draining the queue makes the
        // next read return only what the positive button starts.
        while (shadowOf(app.activity).nextStartedActivity != null) Unit // the permission request itself
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.idle()
        val settings = shadowOf(app.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent targets this app through a package: URI, and the app stays on the
        // gate.
        assertEquals("package:" + app.activity.packageName, settings.data.toString())
        assertEquals(R.id.requirePermissionsFragment, app.destination)

        // Back from settings with everything allowed: the check on start lets the user through.
        shadowOf(app.app).grantPermissions(*ClawApp.PERMISSIONS)
        // Simulates returning from the settings screen, so the start-time check sees the new
        // grants.
        app.controller.pause().stop().restart().resume()
        app.idle()
        assertEquals(R.id.blueCacheFragment, app.destination)
    }

    @Test
    fun api31AsksForBluetoothScanAndConnect() {
        ClawApp.onApi(31) {
            val app = ClawApp(grant = false)
            // Location is granted in advance, so on API 31 the request holds only the two
            // Bluetooth permissions.
            shadowOf(app.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            app.start()
            assertEquals(R.id.requirePermissionsFragment, app.destination)
            val asked = shadowOf(app.activity).lastRequestedPermission.requestedPermissions
            assertEquals(setOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT), asked.toSet())
            answer(app, *asked)
            assertEquals(R.id.blueCacheFragment, app.destination)
            // taken back in the settings: on return the screen names it
            shadowOf(app.app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
            // A pause and resume alone make the app check again and name the withdrawn permission
            // in a dialog.
            app.controller.pause().resume(); app.idle()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertTrue(dialog.isShowing)
            val nearby = UtilsFragments.getPermissionName(app.activity, Manifest.permission.BLUETOOTH_CONNECT)
            assertEquals(app.activity.getString(R.string.permissionDialogMsg, nearby), shadowOf(dialog).message.toString())
        }
    }

    @Test
    fun bluetoothOffAsksToEnableAndTurningOnScans() {
        // As on a phone without "BLE scan always available": no LE scanner while Bluetooth is off.
        val app = ClawApp(bluetoothOn = false).also { shadowOf(it.adapter).setBleScanAlwaysAvailable(false) }.start()
        assertEquals(R.id.blueCacheFragment, app.destination)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // "close" ends the process, so it is not clicked here.
        assertTrue(dialog.findViewById<View>(R.id.close)!!.hasOnClickListeners())

        // ensure closes the dialog and starts the enable-Bluetooth request for a result.
        dialog.findViewById<View>(R.id.ensure)!!.performClick()
        app.idle()
        assertFalse(dialog.isShowing)
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(app.activity).nextStartedActivityForResult.intent.action)

        assertEquals(0, activeScans(app))
        // The adapter must be enabled before the STATE_ON broadcast, or no scanner would exist for
        // the scan to start on.
        shadowOf(app.adapter).setEnabled(true)
        adapterState(app, BluetoothAdapter.STATE_ON)
        assertEquals(BLEViewModel.BleState.START_ON, bleOf(app).getBleState())
        assertEquals(1, activeScans(app))
        app.claw.advertise()
        app.idle()
        // The advertisement reaches the view model's scan list once the scan is running.
        assertEquals(listOf("CLAW-01"), bleOf(app).getBleDataS().map { it.name })
    }

    @Test
    fun bluetoothGoingOffDropsTheConnectionAndAsksAgain() {
        val app = ClawApp().start().connectFromScan()
        assertEquals(View.VISIBLE, app.view<View>(R.id.connected_layout).visibility)

        // Any state but ON / TURNING_ON counts as off.
        adapterState(app, BluetoothAdapter.STATE_TURNING_OFF)
        val ble = bleOf(app)
        assertEquals(BLEViewModel.BleState.START_OF, ble.getBleState())
        assertEquals(BLEViewModel.ConnectState.NO_CONNECT, ble.getConnectState())
        assertNull(ble.connectDevice)
        // The connected layout hides, and the off dialog with its ensure button appears again.
        assertEquals(View.GONE, app.view<View>(R.id.connected_layout).visibility)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<View>(R.id.ensure) != null)
    }

    /**
     * getDeclaredMethod searches only cls itself, so cls must be the class declaring the getter.
     * The !! fails the test if the getter returns null.
     */
    private fun prop(obj: Any, cls: Class<*>, getter: String): Any =
        cls.getDeclaredMethod(getter).apply { isAccessible = true }.invoke(obj)!!

    /**
     * Reads the activity's private field directly, so the check does not depend on how the view
     * model is created.
     */
    private fun bleOf(app: ClawApp): BLEViewModel =
        MainActivity::class.java.getDeclaredField("mBleViewModel").apply { isAccessible = true }.get(app.activity) as BLEViewModel

    /**
     * Returns 0 when the adapter offers no LE scanner at all.
     */
    private fun activeScans(app: ClawApp): Int =
        app.adapter.bluetoothLeScanner?.let { shadowOf(it).activeScans.size } ?: 0

    private fun adapterState(app: ClawApp, state: Int) {
        // Broadcast delivery runs on the main looper, so idle() is what lets the app's receivers
        // see the change.
        app.app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        app.idle()
    }

    /** Answers the app's last permission request: [granted] allowed, the rest refused. */
    private fun answer(app: ClawApp, vararg granted: String) {
        val request = shadowOf(app.activity).lastRequestedPermission
        // Grants are recorded in the shadow application first, so later permission checks agree
        // with the results passed in.
        shadowOf(app.app).grantPermissions(*granted)
        // One result per requested permission, in the order of the request.
        val results = request.requestedPermissions
            .map { if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }.toIntArray()
        // Calls the activity's callback directly with the request's own code, as the system would.
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
        app.idle()
    }
}
