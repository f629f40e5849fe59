/*
 * Shows a Bluetooth device search screen. On each resume it stops any scan, empties the results
 * that mBleViewModel shares, starts a new scan and shows the results in a RecyclerView through
 * dataObserver, which copies them into the local list. Tapping a row starts a connect attempt,
 * marks that row as connecting, and keeps that row's views in the adapter so its spinner can be
 * stopped later. connectObserverFun then settles the attempt. On CONNECTED it removes the device
 * from the results, shows it in the connected panel and stores its name and address with UtilSp;
 * on FAILED it shows a snackbar and resets the row.
 */
package com.kw.discalclaw.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kw.bluetooth.BLEViewModel
import com.kw.bluetooth.BleData
import com.kw.common.UtilSp
import com.kw.common.UtilsFragments
import com.kw.common.UtilsSnackBar
import com.kw.discalclaw.R
import com.kw.discalclaw.databinding.FragmentBlueBinding
import com.kw.discalclaw.databinding.ItemBlueDeviceBinding
import com.kw.discalclaw.mvvm.base.BaseFragment

class BlueFragment : BaseFragment<FragmentBlueBinding>() {
    /**
     * Local copy of the view model's scan results. The adapter holds this same instance, so the
     * list must be changed in place and never replaced.
     */
    private val list = arrayListOf<BleData>()
    /**
     * Created in initView on each resume and null before that, so the observer and the endAnim
     * calls rely on onResume having run first.
     */
    private var listAdapter: ListAdapter? = null
    /**
     * Set while a connection started from this screen is in progress. It blocks further row taps
     * and is cleared on CONNECTED or on FAILED.
     */
    private var clickEnable = false

    /**
     * Runs on each published result list. It shows or hides the "not found" view, copies the list
     * into list, shows the count and redraws every row. For example, an update with three devices
     * hides deviceNoFound, sets connectableNum to "3" and binds three rows.
     */
    private val dataObserver = Observer<ArrayList<BleData>>{ blueList ->
        if(blueList.isNotEmpty()) mDB!!.deviceNoFound.visibility = View.GONE
        else mDB!!.deviceNoFound.visibility = View.VISIBLE
        // Clearing and then adding keeps the same ArrayList that the adapter was built with.
        list.clear()
        list.addAll(blueList)
        mDB!!.connectableNum.text = list.size.toString()
        listAdapter!!.notifyDataSetChanged()
    }


    override fun getLayoutById(): Int {
        return R.layout.fragment_blue
    }

    override fun getStatusBar(): LinearLayout {
        return mDB!!.titleLayout.llBar
    }

    override fun onResume() {
        super.onResume()
        mDB!!.titleLayout.title.text = getString(R.string.device_attachment)
        // The back arrow is hidden when the back stack of main_navi_container is empty, since
        // there is nothing to return to.
        mDB!!.titleLayout.btnBack.visibility =
            if (UtilsFragments.isNaviPopBackEmpty(requireActivity(), R.id.main_navi_container)) View.INVISIBLE else View.VISIBLE
        mDB!!.titleLayout.btnBack.setOnClickListener {
            if (isAdded) requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // The right button stays hidden, although its icon and click handler are still set.
        mDB!!.titleLayout.btnRight.visibility = View.GONE
        mDB!!.titleLayout.btnRight.setBackgroundResource(R.drawable.ic_app_content)
        mDB!!.titleLayout.btnRight.setOnClickListener {
            showAppContent()
        }
        // Stops the scan and empties the shared results before scanning again, so rows from an
        // earlier visit do not stay on screen.
        mBleViewModel.stopScan()
        mBleViewModel.setBleDataS(arrayListOf())
        mBleViewModel.scanBlDevice()
        //列表初始化
        initView()
        //返回键
        if(isAdded)
            // The callback is tied to viewLifecycleOwner, so it goes away with the view. Each
            // resume adds one more callback.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
                OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    //已经连接，搜索页面返回需要到主页，否则为上一级
                    if(mBleViewModel.getConnectState() == BLEViewModel.ConnectState.CONNECTED){
                        // While a device is connected, back goes to homeFragment instead of
                        // popping the stack.
                        gotoNextFragment(false,R.id.homeFragment)
                    }else{
                        UtilsFragments.navigateBack(requireActivity(), R.id.main_navi_container)
                    }
                }
            })
    }

    override fun onClick() {
        super.onClick()
        //重启搜索
        mDB!!.addDevice.setOnClickListener{
            // The search icon spins once. If Bluetooth reports START_OF, a dialog is shown first.
            // The list is then emptied and the scan restarted in the same order as in onResume.
            startAnim()
            if(mBleViewModel.getBleState() == BLEViewModel.BleState.START_OF){
                showBlueDialog()
            }
            mBleViewModel.setBleDataS(arrayListOf())
            listAdapter!!.notifyDataSetChanged()
            mBleViewModel.stopScan()
            mBleViewModel.scanBlDevice()
        }
    }

    private fun initView(){
        mDB!!.recyclerview.layoutManager = object : LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL ,false){}
        listAdapter = ListAdapter(list)
        mDB!!.recyclerview.adapter = listAdapter
        // Disconnects: hides the connected panel and clears the view model's connected device, so
        // later CONNECTED handling has no device to show.
        mDB!!.breakBtn.setOnClickListener {
            mDB!!.connectedLayout.visibility = View.GONE
            mDB!!.connectedText.visibility = View.GONE
            mBleViewModel.clearConnectedThread()
            mBleViewModel.connectDevice = null
        }
        mBleViewModel.observerBleDataS(viewLifecycleOwner,dataObserver)
    }
    private fun startAnim(){
        // One full turn in 800 ms, played once.
        val anim: ObjectAnimator = ObjectAnimator.ofFloat(mDB!!.searchBtn, "rotation", 0f, 360f)
        anim.duration = 800
        anim.start()
    }

    /**
     * Its five fields hold the views of the one row being connected, so that endAnim, called from
     * connectObserverFun, can reset that row. Only one row is tracked at a time.
     */
    private inner class ListAdapter(var dataList:ArrayList<BleData>):
        RecyclerView.Adapter<ListAdapter.CardViewHolder>() {
        private var objectAnimator:ObjectAnimator? = null
        private var imageBtn:ImageView? = null
        private var connectingLayout:LinearLayout? = null
        private var rootView :View? = null
        private var circle:ImageView? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
            val binding: ItemBlueDeviceBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                R.layout.item_blue_device,parent,false)

            return CardViewHolder(binding.root)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            // The binding is read back from the item view because the holder does not keep it.
            // Inflating with DataBindingUtil in onCreateViewHolder attaches it.
            val bind = DataBindingUtil.getBinding<ItemBlueDeviceBinding>(holder.itemView)!!
            bind.blueName.text = dataList[position].name
            // Every bind resets the row to its idle look, because a recycled view may still show a
            // connecting state.
            bind.connectBtn.visibility = View.VISIBLE
            bind.connectingLayout.visibility = View.GONE
            bind.root.background = null
            bind.root.setOnClickListener {
                // A tap connects only when the view model is not already connecting and no attempt
                // from this screen is pending. Otherwise a toast is shown.
                if(mBleViewModel.getConnectState() != BLEViewModel.ConnectState.CONNECTING && !clickEnable){
                    // A row already marked 1 (connected) ignores taps.
                    if(dataList[position].isConnected == 1) return@setOnClickListener
                    mBleViewModel.clearConnectedThread()
                    clickEnable = true
                    mBleViewModel.startConnectDevice(dataList[position].device,30000)
                    mBleViewModel.connectDevice = dataList[position]
                    it.setBackgroundResource(R.drawable.bg_white_8)
                    mDB!!.connectedLayout.visibility = View.GONE
                    mDB!!.connectedText.visibility = View.GONE
                    bind.connectBtn.visibility = View.GONE
                    bind.connectingLayout.visibility = View.VISIBLE
                    // In this file isConnected is 1 when connected, 0 while connecting and -1 when
                    // idle.
                    dataList[position].isConnected = 0
                    // These views are kept so that endAnim can restore this row when the attempt
                    // ends.
                    circle = bind.connectingBtn
                    connectingLayout = bind.connectingLayout
                    imageBtn = bind.connectBtn
                    rootView = bind.root
                    startAnim()

                }else{
                    if(isAdded) Toast.makeText(requireContext(),getString(R.string.blue_is_connecting),Toast.LENGTH_LONG).show()
                }
            }
        }

        private fun startAnim(){
            // Spins the kept row's circle by 960 degrees every 800 ms and restarts without end
            // until endAnim stops it.
            objectAnimator = ObjectAnimator.ofFloat(circle, "rotation", 0f, 960f)
            objectAnimator!!.duration = 800
            objectAnimator!!.repeatCount = ValueAnimator.INFINITE //无限循环
            objectAnimator!!.repeatMode = ValueAnimator.RESTART   //重新开始
            objectAnimator!!.start()
        }
        /**
         * Stops the spinner, puts the kept row back to idle and drops all view references. When
         * nothing is kept, the null-safe calls skip every step.
         */
        fun endAnim(){
            objectAnimator?.end()
            objectAnimator = null
            imageBtn?.visibility = View.VISIBLE
            connectingLayout?.visibility = View.GONE
            rootView?.background = null
            circle = null
            imageBtn = null
            rootView = null
            connectingLayout = null
        }
        inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    override fun connectObserverFun(state: BLEViewModel.ConnectState) {
        // This local list hides the field; it is the view model's own result list.
        val list = mBleViewModel.getBleDataS()
        when(state){
            BLEViewModel.ConnectState.CONNECTING -> {
            }
            BLEViewModel.ConnectState.CONNECTED -> {
                //连接上后对数据进行处理
                var index = -1
                mBleViewModel.connectDevice?.let {  connectBl ->
                    for ((i, bleData) in list.withIndex()) {
                        if(connectBl.address == bleData.address && connectBl.name == bleData.name){
                            bleData.isConnected = 1
                            index = i
                            break
                        }
                    }
                }
                // Handles a connection started by a tap on this screen. The view model's device is
                // set to the matching entry, the spinner stopped and the entry removed. All
                // remaining entries are reset to -1. For example, tapping the second of three
                // devices leaves two rows, both idle.
                if(index != -1 && clickEnable){
                    mBleViewModel.connectDevice = list[index]
                    listAdapter?.endAnim()
                    list.removeAt(index)
                    clickEnable = false
                    list.forEach {
                        it.isConnected = -1
                    }
                } else if (clickEnable) {
                    // The tapped device left the results (a rescan emptied them): the tap is done.
                    listAdapter?.endAnim()
                    clickEnable = false
                }
                // Shows the connected device and saves its name and address under DEVICE_LIST.
                if(mBleViewModel.connectDevice != null){
                    mDB!!.connectedText.visibility = View.VISIBLE
                    mDB!!.blueName.text = mBleViewModel.connectDevice!!.name
                    mDB!!.connectedLayout.visibility = View.VISIBLE
                    mDB!!.deviceItemId.text = mBleViewModel.connectDevice!!.address
                    UtilSp.putValue(requireContext(),
                        mBleViewModel.connectDevice!!.name,mBleViewModel.connectDevice!!.address
                    ,UtilSp.DEVICE_LIST)

                }
                // Publishing the edited list triggers dataObserver, which redraws the rows.
                mBleViewModel.setBleDataS(list)
            }
            BLEViewModel.ConnectState.FAILED -> {
                // The snackbar is shown only for attempts started here while the fragment is
                // attached.
                if(isAdded && clickEnable){
                    UtilsSnackBar.showSnackBar(requireContext(),mDB!!.root,R.color.connect_failed,0,getString(R.string.connect_failed),R.color.white)
                        .show()
                }
                clickEnable = false
                if(listAdapter != null){
                    listAdapter!!.endAnim()
                    if(mBleViewModel.connectDevice != null){
                        // Finds the attempted device by its device object in the view model's
                        // results. It sets the same index in list back to -1, clears
                        // connectDevice, republishes the list and stops at the first match.
                        for(i in 0 until mBleViewModel.getBleDataS().size) {
                            if (mBleViewModel.connectDevice!!.device == mBleViewModel.getBleDataS()[i].device) {
                                list[i].isConnected = -1
                                mBleViewModel.connectDevice = null
                                mBleViewModel.setBleDataS(list)
                                listAdapter!!.notifyDataSetChanged()
                                break
                            }
                        }
                    }
                }
            }
            else -> {
                // Any other state hides the connected panel. The results are emptied unless a tap
                // from this screen is still pending.
                mDB!!.connectedText.visibility = View.GONE
                mDB!!.connectedLayout.visibility = View.GONE
                if (!clickEnable) {
                    mBleViewModel.setBleDataS(arrayListOf())
                }
            }
        }
    }

    override fun bleStateObserverFun(state: BLEViewModel.BleState) {
        super.bleStateObserverFun(state)
        // When Bluetooth reports START_OF, the connected panel is hidden.
        if(BLEViewModel.BleState.START_OF == state){
            mDB!!.connectedLayout.visibility = View.GONE
            mDB!!.connectedText.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The observer is removed here explicitly, although it was registered with
        // viewLifecycleOwner.
        mBleViewModel.removeBlDataObserver(dataObserver)
    }
}
