/*
 * Callable that fetches the tagLayout flow layout from its view holder on every invocation.
 */
package com.zenbeno.job.mvp.view.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.widget.flowLayout.TagFlowLayout
import com.zenbeno.job.R

internal class TagLayoutLambda(val helper: BaseViewHolder) :()-> TagFlowLayout {
        override fun invoke() = helper.getView<TagFlowLayout>(R.id.tagLayout)
}
