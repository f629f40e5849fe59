package com.kw.discalclaw

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.R as MR
import com.kw.bluetooth.BLEViewModel
import com.kw.bluetooth.BleData
import com.kw.discalclaw.mvvm.interfaces.OnMultiClickListener
import com.kw.standin.ClawDevice
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** The app as the system starts it: Bluetooth on, permissions granted, the claw device in range. */
class ClawApp(grant: Boolean = true, bluetoothOn: Boolean = true) {
    val app: Application = RuntimeEnvironment.getApplication()
    val adapter: BluetoothAdapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
    val claw = ClawDevice(adapter).apply { name = "CLAW-01"; address = "C0:FF:EE:00:00:01" }.install()
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    init {
        newProcess()
        if (grant) shadowOf(app).grantPermissions(*PERMISSIONS)
        shadowOf(adapter).setEnabled(bluetoothOn)
    }

    fun start(): ClawApp {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return this
    }

    fun idle(ms: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        if (ms > 0) looper.idleFor(Duration.ofMillis(ms))
        looper.idle()
    }

    val destination: Int get() = Navigation.findNavController(activity, R.id.main_navi_container).currentDestination!!.id

    val fragment: Fragment
        get() = (activity.supportFragmentManager.findFragmentById(R.id.main_navi_container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)!!

    /** A user's taps are further apart than OnMultiClickListener's 500 ms (wall clock here). */
    fun click(id: Int) {
        OnMultiClickListener::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        view<View>(id).performClick()
        idle()
    }

    fun text(id: Int): String = view<TextView>(id).text.toString()

    /** The screens whose back callbacks the activity holds (the navigation's own are not screens). */
    val backHandlers: Set<Fragment>
        get() {
            val callbacks = OnBackPressedDispatcher::class.java.getDeclaredField("onBackPressedCallbacks")
                .apply { isAccessible = true }.get(activity.onBackPressedDispatcher) as Collection<*>
            return callbacks.mapNotNull { callback ->
                callback!!.javaClass.declaredFields.firstOrNull { Fragment::class.java.isAssignableFrom(it.type) }
                    ?.apply { isAccessible = true }?.get(callback) as Fragment?
            }.toSet()
        }

    /** The text of the snackbar on screen, if one shows. */
    fun snackbar(): String? = activity.window.decorView.findViewById<TextView>(MR.id.snackbar_text)?.text?.toString()

    /** Row [index] of the list [listId], laid out and bound. */
    fun row(listId: Int, index: Int): View {
        val list = view<RecyclerView>(listId)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    fun clickRow(listId: Int, index: Int = 0) {
        row(listId, index).performClick()
        idle()
    }

    /** Saved devices -> add device -> scan finds the claw -> tap it: connected, read chain done. */
    fun connectFromScan(): ClawApp {
        click(R.id.add_device)
        claw.advertise()
        idle()
        clickRow(R.id.recyclerview)
        idle(100)
        return this
    }

    /** Started, connected from the scan screen, then back: connected, so the scan screen's back goes home. */
    fun goHome(): ClawApp {
        start().connectFromScan()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.homeFragment, destination)
        return this
    }

    /**
     * Robolectric runs every test in one process: the previous test's activity is destroyed (so its
     * fragments leave EventBus and the shared LiveData) and BLEViewModel's process-wide state starts
     * as in a new process.
     */
    @Suppress("UNCHECKED_CAST")
    private fun newProcess() {
        running?.let { runCatching { it.controller.pause().stop().destroy() } }
        running = this
        for ((name, value) in listOf("bleState" to BLEViewModel.BleState.START_OF, "bleDataS" to ArrayList<BleData>())) {
            val field = BLEViewModel::class.java.getDeclaredField(name).apply { isAccessible = true }
            (field.get(null) as MutableLiveData<Any>).value = value
        }
    }

    companion object {
        private var running: ClawApp? = null

        /** Runs [block] as on a device of API [level] (Build.VERSION.SDK_INT), then puts the level back. */
        fun onApi(level: Int, block: () -> Unit) {
            val was = Build.VERSION.SDK_INT
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", level)
            try { block() } finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", was) }
        }
        val PERMISSIONS = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
