/*
 * Lets the user step a power shift factor in 0.5% increments, send it to the device over Bluetooth
 * and see a bottom popup saying whether the device echoed it back. currentPowerShift holds the
 * factor, where 1.0 means 100%, and currentPowerShiftRatio holds the same value as a percentage;
 * every button changes both together. Writes go through mBleViewModel.writePowerShift, and the
 * reply arrives as a MessageEvent on EventBus, which is registered only from onResume to onPause.
 * A matching reply stores the factor in mVM.powerShift, and closing the popup navigates back.
 */
package com.kw.discalclaw.fragment

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.kw.bluetooth.BLEViewModel
import com.kw.bluetooth.MessageEvent
import com.kw.bluetooth.Util
import com.kw.common.UtilsFragments
import com.kw.common.UtilsSnackBar
import com.kw.discalclaw.R
import com.kw.discalclaw.databinding.FragmentPowerShiftBinding
import com.kw.discalclaw.mvvm.base.BaseFragment
import com.kw.discalclaw.mvvm.interfaces.OnMultiClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

class PowerShiftFragment : BaseFragment<FragmentPowerShiftBinding>() {
    private var currentPowerShift = 0F
    private var currentPowerShiftRatio = 0F
    private lateinit var popupWindow: PopupWindow
    private var canClick: Boolean = false
    /**
     * True only after a restore-default write; onMessageEvent then accepts any framed reply
     * without comparing its payload.
     */
    private var isFactory: Boolean = false
    override fun getLayoutById(): Int {
        return R.layout.fragment_power_shift
    }
    override fun getStatusBar(): LinearLayout {
        return mDB!!.titleLayout.llBar
    }

    override fun onResume() {
        super.onResume()
        if (mBleViewModel.getBleState() !== BLEViewModel.BleState.START_ON) {
            showBlueDialog()
        }

        mDB!!.titleLayout.title.text = getString(R.string.power_shift_adjust)

        mDB!!.titleLayout.btnBack.visibility = if (UtilsFragments.isNaviPopBackEmpty(requireActivity(),
                R.id.main_navi_container
            )
        ) View.INVISIBLE else View.VISIBLE
        mDB!!.titleLayout.btnBack.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                UtilsFragments.navigateBack(requireActivity(), R.id.main_navi_container)
            }
        })
        // Paired with the unregister in onPause so each resume registers exactly once; EventBus
        // throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this)
        initView()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Drops the two-character header and trailer, so a message made of "4D", a payload and
        // "0A" leaves just the payload.
        val returnData: String = event.message.substring(2, event.message.length - 2)
        val isFramed = event.message.startsWith("4D") && event.message.endsWith("0A")
        if (isFramed){
            try{
                // The uppercase hex form of the factor that was sent must equal the echoed
                // payload.
                if (Util.float2hex(currentPowerShift).uppercase(Locale.ROOT) == returnData || isFactory){
                    mVM.powerShift = currentPowerShift
                    showAccomplishMsg(true)
                }else{
                    showAccomplishMsg(false)
                }
            }catch (e: Exception){
                e.printStackTrace()
                if(isAdded){
                    UtilsSnackBar.showSnackBar(requireContext(),mDB!!.root,R.color.dialog_confirm_bg,0,e.message?:"error",R.color.white).show()
                }
            }

        }
    }

    private fun showAccomplishMsg(normal: Boolean){
        val contentView = LayoutInflater.from(requireContext()).inflate(R.layout.popwindow_power_accomplish, null)
        // The popup is as wide as the screen and 40% of the screen height, and it is focusable so
        // it takes input while shown.
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, (resources.displayMetrics.heightPixels * 0.4).toInt() , true)
        val buttonBreak = contentView.findViewById<TextView>(R.id.break_btn)
        val contentMsg = contentView.findViewById<TextView>(R.id.msg)
        if (normal){
            // Converts the factor to a signed percentage rounded to one decimal. For example,
            // 1.005 gives 0.5 and is shown as "+0.5%", while 0.98 gives -2.0 and is shown as
            // "-2.0%", with its sign coming from the number itself.
            val powerRatio = BigDecimal((currentPowerShift - 1.0) * 100).setScale(1, RoundingMode.HALF_UP).toFloat()
            contentMsg.text = String.format(getString(R.string.shift_msg), "${if(powerRatio > 0) "+" else "" }$powerRatio%")
        }else{
            contentMsg.text = getString(R.string.shift_error)
        }
        buttonBreak.setOnClickListener {
            popupWindow.dismiss()
            if(isAdded){
                UtilsFragments.navigateBack(requireActivity(), R.id.main_navi_container)
            }
        }

        // Undoes the 0.8 window dimming applied just below once the popup closes.
        popupWindow.setOnDismissListener {
            val window = requireActivity().window
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
            canClick = true
        }
        val window = requireActivity().window
        val lp = window.attributes
        lp.alpha = 0.8f
        window.attributes = lp

        popupWindow.isOutsideTouchable = false
        popupWindow.showAtLocation(mDB?.root, Gravity.BOTTOM, 0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The popup exists only after a reply has been shown, so isInitialized guards against
        // touching an unset lateinit.
        if (::popupWindow.isInitialized && popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    private fun initView(){
        currentPowerShift = mVM.powerShift
        // For example, a stored factor of 1.0 becomes 100.0 and is shown as "100.0%".
        currentPowerShiftRatio = currentPowerShift * 100
        mDB!!.powerShiftText.text = "${currentPowerShiftRatio}%"
    }

    override fun onClick() {
        super.onClick()
        mDB!!.reduceShiftBtn.setOnClickListener {
            // This button raises the value. The bound is checked before each step, so 109.5 can
            // still step to 110.0, and the next tap shows the range message. A single step from
            // 100 gives 100.5 and a factor of 1.005.
            if (currentPowerShiftRatio < 110){
                currentPowerShiftRatio += 0.5F
                currentPowerShift += 0.005F
                mDB!!.powerShiftText.text = "${currentPowerShiftRatio}%"
            }else{
                if (isAdded) {
                    UtilsSnackBar.showSnackBar(requireContext(),mDB!!.root,R.color.dialog_confirm_bg,0,getString(R.string.power_range),R.color.white).show()
                }
            }
        }

        mDB!!.increaseShiftBtn.setOnClickListener {
            // This button lowers the value, mirroring the one above. It can still step from 90.5
            // down to 90.0 and then stops.
            if (currentPowerShiftRatio > 90){
                currentPowerShiftRatio -= 0.5F
                currentPowerShift -= 0.005F
                mDB!!.powerShiftText.text = "${currentPowerShiftRatio}%"
            }else{
                if (isAdded) {
                    UtilsSnackBar.showSnackBar(requireContext(),mDB!!.root,R.color.dialog_confirm_bg,0,getString(R.string.power_range),R.color.white).show()
                }
            }
        }

        mDB!!.confirmButton.setOnClickListener(object : OnMultiClickListener(){
            override fun onMultiClick(v: View) {
                // Clearing isFactory makes the reply handler require an exact echo of the value
                // the user chose.
                isFactory = false
                canClick = false
                mBleViewModel.writePowerShift(currentPowerShift,isFactory)
            }
        })

        mDB!!.restoreDefault.setOnClickListener(object : OnMultiClickListener(){
            override fun onMultiClick(v: View) {
                // Resets to 100%, which is a factor of 1.0. isFactory is set so any framed reply
                // counts as success.
                currentPowerShiftRatio = 100F
                currentPowerShift = 1F
                mDB!!.powerShiftText.text = "${currentPowerShiftRatio}%"
                isFactory = true
                canClick = false
                mBleViewModel.writePowerShift(currentPowerShift,isFactory)
            }
        })
    }

    override fun connectObserverFun(state: BLEViewModel.ConnectState) {
        // Same rule as on the other screens: only NO_CONNECT and FAILED send the user to the home
        // fragment.
        if (state.equals(BLEViewModel.ConnectState.NO_CONNECT) || state.equals(BLEViewModel.ConnectState.FAILED)) {
            gotoNextFragment(true, R.id.homeFragment)
        }
    }
}
