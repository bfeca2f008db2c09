/*
 * Builds a fragment base that connects a swipe-to-refresh layout, a RecyclerView driven by a quick
 * adapter, and a LoadLayout state view, then sends every page result through one handler.
 * initRefresh must run once the view exists, because every lookup goes through requireView(). It
 * attaches the refresh and load-more listeners, sets the layout manager and adapter, and may show
 * the loading state. Subclasses fetch data in onXRefresh and onXLoadMore and report back to
 * formatList, which updates pageNumber, the page state, the adapter data and the refresh or
 * load-more indicators. A reload and a pull-to-refresh both ask for page 1, while load-more asks
 * for pageNumber plus one.
 */
package com.sylario.frame.base.fragment

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sylario.frame.R
import com.sylario.frame.base.constant.ComConstant
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.port.IMvpPresenter
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.widget.loadlayout.LoadLayout
import com.sylario.frame.widget.loadlayout.OnLoadListener

abstract class BaseRefreshFragment<T: IMvpPresenter, B> : BaseMvpFragment<T>() {
    //adapter初始化
    abstract fun initAdapter(): BaseQuickAdapter<B, BaseViewHolder>

    //是否加载更多 默认true
    open fun isLoadMore(): Boolean {
        return true
    }

    //是否支持刷新 默认true
    open fun isRefresh(): Boolean {
        return true
    }

    //是否显示页面状态 默认true
    open fun isShowStatePage(): Boolean {
        return true
    }

    //是否自动加载 默认true
    open fun isAutoLoading(): Boolean {
        return true
    }

    //刷新触发 loadType 传回参数 3 重新加载 4 下拉刷新
    abstract fun onXRefresh(loadType: Int, pageNumber: Int)

    //加载更多触发 loadType 传回参数 5 加载更多
    abstract fun onXLoadMore(loadType: Int, pageNumber: Int)

    /**
     * Holds the last page confirmed by a successful formatList call. Load-more requests this value
     * plus one, so after page 2 succeeds the next request is page 3. A failed result leaves it
     * unchanged.
     */
    var pageNumber = 1

    override fun setContentLayout(): Int {
        return R.layout.activity_base_refresh
    }

    /**
     * The refresh and load-more listeners are attached before the RecyclerView receives its
     * adapter. A reload from the LoadLayout always restarts at page 1 with the INIT type.
     */
    override fun initRefresh() {
        initRefreshLayout()
        initLoadAdapter()
        initRecyclerView()

        requireView().findViewById<LoadLayout>(R.id.baseRefreshLoadLayout).setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                onXRefresh(ComConstant.RecycleType.INIT, 1)
            }
        })

        // Only the loading state is set here, and no fetch is called directly from this method.
        if (isAutoLoading()) {
            requireView().findViewById<LoadLayout>(R.id.baseRefreshLoadLayout).setLayoutState(ComConstant.State.LOADING)
        }
    }

    open fun initLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mActivity)
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.baseRecyclerView)
        recyclerView.layoutManager = initLayoutManager()
        recyclerView.adapter = initAdapter()
    }

    /**
     * 初始化加载适配器
     */
    private fun initLoadAdapter() {
        val adapter: BaseQuickAdapter<B, BaseViewHolder> = initAdapter()
        if (isLoadMore()) {
            // The !! throws if the adapter has no load-more module. The enable flag below
            // dereferences the module even when isLoadMore() is false, so every adapter used here
            // must provide one.
            adapter.loadMoreModule!!.run {
                setOnLoadMoreListener {
                    val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.baseSwipeLayout)
                    // Pull-to-refresh is switched off while a page loads, so a pull cannot start
                    // alongside the load-more request. The LOADMORE branch of formatList turns it
                    // back on.
                    refreshLayout.isEnabled = false
                    onXLoadMore(ComConstant.RecycleType.LOADMORE, pageNumber + 1)
                }
            }
        }
        adapter.loadMoreModule!!.isEnableLoadMore = isLoadMore()
    }

    /**
     * 初始化刷新布局
     */
    private fun initRefreshLayout() {
        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.baseSwipeLayout)
        refreshLayout.setOnRefreshListener {
            // Load-more is reset to its configured setting before page 1 is requested again.
            initAdapter().loadMoreModule!!.isEnableLoadMore = isLoadMore()
            onXRefresh(ComConstant.RecycleType.REFRESH, 1)
        }
        refreshLayout.isEnabled = isRefresh()
    }

    fun getFixedHead(): FrameLayout {
        return requireView().findViewById<FrameLayout>(R.id.baseFixedHead)
    }

    open fun getRefreshView(): SwipeRefreshLayout {
        return requireView().findViewById<SwipeRefreshLayout>(R.id.baseSwipeLayout)
    }

    override fun getLoadLayout(): LoadLayout {
        return requireView().findViewById<LoadLayout>(R.id.baseRefreshLoadLayout)
    }

    /**
     * A blank string skips the colour change. Otherwise Color.parseColor throws
     * IllegalArgumentException on a value it cannot parse. The list is returned in both cases.
     */
    open fun setRecyclerBackground(color: String): RecyclerView {
        if (color.isNotBlank()) {
            requireView().findViewById<RecyclerView>(R.id.baseRecyclerView).setBackgroundColor(Color.parseColor(color))
        }
        return requireView().findViewById<RecyclerView>(R.id.baseRecyclerView)
    }

    val recyclerView: RecyclerView
        get() = requireView().findViewById<RecyclerView>(R.id.baseRecyclerView)

    /**
     * 添加固定头部
     */
    fun addFixedHead(headView: View? = null, layoutRes: Int? = 0, color:String = "") {
        // headView takes precedence. When it is null, layoutRes is inflated, and a null layoutRes
        // fails at the !!. Old children are removed first, so a second call replaces the head. The
        // default empty colour leaves the list background as it is.
        requireView().findViewById<FrameLayout>(R.id.baseFixedHead).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.baseFixedHead).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.baseFixedHead).addView(headView
                ?: View.inflate(activity, layoutRes!!, null))
        setRecyclerBackground(color)
    }

    fun addFixedBottom(headView: View? = null, layoutRes: Int? = 0) {

        // The same precedence applies here: headView first, then layoutRes inflated. A later call
        // replaces the previous bottom view.
        val view = headView ?: View.inflate(activity, layoutRes!!, null)

        requireView().findViewById<FrameLayout>(R.id.baseBottom).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.baseBottom).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.baseBottom).addView(view)
    }

    /**
     * 列表列表数据处理
     */
    fun formatList(list: List<B>?, refreshType: Int, isSuccess: Boolean, page: Int?) {

        // page is used only on success. A successful result with a null page resets pageNumber to
        // 1, while a failure keeps the old value, so the next load-more asks for the same page
        // again.
        if (isSuccess) {
            pageNumber = page ?: 1
        }

        // INIT and REFRESH replace the whole list. An empty list shows NO_DATA on success and
        // FAILED on failure, and a non-empty list shows SUCCESS or FAILED. When isShowStatePage()
        // is false, the layout always shows SUCCESS.
        when (refreshType) {
            ComConstant.RecycleType.INIT,
            ComConstant.RecycleType.REFRESH -> {
                if (CollectionUtil.isEmpty(list)) {
                    if (isShowStatePage()) {
                        requireView().findViewById<LoadLayout>(R.id.baseRefreshLoadLayout)?.setLayoutState(if (isSuccess) {
                            ComConstant.State.NO_DATA
                        } else {
                            ComConstant.State.FAILED
                        })
                    } else {
                        requireView().findViewById<LoadLayout>(R.id.baseRefreshLoadLayout)?.setLayoutState(ComConstant.State.SUCCESS)
                    }
                } else {
                    if (isShowStatePage()) {
                        requireView().findViewById<LoadLayout>(R.id.baseRefreshLoadLayout)?.setLayoutState(if (isSuccess) {
                            ComConstant.State.SUCCESS
                        } else {
                            ComConstant.State.FAILED
                        })
                    } else {
                        requireView().findViewById<LoadLayout>(R.id.baseRefreshLoadLayout)?.setLayoutState(ComConstant.State.SUCCESS)
                    }
                }
                //刷新数据 并关闭刷新布局
                initAdapter().setNewData(list?.toMutableList())
                // Only the REFRESH type clears the swipe spinner. An INIT reload leaves
                // isRefreshing untouched.
                if (refreshType == ComConstant.RecycleType.REFRESH) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.baseSwipeLayout).isRefreshing = false
                }
            }
            ComConstant.RecycleType.LOADMORE -> {
                val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.baseSwipeLayout)
                // Restores the pull-to-refresh that the load-more listener switched off, following
                // isRefresh().
                refreshLayout.isEnabled = isRefresh()

                // An empty page calls loadMoreEnd on success and loadMoreFail on failure. A
                // non-empty page is appended, and loadMoreComplete resets the load-more footer.
                if (CollectionUtil.isEmpty(list)) {
                    initAdapter().loadMoreModule!!.run { if (isSuccess) loadMoreEnd() else loadMoreFail() }
                } else {
                    initAdapter().run {
                        addData(list!!)
                    }
                    initAdapter().loadMoreModule!!.loadMoreComplete()
                }
            }
        }
    }
}
