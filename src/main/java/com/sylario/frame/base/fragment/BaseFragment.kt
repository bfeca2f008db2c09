/*
 * Base fragment that wraps each subclass layout in a LoadLayout and initializes lazily.
 * initRefresh, initView, initData and initEvent run once, only when the view exists and the
 * fragment is visible to the user; both onViewCreated and setUserVisibleHint check this. Pause,
 * stop and view destruction are pushed to a PublishSubject exposed through IBaseView. Subclass
 * state is saved by storing a Bundle in the fragment's arguments, which onActivityCreated reads
 * back through the onSaveState and onRestoreState hooks.
 */
package com.sylario.frame.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.sylario.frame.R
import com.sylario.frame.base.activity.BaseActivity
import com.sylario.frame.base.port.IBaseView
import com.sylario.frame.net.LifeCycleEvent
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.GlideUtil
import com.sylario.frame.widget.loadlayout.LoadLayout
import io.reactivex.subjects.PublishSubject

abstract class BaseFragment : Fragment(), IBaseView {

    //布局view
    private var mContentView: View? = null
    /**
     * Assigned in onAttach. The host must be a BaseActivity or that cast throws.
     */
    lateinit var mActivity: BaseActivity
    private lateinit var mLoadLayout: LoadLayout

    private var mSavedState: Bundle? = null

    protected abstract fun setContentLayout(): Int

    protected abstract fun initView()

    protected abstract fun initData()

    protected abstract fun initEvent()

    open fun initRefresh() {
    }

    /**
     * 是否加载过
     */
    private var isLoaded = false
    /**
     * view是否准备好了
     */
    private var isViewReady = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The content view is cached, so inflation runs once per fragment instance even if the
        // view is created again.
        if (mContentView == null) {
            //设置根布局
            mContentView = inflater.inflate(R.layout.fragment_base, container, false)
            if (mContentView == null) {
                throw NullPointerException("根布局的id非法导致根布局为空,请检查后重试!")
            }
            val mSuccessView = inflater.inflate(setContentLayout(), null)
            // fragment_base's root must be a LoadLayout. The subclass layout becomes its success
            // view.
            mLoadLayout = mContentView as LoadLayout
            mLoadLayout.addSuccessView(mSuccessView)
        }
        return mContentView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before the check, so a fragment that is already visible loads here. Otherwise
        // setUserVisibleHint(true) triggers the load later.
        isViewReady = true

        //view准备后,要判断fragment是否可见并且没加载过,进行fragment的懒加载
        onFragmentVisible()
    }

    override fun getLoadLayout(): LoadLayout {
        return mLoadLayout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        restoreStateFromArguments()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //fragment是否可见,判断view是否准备好
        if (isVisibleToUser) {
            onFragmentVisible()
        }
    }

    /**
     * fragment懒加载
     */
    private fun onFragmentVisible() {
        //fragment是否可见,判断view是否准备好
        if (!isLoaded && isViewReady && userVisibleHint) {
            // Set first, so repeated visibility changes never re-run initialization. It is not
            // reset in onDestroyView, so a recreated view reuses the cached, already initialized
            // content.
            isLoaded = true

            //当条件满足即fragment是显示状态且view准备好了而且没有初始化过,进行初始化
            initRefresh()
            initView()
            initData()
            initEvent()
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as BaseActivity
    }

    /**
     * onPause被设置为Pause生命周期
     */
    override fun onPause() {
        // Emitted before super, so subscribers react while the fragment is still in its current
        // state.
        mLifeSubject.onNext(LifeCycleEvent.PAUSE)
        super.onPause()
    }

    /**
     * onStop被设置为Stop生命周期
     */
    override fun onStop() {
        mLifeSubject.onNext(LifeCycleEvent.STOP)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        mLoadLayout.cancelAnim()
        mLifeSubject.onNext(LifeCycleEvent.DESTROY)
        // The cached view is detached from its old parent, so the next onCreateView can return it
        // without Android rejecting a child that already has a parent.
        if (mContentView != null) {
            val parent = mContentView?.parent as? ViewGroup
            parent?.removeView(mContentView)
        }

        //view销毁后要把这个标志位改为false
        isViewReady = false
        super.onDestroyView()
    }

    /**
     * A PublishSubject gives subscribers only the events sent after they subscribe; earlier
     * lifecycle events are not replayed.
     */
    private val mLifeSubject: PublishSubject<LifeCycleEvent> = PublishSubject.create<LifeCycleEvent>()

    override fun getLifeSubject(): PublishSubject<LifeCycleEvent> = mLifeSubject

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveStateToArguments()
    }

    /**
     * Restore Fragment's state from Arguments.  Call #onRestoreState finally
     */
    private fun restoreStateFromArguments(): Boolean {
        val data = arguments
        if (data != null) {
            // Restores only when a Bundle was stored under SAVED_STATE by saveStateToArguments.
            mSavedState = data.getBundle(SAVED_STATE)
            if (mSavedState != null) {
                restoreState()
                return true
            }
        }
        return false
    }

    /**
     * Restore Fragment's state from savedInstanceState. Call #onRestoreState  finally
     */
    open fun restoreState() {
        val savedState = mSavedState
        if (savedState != null) {
            onRestoreState(savedState)
        }
    }

    /**
     * Call #onSaveState,  Save the state of Fragment to Arguments
     */
    open fun saveStateToArguments() {
        // A fresh Bundle is built only while a view exists. Otherwise the earlier mSavedState is
        // written again.
        if (view != null) mSavedState = saveState()
        if (mSavedState != null) {
            val b = arguments
            // Without arguments set on the fragment, nothing is persisted.
            b?.putBundle(SAVED_STATE, mSavedState)
        }
    }

    /**
     * Callback for finish Fragment to implement. You can save data like String or int
     * to the Passed in Bundle like { @link Bundle#putString(String, String)}.
     *
     * @param outState Bundle to save data
     */
    open fun onSaveState(outState: Bundle) {
    }

    /**
     * Callback for finish Fragment to implement. You can restore data saved
     * previously
     *
     *  @param savedInstanceState Bundle containing elements
     *
     */
    open fun onRestoreState(savedInstanceState: Bundle) {
    }

    /**
     * Bundle to save Fragment's state
     */
    private fun saveState(): Bundle {
        val state = Bundle()
        onSaveState(state)
        return state
    }

    //格式化数字和文字
    fun formatStr(s: String?): String = s.formatStr()

    @JvmName("formatStrOf")
    fun String?.formatStr(): String {
        return if (CommonUtil.isNoEmpty(this)) this!! else ""
    }

    fun String?.isNoEmpty(): Boolean {
        return CommonUtil.isNoEmpty(this)
    }

    fun loadImage(imageView: ImageView, imageUrl: String?) = imageView.loadImage(imageUrl)

    @JvmName("loadImageOf")
    fun ImageView.loadImage(imageUrl: String?) {
        // The fragment itself, not the view's context, is passed to GlideUtil, unlike the
        // adapter's version.
        GlideUtil.loadImageView(this@BaseFragment, imageUrl, this)
    }

    companion object {
        private const val SAVED_STATE = "saved_state"
    }
}
