/*
 * Shows the connected Bluetooth device and its live cycling readouts (power, balance, cadence) on
 * the home screen, and offers reconnect, disconnect, language and navigation actions. Readouts
 * come by two paths: EventBus MessageEvents carrying a hex string, parsed in onMessageEvent while
 * the fragment is resumed, and app broadcasts handled by myBleReceiver, which is registered on the
 * activity only once connectObserverFun sees CONNECTED. connectObserverFun first resets every
 * readout, then switches the device card between connected, disconnected-with-reconnect and
 * no-device layouts, and on FAILED navigates to blueCacheFragment. onResume rebuilds languageList
 * before initView reads it. isShowBreak marks a disconnect the user asked for, so the NO_CONNECT
 * path can skip the unexpected-disconnect dialog.
 */
package com.kw.discalclaw.fragment

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kw.bluetooth.BLEViewModel
import com.kw.bluetooth.MessageEvent
import com.kw.bluetooth.Util
import com.kw.common.UtilSp
import com.kw.common.UtilsCommon
import com.kw.common.UtilsSnackBar
import com.kw.discalclaw.R
import com.kw.discalclaw.adapter.LanguageAdapter
import com.kw.discalclaw.bean.LanguageData
import com.kw.discalclaw.databinding.FragmentHomeBinding
import com.kw.discalclaw.mvvm.base.BaseFragment
import com.kw.discalclaw.util.LoadingDialogUtil

import java.math.BigDecimal
import java.math.RoundingMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页
 */
class HomeFragment : BaseFragment<FragmentHomeBinding>() {
    /**
     * Cleared and refilled by initData on every onResume; initView marks the saved language as
     * checked, and the popup's adapter and item clicks index into this same list.
     */
    private val languageList = ArrayList<LanguageData>()
    /**
     * Requests the hardware version only when discovery reports true while readInformation is set;
     * it clears the flag so later notifications send no request until onResume or a disconnect
     * sets it again.
     */
    private val observer = Observer<Boolean> { discovered: Boolean ->
        if (discovered && readInformation) {
            readInformation = false
            //读取设备硬件版本号
            mBleViewModel.getHardWareVersion()
        }
    }
    /**
     * Last cadence text shown; onMessageEvent reuses it when no new value is computed, and
     * disconnect or failure sets it to the placeholder string.
     */
    private var preFrequency = "0"
    /**
     * True means the device details are expanded; connectObserverFun resets it to true on each
     * CONNECTED.
     */
    private var isLoad = true
    /**
     * Language code read from preferences in initView, changed by popup item clicks and saved only
     * when the popup is closed.
     */
    private var currentLanguage = "zh"
    /**
     * Set by onResume and by disconnects, cleared by the observer after it sends one
     * hardware-version request.
     */
    private var readInformation = false
    /**
     * Set when the user confirms a disconnect in showBreakBlue, or when NO_CONNECT arrives with no
     * device; the NO_CONNECT branch consumes it to skip showBlueDisconnected.
     */
    private var isShowBreak = false
    /**
     * Counter and time values from the previous message, kept so onMessageEvent can work from the
     * change between two messages.
     */
    private var preCount = 0
    private var preTime = 0
    private lateinit var languageAdapter: LanguageAdapter
    private lateinit var popupWindow: PopupWindow
    private lateinit var contentDialog: AlertDialog
    /**
     * Counts consecutive messages, once display is allowed, whose time did not advance; the fourth
     * resets cadence to "0".
     */
    private var frequencyInterval = 0//转头时间间隔
    private var canShowTimeStart = 0L//在该段时间内不允许显示踏频转速
    private lateinit var intentFilter: IntentFilter
    /**
     * Becomes true only after a powerShift broadcast and is reset on each onResume; powerBtn
     * navigates only while it is true.
     */
    private var canPower = false
    private lateinit var breakDialog: AlertDialog
    override fun getLayoutById(): Int {
        return R.layout.fragment_home
    }

    override fun getStatusBar(): LinearLayout {
        return mDB!!.llBar
    }

    override fun onResume() {
        super.onResume()
        // A reconnect prompt left open from before the pause would be out of date once the state
        // is read again below.
        if (this::contentDialog.isInitialized && contentDialog.isShowing) {
            contentDialog.dismiss()
        }
        readInformation = true
        canPower = false
        //停止扫描
        mBleViewModel.stopScan()
        mBleViewModel.observerDisService(viewLifecycleOwner, observer)
        // Paired with unregister in onPause, so MessageEvents are handled only while the fragment
        // is resumed.
        EventBus.getDefault().register(this)
        // initData must run first because initView looks up the saved language in languageList.
        initData()
        initView()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The message must hold at least 14 hex characters: 0–3 power, 4–5 balance, 6–9 cadence count,
     * 10–13 time; a shorter string makes substring throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        //获取踏频和功率
        val message = messageEvent.message
        val power = Util.hexStringToInt(message.substring(0, 4))//功率
        val balance = message.substring(4, 6).toInt(16)//平衡度
        val cadence = Util.hexStringToInt(message.substring(6, 10))//踏频数量
        val time = Util.hexStringToInt(message.substring(10, 14))//踏频持续时间
        val currentTimeMillis = System.currentTimeMillis()
        // connectTime is overwritten with the arrival time at the end of every call, so this
        // measures the gap since the previous message; after a gap over 2000 ms the display window
        // restarts at now.
        if (currentTimeMillis - mBleViewModel.connectTime > 2000) {
            canShowTimeStart = currentTimeMillis
        }
        var shownCadence = preFrequency
        // Computed cadence is shown only after messages have arrived without a gap for more than
        // 1000 ms. Until then shownCadence keeps the last shown value from preFrequency.
        if ((currentTimeMillis - canShowTimeStart) > 1000) {
            // Example: count 120→122 and time 5000→7000 gives 30 × 2 / (2000 / 1000) = 30; toInt
            // truncates any fraction. A time not greater than preTime, including one that restarts
            // lower, counts as no advance.
            if ((time - preTime) > 0) {
                //正常连续性返回参数
                frequencyInterval = 0
                shownCadence =
                    (30 * (cadence.toFloat() - preCount) / ((time - preTime) / 1000f)).toInt().toString()
            } else if (++frequencyInterval >= 4) {//该参数表示接近4s没有回调，则认为已经停止
                frequencyInterval = 0
                preFrequency = "0"
                shownCadence = "0"
            }
        }
        // Stored only when time advanced, so a non-advancing message leaves the held value in
        // place for the next call.
        if ((time - preTime) > 0) {
            preFrequency = shownCadence
        }
        var leftBalance: Int
        var rightBalance: Int
        // Balance is one hex byte (0–255); e.g. 0x28 = 40 gives right 60 and left 40, shown as
        // "60/40", while values above 100 show "50/50".
        if (balance in 0..100) {//判断平衡度是否在正确范围内
            rightBalance = 100 - balance
            leftBalance = balance
        } else {
            rightBalance = 50
            leftBalance = 50
        }
        // Stored even when no cadence was computed, so the next delta spans only one message
        // interval.
        preCount = cadence
        preTime = time
        mBleViewModel.connectTime = currentTimeMillis
        val mBind = mDB!!
        mBind.powerText.text = power.toString()
        mBind.balanceText.text = "$rightBalance/$leftBalance"
        mBind.cadenceText.text = shownCadence
    }

    /**
     * 初始化
     */
    private fun initView() {
        val mBind = mDB!!
        // The current value of currentLanguage is the default when nothing is saved, so it stays
        // "zh" on first run.
        currentLanguage = UtilSp
            .getValue(requireContext(), "language", currentLanguage, UtilSp.COMMON).toString()
        languageList.forEach {
            if (it.data == currentLanguage) {
                mBind.languageBtn.text = String.format(getString(R.string.language_txt), it.name)
                it.isChecked = true
                // return@forEach ends only the current lambda call; the loop still visits the
                // remaining entries.
                return@forEach
            }
        }
        //已连接且有连接设备时显示设备信息
        if (mBleViewModel.getConnectState() == BLEViewModel.ConnectState.CONNECTED && mBleViewModel.connectDevice != null) {
            mBind.noConnectedDevice.visibility = View.GONE
            mBind.connectedDevice.visibility = View.VISIBLE
            val connectDevice = mBleViewModel.connectDevice!!
            // Without an underlying device the method returns here, before name, address and
            // controls are updated.
            val device = connectDevice.device ?: return
            mBind.deviceName.text = mBleViewModel.connectDevice!!.name
            mBind.deviceId.text = mBleViewModel.connectDevice!!.address
            tranSlateAndClick(true)
        } else if (mBleViewModel.getConnectState() != BLEViewModel.ConnectState.CONNECTING && mBleViewModel.getConnectState() != BLEViewModel.ConnectState.CONNECTED) {
            readInformation = true
            mBleViewModel.setDisService(false)
            if (mBleViewModel.connectDevice != null) {
                mBind.connectedDevice.visibility = View.VISIBLE
                mBind.noConnectedDevice.visibility = View.GONE
                mBind.deviceName.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.dis_connect
                    )
                )
                mBind.disconnectDevice.visibility = View.VISIBLE
                mBind.reConnect.visibility = View.VISIBLE
                mBind.loadBtn.visibility = View.GONE
                mBind.breakBtn.visibility = View.GONE
                mBind.deviceBreakBtn.visibility = View.GONE
            } else {
                mBind.connectedDevice.visibility = View.GONE
                mBind.noConnectedDevice.visibility = View.VISIBLE
            }
            tranSlateAndClick(false)
        }
    }

    /**
     * Display names are read through getString on each call, so they follow the locale that is
     * active at the time.
     */
    private fun initData() {
        languageList.clear()
        languageList.add(LanguageData(getString(R.string.english), "en", false))
        languageList.add(LanguageData(getString(R.string.simplified_chinese), "zh", false))
    }

    /**
     * Dims the data and button areas to 50% and disables upgrade, power and zero; powerBtn is
     * further gated by canPower.
     */
    private fun tranSlateAndClick(enable: Boolean) {
        val mBind = mDB!!
        if (enable) {
            mBind.dataLayout.alpha = 1f
            mBind.btnLayout.alpha = 1f
            mBind.upgradeBtn.isEnabled = true
            mBind.powerBtn.isEnabled = true
            mBind.zeroBtn.isEnabled = true
        } else {
            mBind.dataLayout.alpha = 0.5f
            mBind.btnLayout.alpha = 0.5f
            mBind.upgradeBtn.isEnabled = false
            mBind.powerBtn.isEnabled = false
            mBind.zeroBtn.isEnabled = false
        }
    }

    /**
     * Every readout is reset to the placeholder and mVM.firmwareTxt is emptied before any state
     * branch, so stale values never survive a state change.
     */
    override fun connectObserverFun(state: BLEViewModel.ConnectState) {
        val mBind = mDB!!
        mBind.powerText.text = getString(R.string.lblDefaultData)
        mBind.cadenceText.text = getString(R.string.lblDefaultData)
        mBind.balanceText.text = getString(R.string.lblDefaultData)
        mBind.signalTxt.text = getString(R.string.lblDefaultData)
        mBind.quantityTxt.text = getString(R.string.lblDefaultData)
        mBind.shiftTxt.text = getString(R.string.lblDefaultData)
        mBind.firmwareTxt.text = getString(R.string.lblDefaultData)
        mVM.firmwareTxt = ""
        mBind.deviceHardWare.text = getString(R.string.lbl_hard_ware_text)
        if (state == BLEViewModel.ConnectState.CONNECTED && mBleViewModel.connectDevice != null) {
            LoadingDialogUtil.hide()
            mBind.noConnectedDevice.visibility = View.GONE
            mBind.connectedDevice.visibility = View.VISIBLE
            mBind.disconnectDevice.visibility = View.GONE
            mBind.reConnect.visibility = View.GONE
            isLoad = true
            mBind.loadBtn.setBackgroundResource(R.drawable.ic_load_un)
            mBind.loadBtn.visibility = View.VISIBLE
            mBind.deviceId.visibility = View.VISIBLE
            mBind.deviceSignal.visibility = View.VISIBLE
            mBind.deviceHardWare.visibility = View.VISIBLE
            mBind.breakBtn.visibility = View.VISIBLE
            mBind.deviceBreakBtn.visibility = View.GONE
            mBind.deviceName.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.home_device_name
                )
            )
            val connectDevice = mBleViewModel.connectDevice!!
            val device = connectDevice.device ?: return
            mBind.deviceName.text = mBleViewModel.connectDevice!!.name
            mBind.deviceId.text = mBleViewModel.connectDevice!!.address
            mVM.deviceId = mBleViewModel.connectDevice!!.address
            // Registered on the activity with RECEIVER_NOT_EXPORTED, so other apps cannot deliver
            // these actions; it stays registered until NO_CONNECT or onDestroy unregisters it.
            intentFilter = IntentFilter().also {
                it.addAction("com.ble.firmware")
                it.addAction("com.ble.hardware")
                it.addAction("com.ble.rssi")
                it.addAction("com.ble.data")
                it.addAction("com.ble.battery")
                it.addAction("com.ble.powerShift")
            }
            ContextCompat.registerReceiver(
                requireActivity(),
                myBleReceiver,
                intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            tranSlateAndClick(true)
        } else if (state == BLEViewModel.ConnectState.NO_CONNECT) {
            // Resetting the window start and the held cadence keeps the next messages from showing
            // a value computed across the disconnect.
            canShowTimeStart = System.currentTimeMillis()
            mBleViewModel.refreshDeviceCache()
            preFrequency = getString(R.string.lblDefaultData)
            frequencyInterval = 0
            // unregisterReceiver throws when the receiver is not registered, for example when the
            // link drops before CONNECTED was ever seen.
            try {
                requireActivity().unregisterReceiver(myBleReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            readInformation = true
            mBleViewModel.setDisService(false)
            if (mBleViewModel.connectDevice != null) {
                mBind.connectedDevice.visibility = View.VISIBLE
                mBind.noConnectedDevice.visibility = View.GONE
                mBind.deviceName.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.dis_connect
                    )
                )
                mBind.disconnectDevice.visibility = View.VISIBLE
                mBind.reConnect.visibility = View.VISIBLE
                mBind.loadBtn.visibility = View.GONE
                mBind.breakBtn.visibility = View.GONE
                mBind.deviceBreakBtn.visibility = View.GONE
                // A disconnect the user confirmed clears the flag without a dialog; any other drop
                // shows the reconnect prompt.
                if (isShowBreak) isShowBreak = false else showBlueDisconnected()
            } else {
                mBind.connectedDevice.visibility = View.GONE
                mBind.noConnectedDevice.visibility = View.VISIBLE
                if (mBleViewModel.connectDevice == null) {
                    if (isAdded) {
                        // isAdded guards requireContext, which throws once the fragment is
                        // detached.
                        UtilsSnackBar.showSnackBar(
                            requireContext(),
                            mDB!!.root,
                            R.color.dialog_confirm_bg,
                            0,
                            getString(R.string.reconnect_the_device),
                            R.color.white
                        ).show()
                    }
                    isShowBreak = true
                }
                if (isShowBreak) {
                    //手动退出的无需提示掉线或中断
                    isShowBreak = false
                    tranSlateAndClick(false)
                    return
                }
                showBlueDisconnected()
            }
            tranSlateAndClick(false)
        } else if (state == BLEViewModel.ConnectState.FAILED) {
            canShowTimeStart = System.currentTimeMillis()
            mBleViewModel.refreshDeviceCache()
            preFrequency = getString(R.string.lblDefaultData)
            frequencyInterval = 0
            LoadingDialogUtil.hide()
            mBleViewModel.setDisService(false)
            if (isAdded) {
                UtilsSnackBar.showSnackBar(
                    requireContext(),
                    mDB!!.root,
                    R.color.dialog_confirm_bg,
                    0,
                    getString(R.string.device_is_disconnected_or),
                    R.color.white
                ).show()
            }
            if (this::popupWindow.isInitialized && popupWindow.isShowing) {
                popupWindow.dismiss()
            }
            if (this::contentDialog.isInitialized && contentDialog.isShowing) {
                contentDialog.dismiss()
            }
            if (this::breakDialog.isInitialized && breakDialog.isShowing) {
                breakDialog.dismiss()
            }
            gotoNextFragment(true, R.id.blueCacheFragment)
        }
    }


    /**
     * 蓝牙意外断开提示
     */
    private fun showBlueDisconnected() {
        // Builds a new dialog each call and replaces the contentDialog reference; it is not
        // cancelable, so only close or ensure dismisses it, and ensure starts a reconnect to the
        // remembered device with 30000L. The 288×313 dp size and transparent background are
        // applied after show().
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_device_interrupt, null)
        contentDialog = AlertDialog
            .Builder(requireContext())
            .setView(view)
            .create()
        val close = view.findViewById<TextView>(R.id.close)
        val ensure = view.findViewById<TextView>(R.id.ensure)
        close.setOnClickListener { contentDialog.dismiss() }
        ensure.setOnClickListener {
            contentDialog.dismiss()
            // The remembered device can be cleared while the dialog is open, so it is checked
            // again before reconnecting.
            if (mBleViewModel.connectDevice == null) return@setOnClickListener
            LoadingDialogUtil.show(requireContext())
            mBleViewModel.startConnectDevice(
                mBleViewModel.connectDevice!!.device,
                30000L
            )
        }
        contentDialog.setCancelable(false)
        contentDialog.show()
        val window = contentDialog.window!!
        val lp = window.attributes;
        lp.width = UtilsCommon.dp2px(288, requireContext())
        lp.height = UtilsCommon.dp2px(313, requireContext())
        window.setBackgroundDrawableResource(R.color.transparent);
        window.attributes = lp;
    }

    /**
     * Wires every button; the back callback is tied to viewLifecycleOwner and is removed with the
     * view. connectBtn goes through the same dispatcher, so it can reach that callback too.
     */
    override fun onClick() {
        super.onClick()
        val mBind = mDB!!
        mBind.languageBtn.setOnClickListener { showLanguage() }
        mBind.btnRight.setOnClickListener { showAppContent() }
        mBind.connectBtn.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        mBind.breakBtn.setOnClickListener { showBreakBlue() }
        mBind.deviceBreakBtn.setOnClickListener { showBreakBlue() }
        // Toggles the details between expanded and collapsed; each state shows exactly one of
        // breakBtn and deviceBreakBtn.
        mBind.loadBtn.setOnClickListener {
            isLoad = !isLoad
            if (isLoad) {
                mBind.loadBtn.setBackgroundResource(R.drawable.ic_load_un)
                mBind.deviceId.visibility = View.VISIBLE
                mBind.deviceSignal.visibility = View.VISIBLE
                mBind.deviceHardWare.visibility = View.VISIBLE
                mBind.breakBtn.visibility = View.VISIBLE
                mBind.deviceBreakBtn.visibility = View.GONE
            } else {
                mBind.loadBtn.setBackgroundResource(R.drawable.ic_load)
                mBind.deviceId.visibility = View.GONE
                mBind.deviceSignal.visibility = View.GONE
                mBind.deviceHardWare.visibility = View.GONE
                mBind.breakBtn.visibility = View.GONE
                mBind.deviceBreakBtn.visibility = View.VISIBLE
            }
        }
        mBind.powerBtn.setOnClickListener {
            if (canPower) {
                gotoNextFragment(false, R.id.powerShiftFragment)
            }
        }
        mBind.zeroBtn.setOnClickListener { gotoNextFragment(false, R.id.zeroCalibrationFragment) }
        mBind.upgradeBtn.setOnClickListener { gotoNextFragment(false, R.id.upgradeVersionFragment) }
        mBind.reConnect.setOnClickListener {
            LoadingDialogUtil.show(requireContext())
            mBleViewModel.startConnectDevice(
                mBleViewModel.connectDevice!!.device,
                30000L
            )
        }
        //直接返回蓝牙缓存页面
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                gotoNextFragment(true, R.id.blueCacheFragment)
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    //接收设备广播更新界面
    private val myBleReceiver = object : BroadcastReceiver() {
        // Broadcasts can arrive after the fragment is detached, and mDB and getString need it
        // attached.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (null == intent || null == context || !isAdded) return
            val mBind = mDB!!
            when (intent.action) {
                "com.ble.firmware" -> run {
                    val firmwareTxt = intent.getStringExtra("firmware")
                    mBind.firmwareTxt.text = firmwareTxt
                    mVM.firmwareTxt = firmwareTxt.toString()
                }
                "com.ble.data" -> run {
                    // This path shows balance as one number and cadence as the sent text, unlike
                    // the right/left split and computed cadence in onMessageEvent.
                    val power = intent.getIntExtra("power", 0)
                    val balance = intent.getIntExtra("balance", 0)
                    val cadence = intent.getStringExtra("frequency")
                    mBind.powerText.text = power.toString()
                    mBind.balanceText.text = balance.toString()
                    mBind.cadenceText.text = cadence.toString()
                }
                "com.ble.rssi" -> run {
                    val rssi = intent.getIntExtra("rssi", 0)
                    mBind.signalTxt.text = String.format(getString(R.string.rssi_text), rssi.toString())
                    // Each downTo range includes both ends and the first match wins, so -90 gives
                    // strength 1, -80 gives 2, -70 gives 3, -50 gives 4 and -75 gives 3; values
                    // above 0 or below -100 show strength 0.
                    if (rssi in (-90 downTo -100)) {
                        mBind.deviceSignal.setBackgroundResource(R.drawable.ic_ble_signal_strength_1)
                    } else if (rssi in (-80 downTo -90)) {
                        mBind.deviceSignal.setBackgroundResource(R.drawable.ic_ble_signal_strength_2)
                    } else if (rssi in (-70 downTo -80)) {
                        mBind.deviceSignal.setBackgroundResource(R.drawable.ic_ble_signal_strength_3)
                    } else if (rssi in (-50 downTo -70)) {
                        mBind.deviceSignal.setBackgroundResource(R.drawable.ic_ble_signal_strength_4)
                    } else if (rssi in (0 downTo -50)) {
                        mBind.deviceSignal.setBackgroundResource(R.drawable.ic_ble_signal_strength_5)
                    } else {
                        mBind.deviceSignal.setBackgroundResource(R.drawable.ic_ble_signal_strength_0)
                    }
                }
                "com.ble.battery" -> run {
                    val battery = intent.getStringExtra("battery")
                    mBind.quantityTxt.text = "$battery%"
                }
                "com.ble.hardware" -> run {
                    val hardware = intent.getStringExtra("hardware")
                    mBind.deviceHardWare.text = String.format(getString(R.string.hard_ware_text), hardware)
                }
                "com.ble.powerShift" -> run {
                    canPower = true
                    // The factor becomes a percentage rounded half-up to one decimal: 1.025 gives
                    // +2.5%, 0.98 gives -2.0% and 1.0 gives 0.0%; negative values keep their own
                    // sign and only positive ones get "+".
                    val powerShift = intent.getFloatExtra("powerShift", 1f)
                    val decimalValue =
                        BigDecimal((powerShift - 1.0) * 100).setScale(1, RoundingMode.HALF_UP).toFloat()
                    mBind.shiftTxt.text = (if (decimalValue > 0f) "+" else "") + "$decimalValue%"
                    mVM.powerShift = powerShift
                }
                else -> { }
            }
        }
    }

    /**
     * Confirming sets isShowBreak before clearConnectedThread, so a NO_CONNECT that follows skips
     * the unexpected-disconnect dialog; width is 288 dp and height wraps the content.
     */
    private fun showBreakBlue() {
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_interrupt_device, null)
        breakDialog = AlertDialog
            .Builder(requireContext())
            .setView(view)
            .create()
        val close = view.findViewById<TextView>(R.id.close)
        val ensure = view.findViewById<TextView>(R.id.ensure)
        close.setOnClickListener { breakDialog.dismiss() }
        ensure.setOnClickListener {
            breakDialog.dismiss()
            isShowBreak = true
            mBleViewModel.clearConnectedThread()
        }
        breakDialog.setCancelable(false)
        breakDialog.show()
        val window = breakDialog.window!!
        val lp = window.attributes;
        lp.width = UtilsCommon.dp2px(288, requireContext())
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.setBackgroundDrawableResource(R.color.transparent);
        window.attributes = lp;
    }

    /**
     * 展示语言选择
     */
    private fun showLanguage() {
        // Returning early stops a second popup from stacking over one that is already open.
        if (this::popupWindow.isInitialized && popupWindow.isShowing) return
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.popwindow_language, null)
        popupWindow = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT, false)
        val close = view.findViewById<ImageView>(R.id.close)
        //关闭弹框
        close.setOnClickListener {
            // The default "no" matches no language code, so on first use any selection counts as a
            // change and is saved.
            val language =
                UtilSp.getValue(requireContext(), "language", "no", UtilSp.COMMON).toString()
            if (currentLanguage != language) {
                UtilSp.putValue(requireContext(), "language", currentLanguage, UtilSp.COMMON)
                mVM.languageChange = true
                // Sets the app-wide locale through AppCompat; mVM.languageChange records that it
                // changed.
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(currentLanguage))
            }
            popupWindow.dismiss()
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = object : LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false){}
        languageAdapter = LanguageAdapter(languageList, requireContext())
        recyclerView.adapter = languageAdapter
        languageAdapter.setOnClickListener(object : LanguageAdapter.OnListener {
            override fun onItemClickListener(view: View, position: Int) {
                val language = languageList[position]
                // The choice is kept only in currentLanguage until close; notifyDataSetChanged
                // rebinds every row of the shared list.
                currentLanguage = language.data
                if (isAdded) {
                    UtilsSnackBar.showSnackBar(
                        requireContext(),
                        mDB!!.root,
                        R.color.white,
                        0,
                        String.format(getString(R.string.language_txt), languageList[position].name),
                        R.color.black
                    ).show()
                }
                languageAdapter.notifyDataSetChanged()
            }
        })
        popupWindow.isOutsideTouchable = false
        // The popup fills the screen and ignores outside touches, so only the close icon dismisses
        // it.
        popupWindow.showAsDropDown(mDB!!.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Open dialogs and the popup are dismissed so their windows do not outlive the fragment.
        if (this::popupWindow.isInitialized && popupWindow.isShowing) {
            popupWindow.dismiss()
        }
        if (this::contentDialog.isInitialized && contentDialog.isShowing) {
            contentDialog.dismiss()
        }
        if (this::breakDialog.isInitialized && breakDialog.isShowing) {
            breakDialog.dismiss()
        }
        // The device receiver was registered on the activity, which outlives this fragment.
        try {
            requireActivity().unregisterReceiver(myBleReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
