/*
 * Settings screen that only wires clicks. Three cards open the reminder, password-change and about
 * screens, and the logout text hands the action to the presenter's showLogout. No data is loaded
 * here.
 */
package com.zenbeno.job.mvp.view.person

import android.os.Bundle
import com.sylario.frame.base.activity.BaseMvpActivity
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.person.SetActivityPresenter
import com.zenbeno.job.util.startIntent
import kotlinx.android.synthetic.main.activity_set.*

class SetActivity : BaseMvpActivity<SetActivityPresenter>() {
    override fun initPresenter(): Class<SetActivityPresenter> = SetActivityPresenter::class.java

    override fun titleName(): String = "设置"

    override fun initLayoutRes(): Int = R.layout.activity_set

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initEvent() {
        cvRemind.setOnClickListener { startIntent(RemindActivity::class.java) }
        cvPw.setOnClickListener { startIntent(ChangePwActivity::class.java) }
        cvAbout.setOnClickListener { startIntent(AboutActivity::class.java) }
        // The view does no logout work itself. Whatever logging out involves happens in the
        // presenter.
        tvLogout.setOnClickListener { mvpPresenter.showLogout()  }
    }
}
