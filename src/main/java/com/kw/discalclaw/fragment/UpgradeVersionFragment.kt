/*
 * Shows the device's current firmware version next to the latest one fetched from the server, then
 * downloads that firmware and installs it on the connected BLE device through Nordic DFU. Each
 * onResume calls initData, which parses the JSON reply into upgradeData and fills the layout
 * through initView. A tap on addDevice opens a progress dialog, and downloadFirmware streams the
 * file on an IO coroutine before handing its path to DfuUtils in startDfu. DFU callbacks then
 * drive the install popup. The shared updating flag stops refetching and changes what onPause and
 * onDestroy do.
 */
package com.kw.discalclaw.fragment

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kw.bluetooth.BLEViewModel
import com.kw.bluetooth.BLEViewModel.BleState.START_ON
import com.kw.bluetooth.BLEViewModel.ConnectState.CONNECTED
import com.kw.common.UtilsCommon
import com.kw.common.UtilsFragments
import com.kw.common.UtilsSnackBar
import com.kw.discalclaw.DfuUtils
import com.kw.discalclaw.R
import com.kw.discalclaw.bean.ApiResponse
import com.kw.discalclaw.bean.UpgradeData
import com.kw.discalclaw.databinding.FragmentUpgradeVersionBinding
import com.kw.discalclaw.mvvm.base.BaseFragment
import com.kw.discalclaw.util.LoadingDialogUtil
import com.kw.discalclaw.util.UtilFile
import com.kw.network.HttpRequestCallback

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import no.nordicsemi.android.dfu.DfuProgressListener

/**
 * Registers itself with DfuUtils in onViewCreated, so progress, completion, abort and error
 * callbacks from the DFU process arrive here.
 */
class UpgradeVersionFragment : BaseFragment<FragmentUpgradeVersionBinding>(), DfuProgressListener {
    lateinit var alertDialog: AlertDialog
    lateinit var progressBar : ProgressBar
    lateinit var progressText :TextView
    /**
     * Set when the user starts an update. Cleared when the download fails or DFU completes, aborts
     * or errors.
     */
    private var updating = false
    /**
     * Assigned when the download opens its output file; startDfu builds the same path again from
     * file_url rather than reading this field.
     */
    private lateinit var firmwareFile: File
    private var job: Job? = null
    /**
     * Stays null until a successful version response, and the addDevice handler ignores taps while
     * it is null.
     */
    private var upgradeData: UpgradeData? = null

    override fun getLayoutById(): Int {
        return R.layout.fragment_upgrade_version
    }

    override fun getStatusBar(): LinearLayout {
        return mDB!!.titleLayout.llBar
    }

    override fun onResume() {
        super.onResume()
        // Prompts through showBlueDialog whenever Bluetooth is not in the START_ON state, on every
        // resume.
        if (mBleViewModel.getBleState() != START_ON) {
            showBlueDialog()
        }
        mDB!!.titleLayout.title.text = getString(R.string.firmware_upgrade)
        // Hides the back button when the navigation back stack of main_navi_container is empty.
        mDB!!.titleLayout.btnBack.visibility = if (UtilsFragments.isNaviPopBackEmpty(requireActivity(),
                R.id.main_navi_container)) View.INVISIBLE  else View.VISIBLE
        mDB!!.titleLayout.btnBack.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // Tied to viewLifecycleOwner, so it is removed with the view; each resume adds another
        // one, and the dispatcher runs the most recently added enabled callback.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                UtilsFragments.navigateBack(requireActivity(), R.id.main_navi_container)
            }
        })
        // Runs on every resume, but initData returns at once while an update is in progress, so
        // the version panel is not refreshed mid-update.
        initData()
    }

    private fun initData() {
        if (updating) {
            return
        }
        if (isAdded) {
            LoadingDialogUtil.show(requireContext(), getString(R.string.net_request))
        }
        mVM.getLastVersion(requireContext(), object : HttpRequestCallback {
            override fun onRequestSuccess(result: String) {
                LoadingDialogUtil.hide()
                Log.i(TAG, "onLastVersion: $result")
                val gson = Gson()
                // The TypeToken keeps the generic type, so Gson builds UpgradeData inside
                // ApiResponse instead of a plain map.
                val type = object : TypeToken<ApiResponse<UpgradeData?>?>() {}.type
                val apiResponse = gson.fromJson<ApiResponse<UpgradeData?>>(result, type)
                if (apiResponse.success) {
                    upgradeData = apiResponse.data
                    initView()
                } else {
                    UtilsSnackBar.showSnackBar(requireContext(), mDB!!.root, R.color.device_red, picId = 0, getString(
                        R.string.net_fail), R.color.white).show()
                    // An unsuccessful response leaves the screen, while the two network-failure
                    // callbacks below only show a snackbar and keep the user here.
                    UtilsFragments.navigateBack(requireActivity(), R.id.main_navi_container)
                }
            }

            override fun onRequestNetFail() {
                LoadingDialogUtil.hide()
                UtilsSnackBar.showSnackBar(requireContext(), mDB!!.root, R.color.device_red, picId = 0, getString(
                    R.string.net_fail), R.color.white).show()
            }

            override fun onRequestFail(value: String, failCode: String) {
                LoadingDialogUtil.hide()
                UtilsSnackBar.showSnackBar(requireContext(), mDB!!.root, R.color.device_red, picId = 0, value, R.color.white).show()
            }
        })
    }

    private fun initView() {
        mDB?.let {
            // This return leaves initView itself, because let is inline, so nothing is shown until
            // data exists.
            if (upgradeData == null) return
            it.versionLayout.visibility = View.VISIBLE
            // The notes panel is only made visible here and never hidden again by this code.
            if (upgradeData!!.update_notes.isNotEmpty()) it.msgLayout.visibility = View.VISIBLE
            it.currentVersion.text = mVM.firmwareTxt
            it.lastVersion.text = upgradeData!!.version_name
            it.updateNotes.text = upgradeData!!.update_notes
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DfuUtils.getInstance().setDfuProgressListener(requireContext(), this)
    }

    override fun onClick() {
        super.onClick()
        mDB?.let {
            it.addDevice.setOnClickListener {
                if(upgradeData == null) return@setOnClickListener
                // Both a device object and the CONNECTED state are required, because startDfu
                // later reads the device address and name from connectDevice.
                if (mBleViewModel.connectDevice== null || mBleViewModel.getConnectState() != CONNECTED) {
                    UtilsSnackBar.showSnackBar(requireContext(), mDB!!.root, R.color.device_red, picId = 0, getString(
                        R.string.device_is_disconnected_or), R.color.white).show()
                    return@setOnClickListener
                }
                // Set before the download starts, so a later onResume skips the refetch and
                // onPause neither aborts nor navigates home.
                updating = true
                showDownLoad()
            }
        }
    }

    private fun showDownLoad() {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = LayoutInflater.from(requireContext())
        val layout = inflater.inflate(R.layout.dialog_apk_loading, null)
        // These views are assigned before downloadFirmware launches, because the coroutine writes
        // the percentage into them.
        progressBar = layout.findViewById(R.id.progress_bar)
        progressText = layout.findViewById(R.id.progress_text)
        progressText.text = "0%"
        progressBar.progress = 0
        alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
        // The download is launched before the window is styled; its first UI update is posted to
        // the main thread and runs after this method returns.
        downloadFirmware()
        val window = alertDialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = window.attributes
        // Fixes the dialog at 288 dp wide, converted to pixels, with wrap-content height.
        lp.width = UtilsCommon.dp2px(288, requireContext())
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.setBackgroundDrawableResource(R.color.transparent)
        window.attributes = lp
        // Puts the inflated progress layout into the dialog window, in place of any builder
        // content.
        window.setContentView(layout)
    }

    private fun downloadFirmware() {
        // Runs in the activity's lifecycleScope on the IO dispatcher, so it is not cancelled with
        // this fragment's view; the loop's isActive check lets job cancellation stop it.
        job = requireActivity().lifecycleScope.launch(Dispatchers.IO) {
            try{
                val directory = File(UtilFile.PATH)
                if (!directory.exists()) {
                    directory.mkdirs()
                }
                val url = URL(upgradeData!!.file_url)
                val connection = url.openConnection() as HttpURLConnection
                // Asks the server not to compress the body, so contentLength matches the bytes
                // actually read and can be used for the percentage.
                connection.setRequestProperty("Accept-Encoding", "identity")
                connection.connect()

                val totalLength = connection.contentLength
                val inputStream = connection.inputStream
                // The local name is the last path segment of file_url, so a URL ending in
                // /fw/app_v2.zip is saved as PATH/app_v2.zip.
                firmwareFile = File(UtilFile.PATH+"/", upgradeData!!.file_url.split("/").last())
                val fileOutputStream = FileOutputStream(firmwareFile)

                var buffer = ByteArray(2048)
                var byteCount: Int = -1
                var currentLength = 0
                var downloadCompleted = false
                var progress = 0
                while (isActive) {
                    byteCount = inputStream.read(buffer)
                    currentLength += byteCount
                    // Percentage of bytes read so far; for example 4096 of 8192 bytes gives 50.
                    progress = (currentLength.toFloat() / totalLength * 100).toInt()
                    // Each chunk switches to the main thread, because views may only be touched
                    // there.
                    withContext(Dispatchers.Main) {
                        progressText.text = "$progress%"
                        progressBar.progress = progress
                    }
                    // read returns -1 at end of stream, which is the only way downloadCompleted
                    // becomes true.
                    if (byteCount < 0) {
                        downloadCompleted = true
                        break
                    }
                    fileOutputStream.write(buffer, 0, byteCount)
                }
                // If the loop ended through cancellation, DFU is not started and the streams are
                // simply closed.
                if (downloadCompleted) {
                    withContext(Dispatchers.Main) {
                        progressText.text = "$progress%"
                        progressBar.progress = 100
                        alertDialog.dismiss()
                        // Runs on the main thread, so the runOnUiThread call inside startDfu
                        // executes immediately.
                        startDfu()
                    }
                }
                fileOutputStream.close()
                inputStream.close()
            }catch (e:Exception){
                Log.e(UtilsCommon.LOG_TAG, "downloadFirmware: $e", )
                // A failed download ends the update: the progress dialog closes and the failure shows.
                withContext(Dispatchers.Main) {
                    // Clearing the flag lets the next resume refetch the version and lets onPause
                    // abort and leave again.
                    updating = false
                    alertDialog.dismiss()
                    if (isAdded) UtilsSnackBar.showSnackBar(requireContext(), mDB!!.root, R.color.device_red, picId = 0, getString(
                        R.string.net_fail), R.color.white).show()
                }
            }
        }
    }

    private var popupWindow: PopupWindow? = null
    /**
     * Stays null until the install popup is built, and onProgressChanged skips updates while it is
     * null.
     */
    private var installProgressBar : ProgressBar? = null
    internal fun startDfu() {
        val deviceAddress = mBleViewModel.connectDevice!!.device!!.address
        val name = mBleViewModel.connectDevice!!.device!!.name
        // Clearing the bar here makes progress callbacks that arrive before the popup exists do
        // nothing.
        installProgressBar = null
        Log.i(TAG, "onClick: $deviceAddress $name ${upgradeData!!.file_url.split("/").last()}")
        //start upgrade
        DfuUtils.getInstance()
            .startUpdate(requireContext(),deviceAddress,name, UtilFile.PATH+"/"+upgradeData!!.file_url.split("/").last())
        requireActivity().runOnUiThread {
            showInstallFirmware()
        }
    }

    private fun showInstallFirmware() {
        // Prevents stacking a second popup if startDfu is reached again while one is showing.
        if(popupWindow?.isShowing==true) return
        val inflater = LayoutInflater.from(requireContext())
        val popView = inflater.inflate(R.layout.popwindow_apk_install, null)
        popupWindow = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        installProgressBar = popView.findViewById<ProgressBar>(R.id.progress_bar)
        installProgressBar!!.progress = 0
        // The cancel button asks DfuUtils to abort the device update and closes the popup.
        popView.findViewById<TextView>(R.id.cancel_button).setOnClickListener {
            DfuUtils.getInstance().abortDevice(requireContext())
            popupWindow!!.dismiss()
        }
        // The window alpha is restored on every dismissal, whether from cancel, completion, abort
        // or error.
        popupWindow!!.setOnDismissListener {
            val lp = requireActivity().window.attributes
            lp.alpha = 1.0f
            requireActivity().window.attributes = lp
        }

        val lp = requireActivity().window.attributes
        // Dims the activity window to 0.8 alpha while the install popup is shown.
        lp.alpha = 0.8f
        requireActivity().window.attributes = lp
        popupWindow!!.isOutsideTouchable = false
        popupWindow!!.showAtLocation(mDB!!.root, Gravity.BOTTOM, 0, 0)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen when no update is running aborts any DFU and returns to the home
        // fragment. During an update, the user stays.
        if (!updating) {
            DfuUtils.getInstance().abortDevice(requireContext())
            gotoNextFragment(true, R.id.homeFragment)
        }
    }

    override fun onDeviceConnecting(deviceAddress: String?) {}
    override fun onDeviceConnected(deviceAddress: String?) {}
    override fun onDfuProcessStarting(deviceAddress: String?) {}
    override fun onDfuProcessStarted(deviceAddress: String?) {}
    override fun onEnablingDfuMode(deviceAddress: String?) {}
    override fun onProgressChanged(
        deviceAddress: String?,
        percent: Int,
        speed: Float,
        avgSpeed: Float,
        currentPart: Int,
        partsTotal: Int
    ) {
        // Progress is applied only while the popup is visible.
        if (installProgressBar != null && popupWindow?.isShowing==true) {
            installProgressBar!!.progress = percent
        }
    }

    override fun onFirmwareValidating(deviceAddress: String?) {}
    override fun onDeviceDisconnecting(deviceAddress: String?) {}
    override fun onDeviceDisconnected(deviceAddress: String?) {}
    /**
     * Success clears the flag, closes the popup and returns to the home fragment.
     */
    override fun onDfuCompleted(deviceAddress: String?) {
        updating = false
        if (popupWindow != null && popupWindow?.isShowing== true) popupWindow!!.dismiss()
        gotoNextFragment(true, R.id.homeFragment)
    }

    /**
     * An abort keeps the user on this screen and shows a toast, but only while the fragment is
     * attached.
     */
    override fun onDfuAborted(deviceAddress: String?) {
        updating = false
        if (popupWindow != null && popupWindow?.isShowing== true) popupWindow!!.dismiss()
        if(isAdded) Toast.makeText(requireContext(), getString(R.string.installation_failed), Toast.LENGTH_SHORT).show()
    }

    /**
     * Errors are handled the same way as an abort.
     */
    override fun onError(deviceAddress: String?, error: Int, errorType: Int, message: String?) {
        updating = false
        if (popupWindow != null && popupWindow?.isShowing== true) popupWindow!!.dismiss()
        if(isAdded) Toast.makeText(requireContext(), getString(R.string.installation_failed), Toast.LENGTH_SHORT).show()
    }

    /**
     * Connection-state changes from the base class get no reaction on this screen.
     */
    override fun connectObserverFun(state: BLEViewModel.ConnectState) {}


    override fun onDestroy() {
        super.onDestroy()
        // Destroying the fragment mid-update hides the loading dialog and aborts the DFU on the
        // device.
        if (updating) {
            LoadingDialogUtil.hide()
            DfuUtils.getInstance().abortDevice(requireContext())
        }
    }
}
