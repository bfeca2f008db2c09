/*
 * Changes the password in two steps: tvNext sends the old password to the presenter's check, and
 * tvSure sends both new entries to resetPassword. One TextWatcher on all three fields keeps each
 * button enabled only while its fields hold text.
 */
package com.zenbeno.job.mvp.view.person

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.sylario.frame.base.activity.BaseMvpActivity
import com.veldalix.app.utils.UserUtil
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.person.ChangePwActivityPresenter
import kotlinx.android.synthetic.main.activity_change_pw.*

/**
 * Old password first (skipped for an account without one), then the new one twice.
 */
class ChangePwActivity : BaseMvpActivity<ChangePwActivityPresenter>(), TextWatcher {

    override fun initPresenter() = ChangePwActivityPresenter::class.java

    override fun initLayoutRes() = R.layout.activity_change_pw

    override fun titleName() = "修改密码"

    override fun initView(savedInstanceState: Bundle?) {
        isVerify(UserUtil.hasPassword())
    }

    override fun initData() {
    }

    override fun initEvent() {
        etOld.addTextChangedListener(this)
        etPw.addTextChangedListener(this)
        etPwTwo.addTextChangedListener(this)
        tvNext.setOnClickListener { mvpPresenter.checkPassword(etOld.text.toString()) }
        // The two entries are not compared for a match here; both go to the presenter.
        tvSure.setOnClickListener { mvpPresenter.resetPassword(etPw.text.toString(), etPwTwo.text.toString()) }
    }

    /**
     * true shows the old-password step, false the new password and its repeat.
     */
    fun isVerify(b: Boolean) {
        // The two cards are never shown together.
        cvOld.visibility = if (b) View.VISIBLE else View.GONE
        cvNew.visibility = if (b) View.GONE else View.VISIBLE
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Every change recomputes both buttons, and text made only of spaces counts as blank. For
    // example, "a" in the new field with the repeat still blank leaves tvSure disabled and grey.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        tvNext.isEnabled = etOld.text.isNotBlank()
        tvSure.isEnabled = etPw.text.isNotBlank() && etPwTwo.text.isNotBlank()
        tvNext.setBackgroundResource(if (tvNext.isEnabled) R.drawable.sel_login else R.drawable.shape_login_un_click)
        tvSure.setBackgroundResource(if (tvSure.isEnabled) R.drawable.sel_login else R.drawable.shape_login_un_click)
    }
}
