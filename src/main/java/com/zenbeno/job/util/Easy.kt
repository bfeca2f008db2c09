/*
 * Extension helpers that build an Intent for a target class, copy key/value pairs into it as typed
 * extras, and start it through BaseActivity's swipeBackHelper, plus logging, toast and
 * display-formatting helpers. Each navigation helper matches every pair's runtime type against a
 * fixed chain of putExtra overloads, so only the first matching branch applies. A null value, or a
 * type that matches no branch, adds no extra. Navigation happens only when the receiver, or a
 * fragment's host activity, is a BaseActivity with a non-null swipeBackHelper. In every other case
 * the Intent is built and never started.
 */
package com.zenbeno.job.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.sylario.frame.base.activity.BaseActivity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.LogUtil
import com.sylario.frame.util.ToastUtil

import java.io.Serializable
import java.text.DecimalFormat
import java.util.Calendar

/**
 * Fragment,Context,Activity 跳转扩展
 */
fun Context?.startIntent(clazz:Class<*>,isFinish:Boolean=false,vararg params: Pair<String,Any?>){
    val intent=Intent(this,clazz)
    if(params.isNotEmpty()){
        params.forEach {
            var key=it.first
            var value=it.second
            // Branch order decides the overload. Bundle is tested before Parcelable, and String
            // before CharSequence and Serializable, so a String goes to putExtra(String, String)
            // rather than the CharSequence or Serializable overload.
            when(value) {
                is Int -> intent?.putExtra(key, value)
                is Byte -> intent?.putExtra(key, value)
                is Char -> intent?.putExtra(key, value)
                is Long -> intent?.putExtra(key, value)
                is Float -> intent?.putExtra(key, value)
                is Short -> intent?.putExtra(key, value)
                is Double -> intent?.putExtra(key, value)
                is Boolean -> intent?.putExtra(key, value)
                is Bundle -> intent?.putExtra(key, value)
                is String -> intent?.putExtra(key, value)
                is IntArray -> intent?.putExtra(key, value)
                is ByteArray -> intent?.putExtra(key, value)
                is CharArray -> intent?.putExtra(key, value)
                is LongArray -> intent?.putExtra(key, value)
                is FloatArray -> intent?.putExtra(key, value)
                is Parcelable -> intent?.putExtra(key, value)
                is ShortArray -> intent?.putExtra(key, value)
                is DoubleArray -> intent?.putExtra(key, value)
                is BooleanArray -> intent?.putExtra(key, value)
                is CharSequence -> intent?.putExtra(key, value)
                is Array<*> -> {
                    // isArrayOf checks the array's runtime element type, and a String[] also
                    // passes the CharSequence check, so String must be tested first. Any JVM array
                    // implements Serializable, so the fallback cast succeeds and sends the whole
                    // array as one extra.
                    when {
                        value.isArrayOf<String>() -> intent?.putExtra(key, value as Array<String?>)
                        value.isArrayOf<Parcelable>() -> intent?.putExtra(key, value as Array<Parcelable?>)
                        value.isArrayOf<CharSequence>() -> intent?.putExtra(key, value as Array<CharSequence?>)
                        else -> intent?.putExtra(key, value as java.io.Serializable)
                    }
                }
                is java.io.Serializable -> intent?.putExtra(key,value)
            }
        }
    }
    // A Context that is not a BaseActivity, or a null swipeBackHelper, builds the Intent but
    // starts nothing.
    if(this is BaseActivity) {
         // isFinish, which defaults to false, selects forwardAndFinish instead of forward.
         if(isFinish) {
             swipeBackHelper?.forwardAndFinish(intent)
         }else{
             swipeBackHelper?.forward(intent)
         }
    }
}
// Fragment使用跳转
fun Fragment?.startIntent(clazz: Class<*>,vararg params: Pair<String, Any?>){
    // A null fragment does nothing, and so does a fragment whose getActivity() is null.
    this?.let {
        var activity=this?.getActivity()
         if(activity!=null) {
             val intent = Intent(activity, clazz)
             if (params.isNotEmpty()) {
                 params.forEach {
                     var key = it.first
                     var value = it.second
                     // Same dispatch order as the Context version, so the same value goes to the
                     // same overload here.
                     when (value) {
                         is Int -> intent?.putExtra(key, value)
                         is Byte -> intent?.putExtra(key, value)
                         is Char -> intent?.putExtra(key, value)
                         is Long -> intent?.putExtra(key, value)
                         is Float -> intent?.putExtra(key, value)
                         is Short -> intent?.putExtra(key, value)
                         is Double -> intent?.putExtra(key, value)
                         is Boolean -> intent?.putExtra(key, value)
                         is Bundle -> intent?.putExtra(key, value)
                         is String -> intent?.putExtra(key, value)
                         is IntArray -> intent?.putExtra(key, value)
                         is ByteArray -> intent?.putExtra(key, value)
                         is CharArray -> intent?.putExtra(key, value)
                         is LongArray -> intent?.putExtra(key, value)
                         is FloatArray -> intent?.putExtra(key, value)
                         is Parcelable -> intent?.putExtra(key, value)
                         is ShortArray -> intent?.putExtra(key, value)
                         is DoubleArray -> intent?.putExtra(key, value)
                         is BooleanArray -> intent?.putExtra(key, value)
                         is CharSequence -> intent?.putExtra(key, value)
                         is Array<*> -> {
                             when {
                                 value.isArrayOf<String>() -> intent?.putExtra(key, value as Array<String?>)
                                 value.isArrayOf<Parcelable>() -> intent?.putExtra(key, value as Array<Parcelable?>)
                                 value.isArrayOf<CharSequence>() -> intent?.putExtra(key, value as Array<CharSequence?>)
                                 // An array with a Serializable element type is cast to
                                 // Array<Serializable?> and then passed as a single Serializable,
                                 // which is the same overload the else branch uses.
                                 value.isArrayOf<Serializable>() -> intent?.putExtra(key, value as Array<Serializable?> as Serializable)
                                 else -> intent?.putExtra(key, value as Serializable)
                             }
                         }
                         is java.io.Serializable -> intent?.putExtra(key, value)
                     }
                 }
             }
             // The host activity's swipeBackHelper starts the Intent, not the fragment itself, and
             // this variant has no finish option.
             if (activity is BaseActivity) {
                 activity.swipeBackHelper?.forward(intent)
             }
         }
    }
}

/**
 * Activity内跳转
 */
fun Activity?.startIntentResult(clazz: Class<*>,requestCode:Int,vararg params: Pair<String,Any?>) {
    val intent=Intent(this,clazz)
    if(params.isNotEmpty()){
        params.forEach {
            var key=it.first
            var value=it.second
            // Same dispatch as the other helpers, including the extra Serializable element check
            // for arrays.
            when(value) {
                is Int -> intent?.putExtra(key, value)
                is Byte -> intent?.putExtra(key, value)
                is Char -> intent?.putExtra(key, value)
                is Long -> intent?.putExtra(key, value)
                is Float -> intent?.putExtra(key, value)
                is Short -> intent?.putExtra(key, value)
                is Double -> intent?.putExtra(key, value)
                is Boolean -> intent?.putExtra(key, value)
                is Bundle -> intent?.putExtra(key, value)
                is String -> intent?.putExtra(key, value)
                is IntArray -> intent?.putExtra(key, value)
                is ByteArray -> intent?.putExtra(key, value)
                is CharArray -> intent?.putExtra(key, value)
                is LongArray -> intent?.putExtra(key, value)
                is FloatArray -> intent?.putExtra(key, value)
                is Parcelable -> intent?.putExtra(key, value)
                is ShortArray -> intent?.putExtra(key, value)
                is DoubleArray -> intent?.putExtra(key, value)
                is BooleanArray -> intent?.putExtra(key, value)
                is CharSequence -> intent?.putExtra(key, value)
                is Array<*> -> {
                    when {
                        value.isArrayOf<String>() -> intent?.putExtra(key, value as Array<String?>)
                        value.isArrayOf<Parcelable>() -> intent?.putExtra(key, value as Array<Parcelable?>)
                        value.isArrayOf<CharSequence>() -> intent?.putExtra(key, value as Array<CharSequence?>)
                        value.isArrayOf<Serializable>() -> intent?.putExtra(key, value as Array<Serializable?> as java.io.Serializable)
                        else -> intent?.putExtra(key, value as java.io.Serializable)
                    }
                }
                is java.io.Serializable -> intent?.putExtra(key,value)
            }
        }
    }
    // requestCode is handed to forward together with the Intent. A receiver that is not a
    // BaseActivity starts nothing.
    if(this is BaseActivity) {
        swipeBackHelper?.forward(intent,requestCode)
    }
}

/**
 * Fragment 内部跳转
 */
fun Fragment?.startIntentResult(requestCode:Int,clazz: Class<*>,map: Map<String, Any?>? =null) {
    // Takes requestCode before clazz, which is the reverse of the Activity variant. Extras are not
    // dispatched by type: the whole map goes under the single key "map".
    var activity=this?.getActivity()
    if(activity!=null) {
        val intent = Intent(activity, clazz)
        map?.let {
            intent.putExtra("map", it as Serializable)
        }
        // The fragment's own startActivityForResult is used, bypassing swipeBackHelper, so the
        // result is delivered to the fragment.
        this?.startActivityForResult(intent, requestCode)
    }
}
/**
 * Delegates to the two-argument overload with a fixed tag.
 */
fun logd(content:String?){
    logd("wdy",content)
}

fun logd(tag:String,content:String?){
    // A null content is logged as an empty string.
    LogUtil.d(tag,content?:"")
}
fun showToast(content:String?){
    ToastUtil.showShort(content)
}
fun showToastLong(content:String?){
    ToastUtil.showLong(content)
}

/**
 * Below 1000 the number prints as-is, negatives included. From 1000 to 9999 it is divided by 1000
 * and shown with one decimal and "k", so 1234 gives "1.2k" and 9999 rounds to "10.0k". At 10000
 * and above it is divided by 10000 with a "w" suffix, so 12345 gives "1.2w".
 */
fun Int.toCount():String{
    return if(this<1000){
        "${this}"
    }else if(this>=10000){
        "${DecimalFormat("0.0").format(this/10000.0)}w"
    }else{
        "${DecimalFormat("0.0").format(this/1000.0)}k"
    }
}
/**
 * A non-empty receiver needs at least two '-'-separated numeric parts. Otherwise split()[1] throws
 * an index error or toInt throws NumberFormatException.
 */
fun String.toWorkAge(unit:String):String{
    // An empty receiver returns this default of one year followed by unit.
    var gz="1年$unit"
    if(CommonUtil.isNoEmpty(this)){
        var year=this.split("-")[0].toInt()
        var month=this.split("-")[1].toInt()
        var calendar =  Calendar.getInstance()
        var yearCurrent = calendar.get(Calendar.YEAR)
        var monthCurrent=calendar.get(Calendar.MONTH)
        // The result is the current calendar year minus the parsed year, with a floor of 1. A
        // start year five below the current one gives "5年" plus unit, while the current year or a
        // later one gives "1年" plus unit.
        return if(yearCurrent<=year){
            "1年$unit"
        }else{
            "${yearCurrent-year}年$unit"
        }
    }
    return gz
}

// 按出生年份的个位归为 x0 或 x5
fun String.toAge(suff:String):String{
    // An empty receiver returns this empty string.
    var age=""
    if(CommonUtil.isNoEmpty(this)){
        val year=this.split("-")[0]
        var age=""
        // The fourth character is compared as a char, so any digit from 5 to 9 selects the 5
        // bucket.
        age+=if(year.toCharArray()[3]>='5'){
            "${year.toCharArray()[2]}5$suff"
        }else{
            "${year.toCharArray()[2]}0$suff"
        }
        return age
    }
    return age
}
/**
 * Returns the text after the last '-', so "a-b-c" gives "c" and a trailing '-' gives an empty
 * string. Input without '-', or empty input, returns "" rather than the receiver.
 */
fun String.toJob():String{
    if(CommonUtil.isNoEmpty(this)) {
        if (this.contains("-")) {
            var list = this.split(("-"))
            return list[list.size - 1]
        }
    }
    return ""
}
/**
 * For strings longer than 7 characters, indices 3 to 6 are replaced by four asterisks, so
 * "12345678901" becomes "123****8901". Strings of 7 or fewer characters are returned unchanged.
 */
fun String.toPhone():String{
    var phone=this
    if(this.length>7){
        var phoneStart=this.substring(0,3)
        var phonEnd=this.substring(7,this.length)
        phone="${phoneStart}****${phonEnd}"
    }
    return phone
}
/**
 * Maps null, empty or whitespace-only input to "". The declared type is nullable, but the result
 * is never null.
 */
fun String?.toNickName():String?{
    return if (this.isNullOrBlank()) "" else this
}

/**
 * Returns true after a short toast when the text has zero length, so callers can stop early.
 * Whitespace-only text counts as non-empty.
 */
public fun TextView.toastEmpty(toast:String):Boolean{
    return if(this.text.length==0){
        ToastUtil.showShort(toast)
        true
    }else{
        false
    }
}
/**
 * EditText overload with the same behaviour, chosen at compile time when the receiver is typed as
 * EditText.
 */
public fun EditText.toastEmpty(toast:String):Boolean{
    return if(this.text.length==0){
        ToastUtil.showShort(toast)
        true
    }else{
        false
    }
}
