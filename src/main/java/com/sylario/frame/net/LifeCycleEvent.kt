/*
 * Page lifecycle stages, listed in the order they occur.
 */
package com.sylario.frame.net

/**
 * 页面生命周期事件
 */
enum class LifeCycleEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
