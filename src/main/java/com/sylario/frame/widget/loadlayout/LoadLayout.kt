/*
 * Supplies BaseLoadLayout's three state views by inflating layout resources whose ids can be
 * swapped, and adds show methods that each just assign layoutState. The failed view retries on
 * click by returning to LOADING, which calls the load listener again.
 */
package com.sylario.frame.widget.loadlayout

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.sylario.frame.R
import com.sylario.frame.base.constant.ComConstant

/**
 * 加载布局实现类
 */
class LoadLayout : BaseLoadLayout {

    /**
     * Read only when a state view is first created, so a setter called after that view exists has
     * no effect on it.
     */
    private var mLoadingViewId = R.layout.layout_load_loading_view
    private var mFailedViewId = R.layout.layout_load_failed_view
    private var mNoDataViewId = R.layout.layout_load_null_data_view
    var loadingView: View? = null
        private set
    var failedView: View? = null
        private set
    var noDataView: View? = null
        private set

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)


    /**
     * 响应加载loadingView
     */
    override fun createLoadingView(): View {
        // Inflated without a parent, so the root's layout_* attributes are not applied and it gets
        // FrameLayout default layout params when added.
        loadingView = LayoutInflater.from(context).inflate(mLoadingViewId, null)
        // Consumes every touch so taps do not reach views below while loading.
        loadingView!!.setOnTouchListener { _, _ -> true }
        return loadingView!!
    }

    /**
     * 响应加载failedView
     */
    override fun createLoadFailedView(): View {
        failedView = LayoutInflater.from(context).inflate(mFailedViewId, null)
        // A click sets LOADING, which hides this view, shows the loading view and calls onLoad.
        failedView!!.setOnClickListener {
            // 点击重新加载
            layoutState = ComConstant.State.LOADING
        }
        return failedView!!
    }

    /**
     * 响应加载noDataView
     */
    override fun createNoDataView(): View {
        noDataView = LayoutInflater.from(context).inflate(mNoDataViewId, null)

        // Unlike the failed view, a click retries only when a load listener is set; otherwise the
        // no-data view stays.
        noDataView!!.setOnClickListener {
            if (mLoadListener != null) {
                // 点击重新加载
                layoutState = ComConstant.State.LOADING
            }
        }

        return noDataView!!
    }

    /**
     * 设置加载loadingViewId
     */
    fun setLoadingViewId(loadingViewId: Int) {
        mLoadingViewId = loadingViewId
    }

    /**
     * 设置加载failedViewId
     */
    fun setFailedViewId(failedViewId: Int) {
        mFailedViewId = failedViewId
    }

    /**
     * 设置加载noDataViewId
     */
    fun setNoDataViewId(noDataViewId: Int) {
        mNoDataViewId = noDataViewId
    }

    /**
     * 动画暂停
     */
    fun pauseAnim() {
        // Does nothing outside LOADING, since the other state handlers have already paused the
        // animation.
        if (layoutState == ComConstant.State.LOADING){
            loadView?.pauseAnimation()
        }
    }

    /**
     * 动画开始
     */
    private fun showAnim() {
        if (layoutState == ComConstant.State.LOADING){
            loadView?.startAnimation()
        }
    }

    fun cancelAnim() {
    }
    /**
     * 展示成功
     */
    fun showSucceed() {
        layoutState = ComConstant.State.SUCCESS
    }

    /**
     * 展示无数据
     */
    fun showNoData() {
        layoutState = ComConstant.State.NO_DATA
    }

    /**
     * 展示失败
     */
    fun showFailed() {
        layoutState = ComConstant.State.FAILED
    }

    /**
     * 展示正在加载
     */
    fun showLoad() {
        layoutState = ComConstant.State.LOADING
    }
}
