/*
 * Binds a presenter to a fragment. The presenter class comes from initPresenter, is built once
 * through its no-argument constructor and receives this fragment as mvpView before anything else
 * touches it. Each lifecycle override runs the fragment's super call first, then forwards the same
 * event and bundle, so the presenter sees callbacks in the fragment's order.
 */
package com.sylario.frame.base.fragment

import android.os.Bundle
import com.sylario.frame.base.port.IBaseView
import com.sylario.frame.base.port.IMvpPresenter
import com.sylario.frame.base.port.IMvpView

/**
 * mvp基础fragment，presenter由initPresenter反射创建，生命周期随fragment回调
 */
abstract class BaseMvpFragment<P : IMvpPresenter> : BaseFragment(), IMvpView<P>, IBaseView {

    /**
     * Created on first access only; getConstructor() throws if the class has no public no-argument
     * constructor.
     */
    private val mPresenter: P by lazy {
        initPresenter().getConstructor().newInstance().apply {
            mvpView = this@BaseMvpFragment
        }
    }

    /**
     * Renamed getter so this property and the explicit getMvpPresenter() do not share one JVM
     * signature.
     */
    @get:JvmName("mvpPresenterValue")
    val mvpPresenter: P
        get() = mPresenter

    fun getMvpPresenter(): P = mPresenter

    override fun getPresenter(): P = mPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        mPresenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        mPresenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter.onPause()
    }

    override fun onStop() {
        super.onStop()
        mPresenter.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mPresenter.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        mPresenter.onViewStateRestored(savedInstanceState)
    }
}
