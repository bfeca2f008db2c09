/*
 * Lists map search places and marks one as chosen by its position; setNotifyTip moves the mark and
 * redraws, and getCurLocation returns the marked place.
 */
package com.zenbeno.job.mvp.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.mapapi.search.core.PoiInfo
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R

/**
 * @描述： 地点列表适配器
 *
 */
class PlaceListAdapter : BaseAdapter<PoiInfo>(R.layout.item_place_list) {

    /**
     * Position of the marked row, starting at the first.
     */
    private var notifyTip = 0

    override fun convert(helper: BaseViewHolder, item: PoiInfo) {
        val ivSel : ImageView by lazy { helper.getView<ImageView>(R.id.ivSel) }
        val tvTitle : TextView by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvContent : TextView by lazy { helper.getView<TextView>(R.id.tvContent) }

        // The check uses layoutPosition, so the mark stays with a row position, not with a PoiInfo
        // object.
        ivSel.visibility = if (notifyTip != helper.layoutPosition) View.GONE else View.VISIBLE
        tvTitle.text = formatStr(item.name)
        tvContent.text = formatStr(item.address)

    }

    fun setNotifyTip(notifyTip: Int) {
        this.notifyTip = notifyTip
        notifyDataSetChanged()
    }

    fun getCurLocation():PoiInfo{
        // Needs notifyTip to be a valid index into data.
        return data[notifyTip]
    }
}
