/*
 * Shows the stored zero-calibration records in a vertical list and returns to the home screen when
 * the Bluetooth link drops. Each resume sets up the title bar and back handling, then calls
 * initData and initView. initData loads the records through mVM and writes them to mVM.recordList.
 * The observer registered in initView copies each reported list into the adapter's backing list,
 * so records reach the screen only along that path.
 */
package com.kw.discalclaw.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kw.bluetooth.BLEViewModel
import com.kw.common.UtilsFragments
import com.kw.discalclaw.R
import com.kw.discalclaw.adapter.RecordAdapter
import com.kw.discalclaw.databinding.FragmentCalibrationRecordBinding
import com.kw.discalclaw.mvvm.base.BaseFragment
import com.kw.discalclaw.mvvm.dao.ZeroData
import kotlinx.coroutines.launch

class CalibrationRecordFragment : BaseFragment<FragmentCalibrationRecordBinding>() {

    /**
     * Backing list handed to RecordAdapter; it is cleared and refilled in place so the adapter
     * keeps holding the same reference.
     */
    private val list = ArrayList<ZeroData>()

    override fun getLayoutById(): Int {
        return R.layout.fragment_calibration_record
    }

    override fun getStatusBar(): LinearLayout {
        return mDB!!.titleLayout.llBar
    }

    override fun onResume() {
        super.onResume()
        if (mBleViewModel.getBleState() !== BLEViewModel.BleState.START_ON) {
            showBlueDialog()
        }
        mDB!!.titleLayout.title.text = getString(R.string.zero_calibration_record)

        // The back arrow is hidden when the navigation container has nothing left to pop.
        mDB!!.titleLayout.btnBack.visibility = if (UtilsFragments.isNaviPopBackEmpty(requireActivity(),
                R.id.main_navi_container)
        ) View.INVISIBLE else View.VISIBLE
        mDB!!.titleLayout.btnBack.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // Tied to viewLifecycleOwner so the callback is dropped with the view; system back then
        // goes through navigateBack instead of the default activity handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                UtilsFragments.navigateBack(requireActivity(), R.id.main_navi_container)
            }
        })

        initData()
        initView()
    }

    private fun initData(){
        lifecycleScope.launch {
            val records = mVM.suspendGetRecordsData()
            // Checked after the suspend call returns because the fragment may have been detached
            // in the meantime, and requireActivity would then throw.
            if(isAdded){
                requireActivity().runOnUiThread{
                    mVM.recordList = records
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initView() {
        mDB!!.recyclerview.layoutManager = object : LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false){}
        val mRecordAdapter = RecordAdapter(list)
        mDB!!.recyclerview.adapter = mRecordAdapter
        // Every reported list replaces the shown one completely, which is why a full data-set
        // refresh is used instead of item-level notifications.
        mVM.observerRecordList(viewLifecycleOwner) {
            list.clear()
            list.addAll(it)
            mRecordAdapter.notifyDataSetChanged()
        }
    }

    override fun connectObserverFun(state: BLEViewModel.ConnectState) {
        // Only NO_CONNECT and FAILED leave the screen; any other connection state keeps the user
        // here.
        if (state.equals(BLEViewModel.ConnectState.NO_CONNECT) || state.equals(BLEViewModel.ConnectState.FAILED)) {
            gotoNextFragment(true, R.id.homeFragment)
        }
    }

}
