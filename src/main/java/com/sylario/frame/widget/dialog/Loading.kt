/*
 * Shows a centered loading dialog over the activity returned by ActivityStackManager, with an
 * optional message set through setContent; pressing back dismisses it.
 */
package com.sylario.frame.widget.dialog

import android.app.Dialog
import android.view.Gravity
import android.widget.TextView
import com.sylario.frame.R
import com.sylario.frame.util.ActivityStackManager

/**
 *  加载对话框，依附于当前栈顶Activity，样式为 R.style.Loading
 */
class Loading : Dialog(ActivityStackManager.getInstance().currentActivity()!!, R.style.Loading) {

    private var tvContent: TextView? = null

    init {
        setContentView(R.layout.dialog_net_loading)
        val window = window
        // Assigning the attributes back to the window is what makes it apply the changed gravity.
        val params = window!!.attributes
        params.gravity = Gravity.CENTER
        window.attributes = params
        tvContent = findViewById(R.id.tvContent)
    }

    fun setContent(content: String) {
        if (null != tvContent) {
            tvContent!!.text = content
        }
    }

    override fun onBackPressed() {
        dismiss()
    }
}
