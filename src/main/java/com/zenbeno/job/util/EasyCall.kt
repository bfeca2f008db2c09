/*
 * Each function forwards its arguments unchanged, including a nullable context, fragment or
 * activity, to the extension of the same name. Null handling and results are therefore those of
 * that extension.
 */
package com.zenbeno.job.util

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Easy.kt的扩展以普通函数的写法调用
 */
fun startIntent(context: Context?, clazz: Class<*>, isFinish: Boolean = false, vararg params: Pair<String, Any?>) =
    context.startIntent(clazz, isFinish, *params)

fun startIntent(fragment: Fragment?, clazz: Class<*>, vararg params: Pair<String, Any?>) =
    fragment.startIntent(clazz, *params)

fun startIntentResult(activity: Activity?, clazz: Class<*>, requestCode: Int, vararg params: Pair<String, Any?>) =
    activity.startIntentResult(clazz, requestCode, *params)

/**
 * A null receiver is passed as is to the one-argument showToast.
 */
fun String?.showToast() = showToast(this)

fun toAge(birthday: String, suff: String): String = birthday.toAge(suff)

fun toJob(lastWork: String): String = lastWork.toJob()

fun toWorkAge(workDate: String, unit: String): String = workDate.toWorkAge(unit)
