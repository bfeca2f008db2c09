/*
 * Puts every screen inside a shared shell layout: a status-bar placeholder, a toolbar area and a
 * content container that the subclass layout is inflated into by the overridden setContentView.
 * onCreate fixes the order: swipe-back helper, stack registration, shell, immersion, subclass
 * layout, toolbar, then the initView, initData and initEvent hooks. Lifecycle events go out on a
 * PublishSubject to whatever getLifeSubject hands it to. The back key, back icon and home item all
 * go to an optional listener or to the swipe-back helper. A tap outside a focused EditText hides
 * the keyboard.
 */
package com.sylario.frame.base.activity

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.bingoogolapple.swipebacklayout.BGAKeyboardUtil
import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper
import com.sylario.frame.R
import com.sylario.frame.base.port.IBaseView
import com.sylario.frame.net.LifeCycleEvent
import com.sylario.frame.util.ActivityStackManager
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.GlideUtil
import com.sylario.frame.widget.loadlayout.LoadLayout
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.subjects.PublishSubject

/**
 * @Description: 基类
 * 1，新Activity需要继承该类，必须复写initLayoutRes，initView，initData，initEvent方法，具体功能需具体业务逻辑来处理
 * 2，若无标题栏，复写isToolbar方法，返回false即可，默认true
 */
abstract class BaseActivity : AbstractActivity(), IBaseView {
    /**
     * 全局Activity堆栈
     */
    private lateinit var mStackManager: ActivityStackManager

    /**
     * 侧滑返回帮助类
     */
    private var mSwipeBackHelper: BGASwipeBackHelper? = null

    /**
     * Activity生命周期回调
     */
    private val lifecycleSubject: PublishSubject<LifeCycleEvent> = PublishSubject.create()

    /**
     * 返回键监听声明
     */
    private var mOnKeyClickListener: OnKeyClickListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // The helper is built before super.onCreate.
        initSwipeBackFinish()
        super.onCreate(savedInstanceState)
        initActivityManager()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//屏幕竖屏
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)//软键盘弹出时平移窗口
        // The shell must use super.setContentView, because this class's setContentView only
        // inflates into baseContent, which exists once the shell is set.
        super.setContentView(R.layout.activity_base)
        initBarColor()
        setContentView(initLayoutRes())
        initToolbar()
        initView(savedInstanceState)
        initData()
        initEvent()
        // These checks run after the init hooks, so the views are hidden only after subclass setup
        // has run.
        if (!isAllToolbar()) findViewById<LinearLayout>(R.id.toolbarContent).visibility = View.GONE
        if (!isStatusBarView()) findViewById<View>(R.id.stateView).visibility = View.GONE
    }

    /**
     * 初始化标题布局
     */
    private fun initToolbar() {
        if (isToolbar()) {
            findViewById<ImageView>(R.id.baseBackIv).setOnClickListener {
                // clickBack returns Unit, so onBackPressed runs only when no listener is
                // registered.
                mOnKeyClickListener?.clickBack() ?: onBackPressed()
            }
            findViewById<TextView>(R.id.baseTitleTv).text = titleName()
        } else {
            // Only the inner toolbar is hidden; the outer toolbarContent stays unless isAllToolbar
            // returns false.
            findViewById<RelativeLayout>(R.id.baseToolbar).visibility = View.GONE
        }
    }

    /**
     * 设置主体布局内容
     */
    override fun setContentView(layoutResID: Int) {
        // The inflated layout is appended to baseContent without clearing it, so a second call
        // adds another layout beside the first.
        val view = findViewById<View>(R.id.baseContent) as ViewGroup
        View.inflate(this, layoutResID, view)
    }

    //ViewModel与View的生命周期回调
    override fun getLifeSubject(): PublishSubject<LifeCycleEvent> = lifecycleSubject

    //设置主标题
    fun setTitle(title: String?, colorRes: Int? = 0) {
        titleView.text = title ?: ""
        // The value goes straight to setTextColor as a color int; null or 0 keeps the current
        // color.
        if (colorRes != null && colorRes != 0) titleView.setTextColor(colorRes)
    }

    //设置右侧文本
    fun setRightTitle(title: String?, colorRes: Int? = 0, textSize: Float? = 0f): TextView {
        if (colorRes != null && colorRes != 0) rightTextView.setTextColor(colorRes)
        if (textSize != null && textSize != 0f) rightTextView.textSize = textSize
        rightTextView.text = title ?: ""
        rightTextView.visibility = View.VISIBLE
        // The right text is clickable only when the title is non-empty by CommonUtil's test.
        rightTextView.isEnabled = CommonUtil.isNoEmpty(title)
        return rightTextView
    }

    //设置状态栏颜色
    fun setStatusBarColor(colorRes: String): View {
        // Color.parseColor takes forms like "#RRGGBB" and throws IllegalArgumentException on text
        // it cannot parse.
        stateView.setBackgroundColor(Color.parseColor(colorRes))//背景色
        return stateView
    }

    //设置右侧图片
    fun setRightImage(imageRes: Int): ImageView {
        rightImageView.setImageResource(imageRes)
        rightImageView.visibility = View.VISIBLE
        return rightImageView
    }

    //设置右侧第二张图片
    fun setRightLeftImage(imageRes: Int): ImageView {
        findViewById<ImageView>(R.id.ivRightLeft).setImageResource(imageRes)
        findViewById<ImageView>(R.id.ivRightLeft).visibility = View.VISIBLE
        return findViewById(R.id.ivRightLeft)
    }

    /**
     * Each of these getters calls findViewById on every access; nothing is cached.
     */
    protected val rightTextView: TextView
        get() = findViewById(R.id.baseRightTv)

    protected val rightImageView: ImageView
        get() = findViewById(R.id.ivRight)

    protected val toolbar: RelativeLayout
        get() = findViewById(R.id.baseToolbar)

    protected val stateView: View
        get() = findViewById(R.id.stateView)

    protected val allToolbar: LinearLayout
        get() = findViewById(R.id.toolbarContent)

    protected val titleView: TextView
        get() = findViewById(R.id.baseTitleTv)

    val backView: ImageView
        get() = findViewById(R.id.baseBackIv)

    /**
     * The same baseContent view that setContentView inflates into, typed as LoadLayout.
     */
    override fun getLoadLayout(): LoadLayout = findViewById(R.id.baseContent)

    /**
     * 获取全局activity堆栈
     */
    private fun initActivityManager() {
        mStackManager = ActivityStackManager.getInstance()
        // Removed again in onDestroy through exitActivity.
        mStackManager.pushOneActivity(this)
    }

    /**
     * 获取侧滑返回帮助类
     */
    val swipeBackHelper: BGASwipeBackHelper?
        get() = mSwipeBackHelper

    /**
     * 设置头部状态栏颜色
     */
    private fun initBarColor() {
        if (isImmersion()) {
            ImmersionBar.with(this).statusBarView(R.id.stateView).keyboardEnable(true).init()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Replaces all system UI flags with these two, on API 23 and above only.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    override fun onPause() {
        // Each event is emitted before the matching super call.
        lifecycleSubject.onNext(LifeCycleEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(LifeCycleEvent.STOP)
        super.onStop()
    }

    override fun onDestroy() {
        // Stops the LoadLayout animation before DESTROY is emitted and the activity leaves the
        // stack.
        findViewById<LoadLayout>(R.id.baseContent)?.cancelAnim()
        lifecycleSubject.onNext(LifeCycleEvent.DESTROY)
        mStackManager.exitActivity(this)
        super.onDestroy()
    }

    fun getContext(): BaseActivity {
        return this
    }

    fun getActivityStackManager(): ActivityStackManager {
        return mStackManager
    }

    override fun onLowMemory() {//低内存时清理Glide缓存
        GlideUtil.clearMemory(this)
        super.onLowMemory()
    }


    /**
     * The back key is always consumed. With no listener and a swipe in progress, nothing happens.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                //若注册了返回键监听，按返回时执行监听方法
                if (null != mOnKeyClickListener) {
                    mOnKeyClickListener?.clickBack()
                } else {//默认返回按钮
                    if (!(mSwipeBackHelper != null && mSwipeBackHelper!!.isSliding)) {
                        mSwipeBackHelper?.backward()
                    }
                }
                return true
            }
            else -> {
                return super.onKeyDown(keyCode, event)
            }
        }
    }

    /**
     * One listener at a time; a new one replaces the old.
     */
    fun setOnKeyListener(onKeyClickListener: OnKeyClickListener) {
        this.mOnKeyClickListener = onKeyClickListener
    }

    interface OnKeyClickListener {
        fun clickBack()
    }

    /**
     * ACTION_DOWN first hides the keyboard if needed, then dispatches normally. Other actions
     * repeat Activity's default path of the window first, then onTouchEvent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                // Non-null here, since isShouldHideInput returns true only for an EditText.
                imm.hideSoftInputFromWindow(v!!.windowToken, 0)
            }
            return super.dispatchTouchEvent(ev)
        }
        if (window.superDispatchTouchEvent(ev)) {
            return true
        }
        return onTouchEvent(ev)
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && (v is EditText)) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // Bounds are strict. Example: an EditText at (20,100) sized 200x50 covers 20<x<220 and
            // 100<y<150, so a tap at (300,120) returns true and the keyboard hides.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        // 如果焦点不是EditText则忽略
        return false
    }


    //region 侧滑返回监听
    /**
     * 侧滑返回初始化
     */
    private fun initSwipeBackFinish() {
        mSwipeBackHelper = BGASwipeBackHelper(this, object : BGASwipeBackHelper.Delegate {
            override fun isSupportSwipeBack(): Boolean {
                return this@BaseActivity.isSwipeBack()
            }

            override fun onSwipeBackLayoutSlide(slideOffset: Float) {
                // Closes the keyboard while the slide offset is still below 0.03.
                if (slideOffset < 0.03) {//侧滑刚开始时关闭键盘，防止返回键盘错乱
                    BGAKeyboardUtil.closeKeyboard(this@BaseActivity)
                }
            }

            override fun onSwipeBackLayoutCancel() {
            }

            // Runs when a swipe passes the threshold and completes.
            override fun onSwipeBackLayoutExecuted() {
                mSwipeBackHelper?.swipeBackward()
            }
        })

        mSwipeBackHelper?.apply {
            setSwipeBackEnable(true)
            // Swipes are tracked only from the left edge, and 0.3f is the fraction passed as the
            // completion threshold.
            setIsOnlyTrackingLeftEdge(true)
            setIsWeChatStyle(true)
            setShadowResId(R.drawable.bga_sbl_shadow)
            setIsNeedShowShadow(true)
            setIsShadowAlphaGradient(true)
            setSwipeBackThreshold(0.3f)
            setIsNavigationBarOverlap(false)
        }
    }

    override fun onBackPressed() {
        // A back press during a swipe is ignored. Otherwise the helper's backward runs instead of
        // the default Activity handling.
        mSwipeBackHelper?.let { if (it.isSliding) return }
        mSwipeBackHelper?.backward()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar home item takes the same path as the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
//endregion

    override fun finish() {
        // Subclass saving runs before the activity finishes; the helper's backward animation is
        // started after super.finish.
        backSave()
        super.finish()
        mSwipeBackHelper?.executeBackwardAnim()
    }

    /**
     * 返回时数据保存
     */
    override fun backSave() {

    }

    /**
     * 是否显示标题栏 默认显示
     */
    open fun isToolbar(): Boolean = true

    /**
     * 是否显示整体标题区域，默认显示
     */
    open fun isAllToolbar(): Boolean = true

    /**
     * 是否滑动返回 默认支持
     */
    open fun isSwipeBack(): Boolean = true

}
