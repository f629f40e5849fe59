/*
 * Drives the power-shift and zero-calibration screens end to end under Robolectric, with the claw
 * device that ClawApp connects. The tests check what the screens show, what value reaches the
 * device and what Room stores. Device replies are posted as MessageEvent frames on EventBus. Room
 * works on its own threads, so the tests poll with await and reach the database through db.
 */
package com.kw.discalclaw

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.kw.bluetooth.MessageEvent
import com.kw.discalclaw.mvvm.dao.ZeroData
import com.kw.discalclaw.mvvm.database.MyDatabase
import com.kw.discalclaw.viewmodel.ClawViewModel
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class CalibrationTest {
    /** Home with the claw (at [address]) connected and its values read. */
    private fun home(address: String = "C0:FF:EE:00:00:01"): ClawApp = ClawApp().apply { claw.address = address }.goHome()

    /**
     * Reads a view from the last popup the application showed, not from the current fragment. It
     * throws a NullPointerException if the id is absent.
     */
    private fun ClawApp.popupText(id: Int) = shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(id)!!.text.toString()

    /** Idles the main looper until [done], while Room works on its own threads. */
    private fun ClawApp.await(done: () -> Boolean) {
        // 2000 rounds with a 5 ms sleep each give at least 10 s before the timeout.
        repeat(2000) { idle(); if (done()) return; Thread.sleep(5) }
        throw AssertionError("timed out")
    }

    private fun <T> db(block: (com.kw.discalclaw.mvvm.dao.ZeroDao) -> T): T {
        val dao = MyDatabase.getDatabase(RuntimeEnvironment.getApplication()).zeroDao()
        val io = Executors.newSingleThreadExecutor()
        // The block runs on a separate thread, and get waits for its result, rethrowing any
        // failure wrapped in an ExecutionException. shutdown then lets that thread end.
        try { return io.submit<T> { block(dao) }.get() } finally { io.shutdown() }
    }

    @Test
    fun powerShiftWritesEchoedValueAndRestoresDefault() {
        val app = home()
        assertEquals("0.0%", app.text(R.id.shift_txt))
        app.click(R.id.power_btn)
        assertEquals(R.id.powerShiftFragment, app.destination)
        assertEquals("100.0%", app.text(R.id.power_shift_text))
        app.click(R.id.reduce_shift_btn)
        // The reduce button raises the shown percentage: one tap moves it from 100.0% to 100.5%, a
        // step of 0.5 points.
        assertEquals("100.5%", app.text(R.id.power_shift_text))
        app.click(R.id.confirm_button); app.idle(100)
        // The device holds the shift as a factor, so 100.5% arrives as 1.005.
        assertEquals(1.005f, app.claw.powerShift)
        assertEquals("Power shift set to +0.5%", app.popupText(R.id.msg))
        shadowOf(app.app).latestPopupWindow.contentView.findViewById<View>(R.id.break_btn)!!.performClick(); app.idle(100)
        assertEquals(R.id.homeFragment, app.destination)
        assertEquals(setOf(app.fragment), app.backHandlers)
        assertEquals("+0.5%", app.text(R.id.shift_txt))
        app.click(R.id.power_btn)
        assertEquals("100.5%", app.text(R.id.power_shift_text))
        app.idle(600)
        app.click(R.id.restore_default); app.idle(100)
        assertEquals(1.0f, app.claw.powerShift)
        assertEquals("Power shift set to 0.0%", app.popupText(R.id.msg))
    }

    @Test
    fun powerShiftStaysWithinLimitsAndRejectsWrongEcho() {
        val app = home()
        app.click(R.id.power_btn)
        repeat(20) { app.click(R.id.increase_shift_btn) }
        // Twenty increase taps at 0.5 points each bring 100.0% down to the 90.0% limit without a
        // warning. The 21st tap is refused, and a snackbar shows.
        assertEquals("90.0%", app.text(R.id.power_shift_text))
        assertNull(app.snackbar())
        app.click(R.id.increase_shift_btn)
        assertEquals("90.0%", app.text(R.id.power_shift_text))
        assertEquals("Allowed range is 90 to 110 percent", app.snackbar())
        app.idle(5000)
        assertNull(app.snackbar())
        repeat(40) { app.click(R.id.reduce_shift_btn) }
        // Forty reduce taps go from 90.0% back up through 100% to the 110.0% limit.
        assertEquals("110.0%", app.text(R.id.power_shift_text))
        assertNull(app.snackbar())
        app.click(R.id.reduce_shift_btn)
        assertEquals("110.0%", app.text(R.id.power_shift_text))
        assertEquals("Allowed range is 90 to 110 percent", app.snackbar())
        // an echo of another value than the one on screen (1.0 while 110 % is set)
        EventBus.getDefault().post(MessageEvent("4D3F8000000A")); app.idle()
        assertEquals("Power shift failed", app.popupText(R.id.msg))
    }

    @Test
    fun zeroCalibrationStoresReplyAndShowsPrevious() {
        // A distinct address per test keeps these records apart from other tests' rows in the same
        // table.
        val app = home("C0:FF:EE:00:00:11")
        app.claw.zeroOffset = 5.2f
        app.click(R.id.zero_btn)
        assertEquals(R.id.zeroCalibrationFragment, app.destination)
        app.idle(100)
        EventBus.getDefault().post(MessageEvent("4D3F8000000A")); app.idle() // not a zero reply
        assertEquals(View.GONE, app.view<View>(R.id.his_layout).visibility)
        app.click(R.id.zero_btn)
        app.await { app.view<View>(R.id.his_layout).visibility == View.VISIBLE }
        // The offset 5.2 shows as the whole number 5.
        assertEquals("Calibration result: 5", app.text(R.id.current_msg))
        // With no earlier record for this address, the previous-result line stays hidden.
        assertEquals(View.GONE, app.view<View>(R.id.pre_msg).visibility)
        app.click(R.id.back_btn)
        assertEquals(setOf(app.fragment), app.backHandlers)
        app.claw.zeroOffset = -3.7f
        app.click(R.id.zero_btn)
        app.idle(100)
        // The screen's saved records load on Room's thread; the reply shows the newest of them.
        app.await { ViewModelProvider(app.activity)[ClawViewModel::class.java].recordList.isNotEmpty() }
        app.click(R.id.zero_btn)
        app.await { app.view<View>(R.id.his_layout).visibility == View.VISIBLE }
        // -3.7 shows as 3, so the shown result drops both the sign and the fraction.
        assertEquals("Calibration result: 3", app.text(R.id.current_msg))
        assertEquals("Last result: 5", app.text(R.id.pre_msg))
        val rows = db { it.getRecords("C0:FF:EE:00:00:11") }
        // Newest first: the second calibration, 3, comes before the first, 5.
        assertEquals(listOf(3, 5), rows.map { it.data })
        assertTrue(System.currentTimeMillis() - rows[0].time.time in 0..60_000)
    }

    @Test
    fun recordsListCurrentDeviceNewestFirst() {
        val app = home("C0:FF:EE:00:00:12")
        val now = System.currentTimeMillis()
        db {
            it.insertRecord(ZeroData(7, Date(now - 3_600_000), "C0:FF:EE:00:00:12"))
            it.insertRecord(ZeroData(9, Date(now + 3_600_000), "C0:FF:EE:00:00:99"))
        }
        app.claw.zeroOffset = 4f
        app.click(R.id.zero_btn)
        app.idle(100)
        app.click(R.id.zero_btn)
        app.await { app.view<View>(R.id.his_layout).visibility == View.VISIBLE }
        app.click(R.id.zero_history)
        assertEquals(R.id.calibrationRecordFragment, app.destination)
        val list = app.view<RecyclerView>(R.id.recyclerview)
        app.await { list.adapter!!.itemCount == 2 }
        // The RecyclerView must be measured and laid out before findViewHolderForAdapterPosition
        // can return holders for both positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val shown = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.record_data)!!.text.toString() }
        // The new result 4 comes first, above the record 7 inserted an hour earlier. The other
        // device's 9 is absent even though it is newer.
        assertEquals(listOf("4", "7"), shown)
        app.activity.onBackPressedDispatcher.onBackPressed(); app.idle()
        assertEquals(R.id.zeroCalibrationFragment, app.destination)
        assertEquals(setOf(app.fragment), app.backHandlers)
    }

    @Test
    fun zeroDaoGivesOneDevicesRecordsNewestFirst() {
        db {
            it.insertRecord(ZeroData(1, Date(1_000), "DAO-A"))
            it.insertRecord(ZeroData(3, Date(3_000), "DAO-A"))
            it.insertRecord(ZeroData(9, Date(4_000), "DAO-B"))
            it.insertRecord(ZeroData(2, Date(2_000), "DAO-A"))
        }
        val a = db { it.getRecords("DAO-A") }
        // Inserted out of order, the rows come back sorted by time, descending: 3000, 2000, then
        // 1000 ms.
        assertEquals(listOf(3, 2, 1), a.map { it.data })
        assertEquals(listOf(3_000L, 2_000L, 1_000L), a.map { it.time.time })
        assertTrue(a.all { it.deviceId == "DAO-A" })
        // An address with no rows gives an empty list.
        assertTrue(db { it.getRecords("DAO-C") }.isEmpty())
    }
}
