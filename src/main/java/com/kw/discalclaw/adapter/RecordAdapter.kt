/*
 * Lists ZeroData records, one row each, showing the record's data as text and its time formatted
 * as year-month-day hours:minutes:seconds.
 */
package com.kw.discalclaw.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.kw.discalclaw.R
import com.kw.discalclaw.databinding.ItemZeroRecordBinding
import com.kw.discalclaw.mvvm.dao.ZeroData

import java.text.SimpleDateFormat

class RecordAdapter(private val list: MutableList<ZeroData>) :RecyclerView.Adapter<RecordAdapter.ViewHolder>(){

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(DataBindingUtil.inflate<ItemZeroRecordBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_zero_record, parent, false).root)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * The binding always exists because onCreateViewHolder inflated this view with
         * DataBindingUtil.
         */
        val binding =  DataBindingUtil.getBinding<ItemZeroRecordBinding>(holder.itemView)!!

        binding.apply {
            recordData.text = list[position].data.toString()
            // A new SimpleDateFormat is built on every bind and uses the device's default locale
            // and time zone, so the same time can print differently on other devices.
            recordTime.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(list[position].time)
        }
    }

    override fun getItemCount(): Int = list.size
}
