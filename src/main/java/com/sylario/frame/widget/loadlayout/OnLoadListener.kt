/*
 * Single-method callback, usable as a Kotlin or Java lambda.
 */
package com.sylario.frame.widget.loadlayout

/**
 * 状态布局进入加载中时回调
 */
fun interface OnLoadListener {
    fun onLoad()
}
