/*
 * Binds each string to a list row that shows its position as a number before the text, with a
 * divider line under every row except the last. Both views are looked up again on each bind.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.tencent.qcloud.tim.uikit.R

class CommonAdapter : BaseAdapter<String>(R.layout.item_common_list) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val tvCom: TextView by lazy { helper.getView(R.id.tvCom) }
        val vLine: View by lazy { helper.getView(R.id.vLine) }

        // Numbering is 1-based: position 0 shows "1、" plus the item.
        tvCom.text = (helper.layoutPosition + 1).toString() + "、" + item
        // The divider is hidden only on the final row. With 3 items, positions 0 and 1 keep their
        // line and position 2 hides it.
        vLine.visibility =
            if (helper.layoutPosition == data.size - 1) View.GONE else View.VISIBLE
    }
}
