/*
 * Shows languages as a single-choice list. Tapping a row clears every item's isChecked flag, sets
 * the tapped one and reports the view and position to the OnListener. Binding then styles each row
 * from its flag: a checked row gets a background, a visible image and bold text.
 */
package com.kw.discalclaw.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.kw.discalclaw.R
import com.kw.discalclaw.bean.LanguageData
import com.kw.discalclaw.databinding.ItemLanguageBinding

class LanguageAdapter(private val list: MutableList<LanguageData>, private val context: Context) :
    RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    class ViewHolder(view: View) :RecyclerView.ViewHolder(view)
    interface OnListener {
        fun onItemClickListener(view: View, position: Int)
    }

    /**
     * setOnClickListener must be called before any row is tapped, or the click throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onListener: OnListener

    fun setOnClickListener(onListener: OnListener) {
        this.onListener = onListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            DataBindingUtil.inflate<ItemLanguageBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_language,
                parent,
                false
            ).root
        )

    override fun getItemCount(): Int  = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The binding always exists because onCreateViewHolder inflated this view through
        // DataBindingUtil.
        val binding = DataBindingUtil.getBinding<ItemLanguageBinding>(holder.itemView)!!

        binding.apply {
            // The lambda keeps the position from bind time, so it refers to that row until the row
            // is bound again.
            root.setOnClickListener {
                // map is used only for its side effect; clearing every flag first keeps exactly
                // one item checked.
                list.map { data ->
                    data.isChecked = false
                }
                list[position].isChecked = true
                onListener.onItemClickListener(it, position)
            }

            blueName.text = list[position].name

            if (list[position].isChecked) {
                root.setBackgroundResource(R.drawable.bg_f5f5f5_8)
                image.visibility = View.VISIBLE
                blueName.typeface = Typeface.create("sans-serif", Typeface.BOLD)
            } else {
                // Recycled views may still carry a checked row's image, background and bold font,
                // so each one is reset here.
                image.visibility = View.GONE
                root.background = null
                blueName.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            }
        }
    }

}
