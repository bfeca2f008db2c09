/*
 * The Builder adds plain rows to a vertical panel and the dialog appends a cancel row that
 * dismisses it. The file-level helpers below build the panel and rows, and BottomChatDialog and
 * OneKeyShareView use them too.
 */
package com.sylario.frame.widget.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 *  底部菜单：若干菜单行加一行“取消”，点外部也可关闭
 */
class BottomMenuDialog private constructor(context: Context, panel: LinearLayout) :
    BasePopupWindow(context, panel, isOutside = true) {

    init {
        panel.addMenuRow("取消", false, true, View.OnClickListener { dismiss() })
    }

    class Builder(context: Context?) {
        private val panel = menuPanel(context!!)

        fun addMenu(name: String, listener: View.OnClickListener): Builder {
            panel.addMenuRow(name, false, false, listener)
            return this
        }

        fun create() = BottomMenuDialog(panel.context, panel)
    }
}

/**
 * Converts dp to pixels by truncation, without rounding: 5dp at density 2.75 is 13.75, giving 13.
 */
internal fun Context.dp(value: Int) = (value * resources.displayMetrics.density).toInt()

internal fun menuPanel(context: Context) = LinearLayout(context).apply {
    orientation = LinearLayout.VERTICAL
    setBackgroundColor(Color.parseColor("#EEEEEE"))
}

/**
 * 菜单行之间留1px分隔，取消行前留8dp；highlight为true时文字标红
 */
internal fun LinearLayout.addMenuRow(name: String, highlight: Boolean, isCancel: Boolean, listener: View.OnClickListener) {
    val row = TextView(context).apply {
        text = name
        textSize = 16f
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor(if (highlight) "#FF3B42" else "#333333"))
        setBackgroundColor(Color.WHITE)
        setOnClickListener(listener)
    }
    // Every row is 50dp high and spans the panel width.
    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.dp(50))
    // The panel background shows through these gaps; childCount is read before addView, so it
    // counts earlier rows only.
    params.topMargin = if (isCancel) context.dp(8) else if (childCount == 0) 0 else 1
    addView(row, params)
}
