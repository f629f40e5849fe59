/*
 * Shows and hides one modal loading dialog that is held in a single field; show creates the
 * dialog, and setTouchCancel and hide act on it.
 */
package com.kw.discalclaw.util

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.kw.common.UtilsCommon
import com.kw.discalclaw.R

object LoadingDialogUtil {

    private var progressDialog: AlertDialog? = null

    /**
     * Each call builds a new dialog and overwrites the field, so hide then reaches only the most
     * recent one.
     */
    fun show(context: Context, msg: String = "") {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null)

        // An empty msg leaves the layout's own text in place.
        if (msg.isNotEmpty()) {
            val tv = view.findViewById<TextView>(R.id.msg)
            tv.text = msg
        }
        progressDialog = AlertDialog.Builder(context).setView(view).create()
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
        val window = progressDialog!!.window!!
        val attributes = window.attributes
        // Sized after show() on the dialog's window: 146 by 186 dp, converted to pixels for this
        // context.
        attributes.width = UtilsCommon.dp2px(146, context)
        attributes.height = UtilsCommon.dp2px(186, context)
        window.setBackgroundDrawableResource(R.color.transparent)
        window.attributes = attributes

    }

    /**
     * Must come after show; before any show the field is null and the !! throws.
     */
    fun setTouchCancel(set: Boolean) {
        progressDialog!!.setCancelable(set)
    }

    fun hide() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }
}
