/*
 * Supplies the footer that BaseLoadMoreView shows under a list: getRootView inflates one layout,
 * and the four getters return its loading, complete, end and fail children by id.
 */
package com.sylario.frame.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.R

/**
 * 列表加载更多视图
 */
class CustomLoadMoreView : BaseLoadMoreView() {

    /**
     * Inflated with attachToRoot false, so the parent adds the footer itself; all four ids below
     * must exist in this layout.
     */
    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.layout_load_more_view, parent, false)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.loadMoreLoadingView)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.loadMoreCompleteView)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.loadMoreEndView)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.loadMoreFailView)
}
