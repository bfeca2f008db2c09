/*
 * Ties an activity's lifecycle to an MVP presenter. The presenter is built by reflection from the
 * class that initPresenter returns, and is bound back to this activity as its view. The presenter
 * then hears of each lifecycle event after the activity's own super call has run.
 */
package com.sylario.frame.base.activity

import android.os.Bundle
import com.sylario.frame.base.port.IBaseView
import com.sylario.frame.base.port.IMvpPresenter
import com.sylario.frame.base.port.IMvpView

/**
 * mvp基础类
 *
 * @param P 本类依赖的mvp presenter抽象类，由子类根据需求 具体指定
 */
abstract class BaseMvpActivity<P : IMvpPresenter> : BaseActivity(), IMvpView<P>,
    IBaseView {

    /**
     * Built on first access, which happens in onCreate at the latest. The class from initPresenter
     * needs a public no-argument constructor, or newInstance throws.
     */
    val mvpPresenter: P by lazy {
        initPresenter().getConstructor().newInstance().apply {
            mvpView = this@BaseMvpActivity
        }
    }

    override fun getPresenter(): P {
        return this.mvpPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mvpPresenter.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        this.mvpPresenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        this.mvpPresenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        this.mvpPresenter.onPause()
    }

    override fun onStop() {
        super.onStop()
        this.mvpPresenter.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        this.mvpPresenter.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        this.mvpPresenter.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The restore event is passed on under the presenter's onViewStateRestored name.
        this.mvpPresenter.onViewStateRestored(savedInstanceState)
    }
}
