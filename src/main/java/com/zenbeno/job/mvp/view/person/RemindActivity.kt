/*
 * Edits two reminder switches: instant-message push and a do-not-disturb time. Opening the screen
 * shows a loading state, and loadLayout's onLoad requests user info. getTime then sets both
 * switches and shows the content, or getTimeError shows the failure state. A card tap sends one
 * new value through personalData, and setTime applies the answer to the matching switch only.
 */
package com.zenbeno.job.mvp.view.person

import android.os.Bundle

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.person.RemindActivityPresenter

import kotlinx.android.synthetic.main.activity_remind.*

class RemindActivity : BaseMvpActivity<RemindActivityPresenter>() {

    override fun initPresenter() = RemindActivityPresenter::class.java

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        cvIm.setOnClickListener {
            // A selected switch sends 2 and an unselected one sends 1. The -1 leaves the other
            // setting out, and the trailing 1 marks this as the message change that setTime later
            // receives as type.
            mvpPresenter.personalData(if (ivIm.isSelected) 2 else 1, -1, 1)
        }
        cvTime.setOnClickListener {
            mvpPresenter.personalData(-1, if (ivNoDisturbing.isSelected) 2 else 1, 2)
        }
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.userInfo()
            }
        }).setLayoutState(ComConstant.State.LOADING)
    }

    override fun initEvent() {
    }

    override fun initLayoutRes() = R.layout.activity_remind
    override fun titleName() = "提醒设置"

    fun setTime(type: Int, chatPush: Int, chatPushDate: Int) {
        // Any type other than 1 updates the do-not-disturb switch. Only a value of 1 selects a
        // switch, so 2 clears it.
        if (type == 1) ivIm.isSelected = chatPush == 1
        else ivNoDisturbing.isSelected = chatPushDate == 1
    }

    fun getTime(chatPush: Int, chatPushDate: Int) {
        ivIm.isSelected = chatPush == 1
        ivNoDisturbing.isSelected = chatPushDate == 1
        loadLayout.showSucceed()
    }

    fun getTimeError() {
        loadLayout.showFailed()
    }
}
