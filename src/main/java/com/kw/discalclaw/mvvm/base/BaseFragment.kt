/*
 * Base class for data-bound fragments that also gates each resume on runtime permissions and on
 * the Bluetooth adapter state. onCreateView inflates the subclass layout into mDB, onViewCreated
 * calls the onClick hook, and onResume sizes the status bar, checks permissions, shows the
 * enable-Bluetooth dialog when needed and subscribes to the BLEViewModel's connect and
 * adapter-state streams. Both view models are activity-scoped, so every fragment of the host
 * activity shares one ClawViewModel and one BLEViewModel. preState holds the last adapter state
 * acted on so that repeated emissions do nothing, and onDestroy closes the dialogs and removes
 * both observers.
 */
package com.kw.discalclaw.mvvm.base

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.kw.bluetooth.BLEViewModel
import com.kw.common.UtilsCommon
import com.kw.common.UtilsFragments
import com.kw.common.UtilsPermission
import com.kw.discalclaw.R
import com.kw.discalclaw.viewmodel.ClawViewModel
import me.jessyan.autosize.utils.ScreenUtils
import kotlin.system.exitProcess

/**
 * Subclasses supply the layout id and the status bar view; DB is the binding class generated for
 * that layout.
 */
abstract class BaseFragment<DB : ViewDataBinding> : Fragment() {
    private lateinit var dialog: AlertDialog
    private lateinit var blueDialog: AlertDialog
    /**
     * Set in onCreateView and null until the view is inflated, hence the safe call when returning
     * the root.
     */
    protected var mDB: DB? = null
    protected abstract fun getLayoutById(): Int
    /**
     * Last adapter state acted on. It is seeded in onResume from whether the adapter is enabled
     * and compared with each emission in bleStateObserverFun.
     */
    private var preState: BLEViewModel.BleState? = null
    protected val mVM: ClawViewModel by activityViewModels()
    protected val TAG = "kwClaw"
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mDB = DataBindingUtil.inflate(inflater, getLayoutById(), container, false)
        return mDB?.root
    }


    protected val mBleViewModel: BLEViewModel by activityViewModels()

    protected val dataPageSize: Int = 50


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onClick()
    }

    protected open fun onClick() {}


    /**
     * isFinish chooses navigateAndPopUp over plain navigate toward dir inside main_navi_container.
     * Nothing happens when the fragment is not attached, since there is then no activity to
     * navigate from.
     */
    protected open fun gotoNextFragment(isFinish: Boolean, dir: Int) {
        if (this.isAdded) {
            if (isFinish) {
                UtilsFragments.navigateAndPopUp(
                    activity,
                    R.id.main_navi_container,
                    dir
                )
            } else {
                UtilsFragments.navigate(
                    activity,
                    R.id.main_navi_container,
                    dir
                )
            }
        }
    }

    protected fun showAppContent() {
        val layoutInflater = LayoutInflater.from(requireContext())
        val view = layoutInflater.inflate(R.layout.dialog_app_content, null)
        dialog = AlertDialog.Builder(requireContext()).setView(view).create()
        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            dialog.dismiss()
        }
        // The window attributes are changed after show(). The dialog is sized to 288 by 313 dp
        // with a transparent background so that the layout's own shape shows.
        dialog.show()
        val window = dialog.window
        val lp = window!!.attributes
        lp.width = UtilsCommon.dp2px(288, requireContext())
        lp.height = UtilsCommon.dp2px(313, requireContext())
        window.setBackgroundDrawableResource(R.color.transparent)
        window.attributes = lp
    }

    protected fun showBlueDialog() {
        val layoutInflater = LayoutInflater.from(requireContext())
        val view = layoutInflater.inflate(R.layout.dialog_blue_open, null)
        blueDialog = AlertDialog.Builder(requireContext()).setView(view).create()
        view.findViewById<TextView>(R.id.close).setOnClickListener {
            blueDialog.dismiss()
            // Declining to turn Bluetooth on ends the whole process, not just this screen.
            exitProcess(0)
        }
        view.findViewById<TextView>(R.id.ensure).setOnClickListener {
            blueDialog.dismiss()
            popBluetoothSwitcher()
        }
        blueDialog.show()
        // Not cancelable, so back press and outside touches cannot close it; the user must pick
        // one of the two buttons.
        blueDialog.setCancelable(false)
        val window = blueDialog.window
        val lp = window!!.attributes
        lp.width = UtilsCommon.dp2px(288, requireContext())
        lp.height = UtilsCommon.dp2px(168, requireContext())
        window.setBackgroundDrawableResource(R.color.transparent)
        window.attributes = lp
    }

    // APP蓝牙弹窗
    private val _bluetoothPopLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? -> }

    /**
     * Opens the system request to enable Bluetooth. The result callback is empty, so this fragment
     * sees the outcome only through the adapter-state observer and the checks in onResume.
     */
    private fun popBluetoothSwitcher() {
        _bluetoothPopLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
    }

    private fun checkRequirement(): Boolean {
        // Read in onResume to seed preState: an enabled adapter maps to START_ON, anything else to
        // START_OF.
        return mBleViewModel.bluetoothAdapter!!.isEnabled
    }

    /**
     * Returns every permission not currently granted, in list order. An empty list lets onResume
     * go on to the Bluetooth checks.
     */
    private fun checkPermission(): ArrayList<String> {
        val deniedPermissions = ArrayList<String>()
        val permissions: Array<String> = UtilsPermission.PERMISSIONS_ALL

        // On API 31 and above, BLUETOOTH_SCAN and BLUETOOTH_CONNECT are checked on top of the base
        // list. The logged count is the size of the checked list, not the number denied.
        if (Build.VERSION.SDK_INT >= 34) {
            val toCheck = ArrayList<String>()
            toCheck.addAll(permissions)
            toCheck.add(Manifest.permission.BLUETOOTH_SCAN)
            toCheck.add(Manifest.permission.BLUETOOTH_CONNECT)
            for (permission in toCheck) {
                if (androidx.core.app.ActivityCompat.checkSelfPermission(
                        requireContext(),
                        permission
                    ) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    deniedPermissions.add(permission)
                    Log.v(UtilsCommon.LOG_TAG, toCheck.size.toString() + " Permission to Request：" + permission)
                }
            }

        } else if (Build.VERSION.SDK_INT >= 31) {
            val toCheck = ArrayList<String>()
            toCheck.addAll(permissions)
            toCheck.add(Manifest.permission.BLUETOOTH_SCAN)
            toCheck.add(Manifest.permission.BLUETOOTH_CONNECT)
            for (permission in toCheck) {
                if (androidx.core.app.ActivityCompat.checkSelfPermission(
                        requireContext(),
                        permission
                    ) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    deniedPermissions.add(permission)
                    Log.v(UtilsCommon.LOG_TAG, toCheck.size.toString() + " Permission to Request：" + permission)
                }
            }
        } else {
            for (permission in permissions) {
                if (androidx.core.app.ActivityCompat.checkSelfPermission(
                        requireContext(),
                        permission
                    ) !=
                    PackageManager.PERMISSION_GRANTED
                ) {

                    deniedPermissions.add(permission)
                    Log.v(UtilsCommon.LOG_TAG, permissions.size.toString() + " Permission to Request：" + permission)
                }
            }
        }
        return deniedPermissions
    }

    /**
     * Joins the display names with a full-width comma, with no separator after the last one; three
     * distinct names A, B and C give "A，B，C".
     */
    private fun getPermissionNameString(permissions: ArrayList<String>): String {
        val permissionNames: Array<String> = getPermissionNames(permissions)
        val sum = permissionNames.size
        val sb = StringBuilder()
        for (i in 0 until sum) {
            Log.i(UtilsCommon.LOG_TAG, "getPermissionNameString: "+permissions[i])
            sb.append(permissionNames[i])
            if (i < sum - 1) {
                sb.append("，")
            }
        }
        return sb.toString()
    }

    /**
     * Names go through a HashSet, so permissions that map to the same display name appear once,
     * and the result does not keep the input order.
     */
    private fun getPermissionNames(permissions: ArrayList<String>): Array<String> {
        val names = HashSet<String>()
        for (permission in permissions) {
            names.add(
                UtilsFragments.getPermissionName(
                    requireContext(),
                    permission
                )
            )
        }
        return names.toTypedArray<String>()
    }

    /**
     * Blocking dialog that back press and outside touches cannot close. The positive button opens
     * the app's permission settings and the negative one exits the process; coming back from
     * settings triggers onResume, which checks again.
     */
    private fun alertPermissionDialog(permissions: ArrayList<String>) {
        val context = context
        val dialog: AlertDialog =
            AlertDialog.Builder(context)
                .setTitle(getString(R.string.permissionRequired))
                .setMessage(
                    String.format(
                        getString(R.string.permissionDialogMsg),
                        getPermissionNameString(permissions)
                    )
                )
                .setPositiveButton(
                    getString(R.string.to_setting)
                ) { _, _ ->
                    UtilsPermission.gotoPermissionSettingPage(
                        context!!
                    )
                }
                .setNegativeButton(
                    getString(R.string.exit)
                ) { _, _ -> exitProcess(0) }.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        setStatusBarHeight()

        // Returning early while anything is denied means the Bluetooth dialog and both observers
        // are not set up on that resume.
        val deniedPermissions = checkPermission()
        if (deniedPermissions.isNotEmpty()) {
            alertPermissionDialog(deniedPermissions)
            return
        }

        // Any earlier Bluetooth dialog is closed first so that a second one is not stacked on top
        // of it.
        if (this::blueDialog.isInitialized && blueDialog.isShowing)
            blueDialog.dismiss()

        // The dialog is shown whenever the view model's state is anything other than START_ON.
        if (mBleViewModel.getBleState() != BLEViewModel.BleState.START_ON)
            showBlueDialog()

        // Seeding from the adapter means the first emission that matches the current adapter state
        // is ignored by bleStateObserverFun.
        preState =
            if (checkRequirement()) BLEViewModel.BleState.START_ON else BLEViewModel.BleState.START_OF // 设备已打开成功或失败

        // 连接状态监听
        mBleViewModel.observerConnectState(
            this,
            connectObserver
        )

        // 设备状态监听
        mBleViewModel.observerBleState(
            this,
            observer
        )
    }

    /**
     * Makes the subclass's placeholder view visible and sets its height to the status bar height
     * reported by ScreenUtils, so content is laid out below the system bar.
     */
    private fun setStatusBarHeight() {
        val statusBar = getStatusBar()
        statusBar.setVisibility(View.VISIBLE)
        val statusBarHeight: Int = ScreenUtils.getStatusBarHeight()
        val layoutParams = statusBar.getLayoutParams()
        layoutParams.height = statusBarHeight
        statusBar.setLayoutParams(layoutParams)
    }

    protected abstract fun getStatusBar(): LinearLayout

    /**
     * Kept in a field so that the same Observer instance can be handed to removeConnectObserver in
     * onDestroy.
     */
    private val connectObserver =
        Observer { bleState: BLEViewModel.ConnectState ->
            this.connectObserverFun(
                bleState
            )
        }

    /**
     * Hook for subclasses; the base class takes no action on connection changes.
     */
    protected open fun connectObserverFun(bleState: BLEViewModel.ConnectState) {}


    /**
     * Kept in a field for the same reason, so onDestroy can pass it to removeObserver.
     */
    private val observer =
        Observer { bleState: BLEViewModel.BleState ->
            this.bleStateObserverFun(
                bleState
            )
        }

    protected open fun bleStateObserverFun(state: BLEViewModel.BleState) {
        // Example: with the adapter enabled at resume, preState is START_ON, so a START_ON
        // emission returns here. A later START_OF passes, updates preState and shows the dialog.
        if (preState == state) return

        preState = state

        // Cached device data is cleared on every real state change, in either direction.
        mBleViewModel.setBleDataS(ArrayList())
        if (BLEViewModel.BleState.START_OF == state) {
            mBleViewModel.setConnectState(BLEViewModel.ConnectState.NO_CONNECT)
            showBlueDialog()
        } else {
            // Any state other than START_OF starts a device scan.
            mBleViewModel.scanBlDevice()
        }
    }

    /**
     * Dialogs are dismissed only if they were created and are still showing. The isInitialized
     * checks avoid reading an unset lateinit field.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::dialog.isInitialized && dialog.isShowing)
            dialog.dismiss()
        if (this::blueDialog.isInitialized && blueDialog.isShowing)
            blueDialog.dismiss()
        mBleViewModel.removeConnectObserver(connectObserver)
        mBleViewModel.removeObserver(observer)
    }


}
