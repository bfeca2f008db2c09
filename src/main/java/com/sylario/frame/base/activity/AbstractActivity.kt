/*
 * Defines the hooks every screen must supply (layout, view setup, data, events, back-save), plus
 * overridable flags for title, immersion and the status-bar placeholder. It also adds string and
 * image helpers that delegate to CommonUtil and GlideUtil. Every startActivityForResult call
 * passes a guard that drops a repeat launch of the same target within 500 ms, using two private
 * fields that hold the last target and time.
 */
package com.sylario.frame.base.activity

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.GlideUtil

/**
 * @Description: 抽象基类
 * 定义initLayoutRes，initView，initData，initEvent，backSave为抽象方法，继承时必须复写相应方法
 * 若不需要复写titleName，isImmersion，isStatusBarView，则无需复写对应方法，使用默认即可
 */
abstract class AbstractActivity : AppCompatActivity() {

    /**
     * Read on first access and then kept; null if the extra is absent or is not a Map.
     */
    val intentMap by lazy { intent.getSerializableExtra("map") as? Map<*, *> }

    abstract fun initLayoutRes(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    abstract fun initEvent()

    /**
     * 仅在标题栏内使用
     */
    open fun titleName(): String = ""

    /**
     * 返回时数据保存
     */
    abstract fun backSave()

    /**
     * 状态栏是否沉浸，true沉浸，false不沉浸，默认true
     */
    open fun isImmersion(): Boolean = true

    /**
     * 是否显示状态栏占位图，默认显示
     */
    open fun isStatusBarView(): Boolean = true

    /**
     * String为空时返回空字符串
     */
    fun formatStr(s: String?): String = s.formatStr()

    /**
     * Both the member and the extension compile to formatStr(String), so the JVM name keeps the
     * signatures apart; loadImageOf below exists for the same reason.
     */
    @JvmName("formatStrOf")
    fun String?.formatStr(): String {
        if (CommonUtil.isNoEmpty(this)) {
            return this!!
        }
        return ""
    }

    /**
     * 判断String是否为空
     */
    fun String?.isNoEmpty(): Boolean {
        return CommonUtil.isNoEmpty(this)
    }

    fun loadImage(imageView: ImageView, imageUrl: String?) = imageView.loadImage(imageUrl)

    @JvmName("loadImageOf")
    fun ImageView.loadImage(imageUrl: String?) {
        // The activity is passed as the context, while the bare receiver is the ImageView.
        GlideUtil.loadImageView(this@AbstractActivity, imageUrl, this)
    }

    /**
     * 双击判断跳转
     */
    private var mClickTime: Long = 0
    private var mActivityJumpTag = ""

    /**
     * 检测是否重复点击跳转
     */
    private fun checkDoubleClick(intent: Intent): Boolean {
        // The target key is the component's class name, or else the action; an intent with neither
        // skips the guard.
        var id=""
        if(null!=intent.component){
            id=intent.component?.className?:""
        }else{
            id=intent.action?:return true
        }
        var b = true
        // Example: same target at 1000 ms and again at 1400 ms gives 1000 >= 900, so it is
        // blocked; at 1600 ms, 1000 >= 1100 fails and it launches.
        if (id == mActivityJumpTag && mClickTime >= SystemClock.uptimeMillis() - 500) {
            b = false
        }
        // Updated even when blocked, so each quick tap restarts the 500 ms window.
        mActivityJumpTag = id
        mClickTime = SystemClock.uptimeMillis()
        return b
    }

    /**
     * Activity.startActivity routes through this method, so plain starts are guarded too.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options)
        }
    }
}
