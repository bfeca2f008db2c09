/*
 * Binds each association row by writing the item's title, passed through formatStr, into the
 * tvName view of item_association.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.zenbeno.job.R
import com.zenbeno.job.bean.AssociationBean

class AssociationAdapter : BaseAdapter<AssociationBean.DataBean>(R.layout.item_association) {

    override fun convert(helper: BaseViewHolder, item: AssociationBean.DataBean) {
        // A new lazy is created on every bind, so the view lookup happens at most once per convert
        // call.
        val tvName by lazy { helper.getView<TextView>(R.id.tvName) }
        tvName.text = formatStr(item.title)
    }

}
