/*
 * Shows the saved Bluetooth devices as a list, merges live scan and connection data from the
 * shared BLE view model into those rows, and lets the user connect, disconnect, delete or clear
 * devices. On resume the fragment restarts the scan, loads the saved devices on a worker thread
 * into deviceList, and from then on setData copies each scan update into the matching rows.
 * connectObserverFun reacts to connection state changes, while the inner adapter draws each row
 * and starts a connection when a row is tapped. deviceList and the clickEnable flag are shared by
 * the fragment and the adapter, and the adapter keeps the views of the row that is connecting so
 * the fragment can stop its spinner later.
 */
package com.kw.discalclaw.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kw.bluetooth.BLEViewModel
import com.kw.bluetooth.BleData
import com.kw.common.UtilSp
import com.kw.common.UtilsCommon
import com.kw.common.UtilsSnackBar
import com.kw.discalclaw.MyApplication
import com.kw.discalclaw.R
import com.kw.discalclaw.databinding.FragmentBlueCacheBinding
import com.kw.discalclaw.databinding.ItemCacheBlueDeviceBinding
import com.kw.discalclaw.mvvm.base.BaseFragment

class BlueCacheFragment : BaseFragment<FragmentBlueCacheBinding>() {

    /**
     * The one list the adapter shows, passed to it by reference, so every edit here appears after
     * notifyDataSetChanged; only saved devices ever enter it, and scan results only update
     * existing rows.
     */
    private var deviceList = ArrayList<BleData>()
    /**
     * True from the moment a row tap starts a connection until FAILED or CONNECTED is handled;
     * while it is set, further taps are refused and setData and the fallback state branch leave
     * row statuses alone.
     */
    private var clickEnable = false
    private lateinit var deviceAdapter: CacheDeviceAdapter
    /**
     * Kept so that clearDevices opens no second dialog while one is still showing.
     */
    private var contentDialog : Dialog?= null

    override fun getLayoutById(): Int {
        return R.layout.fragment_blue_cache
    }

    override fun getStatusBar(): LinearLayout {
        return mDB!!.titleLayout.llBar
    }

    override fun onResume() {
        super.onResume()
        mDB!!.titleLayout.title.text=getString(R.string.device_list_text)
        mDB!!.titleLayout.btnBack.visibility= View.GONE
        mDB!!.titleLayout.btnRight.visibility= View.VISIBLE
        mDB!!.titleLayout.btnRight.setBackgroundResource(R.drawable.ic_clear_list)
        mDB!!.titleLayout.btnRight.setOnClickListener {
            clearDevices()
        }
        mBleViewModel.setContext(MyApplication.instance())
        // The scan is stopped and its result list emptied before scanning again, so results from
        // an earlier visit are not merged into the rows.
        mBleViewModel.stopScan()
        mBleViewModel.setBleDataS(ArrayList())
        mBleViewModel.scanBlDevice()
        // Cleared before the background load so that repeated resumes do not duplicate the saved
        // rows.
        deviceList.clear()

        // Reading the saved list happens off the main thread; each saved pair becomes a BleData
        // with no device object, and activity?. skips the hand-off if the fragment has been
        // detached by then.
        Thread {
            val saved = ArrayList<BleData>()
            for (device in UtilSp.getDeviceList(requireContext())) {
                saved.add(BleData(null, device.first, device.second))
            }
            // The rows are added, merged with the scan and shown on the main thread, which reads them.
            activity?.runOnUiThread { deviceList.addAll(saved); setData(mBleViewModel.getBleDataS()) }
        }.start()

        // Back finishes the whole activity instead of returning to an earlier fragment; the
        // callback is bound to viewLifecycleOwner, so it goes away with the view.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finish()
                }
            })
        // Each resume builds a new adapter over the same deviceList and subscribes to scan updates
        // again.
        initView()

    }

    private fun initView() {
        with(mDB!!){
            recyclerView.layoutManager = object : LinearLayoutManager(requireContext(),
                RecyclerView.VERTICAL,false){}
            deviceAdapter = CacheDeviceAdapter(deviceList, requireContext())
            recyclerView.adapter = deviceAdapter
        }
        initData()
    }

    override fun onClick() {
        super.onClick()
        mDB!!.addDevice.setOnClickListener {
            gotoNextFragment(false,R.id.blueFragment)
        }
    }

    /**
     * Draws the current scan state at once and then follows later updates; it is called again
     * after a row is deleted.
     */
    private fun initData() {
        setData(mBleViewModel.getBleDataS())
        mBleViewModel.observerBleDataS(viewLifecycleOwner,observer)
    }

    /**
     * The observer is removed on pause and added again by initData on the next resume.
     */
    override fun onPause() {
        super.onPause()
        mBleViewModel.removeBlDataObserver(observer)
    }

    /**
     * Held in a field so that the same reference that was registered can be removed in onPause.
     */
    private val observer = Observer<ArrayList<BleData>> { setData(it) }

    /**
     * Merges scan results into the saved rows by address, copying device, rssi and isConnected.
     * For example, if a saved row has address A and the scan reports A at rssi -65, the row gets
     * -65 and shows signal icon 4. Scan entries with no matching row are ignored, and an empty
     * scan list changes nothing.
     */
    private fun setData(newDevices: ArrayList<BleData>) {
        for (newIndex in newDevices.indices) {
            for (deviceIndex in deviceList.indices) {
                // With no tap-started connection pending, each row the inner loop passes over is
                // reset to -1 before the address test, so a status kept from earlier survives only
                // if a scan entry sets it again.
                if (!clickEnable) {
                    deviceList[deviceIndex].isConnected = -1
                }
                if (deviceList[deviceIndex].address == newDevices[newIndex].address) {
                    deviceList[deviceIndex].device = newDevices[newIndex].device
                    deviceList[deviceIndex].rssi = newDevices[newIndex].rssi
                    deviceList[deviceIndex].isConnected = newDevices[newIndex].isConnected
                    break
                }
            }
        }
        // After the merge, the device the view model reports as connected overrides its row,
        // matched by name and address, so that row shows connected even when the scan lists it
        // differently.
        if (mBleViewModel.connectDevice != null && mBleViewModel.getConnectState() == BLEViewModel.ConnectState.CONNECTED) {
            for (i in deviceList.indices) {
                if (deviceList[i].name == mBleViewModel.connectDevice!!.name && deviceList[i].address == mBleViewModel.connectDevice!!.address) {
                    deviceList[i].isConnected = mBleViewModel.connectDevice!!.isConnected
                    deviceList[i].rssi = mBleViewModel.connectDevice!!.rssi
                    deviceList[i].device = mBleViewModel.connectDevice!!.device
                    break
                }
            }
        }
        // setData can run before initView has created the adapter, so the redraw is skipped in
        // that case.
        if(this::deviceAdapter.isInitialized){
            deviceAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Asks for confirmation, then removes the whole saved device list from preferences and empties
     * the rows.
     */
    private fun clearDevices() {
        if (contentDialog == null || !contentDialog!!.isShowing()) {
            val v = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_clear_devices, null)

            contentDialog = AlertDialog.Builder(requireContext())
                .setView(v)
                .create()

            val close = v.findViewById<TextView>(R.id.close)
            val ensure = v.findViewById<TextView>(R.id.ensure)
            close.setOnClickListener { contentDialog?.dismiss() }
            ensure.setOnClickListener {
                UtilSp.removeSpAll(requireContext(), UtilSp.DEVICE_LIST)
                deviceList.clear()
                deviceAdapter.notifyDataSetChanged()
                contentDialog?.dismiss() }
            contentDialog?.show()

            // Size and transparent background are set after show(); 288 by 168 dp is converted to
            // pixels for this screen.
            contentDialog!!.getWindow()!!.setBackgroundDrawableResource(R.color.transparent)
            val lp = contentDialog!!.getWindow()!!.getAttributes()
            lp.width = UtilsCommon.dp2px(288, requireContext())
            lp.height = UtilsCommon.dp2px(168, requireContext())
            contentDialog!!.getWindow()!!.setAttributes(lp)
        }
    }

    /**
     * The list from getBleDataS is edited and then handed back through setBleDataS so that
     * observers see the new statuses. CONNECTING changes nothing here, because the tapped row
     * already shows its spinner.
     */
    override fun connectObserverFun(state: BLEViewModel.ConnectState) {
        val newDevices: ArrayList<BleData> = mBleViewModel.getBleDataS()
        if (state == BLEViewModel.ConnectState.CONNECTING) {
            return
        }
        // On failure the pending flag is cleared and the spinner stopped; if a target device was
        // set, every scan entry is marked -1, the target is dropped and the list is published
        // again.
        if (state == BLEViewModel.ConnectState.FAILED) {
            clickEnable = false
            if(this::deviceAdapter.isInitialized){
                deviceAdapter.endAnim()
                deviceAdapter.notifyDataSetChanged()
                if (mBleViewModel.connectDevice == null) {
                    return
                }
                for (i in 0 until mBleViewModel.getBleDataS().size) {
                    newDevices[i].isConnected = -1
                }
                mBleViewModel.connectDevice = null
                mBleViewModel.setBleDataS(newDevices)
            }
        } else if (state == BLEViewModel.ConnectState.CONNECTED) {
            // On success the scan entry that matches the target by address and name is marked
            // connected (1).
            var i = -1
            if (mBleViewModel.connectDevice != null) {
                i = newDevices.indexOfFirst { it.address == mBleViewModel.connectDevice!!.address && it.name == mBleViewModel.connectDevice!!.name }
                if (i != -1) {
                    newDevices[i].isConnected = 1
                    // Only a connection started by a tap here replaces connectDevice with the scan
                    // entry, stops the spinner and shows the snackbar with the device name.
                    if (clickEnable) {
                        mBleViewModel.connectDevice = newDevices[i]
                        if(this::deviceAdapter.isInitialized){
                            deviceAdapter.endAnim()
                        }
                        // The state callback can arrive after the fragment has been detached,
                        // where requireContext would throw.
                        if (isAdded) {
                            UtilsSnackBar.showSnackBar(
                                requireContext(),
                                mDB!!.root,
                                R.color.white,
                                0,
                                String.format(
                                    getString(R.string.device_connected_text),
                                    newDevices[i].name
                                ),
                                R.color.black
                            ).show()
                        }
                    }
                }
            }
            // The flag is cleared before navigating, so a later CONNECTED event does not navigate
            // a second time.
            if (clickEnable) {
                clickEnable = false
                gotoNextFragment(true,R.id.homeFragment)
            }
        } else {
            // In any other state with no tap pending, all rows are shown as not connected and the
            // scan list is emptied.
            if (!clickEnable) {
                for (device in deviceList) {
                    device.isConnected = -1
                }
                mBleViewModel.setBleDataS(ArrayList())
            }
        }
    }

    private inner class CacheDeviceAdapter(
        private val list: List<BleData>,
        private val context: Context
    ) : RecyclerView.Adapter<CacheDeviceAdapter.ViewHolder>() {

        /**
         * These hold the views of the row whose connection is in progress, so that endAnim, called
         * from the fragment, can restore that row.
         */
        private var circle: ImageView?=null
        private var imageBtn: ImageView?=null
        private var connectText: TextView?=null
        private var rootView: View?=null
        private var selectList: ArrayList<Boolean> = ArrayList()
        private var objectAnimator: ObjectAnimator? = null

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

        /**
         * Replaced by a new window on each long press.
         */
        private lateinit var popupWindow: PopupWindow

        init {
            selectList.clear()
            for (i in list) {
                selectList.add(false)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding: ItemCacheBlueDeviceBinding = DataBindingUtil.inflate(
                LayoutInflater.from(
                    parent.context
                ), R.layout.item_cache_blue_device, parent, false
            )
            val view: View = binding.root
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val binding: ItemCacheBlueDeviceBinding = DataBindingUtil.getBinding(holder.itemView)!!
            binding.blueName.text = list[position].name
            binding.deviceItemId.text = list[position].address
            binding.root.setBackgroundResource(R.drawable.bg_white_12)
            // Below -100 the row reads out of range in the absent colour, whatever its connection
            // status.
            if (list[position].rssi < -100) {
                binding.connectText.text = context.getString(R.string.out_of_range)
                binding.connectText.setTextColor(ContextCompat.getColor(context, R.color.device_absent))
            } else {
                // -1: not connected, 0: connecting, otherwise connected
                binding.connectText.text =
                    when (list[position].isConnected) {
                        -1 -> {
                            binding.root.setBackgroundResource(R.drawable.bg_white_12)
                            context.getString(R.string.connectable)
                        }
                        0 -> {
                            binding.root.setBackgroundResource(R.drawable.bg_f2f2f2_12_border2_black)
                            context.getString(R.string.connecting)
                        }
                        else -> {
                            binding.root.setBackgroundResource(R.drawable.bg_white_12_border2_black)
                            context.getString(R.string.connected)
                        }
                    }
                binding.connectText.setTextColor(ContextCompat.getColor(context, R.color.black))
            }

            // Ranges are checked in order, so a boundary value takes the first range that holds
            // it: -90 gives icon 1, -80 gives 2, -75 gives 3, -50 gives 4 and -20 gives 5;
            // positive values or values below -100 give icon 0.
            binding.connectBtn.setBackgroundResource(
                when (list[position].rssi) {
                    in -90 downTo -100 -> R.drawable.ic_ble_signal_strength_1
                    in -80 downTo -90 -> R.drawable.ic_ble_signal_strength_2
                    in -70 downTo -80 -> R.drawable.ic_ble_signal_strength_3
                    in -50 downTo -70 -> R.drawable.ic_ble_signal_strength_4
                    in 0 downTo -50 -> R.drawable.ic_ble_signal_strength_5
                    else -> R.drawable.ic_ble_signal_strength_0
                }
            )

            // The listener captures the position from the time of binding and reads both list and
            // deviceList, which are the same list.
            binding.root.setOnClickListener {
                // Tapping the device that is already connected goes straight to the home screen
                // without reconnecting.
                if (mBleViewModel.getConnectState() == BLEViewModel.ConnectState.CONNECTED &&
                    mBleViewModel.connectDevice != null &&
                    list[position].name == mBleViewModel.connectDevice!!.name &&
                    list[position].address == mBleViewModel.connectDevice!!.address) {
                    gotoNextFragment(false,R.id.homeFragment)
                } else {
                    if (list[position].rssi < -100) {
                        if(isAdded){
                            Toast.makeText(requireContext(), getString(R.string.device_out_of_range), Toast.LENGTH_LONG).show()
                        }
                        return@setOnClickListener
                    }
                    // Refused while the view model is connecting or a tap-started connection is
                    // still pending.
                    if (mBleViewModel.getConnectState() == BLEViewModel.ConnectState.CONNECTING || clickEnable) {
                        if(isAdded){
                            Toast.makeText(requireContext(), getString(R.string.blue_is_connecting), Toast.LENGTH_LONG).show()
                        }
                        return@setOnClickListener
                    }
                    // Drops any current connection, sets the pending flag and swaps the signal
                    // icon for the spinner, then asks the view model to connect to the row's
                    // device and records that row as the target with status 0 (connecting).
                    if (!clickEnable && deviceList[position].isConnected != 1) {
                        mBleViewModel.clearConnectedThread()
                        clickEnable = true
                        binding.connectText.text = context.getString(R.string.connecting)
                        binding.root.setBackgroundResource(R.drawable.bg_f2f2f2_12_border2_black)
                        binding.connectBtn.visibility = View.GONE
                        binding.connectingBtn.visibility = View.VISIBLE
                        mBleViewModel.startConnectDevice(deviceList[position].device, 30000L)
                        mBleViewModel.connectDevice = deviceList[position]
                        deviceList[position].isConnected = 0
                        // The views are kept so that endAnim can show the icon and hide the
                        // spinner once the fragment learns the result.
                        circle = binding.connectingBtn
                        imageBtn = binding.connectBtn
                        connectText = binding.connectText
                        rootView = binding.root
                        startAnim()
                    }
                }
            }
            // Shared by the two listeners below: the touch listener stores where the finger went
            // down, relative to the row, and the long press uses that point to place the popup.
            val point = FloatArray(2)
            binding.root.setOnLongClickListener {
                // No menu is shown for a row that is still connecting.
                if (deviceList[position].isConnected != 0) {
                    showLongClickPopup(deviceList[position], it, point, position)
                }
                true
            }
            binding.root.setOnTouchListener { _, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        point[0] = event.x
                        point[1] = event.y
                    }
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still run.
                false
            }
        }

        /**
         * deviceList is the same list the adapter shows, so the row disappears at the next redraw.
         */
        fun removeAt(position: Int) {
            deviceList.removeAt(position)
            notifyDataSetChanged()
        }

        /**
         * Spins the stored spinner view from 0 to 960 degrees every 800 ms, restarting without end
         * until endAnim is called.
         */
        private fun startAnim() {
            objectAnimator = ObjectAnimator.ofFloat(circle, "rotation", 0f, 960f)
            objectAnimator!!.setDuration(800)
            objectAnimator!!.repeatCount = ValueAnimator.INFINITE
            objectAnimator!!.repeatMode = ValueAnimator.RESTART
            objectAnimator!!.start()
        }

        /**
         * With no connection pending, the fields are null and the null-safe calls simply do
         * nothing.
         */
        fun endAnim() {
            objectAnimator?.end()
            objectAnimator = null
            imageBtn?.visibility = View.VISIBLE
            circle?.visibility = View.GONE
            circle=null
            imageBtn = null
            rootView = null
            connectText = null
        }

        /**
         * Delete drops any live connection to a connected row, removes the row and its saved
         * entry, and redraws with fresh scan data; Break only drops the connection of a connected
         * row.
         */
        private fun showLongClickPopup(data: BleData, view: View, point: FloatArray, position: Int) {
            val contentView: View = LayoutInflater
                .from(requireContext())
                .inflate(R.layout.popwindow_long_click, null)

            popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

            val deleteBtn: TextView = contentView.findViewById(R.id.delete_btn)
            val breakBtn: TextView = contentView.findViewById(R.id.break_btn)

            deleteBtn.setOnClickListener {
                if (data.isConnected == 1) {
                    mBleViewModel.clearConnectedThread()
                }
                removeAt(position)
                // The saved entry is removed by device name.
                UtilSp.removeSP(context, data.name, UtilSp.DEVICE_LIST)
                // Runs the scan merge again and registers the observer again.
                initData()
                popupWindow.dismiss()
            }
            breakBtn.setOnClickListener {
                if (data.isConnected == 1) {
                    mBleViewModel.clearConnectedThread()
                }
                popupWindow.dismiss()
            }
            popupWindow.setOnDismissListener { // 显示PopWindow时，外部透明度0.8f。关闭时外部透明度变为1.0f
                val lp = requireActivity().window.attributes
                lp.alpha = 1.0f
                requireActivity().window.attributes = lp
            }

            // 显示PopupWindow
            val lp = requireActivity().window.attributes
            // The activity window is dimmed to 0.8 while the popup is open; the dismiss listener
            // above restores it to 1.0.
            lp.alpha = 0.8f
            requireActivity().window.attributes = lp
            val location = IntArray(2)
            view.getLocationOnScreen(location)

            // The popup appears at the touch point: a row at screen (0, 400) touched at (120, 30)
            // gives (120, 430).
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + point[0].toInt(), location[1] + point[1].toInt())
        }
    }
}
