/*
 * Process-wide register of activities behind a lazily created singleton: pushes append and
 * exitActivity removes by equality, so the last element is the top and the first the bottom.
 */
package com.sylario.frame.util

import android.app.Activity
import java.util.Stack

/**
 * 全局Activity堆栈
 */
class ActivityStackManager private constructor() {

    private val activityStack = Stack<Activity>()

    fun pushOneActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun exitActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * 栈顶Activity
     */
    fun currentActivity(): Activity? = if (activityStack.isEmpty()) null else activityStack.lastElement()

    /**
     * 栈底Activity
     */
    fun firstActivity(): Activity? = if (activityStack.isEmpty()) null else activityStack.firstElement()

    /**
     * 关闭除cls以外的所有Activity
     */
    fun exitAllActivityExceptCurrent(cls: Class<*>) {
        // Compares exact classes, so subclasses of cls are finished too; finished activities stay
        // listed until exitActivity removes them.
        activityStack.filter { it.javaClass != cls }.forEach { it.finish() }
    }

    companion object {
        private val stackManager by lazy { ActivityStackManager() }

        @JvmStatic
        fun getInstance(): ActivityStackManager = stackManager
    }
}
