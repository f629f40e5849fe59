/*
 * The host activity sets the app locale, creates the BLE and claw view models, and keeps
 * BLEViewModel in step with the Bluetooth adapter. initBtBroadcast sets the starting on/off state.
 * A receiver registered in initData reports later changes and resets the connection when Bluetooth
 * goes off. After a language change, the screen density is re-adapted and navigation returns to
 * the home fragment.
 */
package com.kw.discalclaw

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.kw.bluetooth.BLEViewModel
import com.kw.common.StatusUtil
import com.kw.common.UtilSp
import com.kw.common.UtilsFragments
import com.kw.discalclaw.databinding.ActivityMainBinding
import com.kw.discalclaw.viewmodel.ClawViewModel
import dagger.hilt.android.AndroidEntryPoint
import me.jessyan.autosize.AutoSize

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<ClawViewModel, ActivityMainBinding>() {
    /**
     * This is assigned in initData. The receiver and onDestroy use it, so they assume initData has
     * already run.
     */
    private lateinit var mBleViewModel: BLEViewModel

    override fun getLayoutById(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
        StatusUtil.statusFollowScreen(this, true)
        val bleViewModel: BLEViewModel by viewModels()
        mBleViewModel = bleViewModel
        val clawViewModel: ClawViewModel by viewModels()
        mVM = clawViewModel
        // The saved language, or "zh" when none is saved.
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(
                UtilSp.getValue(this, "language", "zh", UtilSp.COMMON).toString()
            )
        )
        // This is registered once here and unregistered in onDestroy.
        registerMyReceiver()
    }

    override fun onResume() {
        super.onResume()

        if (StatusUtil.checkHasNavigationBar(this) == 2) {
            StatusUtil.setNavigationBarPadding(this, false)
        } else {
            StatusUtil.setNavigationBarPadding(this)
        }
    }

    private fun registerMyReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        // From API 33, a receiver must state whether it is exported, so this branch passes the
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, RECEIVER_EXPORTED)
        } else {
            registerReceiver(broadcastReceiver, intentFilter)
        }
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(BluetoothAdapter.ACTION_STATE_CHANGED, false)) {
                // Any state other than ON or TURNING_ON counts as off, including a missing extra
                // that defaults to 0. In that case the connection is reset before START_OF is
                // passed on, and TURNING_ON already counts as on.
                mBleViewModel.setBleState(
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) != BluetoothAdapter.STATE_ON && intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE,
                            0
                        ) != BluetoothAdapter.STATE_TURNING_ON
                    ) {
                        mBleViewModel.setConnectState(BLEViewModel.ConnectState.NO_CONNECT)
                        mBleViewModel.connectDevice = null
                        BLEViewModel.BleState.START_OF
                    } else {
                        BLEViewModel.BleState.START_ON
                    }
                )
            }
        }
    }

    /**
     * The receiver only reports changes, so this reads the adapter's current state once. It throws
     * if getBluetoothAdapter returns null.
     */
    override fun initBtBroadcast() {
        mBleViewModel.bluetoothAdapter = BLEViewModel.getBluetoothAdapter(this)
        if (mBleViewModel.bluetoothAdapter!!.isEnabled) { //蓝牙已打开
            mBleViewModel.setBleState(BLEViewModel.BleState.START_ON)
        } else {
            mBleViewModel.setBleState(BLEViewModel.BleState.START_OF)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only configuration changes flagged by languageChange are handled here. The flag is
        // cleared first, so later changes such as rotation skip this block.
        if (mVM != null && mVM!!.languageChange) {
            mVM!!.languageChange = false
            AutoSize.cancelAdapt(this)
            AutoSize.autoConvertDensityOfGlobal(this)
            // This rebuilds the back stack with home as the only destination.
            UtilsFragments.navigateAndPopUp(this, R.id.main_navi_container, R.id.homeFragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Connection threads are cleared before the receiver is removed.
        mBleViewModel.clearConnectedThread()
        unregisterReceiver(broadcastReceiver)
    }
}
