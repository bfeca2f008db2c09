/*
 * Names the presenter class a view builds, and returns its instance.
 */
package com.sylario.frame.base.port

/**
 * mvp view接口
 */
interface IMvpView<P : IMvpPresenter> {
    fun initPresenter(): Class<P>

    fun getPresenter(): P
}
