/*
 * Shows a popup with a wheel for choosing one string from singleList, and reports either the
 * choice or a cancel to an OnSingleItemClickListener. showCityPicker drives the whole flow: it
 * inflates the layout, wires the OK and cancel buttons, fills the wheel through setUpData, and
 * then passes view to showAtLocation. While the wheel scrolls, onChanged keeps the adapter's
 * highlighted index equal to the wheel's current item. hide and isShow both read popwindow, so
 * they depend on showCityPicker having run first.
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

/**
 * titleName fills tvTitle, and defaultName preselects the first item that contains it. listener
 * receives onSelected from OK or onCancel from cancel.
 */
class TradeView(
    private val context: Context,
    private val view: View,
    private val titleName: String = "",
    private val defaultName: String = "",
    private val singleList: ArrayList<String>,
    private val listener: OnSingleItemClickListener
) : CanShow, OnWheelChangedListener {
    private val TAG = "SingleView"
    private var popwindow: BasePopupWindow? = null
    private var mSingleView: WheelView? = null
    private var mTvOK: TextView? = null
    private var mTvCancel: TextView? = null
    private var popview: View? = null
    private var singleAdapter: ArrayWheelAdapter<String>? = null

    /**
     * 初始化数据选择器控件
     */
    private fun initCityPickerPopwindow() {
        // 加载布局
        popview = LayoutInflater.from(context).inflate(R.layout.pop_single, null)
        mSingleView = popview!!.findViewById<View>(R.id.wheelView) as WheelView
        // The OK and cancel ids come from another module's R class. pop_single must contain views
        // with these ids, or findViewById returns null and the non-null cast throws.
        mTvOK = popview!!.findViewById<View>(com.tencent.qcloud.tim.uikit.R.id.tvSure) as TextView
        mTvCancel = popview!!.findViewById<View>(com.tencent.qcloud.tim.uikit.R.id.tvCancel) as TextView
        popview!!.findViewById<TextView>(R.id.tvTitle).text = titleName

        // 创建PopupWindow弹窗
        popwindow = BasePopupWindow(context, popview!!)
        // This is registered before setUpData, so changes to the wheel's current item reach
        // onChanged from the first build.
        mSingleView!!.addChangingListener(this)


        //取消
        mTvCancel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener.onCancel()
                hide()
            }
        })
        //确认
        mTvOK!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // currentItem is read when the button is clicked, so the string and the index
                // describe where the wheel rests. For example, item 2 gives singleList[2] and 2.
                listener.onSelected(singleList[mSingleView!!.currentItem], mSingleView!!.currentItem)
                hide()
            }

        })

        // 设置数据
        setUpData()
    }

    // 设置单选数据
    private fun setUpData() {
        var defaultIndex = -1 // 临时定位坐标
        // defaultIndex stays -1 when defaultName or the list is empty, and indexOfFirst also
        // returns -1 when nothing matches. Matching is by substring, so with ["Java",
        // "JavaScript"] and defaultName "Script" the index is 1.
        if (!TextUtils.isEmpty(defaultName) && singleList.size > 0) {
            // 第一个包含默认名称的选项
            defaultIndex = singleList.indexOfFirst { it.contains(defaultName) }
        }
        val currentItem = mSingleView!!.currentItem
        singleAdapter = ArrayWheelAdapter(
            context,
            singleList,
            currentItem
        )
        mSingleView!!.viewAdapter = singleAdapter
        singleAdapter!!.setItemResource(R.layout.layout_city)
        singleAdapter!!.setItemTextResource(R.id.item_city_name_tv)

        // On -1 the wheel keeps the item it already had.
        if (-1 != defaultIndex) {
            mSingleView!!.currentItem = defaultIndex
        }
        mSingleView!!.visibleItems = 3
        mSingleView!!.isCyclic = false
        mSingleView!!.setDrawShadows(false)
        mSingleView!!.setLineColorStr("#FF3B42")
        mSingleView!!.setLineWidth(1)
    }

    // 打开popwindow
    fun showCityPicker() {
        // Each call inflates a fresh layout and creates a new BasePopupWindow that replaces
        // popwindow, so the isShow check below looks at the new window.
        initCityPickerPopwindow()
        if (!isShow()) {
            popwindow?.showAtLocation(view)
        }
    }

    // 隐藏popwindow
    override fun hide() {
        if (isShow()) {
            popwindow!!.dismiss()
        }
    }

    /**
     * popwindow is assigned only in showCityPicker. Reading this, or calling hide, before that
     * throws.
     */
    // popwindow是否显示
    override fun isShow(): Boolean {
        return popwindow!!.isShowing
    }

    // 滚动时更新适配器的选中项
    private fun updateP() {
        singleAdapter!!.setIndex(mSingleView!!.currentItem)
    }

    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        updateP()
    }
}
