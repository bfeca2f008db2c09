/*
 * Shows a popup with two wheels for picking an hour and a minute, and reports the choice as an
 * "HH:mm" string to the listener. showCityPicker rebuilds both lists, inflates the popup, wires
 * the wheels and buttons and only then shows the window at the anchor view. When date is today,
 * hours already past are left off the hour wheel. OK builds the text from the two wheel positions,
 * Cancel calls onCancel, and both close the popup.
 */
package com.zenbeno.job.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.sylario.frame.util.DateUtils
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.util.logd
import com.lljjcoder.style.citypickerview.widget.CanShow
import com.lljjcoder.style.citypickerview.widget.wheel.OnWheelChangedListener
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView
import com.lljjcoder.style.citypickerview.widget.wheel.adapters.ArrayWheelAdapter

import java.util.ArrayList
import java.util.Calendar

/**
 * date is compared as a string with DateUtils.getCurDate() to decide whether today's past hours
 * are dropped; view is only used as the anchor passed to showAtLocation.
 */
class HourMinView(private val context: Context,private val date :String, private val view: View,
                  private val titleName: String = "",
                  private val listener: OnHourMinItemClickListener) : CanShow,OnWheelChangedListener  {


    private  val TAG = "HourMinView"
    private var popview:View? = null
    private var hourView: WheelView? = null
    private var minView: WheelView? = null
    private var hourAdapter:ArrayWheelAdapter<String>? = null
    private var minAdapter:ArrayWheelAdapter<String>? = null
    private var popwindow: BasePopupWindow? = null
    private  var mTvOK: TextView? = null
    private  var mTvCancel: TextView? = null
    /**
     * The OK handler indexes these lists by wheel position, so they must hold exactly what the
     * adapters were built from; they are refilled on every showCityPicker call.
     */
    private val hourList:ArrayList<String> =  ArrayList<String>()
    private val minList:ArrayList<String> =  ArrayList<String>()
    /**
     * Each call inflates a new layout and creates a new BasePopupWindow. The lists are filled
     * first so setUpData can hand them to the adapters. The button handlers read the wheels later,
     * at click time.
     */
    private fun initCityPickerPopwindow() {

        updateHourList()
        updateMinList()
        popview = LayoutInflater.from(context).inflate(R.layout.pop_hour_min, null)

        hourView = popview!!.findViewById<View>(R.id.hourView) as WheelView
        minView = popview!!.findViewById<View>(R.id.minView) as WheelView

        mTvOK = popview!!.findViewById<View>(com.tencent.qcloud.tim.uikit.R.id.tvSure) as TextView
        mTvCancel = popview!!.findViewById<View>(com.tencent.qcloud.tim.uikit.R.id.tvCancel) as TextView


        popview!!.findViewById<TextView>(R.id.tvTitle).text = titleName
        popwindow = BasePopupWindow(context, popview!!)
        hourView!!.addChangingListener(this)
        minView!!.addChangingListener(this)
        mTvCancel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //取消按钮，默认直接销毁
                listener.onCancel()
                hide()
            }
        })
        mTvOK!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The wheel positions map straight to list entries, e.g. hour item "14" and minute
                // item "05" give "14:05".
                listener.onSelected(hourList[hourView!!.currentItem] + ":" + minList[minView!!.currentItem])
                hide()
            }
        })
        setUpData()
    }

    private fun setUpData() {
        // Each adapter is seeded with the wheel's current position; onChanged keeps that index in
        // step as the wheel moves.
        hourAdapter = ArrayWheelAdapter(context, hourList, hourView!!.getCurrentItem())
        hourView!!.setViewAdapter(hourAdapter)
        hourAdapter!!.itemResource = R.layout.layout_city
        hourAdapter!!.itemTextResource = R.id.item_city_name_tv

        minAdapter = ArrayWheelAdapter(context, minList, minView!!.getCurrentItem())
        minView!!.setViewAdapter(minAdapter)
        minAdapter!!.itemResource = R.layout.layout_city
        minAdapter!!.itemTextResource = R.id.item_city_name_tv

        hourView!!.setVisibleItems(3)
        hourView!!.setCyclic(false)
        minView!!.setVisibleItems(3)
        minView!!.setCyclic(false)

        hourView!!.setDrawShadows(false)
        minView!!.setDrawShadows(false)
        hourView!!.setLineColorStr("#FF3B42")
        hourView!!.setLineWidth(1)

        minView!!.setLineColorStr("#FF3B42")
        minView!!.setLineWidth(1)

    }

    /**
     * Hours run from 08 to 22, zero-padded below 10. If date equals today, only hours at or after
     * the current hour are kept, e.g. at 14:xx the list is "14".."22", nine items, and at 05:xx it
     * is all fifteen. At 23:xx no hour would qualify, so the full 08–22 range is used instead.
     */
    fun updateHourList(){
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) //获取当前小时

        hourList.clear()
        for ( i in 8..22){
          logd("i")
            if (DateUtils.getCurDate()==date){
                if (hour > 22){
                    hourList.add((if (i < 10) "0$i" else i).toString())
                }else if (i >= hour){
                    hourList.add((if (i < 10) "0$i" else i).toString())
                }
            }else{
                hourList.add((if (i < 10) "0$i" else i).toString())
            }
        }
    }
    fun updateMinList(){
        minList.clear()
        // Gives twelve entries, "00", "05" … "55"; minutes between steps cannot be picked.
        for ( i in 0..55 step 5){
            logd("i")
            minList.add((if (i < 10) "0$i" else i).toString())
        }
    }

    fun showCityPicker() {
        // An open popup is left as is, so its lists are not rebuilt while it is visible.
        if (popwindow?.isShowing == true) return
        initCityPickerPopwindow()
        if (!isShow()) {
            popwindow?.showAtLocation(view)
        }
    }

    override fun hide() {
        if (isShow()) {
            popwindow!!.dismiss()
        }
    }

    override fun isShow(): Boolean {
        // popwindow is assigned only in initCityPickerPopwindow, so this expects showCityPicker to
        // have run first.
        return popwindow!!.isShowing()
    }



    /**
     * Only the adapter of the wheel that moved gets its index updated.
     */
    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        if (wheel == hourView) {
            hourAdapter!!.setIndex(hourView!!.currentItem)
        } else {
            minAdapter!!.setIndex(minView!!.currentItem)
        }
    }



}
