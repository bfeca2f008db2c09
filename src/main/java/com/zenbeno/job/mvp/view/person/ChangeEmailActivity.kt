/*
 * Has a single email field whose text watcher enables Save only when the field is not blank and
 * swaps the button background to match. Tapping Save passes the raw field text to the presenter's
 * email method.
 */
package com.zenbeno.job.mvp.view.person

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.sylario.frame.base.activity.BaseMvpActivity
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.person.ChangeEmailActivityPresenter
import kotlinx.android.synthetic.main.activity_change_email.*

class ChangeEmailActivity:BaseMvpActivity<ChangeEmailActivityPresenter>(),TextWatcher{
    override fun initPresenter(): Class<ChangeEmailActivityPresenter> =ChangeEmailActivityPresenter::class.java
    override fun initLayoutRes(): Int = R.layout.activity_change_email
    override fun initView(savedInstanceState: Bundle?) {
        backView.setImageResource(R.drawable.icon_shut_down)
    }

    override fun initData() {

    }

    override fun initEvent() {
        etEmail.addTextChangedListener(this)
        tvSave.setOnClickListener {
            // The text is passed without trimming or format checks. The only gate is the non-blank
            // check in onTextChanged.
            mvpPresenter.email(etEmail.text.toString())
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // isNullOrBlank treats whitespace-only input as empty, so "  " leaves Save disabled.
        tvSave.isEnabled=!etEmail.text.isNullOrBlank()
        tvSave.setBackgroundResource(if(tvSave.isEnabled) R.drawable.sel_login else R.drawable.shape_login_un_click)
    }

}
