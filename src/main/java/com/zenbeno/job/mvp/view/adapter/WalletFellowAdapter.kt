/*
 * Shows fellow entries with avatar and nickname; the tvGet view is registered for child clicks, so
 * its taps go to the library's child click listener while convert binds only display data.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.zenbeno.job.bean.MyFellowBean

import de.hdodenhof.circleimageview.CircleImageView

class WalletFellowAdapter : BaseAdapter<MyFellowBean.DataBean.HrPageBean.ListBean>(R.layout.item_wallet_fellow) {
    init {
        // Registered once in init, before any row is bound.
        addChildClickViewIds(R.id.tvGet)
    }

    override fun convert(helper: BaseViewHolder, item: MyFellowBean.DataBean.HrPageBean.ListBean) {
        val ivIcon: CircleImageView by lazy { helper.getView<CircleImageView>(R.id.ivIcon) }
        val tvName: TextView by lazy { helper.getView<TextView>(R.id.tvName) }
        val tvGet: TextView by lazy { helper.getView<TextView>(R.id.tvGet) }

        // The views above are fetched only when first used.
        ivIcon.loadImage(item.avatar)
        tvName.text = item.nick_name.formatStr()
    }
}
