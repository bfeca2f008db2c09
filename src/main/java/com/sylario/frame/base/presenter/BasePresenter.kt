/*
 * Base for presenters: the host stores itself in mvpView, getView casts it to V, and the model is
 * built once, on first access, through the public no-argument constructor of the class from
 * initModel. Lifecycle hooks are empty so subclasses override only what they need.
 */
package com.sylario.frame.base.presenter

import android.os.Bundle
import android.widget.ImageView
import com.sylario.frame.base.model.BaseModel
import com.sylario.frame.base.port.IMvpPresenter
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.GlideUtil

/**
 * mvp presenter基础类，V为页面，M由initModel反射创建
 */
abstract class BasePresenter<V, M : BaseModel> : IMvpPresenter {

    override var mvpView: Any? = null

    @get:JvmName("viewValue")
    val view: V?
        get() = getView()

    @Suppress("UNCHECKED_CAST")
    fun getView(): V? = mvpView as V?

    private val mModel: M by lazy { initModel().getConstructor().newInstance() }

    @get:JvmName("modelValue")
    val model: M
        get() = mModel

    fun getModel(): M = mModel

    abstract fun initModel(): Class<M>

    override fun onCreate(savedInstanceState: Bundle?) {
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
    }

    //格式化数字和文字
    fun formatStr(s: String?): String = if (CommonUtil.isNoEmpty(s)) s!! else ""

    /**
     * The extension compiles to formatStr(String), the member's signature, so it needs its own JVM
     * name.
     */
    @JvmName("formatStrOf")
    fun String?.formatStr(): String = formatStr(this)

    fun loadImage(imageView: ImageView, imageUrl: String?) {
        GlideUtil.loadImageView(imageView.context, imageUrl, imageView)
    }

    @JvmName("loadImageOf")
    fun ImageView.loadImage(imageUrl: String?) = loadImage(this, imageUrl)
}
