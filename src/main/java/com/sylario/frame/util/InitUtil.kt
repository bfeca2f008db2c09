/*
 * Stores the Application and initialises the swipe-back helper; init must run before anything
 * reads application.
 */
package com.sylario.frame.util

import android.app.Application
import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper

/**
 * 框架初始化：侧滑返回、SP、Toast、日志
 */
object InitUtil {
    lateinit var application: Application
        private set

    fun init(application: Application) {
        this.application = application
        BGASwipeBackHelper.init(application, null)
    }
}
