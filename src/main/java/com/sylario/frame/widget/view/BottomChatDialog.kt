/*
 * The Builder collects rows with a highlight flag in a vertical panel, and the constructor appends
 * a cancel row that dismisses, then hands the panel to BasePopupWindow.
 */
package com.sylario.frame.widget.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout

/**
 *  聊天设置底部菜单：菜单行的Boolean为当前状态（置顶/拉黑），为true时标红显示
 */
class BottomChatDialog private constructor(context: Context, panel: LinearLayout) :
    BasePopupWindow(context, panel, isOutside = true) {

    init {
        panel.addMenuRow("取消", false, true, View.OnClickListener { dismiss() })
    }

    class Builder(context: Context?) {
        private val panel = menuPanel(context!!)

        /**
         * Rows appear in the order added, above the cancel row.
         */
        fun addMenu(name: String, highlight: Boolean, listener: View.OnClickListener): Builder {
            panel.addMenuRow(name, highlight, false, listener)
            return this
        }

        fun create() = BottomChatDialog(panel.context, panel)
    }
}
