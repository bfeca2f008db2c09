/*
 * Builds a paged list screen on the MVP activity, with a swipe refresh layout, a RecyclerView with
 * a load-more adapter and a LoadLayout state page, all from activity_base_refresh. The first load,
 * pull refresh and load more each call the subclass's onXRefresh or onXLoadMore with a load type
 * and a page number. The subclass fetches the data and hands the result back to formatList.
 * formatList updates pageNumber, the state page, the adapter data and the refresh or load-more
 * indicators, and the open is-methods switch each feature on or off.
 */
package com.sylario.frame.base.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sylario.frame.R
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.base.port.IMvpPresenter
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.widget.loadlayout.LoadLayout
import com.sylario.frame.widget.loadlayout.OnLoadListener
import kotlinx.android.synthetic.main.activity_base_refresh.*

/**
 * 自带下拉刷新的activity
 */
open abstract class BaseRefreshActivity<P : IMvpPresenter, B> : BaseMvpActivity<P>() {

    // Called many times, in setup, refresh and formatList. The listeners and data set here reach
    // the list on screen only if each call returns the same adapter.
    abstract fun initAdapter(): BaseAdapter<B>
    // 加载更多或  刷新回调
    abstract fun onXLoadMore(loadType: Int, pageNumber: Int)

    // Asked for page 1 both on the first load (INIT) and on pull refresh (REFRESH). The result
    // must come back through formatList with the same type.
    abstract fun onXRefresh(loadType: Int, pageNumber: Int)

    open fun initLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRefresh()
    }

    private fun initRefresh() {
        initRefreshLayout()
        initLoadAdapter()
        initRecyclerView()
        baseRefreshLoadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                onXRefresh(ComConstant.RecycleType.INIT, 1)
            }
        })
        // With auto load off, the state page is left as it is and no first request is made here.
        if (isAutoLoad()) {
            baseRefreshLoadLayout.setLayoutState(ComConstant.State.LOADING)
        }
    }

    private fun initRecyclerView() {
        baseRecyclerView.layoutManager = initLayoutManager()
        baseRecyclerView.adapter = initAdapter()
    }

    private fun initLoadAdapter() {
        // loadMoreModule is read with !! after the block even when isLoadMore is false, so the
        // adapter must carry a load-more module in every case.
        initAdapter().apply {
            if (isLoadMore()) {
                loadMoreModule!!.setOnLoadMoreListener {
                    // Pull refresh is switched off while a page loads, and formatList's LOADMORE
                    // branch turns it back on as isRefresh says. Example: with pageNumber 2 the
                    // request is for page 3.
                    baseSwipeLayout.isEnabled = false
                    onXLoadMore(ComConstant.RecycleType.LOADMORE, pageNumber + 1)
                }
            }
        }.loadMoreModule!!.isEnableLoadMore = isLoadMore()
    }

    open fun initRefreshLayout() {
        baseSwipeLayout.apply {
            setOnRefreshListener {
                // Restores the load-more switch to isLoadMore() before page 1 is asked for again.
                initAdapter().loadMoreModule!!.isEnableLoadMore = isLoadMore()
                onXRefresh(ComConstant.RecycleType.REFRESH, 1)
            }
            isEnabled = isRefresh()
        }
    }

    // Last page confirmed by a successful formatList. Load more asks for this plus one.
    var pageNumber = 1

    open fun isLoadMore(): Boolean {
        return true
    }

    open fun isRefresh(): Boolean {
        return true
    }

    open fun isAutoLoad(): Boolean {
        return true
    }

    // When false, formatList shows SUCCESS for every first or refresh result, including empty and
    // failed ones.
    open fun isShowStatePage(): Boolean {
        return true
    }

    fun getFixedHead(): FrameLayout {
        return baseFixedHead
    }

    open fun getRefreshView(): SwipeRefreshLayout {
        return baseSwipeLayout
    }

    override fun getLoadLayout(): LoadLayout {
        return baseRefreshLoadLayout
    }

    open fun setRecyclerBackground(color: String) {
        // Blank strings are skipped. Any other value goes to Color.parseColor, which throws
        // IllegalArgumentException for text it cannot parse.
        if (color.isNotBlank()) {
            baseRecyclerView.setBackgroundColor(Color.parseColor(color))
        }
    }

    val recyclerView: RecyclerView
        get() = baseRecyclerView

    fun addFixedHead(headView: View? = null, @LayoutRes layoutRes: Int? = 0, color: String = "") {
        baseFixedHead.visibility = View.VISIBLE
        baseFixedHead.removeAllViews()
        // When headView is null, layoutRes is inflated instead. Earlier head views are removed
        // first, so only one stays.
        baseFixedHead.addView(headView ?: View.inflate(this, layoutRes!!, null))
        setRecyclerBackground(color)
    }

    fun addFixedBottom(headView: View? = null, @LayoutRes layoutRes: Int? = 0) {
        // Same rule as the head: a null headView means layoutRes is inflated, and it replaces
        // whatever the bottom held.
        val view = headView ?: View.inflate(this, layoutRes!!, null)
        baseBottom.visibility = View.VISIBLE
        baseBottom.removeAllViews()
        baseBottom.addView(view)
    }

    val fixedBottom: FrameLayout
        get() = baseBottom

    override fun initLayoutRes(): Int {
        return R.layout.activity_base_refresh
    }

    fun formatList(
        list: List<B>?,
        refreshType: Int,
        isSuccess: Boolean,
        page: Int?
    ) {
        if (isSuccess) {
            // Only a success moves the page. With pageNumber 2 and page 3 it becomes 3, but a
            // failure keeps 2, so the next load more asks for 3 again. A null page falls back to
            // 1.
            pageNumber = page ?: 1
        }
        // Types other than INIT, REFRESH and LOADMORE change nothing but pageNumber.
        when (refreshType) {
            // A non-empty success shows SUCCESS, an empty success shows NO_DATA, and any failure
            // shows FAILED. With isShowStatePage false, all of these show SUCCESS.
            ComConstant.RecycleType.INIT, ComConstant.RecycleType.REFRESH -> {
                if (!CollectionUtil.isEmpty(list)) {
                    if (isShowStatePage()) {
                        if (isSuccess) {
                            baseRefreshLoadLayout?.setLayoutState(ComConstant.State.SUCCESS)
                        } else {
                            baseRefreshLoadLayout?.setLayoutState(ComConstant.State.FAILED)
                        }
                    } else {
                        baseRefreshLoadLayout?.setLayoutState(ComConstant.State.SUCCESS)
                    }
                } else {
                    if (isShowStatePage()) {
                        if (isSuccess) {
                            baseRefreshLoadLayout?.setLayoutState(ComConstant.State.NO_DATA)
                        } else {
                            baseRefreshLoadLayout?.setLayoutState(ComConstant.State.FAILED)
                        }
                    } else {
                        baseRefreshLoadLayout?.setLayoutState(ComConstant.State.SUCCESS)
                    }
                }
                // The list replaces all adapter data, even on failure, and a null list is passed
                // on as null.
                initAdapter().setNewData(list?.toMutableList())
                if (refreshType == ComConstant.RecycleType.REFRESH) {
                    // Only REFRESH was started by the swipe gesture, so only it stops the spinner.
                    baseSwipeLayout.isRefreshing = false
                }
            }
            ComConstant.RecycleType.LOADMORE -> {
                // Undoes the disable done in the load-more listener.
                baseSwipeLayout.isEnabled = isRefresh()
                // An empty success ends paging and an empty failure marks the page as failed. A
                // non-empty list is appended and completed whatever isSuccess says.
                if (CollectionUtil.isEmpty(list)) {
                    val loadMoreModule = initAdapter().loadMoreModule
                    if (isSuccess) {
                        loadMoreModule!!.loadMoreEnd()
                    } else {
                        loadMoreModule!!.loadMoreFail()
                    }
                } else {
                    initAdapter().addData(list!!)
                    initAdapter().loadMoreModule!!.loadMoreComplete()
                }
            }
        }
    }
}
