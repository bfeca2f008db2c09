/*
 * Collects icon ids and names through chained setters; create then builds and shows a bottom popup
 * in one call. Items fill rows of column equal-weight cells, icon above name, and a click
 * dismisses the popup and reports the item index. An optional cancel row closes it without a
 * callback.
 */
package com.sylario.frame.widget.view

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 *  底部分享面板：图标加名称按列排布，点击回调所选下标后关闭
 */
class OneKeyShareView {
    private val icons = ArrayList<Int>()
    private val names = ArrayList<String>()
    private var column = 4
    private var cancel = true
    private var listener: OnShareSelectedListener? = null

    fun addViews(icons: ArrayList<Int>, names: ArrayList<String>): OneKeyShareView {
        this.icons.addAll(icons)
        this.names.addAll(names)
        return this
    }

    fun setPanelColumn(column: Int) = apply { this.column = column }

    fun setCancel(cancel: Boolean) = apply { this.cancel = cancel }

    fun setShareSelectedListener(listener: OnShareSelectedListener) = apply { this.listener = listener }

    fun create(activity: Activity, view: View): OneKeyShareView {
        val panel = menuPanel(activity)
        // lateinit because the click handlers below capture popup before it is built; clicks can
        // only come after it is assigned and shown.
        lateinit var popup: BasePopupWindow
        var row: LinearLayout? = null
        for (i in names.indices) {
            // A new white row starts at every multiple of column: with column 4, items 0, 4 and 8
            // open rows.
            if (i % column == 0) {
                row = LinearLayout(activity)
                row.setBackgroundColor(Color.WHITE)
                row.setPadding(0, activity.dp(16), 0, activity.dp(16))
                panel.addView(row)
            }
            // icons and names pair by index, so icons needs at least as many entries as names.
            val icon = ContextCompat.getDrawable(activity, icons[i])
            icon?.setBounds(0, 0, activity.dp(48), activity.dp(48))
            val cell = TextView(activity)
            cell.text = names[i]
            cell.gravity = Gravity.CENTER
            cell.setTextColor(Color.parseColor("#333333"))
            cell.compoundDrawablePadding = activity.dp(6)
            cell.setCompoundDrawables(null, icon, null, null)
            cell.setOnClickListener {
                popup.dismiss()
                listener?.onShared(i)
            }
            row!!.addView(cell, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        // Pads the last row with empty weighted cells so its items keep the same width: 6 items in
        // 4 columns add 2, 8 add none.
        repeat((column - names.size % column) % column) {
            row?.addView(View(activity), LinearLayout.LayoutParams(0, 0, 1f))
        }
        if (cancel) panel.addMenuRow("取消", false, true, View.OnClickListener { popup.dismiss() })
        popup = BasePopupWindow(activity, panel, isOutside = true)
        popup.showAtBottom(view)
        return this
    }

    interface OnShareSelectedListener {
        fun onShared(shareType: Int)
    }
}
