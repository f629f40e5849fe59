package com.kw.discalclaw

import android.bluetooth.BluetoothProfile
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.kw.bluetooth.BLEViewModel
import com.kw.standin.ClawDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private fun ClawApp.shown(id: Int) = view<View>(id).visibility == View.VISIBLE
    private fun ClawApp.str(id: Int, vararg args: Any) = activity.getString(id, *args)

    @Test
    fun homeReadsDeviceAndShowsLiveData() {
        val app = ClawApp()
        app.claw.apply { hardware = "H2.1"; firmware = "V3.4.5"; battery = 87; powerShift = 1.025f; rssi = -60 }
        app.goHome()
        assertEquals("CLAW-01", app.text(R.id.device_name))
        assertEquals("C0:FF:EE:00:00:01", app.text(R.id.device_id))
        assertEquals(app.str(R.string.hard_ware_text, "H2.1"), app.text(R.id.device_hard_ware))
        assertEquals("V3.4.5", app.text(R.id.firmware_txt))
        assertEquals("87%", app.text(R.id.quantity_txt))
        assertEquals("+2.5%", app.text(R.id.shift_txt))
        assertTrue(app.claw.isSubscribed(ClawDevice.POWER_MEASUREMENT))

        app.claw.apply { power = 312; balance = 48 }
        assertTrue(app.claw.sendMeasurement())
        app.idle()
        assertEquals("312", app.text(R.id.power_text))
        assertEquals("52/48", app.text(R.id.balance_text))
        assertEquals("-60 dBm", app.text(R.id.signal_txt))

        // the 10-minute battery poll (a java.util.Timer, run here by hand) reads the level again
        app.claw.battery = 55
        val vm = ViewModelProvider(app.activity)[BLEViewModel::class.java]
        (BLEViewModel::class.java.getDeclaredField("mTimerTask").apply { isAccessible = true }.get(vm) as TimerTask).run()
        app.idle()
        assertEquals("55%", app.text(R.id.quantity_txt))

        // back to the saved devices, still connected: the gone home screen's receiver goes too
        app.activity.onBackPressedDispatcher.onBackPressed(); app.idle()
        assertEquals(R.id.blueCacheFragment, app.destination)
        assertTrue(shadowOf(app.app).registeredReceivers.none { it.intentFilter.hasAction("com.ble.data") })
    }

    @Test
    fun disconnectReconnectDropAndFailedConnection() {
        val app = ClawApp().goHome()
        // disconnect dialog: close keeps the link, ensure drops it
        app.click(R.id.break_btn)
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.str(R.string.are_you_sure_to_disconnect), dialog.findViewById<TextView>(R.id.title)!!.text.toString())
        dialog.findViewById<View>(R.id.close)!!.performClick(); app.idle()
        assertFalse(dialog.isShowing)
        assertTrue(app.claw.isConnected)
        app.click(R.id.break_btn)
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.ensure)!!.performClick(); app.idle()
        assertFalse(app.claw.isConnected)
        assertTrue(app.shown(R.id.re_connect) && app.shown(R.id.disconnect_device))
        assertFalse(app.shown(R.id.break_btn))
        assertEquals("--", app.text(R.id.quantity_txt))

        // reconnect from home reads the device again
        app.claw.hardware = "H2.2"
        app.click(R.id.re_connect)
        app.idle(100)
        assertTrue(app.claw.isConnected)
        assertFalse(app.shown(R.id.re_connect))
        assertEquals(app.str(R.string.hard_ware_text, "H2.2"), app.text(R.id.device_hard_ware))

        // unexpected drop: the interrupt dialog offers a reconnect
        app.claw.dropLink()
        app.idle()
        assertTrue(app.shown(R.id.re_connect))
        dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.str(R.string.bluetooth_disconnected), dialog.findViewById<TextView>(R.id.title)!!.text.toString())
        dialog.findViewById<View>(R.id.ensure)!!.performClick(); app.idle(100)
        assertTrue(app.claw.isConnected)
        app.claw.dropLink()
        app.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.close)!!.performClick(); app.idle()

        // a reconnect that times out (30 s) returns to the saved-device list
        app.claw.connectable = false
        app.click(R.id.re_connect)
        app.idle(30000)
        assertEquals(R.id.blueCacheFragment, app.destination)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun failedAttemptsAreClosedAndOnlyTheRetrysTimeoutCounts() {
        val app = ClawApp().goHome()
        val dropped = app.claw.gatt!!
        app.claw.dropLink(); app.idle()
        assertTrue(shadowOf(dropped).isClosed)
        // retried from the interrupt dialog; the device refuses at once (status 133)
        app.claw.connectable = false
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ensure)!!.performClick(); app.idle(1000)
        val refused = app.claw.gatt!!
        shadowOf(refused).gattCallback.onConnectionStateChange(refused, 133, BluetoothProfile.STATE_DISCONNECTED); app.idle(19000)
        assertTrue(shadowOf(refused).isClosed)
        // retried again: 35 s after the first try, only this try's own 30 s count
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ensure)!!.performClick(); app.idle(15000)
        assertEquals(R.id.homeFragment, app.destination)
        val pending = app.claw.gatt!!
        app.idle(15000)
        assertEquals(R.id.blueCacheFragment, app.destination)
        // the attempt that timed out is closed: the device can no longer connect it
        assertTrue(shadowOf(pending).isClosed)
    }

    @Test
    fun deviceBelowApi33ReadsAndGetsMeasurements() {
        val app = ClawApp().start()
        // the app's own signature permission, granted at install, guards HomeFragment's receiver there
        shadowOf(app.app).grantPermissions("com.kw.discalclaw.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION")
        ClawApp.onApi(32) {
            app.claw.hardware = "H3.0"
            app.connectFromScan()
            app.activity.onBackPressedDispatcher.onBackPressed(); app.idle()
            assertEquals(app.str(R.string.hard_ware_text, "H3.0"), app.text(R.id.device_hard_ware))
            assertTrue(app.claw.isSubscribed(ClawDevice.POWER_MEASUREMENT))
            app.claw.power = 250
            app.claw.sendMeasurement(); app.idle()
            assertEquals("250", app.text(R.id.power_text))
        }
    }

    @Test
    fun signalIconBands() {
        val app = ClawApp().goHome()
        val bands = linkedMapOf(-101 to R.drawable.ic_ble_signal_strength_0, -100 to R.drawable.ic_ble_signal_strength_1,
            -90 to R.drawable.ic_ble_signal_strength_1, -89 to R.drawable.ic_ble_signal_strength_2,
            -80 to R.drawable.ic_ble_signal_strength_2, -79 to R.drawable.ic_ble_signal_strength_3,
            -70 to R.drawable.ic_ble_signal_strength_3, -69 to R.drawable.ic_ble_signal_strength_4,
            -50 to R.drawable.ic_ble_signal_strength_4, -49 to R.drawable.ic_ble_signal_strength_5,
            0 to R.drawable.ic_ble_signal_strength_5, 1 to R.drawable.ic_ble_signal_strength_0)
        for ((rssi, icon) in bands) {
            app.claw.rssi = rssi
            app.claw.sendMeasurement()
            app.idle()
            assertEquals("$rssi dBm", app.text(R.id.signal_txt))
            assertEquals("rssi $rssi", app.activity.resources.getResourceEntryName(icon),
                app.activity.resources.getResourceEntryName(shadowOf(app.view<View>(R.id.device_signal).background).createdFromResId))
        }
    }

    /** Sets the next frame, lets [waitMs] pass, sends it; returns power, balance, cadence as shown. */
    private fun ClawApp.frame(waitMs: Long, count: Int, time: Int, balance: Int = 50, power: Int = 100): List<String> {
        claw.count = count; claw.time = time; claw.balance = balance; claw.power = power
        idle(waitMs)
        claw.sendMeasurement()
        idle()
        return listOf(text(R.id.power_text), text(R.id.balance_text), text(R.id.cadence_text))
    }

    // the cadence rules read System.currentTimeMillis(); instrumenting these packages puts it on the looper's clock
    @Test
    @Config(instrumentedPackages = ["com.kw.discalclaw.fragment", "com.kw.bluetooth"])
    fun measurementFrameRules() {
        val app = ClawApp().goHome()
        // power is two little-endian bytes (unsigned); balance b shows (100-b)/b, outside 0..100 as 50/50
        // a first frame more than 2 s after the last one starts a 1 s wait: cadence keeps its last text
        assertEquals(listOf("4660", "60/40", "0"), app.frame(2500, 10, 5000, balance = 40, power = 0x1234))
        assertEquals(listOf("65535", "0/100", "0"), app.frame(600, 12, 6000, balance = 100, power = 0xFFFF))
        // after the wait: 30 * count delta / time delta in seconds, cut to an integer
        assertEquals(listOf("100", "50/50", "60"), app.frame(600, 14, 7000, balance = 101))
        assertEquals(listOf("100", "100/0", "42"), app.frame(500, 15, 7700, balance = 0))
        assertEquals("50/50", app.frame(500, 15, 7700, balance = 255)[1])
        // a gap over 2 s restarts the wait; the last cadence stays until it ends
        assertEquals("42", app.frame(2500, 16, 8700)[2])
        assertEquals("42", app.frame(600, 18, 9700)[2])
        assertEquals("60", app.frame(600, 20, 10700)[2])
        // frames with no time increase keep the cadence; the 4th in a row shows 0
        assertEquals("60", app.frame(500, 20, 10700)[2])
        assertEquals("60", app.frame(500, 20, 10700)[2])
        assertEquals("60", app.frame(500, 20, 10700)[2])
        assertEquals("0", app.frame(500, 20, 10700)[2])
    }
}
