/*
 * Shows a popup with three wheels for picking a year, month and day. It offers only today or later
 * dates, up to the end of next year. showCityPicker inflates the layout and wires the wheels.
 * setUpData then fills the wheels in a chain: updateYear, then updateMon, then updateDay, each
 * reading the selection of the wheel before it. Wheel changes come back through onChanged, which
 * rebuilds the lists below the changed wheel. OK turns the three selections into a midnight Date
 * for the listener. showCityPicker must run before hide or isShow, because both dereference
 * popwindow with !!.
 */
package com.zenbeno.job.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.sylario.frame.util.DateUtils
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.lljjcoder.style.citypickerview.widget.CanShow
import com.lljjcoder.style.citypickerview.widget.wheel.OnWheelChangedListener
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView
import com.lljjcoder.style.citypickerview.widget.wheel.adapters.ArrayWheelAdapter

import java.text.SimpleDateFormat
import java.util.Calendar

class DateView(
    private val context: Context, private val view: View,
    private val titleName: String = "",
    private val listener: OnDateItemClickListener
) : CanShow, OnWheelChangedListener {

    private val TAG = "HourMinView"
    private var popview: View? = null
    private var popwindow: BasePopupWindow? = null


    private var yearView: WheelView? = null
    private var monView: WheelView? = null
    private var dayView: WheelView? = null

    private var yearAdapter: ArrayWheelAdapter<String>? = null
    private var monAdapter: ArrayWheelAdapter<String>? = null
    private var dayAdapter: ArrayWheelAdapter<String>? = null


    private var mTvOK: TextView? = null
    private var mTvCancel: TextView? = null

    /**
     * Backing lists for the three wheel adapters. They are cleared and refilled in place, and a
     * new adapter is built after each refill.
     */
    private var yearList : ArrayList<String> = ArrayList()
    private var monList : ArrayList<String> = ArrayList()
    private var dayList : ArrayList<String> = ArrayList()


    private fun initCityPickerPopwindow() {

        popview =
            LayoutInflater.from(context).inflate(R.layout.pop_date, null)
        yearView = popview?.findViewById<View>(R.id.yearView) as WheelView
        monView = popview?.findViewById<View>(R.id.monView) as WheelView
        dayView = popview?.findViewById<View>(R.id.dayView) as WheelView

        mTvOK = popview?.findViewById<View>(com.tencent.qcloud.tim.uikit.R.id.tvSure) as TextView
        mTvCancel = popview?.findViewById<View>(com.tencent.qcloud.tim.uikit.R.id.tvCancel) as TextView
        (popview?.findViewById<View>(R.id.tvTitle) as TextView).text = titleName
        // popview is non-null here because inflate returned it just above.
        popwindow = BasePopupWindow(context, popview!!)

        // Registering this object routes every wheel scroll to onChanged, which keeps the month
        // and day lists consistent with the selection above them.
        yearView!!.addChangingListener(this)
        monView!!.addChangingListener(this)
        dayView!!.addChangingListener(this)


        mTvCancel?.setOnClickListener {
            listener.onCancel()
            hide()
        }

        mTvOK?.setOnClickListener {

            // Joins the selected texts into a string such as "…-04-15 00:00:00". Months and days
            // are already zero-padded, so the string matches the parse pattern below.
            var sb = StringBuilder().append(yearList[yearView!!.currentItem]).append("-")
                .append(monList[monView!!.currentItem]).append("-")
                .append(dayList[dayView!!.currentItem]).append(" ").append("00:00:00")
            listener.onSelected(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sb.toString()))
            hide()
        }

        setUpData()
    }

    private fun setUpData() {
        // yearList must be filled before its adapter is built, and before updateMon indexes it
        // with yearView.currentItem.
        updateYear()
        yearAdapter =
            ArrayWheelAdapter<String>(context, yearList, yearView!!.currentItem)
        yearView!!.viewAdapter = yearAdapter
        yearAdapter!!.setItemResource(R.layout.layout_city)
        yearAdapter!!.setItemTextResource(R.id.item_city_name_tv)

        // Runs after the year adapter is set, and also fills the day wheel through updateDay.
        updateMon()

        yearView!!.visibleItems = 3 // Number of items
        yearView!!.isCyclic = false // Whether to cycle
        monView!!.visibleItems = 3 // Number of items
        monView!!.isCyclic = false // Whether to cycle
        dayView!!.visibleItems = 3 // Number of items
        dayView!!.isCyclic = false // Whether to cycle

        yearView!!.setDrawShadows(false)
        monView!!.setDrawShadows(false)
        dayView!!.setDrawShadows(false)

        yearView!!.setLineColorStr("#FF3B42")
        yearView!!.setLineWidth(1)

        monView!!.setLineColorStr("#FF3B42")
        monView!!.setLineWidth(1)

        dayView!!.setLineColorStr("#FF3B42")
        dayView!!.setLineWidth(1)

    }

    /**
     * Each call inflates a new layout and creates new wheels and a new popup, so every showing
     * starts with fresh selections.
     */
    fun showCityPicker() {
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
        return popwindow!!.isShowing
    }


    fun updateYear() {
        yearList.clear()
        // Only two years are offered: the current one and the next.
        yearList.add(Calendar.getInstance().get(Calendar.YEAR).toString())
        yearList.add((Calendar.getInstance().get(Calendar.YEAR)+1).toString())
    }


    /**
     * Calendar.MONTH is zero-based, so for the current year the loop keeps i from currentMonth
     * onward. For example, currentMonth 3 yields "04" through "12". Any other year yields "01"
     * through "12".
     */
    fun updateMon() {
        monList.clear()
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH)

        var year = yearView!!.currentItem
        if (currentYear == yearList[year].toInt()) {
            for (i in 0..11) {
                if (currentMonth<=i) {
                    var month = i + 1
                    // Pads single digits, so month 4 becomes "04". parse and updateDay's toInt
                    // both accept this form.
                    monList.add(if (month > 9) month.toString() else "0$month")
                }
            }
        } else {
            for (i in 0..11) {
                var month = i + 1
                monList.add(if (month > 9) month.toString() else "0$month")
            }
        }
        monAdapter = ArrayWheelAdapter<String>(context, monList, monView!!.currentItem)
        monView!!.viewAdapter = monAdapter
        monAdapter!!.setItemResource(R.layout.layout_city)
        monAdapter!!.setItemTextResource(R.id.item_city_name_tv)
        // Resets the month selection to the first entry, so the index stays inside the rebuilt
        // list. This matters when switching from next year at index 10 to the current year with
        // fewer months. updateDay then reads monList at this reset index.
        monView!!.setCurrentItem(0)
        monAdapter!!.setIndex(0)
        updateDay()
    }

    fun updateDay() {
        dayList.clear()
        // Resetting before any reading keeps the selected day index valid for the list about to be
        // rebuilt.
        dayView!!.setCurrentItem(0)
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val currentMonth = Calendar.getInstance().get(Calendar.MONTH)
        val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

        val year = yearList[yearView!!.currentItem].toInt()//年
        val month = monList[monView!!.currentItem].toInt()//月
        // currentMonth is zero-based and month comes from the one-based text, hence the +1. Days
        // before today are skipped only in the current year's current month. For example, with
        // today the 15th of a 31-day month, the list is "15" to "31".
        if (currentYear == year && (currentMonth+1) == month) {
            // DateUtils.getDaysByYearMonth is given the one-based month parsed from monList.
            val maxDaysOfMonth = DateUtils.getDaysByYearMonth(year, month)
            for (i in 1..maxDaysOfMonth) {
                if (i<currentDay)continue
                dayList.add(if (i > 9) i.toString() else "0$i")
            }
        } else {
            val maxDaysOfMonth = DateUtils.getDaysByYearMonth(year, month)
            for (i in 1..maxDaysOfMonth) {
                dayList.add(if (i > 9) i.toString() else "0$i")
            }
        }
        dayAdapter = ArrayWheelAdapter<String>(context, dayList, dayView!!.currentItem)
        dayView!!.viewAdapter = dayAdapter
        dayAdapter!!.setItemResource(R.layout.layout_city)
        dayAdapter!!.setItemTextResource(R.id.item_city_name_tv)
        dayView!!.setCurrentItem(0)
        dayAdapter!!.setIndex(0)

    }

    /**
     * Records the new index in the changed wheel's adapter. A year change cascades through
     * updateMon into updateDay; a month change rebuilds only the days. A day change touches
     * nothing else.
     */
    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        when (wheel) {
            yearView -> {
                val index = yearView!!.currentItem
                yearAdapter!!.setIndex(index)
                updateMon()
            }
            monView -> {
                val index = monView!!.currentItem
                monAdapter!!.setIndex(index)

                updateDay()
            }
            else -> {
                val index = dayView!!.currentItem
                dayAdapter!!.setIndex(index)
            }
        }
    }
}
