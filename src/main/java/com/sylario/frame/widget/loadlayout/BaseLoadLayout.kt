/*
 * Switches a FrameLayout among a caller-supplied success view and three placeholder views
 * (loading, failed, no data). Assigning layoutState hides every other view and shows the one for
 * the new state. Placeholder views come from the abstract create methods the first time their
 * state is entered and are reused after that. Entering LOADING calls mLoadListener.onLoad, so
 * callers start work there and later assign SUCCESS, FAILED or NO_DATA.
 */
package com.sylario.frame.widget.loadlayout

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.sylario.frame.R
import com.sylario.frame.base.constant.ComConstant
import me.itangqi.waveloadingview.WaveLoadingView

/**
 * 加载布局抽象类
 */
abstract class BaseLoadLayout : FrameLayout {

    /**
     * 当前布局状态：1 加载中，2 成功，3 失败，4 无数据
     */
    var layoutState = ComConstant.State.SUCCESS
        /**
         * Renamed on the JVM because the generated setter would clash with the setLayoutState(Int)
         * method below; Kotlin callers still just assign the property.
         */
        @JvmName("setLayoutStateValue")
        set(layoutState) {
            field = layoutState
            // Assigning the same state again reruns its handler, so setting LOADING twice calls
            // onLoad twice; any other value is stored without changing views.
            when (field) {
                ComConstant.State.LOADING -> onLoading()
                ComConstant.State.FAILED -> onLoadFailed()
                ComConstant.State.NO_DATA -> onLoadNoData()
                ComConstant.State.SUCCESS -> onLoadSuccess()
            }
        }
    var loadView: WaveLoadingView? = null
    private var mSuccessView: View? = null
    private var mFailedView: View? = null
    private var mNullDataView: View? = null
    private var mLoadingView: View? = null
    var mLoadListener: OnLoadListener? = null
    /**
     * Held until the no-data view exists and applied when it is built; null keeps the inflated
     * layout's own image.
     */
    private var cover: Int? = null
    private var hintContent: String? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        //预览模式不执行init
        if (isInEditMode) return
        if (childCount > 1) {
            throw RuntimeException("")
        }
    }

    /**
     * 创建LoadingView
     *
     * @return LoadingView 对象
     */
    protected abstract fun createLoadingView(): View

    /**
     * 创建LoadFailedView
     *
     * @return LoadFailedView 对象
     */
    protected abstract fun createLoadFailedView(): View


    /**
     * 创建NoDataView
     *
     * @return NoDataView 对象
     */
    protected abstract fun createNoDataView(): View

    /**
     * 直接添加子View到布局
     */
    private fun addViewInternal(child: View) {
        super.addView(child)
    }

    /**
     * Must be called while the layout has no children, so before any non-success state adds its
     * view; a second call, or one after showing loading, throws.
     */
    fun addSuccessView(view: View) {
        if (childCount >= 1) {
            throw RuntimeException("")
        }
        mSuccessView = view
        addViewInternal(mSuccessView!!)
    }

    /**
     * loading layout
     */
    private fun onLoading() {
        mSuccessView?.visibility = View.GONE
        mFailedView?.visibility = View.GONE
        mNullDataView?.visibility = View.GONE
        // The view is built and added only on first entry; later entries just make the existing
        // one visible.
        if (mLoadingView != null) {
            mLoadingView!!.visibility = View.VISIBLE
        } else {
            mLoadingView = createLoadingView()
            addViewInternal(mLoadingView!!)
        }
        // Called on every entry into LOADING, including click retries from subclasses, so the
        // listener is where loading starts.
        mLoadListener?.onLoad()
    }

    /**
     * loadFail layout
     */
    private fun onLoadFailed() {
        mSuccessView?.visibility = View.GONE
        mNullDataView?.visibility = View.GONE
        mLoadingView?.visibility = View.GONE
        if (mFailedView != null) {
            mFailedView!!.visibility = View.VISIBLE
        } else {
            mFailedView = createLoadFailedView()
            addViewInternal(mFailedView!!)
        }
        loadView?.pauseAnimation()
    }

    /**
     * loadNoData layout
     */
    private fun onLoadNoData() {
        mSuccessView?.visibility = View.GONE
        mLoadingView?.visibility = View.GONE
        mFailedView?.visibility = View.GONE

        if (mNullDataView != null) {
            mNullDataView!!.visibility = View.VISIBLE
        } else {
            mNullDataView = createNoDataView()
            // Applies text and image stored by an earlier setNoDataView call, which had no view to
            // update then.
            hintContent?.let {
                mNullDataView?.findViewById<TextView>(R.id.null_data_view_text)?.text = it
            }
            cover?.let {
                mNullDataView?.findViewById<ImageView>(R.id.null_data_view_image)?.setImageResource(it)
            }
            addViewInternal(mNullDataView!!)
        }
        loadView?.pauseAnimation()
    }

    /**
     * Stores both values for a no-data view not yet built and updates an existing one at once; a
     * null argument clears the stored value but leaves the existing view unchanged.
     */
    fun setNoDataView(hintContent: String? = null,cover: Int? = null) {
         this.hintContent = hintContent
         this.cover = cover
        hintContent?.let {
            mNullDataView?.findViewById<TextView>(R.id.null_data_view_text)?.text = it
        }
        cover?.let {
            mNullDataView?.findViewById<ImageView>(R.id.null_data_view_image)?.setImageResource(it)
        }
    }

    /**
     * loadSuccess layout
     */
    private fun onLoadSuccess() {
        // No view is created here: with no success view added, every state view is hidden and the
        // layout shows nothing.
        mSuccessView?.visibility = View.VISIBLE
        mLoadingView?.visibility = View.GONE
        mFailedView?.visibility = View.GONE
        mNullDataView?.visibility = View.GONE
        loadView?.pauseAnimation()
    }

    fun setLayoutState(state: Int) {
        layoutState = state
    }

    fun setOnLoadListener(listener: OnLoadListener): BaseLoadLayout {
        mLoadListener = listener
        return this
    }

    companion object {
        private val TAG = BaseLoadLayout::class.java.simpleName
    }
}
