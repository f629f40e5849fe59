/*
 * Robolectric tests for the saved-device list and the scan screen, driven through ClawApp. Each
 * test seeds the "deviceList" preferences with name-to-address pairs, starts the app, and waits
 * for the list rows to load. It then has a ClawDevice advertise, taps or long-presses rows, and
 * checks row texts, visibility, the navigation destination, snackbars, toasts and the stored
 * preferences. The helpers are ClawApp extensions. Seeding has to happen before start(), because
 * the list is read when the screen opens.
 */
package com.kw.discalclaw

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.kw.standin.ClawDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 4 and 5: the saved-device list (BlueCacheFragment) and the scan screen (BlueFragment). */
@RunWith(RobolectricTestRunner::class)
class DevicesTest {

    /**
     * The preferences file the device list uses: each key is a device name and its value is the
     * address, as the getString("CLAW-01") check in the scan test shows.
     */
    private fun ClawApp.saved() = app.getSharedPreferences("deviceList", Context.MODE_PRIVATE)

    /**
     * All pairs go through one editor, and commit() writes them before returning. A repeated name
     * keeps only its last address, since names are the keys.
     */
    private fun ClawApp.save(vararg devices: Pair<String, String>): ClawApp {
        // Returns the receiver so a test can chain straight into start().
        saved().edit().apply { devices.forEach { putString(it.first, it.second) } }.commit()
        return this
    }

    /**
     * Tests compare against resource strings rather than literals, so the assertions hold in
     * whatever locale the app resolves.
     */
    private fun ClawApp.string(id: Int) = app.getString(id)

    /** BlueCacheFragment reads the saved devices on a thread of its own: waits (bounded) for [n] rows. */
    private fun ClawApp.awaitRows(n: Int) {
        // Polls at most 500 times with a 2 ms real sleep each, so it waits about one second of
        // wall time before the final assert reports the actual count.
        val list = view<RecyclerView>(R.id.recycler_view)
        for (i in 0 until 500) {
            if (list.adapter!!.itemCount == n) return
            // The sleep gives the loading thread real time to run, and idle() then lets the main
            // looper run whatever that thread has handed back.
            Thread.sleep(2)
            idle()
        }
        assertEquals(n, list.adapter!!.itemCount)
    }

    /** The saved-device row showing [name]. */
    private fun ClawApp.cacheRow(name: String): View {
        // Builds a view for every row and returns the first whose blue_name matches. If no row
        // matches, first() throws, and with duplicate names only the first is returned.
        val n = view<RecyclerView>(R.id.recycler_view).adapter!!.itemCount
        return (0 until n).map { row(R.id.recycler_view, it) }
            .first { it.findViewById<TextView>(R.id.blue_name)!!.text == name }
    }

    /**
     * Fails with a null assertion if the row has no such view.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * The action buttons live in the popup the long press opens, so the latest popup window must
     * be that one when the button is looked up.
     */
    private fun ClawApp.longPress(row: View, button: Int) {
        row.performLongClick()
        idle()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(button)!!.performClick()
        idle()
    }

    @Test
    fun savedDeviceConnectsAndGoesHome() {
        // CLAW-01 is saved before start, so it has a row even before any scan result arrives.
        val app = ClawApp().save("CLAW-01" to "C0:FF:EE:00:00:01").start()
        app.awaitRows(1)
        app.claw.advertise()
        app.idle()
        val row = app.row(R.id.recycler_view, 0)
        assertEquals("CLAW-01", row.text(R.id.blue_name))
        assertEquals("C0:FF:EE:00:00:01", row.text(R.id.device_item_id))
        assertEquals(app.string(R.string.connectable), row.text(R.id.connect_text))

        // Tapping a connectable row connects. Within 100 ms of looper time the app is connected,
        // navigates home and shows the snackbar.
        app.clickRow(R.id.recycler_view, 0)
        app.idle(100)
        assertTrue(app.claw.isConnected)
        assertEquals(R.id.homeFragment, app.destination)
        assertEquals("CLAW-01 connected", app.snackbar())
    }

    @Test
    fun longPressDisconnectsAndDeletesAndClearAllEmptiesTheList() {
        val app = ClawApp().save("OLD-02" to "C0:FF:EE:00:00:02").start()
        // Connecting from the scan screen also adds CLAW-01 to the saved list, next to the seeded
        // OLD-02.
        app.connectFromScan()                      // add device -> scan screen -> connected, saved
        assertEquals(R.id.blueFragment, app.destination)
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.idle()
        app.click(R.id.connect_btn)                // home -> saved devices
        assertEquals(R.id.blueCacheFragment, app.destination)
        // Two rows: the seeded OLD-02 and the CLAW-01 that the scan connection saved.
        app.awaitRows(2)
        app.claw.advertise()
        app.idle()
        assertEquals(app.string(R.string.connected), app.cacheRow("CLAW-01").text(R.id.connect_text))

        // Disconnecting from the popup keeps the row, which goes back to connectable while the
        // device still advertises.
        app.longPress(app.cacheRow("CLAW-01"), R.id.break_btn)
        assertFalse(app.claw.isConnected)
        assertEquals(app.string(R.string.connectable), app.cacheRow("CLAW-01").text(R.id.connect_text))

        // Delete removes both the row and its preference key, leaving only OLD-02.
        app.longPress(app.cacheRow("CLAW-01"), R.id.delete_btn)
        app.awaitRows(1)
        assertEquals("OLD-02", app.row(R.id.recycler_view, 0).text(R.id.blue_name))
        assertEquals(setOf("OLD-02"), app.saved().all.keys)

        // btnRight opens a confirmation dialog, and its ensure button empties both the list and
        // the preferences.
        app.click(R.id.btnRight)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ensure)!!.performClick()
        app.idle()
        app.awaitRows(0)
        assertTrue(app.saved().all.isEmpty())
    }

    @Test
    fun scanFindsConnectsSavesAndDisconnects() {
        // With nothing saved, add_device opens the scan screen, and connectable_num counts the
        // devices found.
        val app = ClawApp().start()
        app.click(R.id.add_device)
        assertEquals(R.id.blueFragment, app.destination)
        app.claw.advertise()
        app.idle()
        assertEquals("1", app.view<TextView>(R.id.connectable_num).text.toString())
        assertEquals("CLAW-01", app.row(R.id.recyclerview, 0).text(R.id.blue_name))

        app.claw.connectable = false               // the connection never comes: timeout
        app.clickRow(R.id.recyclerview)
        // Thirty seconds of looper time covers the connection timeout. After it, the snackbar
        // reports the failure and connected_layout stays hidden.
        app.idle(30000)
        assertEquals(app.string(R.string.connect_failed), app.snackbar())
        assertEquals(View.GONE, app.view<View>(R.id.connected_layout).visibility)

        app.claw.connectable = true
        // After a rescan and a successful tap, the device moves into connected_layout, the
        // connectable count drops from 1 to 0, and the device is saved under its name.
        app.click(R.id.add_device)                 // rescan
        app.claw.advertise()
        app.idle()
        assertEquals("1", app.view<TextView>(R.id.connectable_num).text.toString())
        app.clickRow(R.id.recyclerview)
        app.idle(100)
        assertTrue(app.claw.isConnected)
        assertEquals(View.VISIBLE, app.view<View>(R.id.connected_layout).visibility)
        assertEquals("CLAW-01", app.view<TextView>(R.id.blue_name).text.toString())
        assertEquals("C0:FF:EE:00:00:01", app.view<TextView>(R.id.device_item_id).text.toString())
        assertEquals("0", app.view<TextView>(R.id.connectable_num).text.toString())
        assertEquals("C0:FF:EE:00:00:01", app.saved().getString("CLAW-01", null))

        // On the scan screen, break_btn disconnects with no confirmation dialog and hides the
        // connected layout.
        app.click(R.id.break_btn)
        assertFalse(app.claw.isConnected)
        assertEquals(View.GONE, app.view<View>(R.id.connected_layout).visibility)
    }

    @Test
    fun savedAndScannedDevicesMerge() {
        val app = ClawApp().save("CLAW-01" to "C0:FF:EE:00:00:01", "OLD-02" to "C0:FF:EE:00:00:02").start()
        // A second advertiser whose name is not saved: the list only marks saved devices, so it
        // adds no row.
        val other = ClawDevice(app.adapter).apply { name = "OTHER-03"; address = "C0:FF:EE:00:00:03" }.install()
        app.awaitRows(2)
        app.claw.advertise()
        other.advertise()
        app.idle()
        app.awaitRows(2)                           // a scanned device that is not saved gets no row
        val inRange = app.cacheRow("CLAW-01")
        assertEquals(app.string(R.string.connectable), inRange.text(R.id.connect_text))
        val outOfRange = app.cacheRow("OLD-02")
        assertEquals(app.string(R.string.out_of_range), outOfRange.text(R.id.connect_text))
        // An out-of-range row also changes its text color to device_absent.
        assertEquals(ContextCompat.getColor(app.app, R.color.device_absent),
            outOfRange.findViewById<TextView>(R.id.connect_text)!!.currentTextColor)

        outOfRange.performClick()                  // out of range: no connect
        app.idle()
        assertEquals(app.string(R.string.device_out_of_range), ShadowToast.getTextOfLatestToast())
        // The tap on the out-of-range row opens no GATT connection to that address, and the app
        // stays on the list.
        assertTrue(shadowOf(app.adapter.getRemoteDevice("C0:FF:EE:00:00:02")).bluetoothGatts.isEmpty())
        assertEquals(R.id.blueCacheFragment, app.destination)
    }

    @Test
    fun signalIconFollowsRssiBands() {
        val app = ClawApp().save("CLAW-01" to "C0:FF:EE:00:00:01").start()
        app.awaitRows(1)
        // RSSI paired with the expected icon at both edges of each band: -49 and above gives 5,
        // -50 to -69 gives 4, -70 to -79 gives 3, -80 to -89 gives 2, -90 to -100 gives 1, and
        // -101 gives 0. For example, -70 falls in band 3.
        val bands = listOf(0 to R.drawable.ic_ble_signal_strength_5, -49 to R.drawable.ic_ble_signal_strength_5,
            -50 to R.drawable.ic_ble_signal_strength_4, -69 to R.drawable.ic_ble_signal_strength_4,
            -70 to R.drawable.ic_ble_signal_strength_3, -79 to R.drawable.ic_ble_signal_strength_3,
            -80 to R.drawable.ic_ble_signal_strength_2, -89 to R.drawable.ic_ble_signal_strength_2,
            -90 to R.drawable.ic_ble_signal_strength_1, -100 to R.drawable.ic_ble_signal_strength_1,
            -101 to R.drawable.ic_ble_signal_strength_0)
        for ((rssi, icon) in bands) {
            app.claw.rssi = rssi
            app.claw.advertise()
            app.idle()
            // Each new RSSI reaches the row only through a fresh advertisement. The row's
            // connect_btn background is then traced back to the drawable it was created from.
            val background = app.row(R.id.recycler_view, 0).findViewById<View>(R.id.connect_btn)!!.background
            // Comparing entry names rather than ids makes a failure name both drawables, with the
            // RSSI in the message.
            assertEquals("rssi $rssi", app.app.resources.getResourceEntryName(icon),
                app.app.resources.getResourceEntryName(shadowOf(background).createdFromResId))
        }
    }

    @Test
    fun failedConnectionFromSavedListResetsTheRow() {
        val app = ClawApp().save("CLAW-01" to "C0:FF:EE:00:00:01").start()
        app.awaitRows(1)
        app.claw.advertise()
        app.idle()
        // With the device refusing, the tap leaves the row in its connecting state.
        app.claw.connectable = false
        app.clickRow(R.id.recycler_view, 0)
        var row = app.row(R.id.recycler_view, 0)
        assertEquals(app.string(R.string.connecting), row.text(R.id.connect_text))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.connecting_btn)!!.visibility)
        // A second tap while connecting does not start another attempt; it only shows a toast.
        row.performClick()                         // a second tap while connecting
        app.idle()
        assertEquals(app.string(R.string.blue_is_connecting), ShadowToast.getTextOfLatestToast())

        // After the 30 s timeout the app stays on the list, and the row returns to connectable
        // with connect_btn shown again.
        app.idle(30000)
        assertEquals(R.id.blueCacheFragment, app.destination)
        row = app.row(R.id.recycler_view, 0)
        assertEquals(app.string(R.string.connectable), row.text(R.id.connect_text))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.connect_btn)!!.visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.connecting_btn)!!.visibility)

        // The reset row accepts a new tap, which connects and goes home.
        app.claw.connectable = true                // the row can be tapped again
        app.clickRow(R.id.recycler_view, 0)
        app.idle(100)
        assertTrue(app.claw.isConnected)
        assertEquals(R.id.homeFragment, app.destination)
    }
}
