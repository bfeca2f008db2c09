/*
 * Presenter contract: mvpView holds the attached view untyped, and each method receives the view's
 * same-named lifecycle callback.
 */
package com.sylario.frame.base.port

import android.os.Bundle

/**
 * mvp presenter接口，生命周期随view回调
 */
interface IMvpPresenter {
    var mvpView: Any?

    fun onCreate(savedInstanceState: Bundle?)

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onSaveInstanceState(outState: Bundle)

    fun onViewStateRestored(savedInstanceState: Bundle?)
}
