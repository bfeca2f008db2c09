/*
 * Binds LanguageListBean.DataBean titles into item_common_edit rows, each with edit and delete
 * icons.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.zenbeno.job.bean.LanguageListBean

class CommonAdapter : BaseAdapter<LanguageListBean.DataBean>(R.layout.item_common_edit) {
    init {
        // Registers both icons so taps on them go to the adapter's child click listener, which can
        // tell edit from delete by view id.
        addChildClickViewIds(R.id.ivEdit, R.id.ivDel)
    }

    override fun convert(helper: BaseViewHolder, item: LanguageListBean.DataBean) {
        val tvContent = helper.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvContent)
        val ivEdit by lazy { helper.getView<ImageView>(R.id.ivEdit) }

        // The title passes through formatStr before display.
        tvContent.text = formatStr(item.title)
    }
}
