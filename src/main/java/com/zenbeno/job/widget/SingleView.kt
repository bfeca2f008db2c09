/*
 * Shows a popup with one wheel over a caller-supplied list of strings and reports the chosen text
 * and its index to the listener. showCityPicker inflates the popup, wires the buttons and then
 * builds the adapter, optionally moving the wheel to the first entry that contains defaultName. OK
 * passes the current wheel item, Cancel calls onCancel, and both close the popup.
 */
package com.zenbeno.job.widget

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.lljjcoder.style.citypickerview.widget.CanShow
import com.lljjcoder.style.citypickerview.widget.wheel.OnWheelChangedListener
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView
import com.lljjcoder.style.citypickerview.widget.wheel.adapters.ArrayWheelAdapter

import java.util.ArrayList

class SingleView(private val context: Context, private val view: View,
                  private val titleName: String = "",
                 private val defaultName:String="",
                 private val singleList:ArrayList<String>,
                 private val listener: OnSingleItemClickListener) : CanShow,OnWheelChangedListener  {


    private  val TAG = "SingleView"
    private var popview:View? = null
    private var mSingleView: WheelView? = null
    private var singleAdapter:ArrayWheelAdapter<String>? = null
    private var popwindow: BasePopupWindow? = null
    private  var mTvOK: TextView? = null
    private  var mTvCancel: TextView? = null
    /**
     * A new layout and a new BasePopupWindow are built on every call; setUpData must run last,
     * after the wheel has been looked up.
     */
    private fun initCityPickerPopwindow() {

        popview = LayoutInflater.from(context).inflate(R.layout.pop_single, null)

        mSingleView = popview!!.findViewById<View>(R.id.wheelView) as WheelView
        mTvOK = popview!!.findViewById<View>(com.tencent.qcloud.tim.uikit.R.id.tvSure) as TextView
        mTvCancel = popview!!.findViewById<View>(com.tencent.qcloud.tim.uikit.R.id.tvCancel) as TextView


        popview!!.findViewById<TextView>(R.id.tvTitle).text = titleName
        popwindow = BasePopupWindow(context, popview!!)
        mSingleView!!.addChangingListener(this)

        mTvCancel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //取消按钮，默认直接销毁
                listener.onCancel()
                hide()
            }
        })
        mTvOK!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Passes both the text and its position, so callers can map the choice back into
                // singleList.
                listener.onSelected(singleList[mSingleView!!.currentItem], mSingleView!!.currentItem)
                hide()
            }
        })
        setUpData()
    }

    private fun setUpData() {
        var index = -1
        // The match is a substring test and the first hit wins, e.g. defaultName "B" in ["A1",
        // "B2", "B3"] gives index 1. An empty defaultName, an empty list or no match leaves index
        // at -1.
        if(!TextUtils.isEmpty(defaultName)&&singleList.size>0){
            for (i in 0..singleList.size-1){
                if (singleList[i].contains(defaultName)){
                    index = i
                    break
                }
            }
        }
        singleAdapter = ArrayWheelAdapter(context, singleList, mSingleView!!.getCurrentItem())
        mSingleView!!.setViewAdapter(singleAdapter)
        singleAdapter!!.itemResource = R.layout.layout_city
        singleAdapter!!.itemTextResource = R.id.item_city_name_tv

        // With no match the wheel keeps the position it already had.
        if (-1 != index) {
            mSingleView!!.setCurrentItem(index)
        }


        mSingleView!!.setVisibleItems(3)
        mSingleView!!.setCyclic(false)

        mSingleView!!.setDrawShadows(false)
        mSingleView!!.setLineColorStr("#FF3B42")
        mSingleView!!.setLineWidth(1)
    }



    /**
     * 显示选择弹窗
     */
    fun showCityPicker() {
        // An open popup is not rebuilt or shown again.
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
        return popwindow!!.isShowing()
    }

    /**
     * 同步当前选中项
     */
    private fun updateP() {
        // Hands the wheel's current position to the adapter after each change.
        singleAdapter!!.setIndex(mSingleView!!.currentItem)
    }




    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        updateP()
    }
}
