/*
 * Runs a zero calibration on the connected BLE device and stores the result. On resume it shows
 * the Bluetooth dialog if BLE is not on, sets up the title and back handling, registers with
 * EventBus and loads stored records into mVM.recordList. The zero button sends writeZero. The
 * reply arrives in onMessageEvent; when framed by "64" and "0A" it is converted to a non-negative
 * whole number, saved as ZeroData for mVM.deviceId and shown together with the first stored
 * record. The EventBus registration is tied to the onResume and onPause pair, and a disconnect
 * returns to homeFragment.
 */
package com.kw.discalclaw.fragment

import android.graphics.Paint
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.kw.bluetooth.BLEViewModel
import com.kw.bluetooth.MessageEvent
import com.kw.bluetooth.Util
import com.kw.common.UtilsFragments
import com.kw.common.UtilsSnackBar
import com.kw.discalclaw.R
import com.kw.discalclaw.databinding.FragmentZeroCalibrationBinding
import com.kw.discalclaw.mvvm.base.BaseFragment
import com.kw.discalclaw.mvvm.dao.ZeroData
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import kotlin.math.abs

class ZeroCalibrationFragment : BaseFragment<FragmentZeroCalibrationBinding>(){

    override fun getLayoutById(): Int = R.layout.fragment_zero_calibration

    override fun getStatusBar(): LinearLayout {
        return mDB!!.titleLayout.llBar
    }

    override fun onResume() {
        super.onResume()

        if(mBleViewModel.getBleState() != BLEViewModel.BleState.START_ON){
            showBlueDialog()
        }

        mDB!!.apply {
            titleLayout.title.text = getString(R.string.zero_calibration)

            // The back button is hidden when the navigation back stack of main_navi_container is
            // empty.
            titleLayout.btnBack.visibility = if(UtilsFragments.isNaviPopBackEmpty(requireActivity(),R.id.main_navi_container)) View.INVISIBLE else View.VISIBLE

            titleLayout.btnBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        }

        // Registering here and unregistering in onPause keeps one registration per visible period;
        // EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this)

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    UtilsFragments.navigateBack(
                        this@ZeroCalibrationFragment.requireActivity(),
                        R.id.main_navi_container
                    )
                }
            })

        initData()
        initView()
    }

    override fun onPause() {
        super.onPause()

        EventBus.getDefault().unregister(this)
    }


    //訂閱傳送
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Takes the text between the two leading and two trailing characters, the same characters
        // tested against "64" and "0A" below.
        var receiveMsg = event.message.substring(2, event.message.length - 2)

        if (event.message.startsWith("64") && event.message.endsWith("0A")) {
            try {

                Log.i(TAG, "onMessageEvent:$receiveMsg ${Util.hexStringToFloat(receiveMsg)} ")
                // Example: if the payload converts to -12.7, toInt truncates it to -12 and abs
                // stores 12.
                val zeroData = ZeroData(
                    abs(Util.hexStringToFloat(receiveMsg).toInt()),
                    Date(System.currentTimeMillis()),
                    mVM.deviceId
                )

                // The insert runs in lifecycleScope, and the views are touched only if the
                // fragment is still added afterwards.
                lifecycleScope.launch {

                    //insert資料
                    mVM.insertZeroData(zeroData)

                    if (isAdded)
                        requireActivity().runOnUiThread {
                            mDB!!.apply {
                                zeroBtn.visibility = View.GONE
                                startMsg.visibility = View.GONE

                                zeroHistory.visibility = View.VISIBLE
                                hisLayout.visibility = View.VISIBLE
                                backBtn.visibility = View.VISIBLE
                                currentMsg.text = String.format(getString(R.string.calibration_result), abs(Util.hexStringToFloat(receiveMsg).toInt()))

                                // Read from recordList as filled by initData; when it is empty,
                                // preMsg is left unchanged.
                                val previous= mVM.recordList.firstOrNull()

                                if(previous!=null){
                                    preMsg.visibility = View.VISIBLE
                                    preMsg.text= String.format(getString(R.string.last_calibration_result), previous.data)
                                }

                            }
                        }
                }


            } catch (e: Exception) {
                // Conversion or record-building failures are shown in a snackbar, with "error"
                // when the exception has no message.
                e.printStackTrace()
                if (isAdded)
                    UtilsSnackBar.showSnackBar(
                        requireContext(), mDB!!.root,
                        R.color.dialog_confirm_bg, 0,
                        e.message?:"error", R.color.white
                    ).show()
            }
        }
    }

    private fun initView() {
        mDB?.apply {
            // Assigning the flags replaces all other paint flags with underline alone.
            zeroHistory.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        }
    }

    private fun initData(){
        //拿資料
        lifecycleScope.launch {

            // Loads the records off the UI path; the list is assigned on the UI thread only while
            // the fragment is still added.
            val list= mVM.suspendGetRecordsData()

            if (isAdded)
                requireActivity().runOnUiThread {
                        mVM.recordList= list
                    }
                }
    }



    override fun onClick() {
        super.onClick()
        mDB!!.apply {
            zeroBtn.setOnClickListener {
                // Starts the calibration; the device's reply comes back through onMessageEvent.
                mBleViewModel.writeZero()
            }

            zeroHistory.setOnClickListener {
              gotoNextFragment(false,R.id.calibrationRecordFragment)
            }

            backBtn.setOnClickListener {
                if(isAdded)
                    UtilsFragments.navigateBack(requireActivity(),R.id.main_navi_container)
            }
        }
    }


    override fun connectObserverFun(state: BLEViewModel.ConnectState) {
        // Only NO_CONNECT and FAILED leave the screen; every other state is ignored.
        if (state == BLEViewModel.ConnectState.NO_CONNECT || state == BLEViewModel.ConnectState.FAILED) {
            //Jump to the scanning page after disconnection
            gotoNextFragment(true, R.id.homeFragment)

        }
    }


}
