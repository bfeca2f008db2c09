/*
 * Registration screen that collects a phone number, a code and two password entries. It requests
 * the code through the presenter and submits all four values to it. The activity watches its own
 * four fields and enables the register button only while every one is non-blank. sendCode runs the
 * same 60-second resend countdown as the login screen, and register stores the returned user and
 * moves on to RegisterInfoActivity.
 */
package com.zenbeno.job.mvp.view.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CountDownTimerUtils
import com.zenbeno.job.R
import com.zenbeno.job.bean.UserBean
import com.zenbeno.job.mvp.presenter.login.RegisterActivityPresenter
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntent
import com.veldalix.app.utils.UserUtil
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseMvpActivity<RegisterActivityPresenter>(), TextWatcher {

    // Kept so onDestroy can cancel it; each sendCode call replaces the previous reference.
    private var noteDownTime: CountDownTimerUtils? = null

    override fun initPresenter(): Class<RegisterActivityPresenter> {
        return RegisterActivityPresenter::class.java
    }

    override fun titleName(): String {
        return "注册"
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initEvent() {
        etPhone.addTextChangedListener(this)
        etCode.addTextChangedListener(this)
        etPw.addTextChangedListener(this)
        etPwTwo.addTextChangedListener(this)
        tvCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mvpPresenter.getCode(etPhone.text.toString())
            }
        })
        tvRegister.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Both password entries are forwarded unchanged; nothing in this class compares
                // them.
                mvpPresenter.register(
                    etPhone.text.toString(),
                    etCode.text.toString(),
                    etPw.text.toString(),
                    etPwTwo.text.toString()
                )
            }
        })
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Only emptiness is checked: a whitespace-only entry counts as empty, while two different
        // passwords still enable the button.
        tvRegister.isEnabled = etPhone.text.isNotBlank()
                && etCode.text.isNotBlank()
                && etPwTwo.text.isNotBlank()
                && etPw.text.isNotBlank()
        tvRegister.setBackgroundResource(if (tvRegister.isEnabled) R.drawable.sel_login else R.drawable.shape_login_un_click)
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    fun sendCode() {
        // Counts 60000 ms. Each tick shows whole seconds, e.g. 59999 ms becomes "59s", and the
        // finish delegate restores the button and its label.
        noteDownTime = CountDownTimerUtils.getCountDownTimer()
            .setMillisInFuture((60 * 1000).toLong())
            .setFinishDelegate {
                tvCode?.isEnabled = true
                tvCode?.text = "获取验证码"
            }
            .setTickDelegate {
                if (!isFinishing) {
                    tvCode?.isEnabled = false
                    tvCode?.text = "${it / 1000}s"
                }
            }
            .start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a running countdown when the screen closes; the reference is null if sendCode
        // never ran.
        noteDownTime?.cancel()
        noteDownTime = null
    }

    fun register(bean: UserBean) {
        UserUtil.setCurrentUser(bean)
        showToast("注册成功")
        // Opens RegisterInfoActivity without the "type" extra that LoginActivity.loginSucceed
        // passes.
        startIntent(RegisterInfoActivity::class.java, false)
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_register
    }

    override fun initData() {
    }

}
