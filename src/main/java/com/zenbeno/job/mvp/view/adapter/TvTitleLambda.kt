/*
 * Callable that fetches the tvTitle text view from its view holder on every call.
 */
package com.zenbeno.job.mvp.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbeno.job.R

internal class TvTitleLambda(val helper: BaseViewHolder) :()-> TextView {
        override fun invoke() = helper.getView<TextView>(R.id.tvTitle)
}
