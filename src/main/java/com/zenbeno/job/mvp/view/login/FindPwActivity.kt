/*
 * Drives a two-step password reset screen that swaps between a phone-and-code card (cvPhone) and a
 * new-password card (cvPw) through setView. One TextWatcher on all four fields decides whether
 * tvNext and tvSure are enabled. Button clicks hand the field values to the presenter. sendCode
 * runs a 60-second lock on tvCode, and onDestroy cancels it. On the password card, Back returns to
 * the phone card instead of closing the screen.
 */
package com.zenbeno.job.mvp.view.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.sylario.frame.base.activity.BaseActivity
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CountDownTimerUtils
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.login.FindPwActivityPresenter
import com.zenbeno.job.util.showToast
import kotlinx.android.synthetic.main.activity_find_pw.*

class FindPwActivity : BaseMvpActivity<FindPwActivityPresenter>(), TextWatcher {

    // Read lazily because the intent is not ready when the activity is constructed. A missing
    // extra gives 0, which shows the phone card.
    private val type by lazy { intent.getIntExtra("type", 0) }

    // updatePassword receives this value, not etPhone's text. It starts empty and this class never
    // assigns it.
    var phone = ""

    private var noteDownTime: CountDownTimerUtils? = null

    override fun initPresenter(): Class<FindPwActivityPresenter> = FindPwActivityPresenter::class.java

    override fun initView(savedInstanceState: Bundle?) {
        setView(type)
    }

    override fun initEvent() {
        etPhone.addTextChangedListener(this)
        etCode.addTextChangedListener(this)
        etPw.addTextChangedListener(this)
        etPwTwo.addTextChangedListener(this)

        tvCode.setOnClickListener { mvpPresenter.getCode(etPhone.text.toString()) }
        tvNext.setOnClickListener { mvpPresenter.checkKey(etPhone.text.toString(), etCode.text.toString()) }
        tvSure.setOnClickListener { mvpPresenter.updatePassword(phone, etPw.text.toString(), etPwTwo.text.toString()) }

        setOnKeyListener(object : BaseActivity.OnKeyClickListener {

            // Both checks run in turn. After setView(0) hides cvPw, the first check has already
            // been passed, so the screen stays open.
            override fun clickBack() {
                if (cvPhone.visibility == View.VISIBLE) {
                    finish()
                }
                if (cvPw.visibility == View.VISIBLE) {
                    setView(0)
                }
            }
        })
    }

    override fun initData() {
    }


    // Only 0 shows cvPhone and only 1 shows cvPw. Any other value hides both cards and gets the
    // second title.
    fun setView(i: Int) {
        cvPhone.visibility = if (i == 0) View.VISIBLE else View.GONE
        cvPw.visibility = if (i == 1) View.VISIBLE else View.GONE
        setTitle(if (i == 0) "找回密码" else "重置密码")
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Any edit in any field recomputes both buttons. isBlank also treats whitespace-only text as
    // empty.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        tvNext.isEnabled = !etPhone.text.toString().isBlank() && !etCode.text.toString().isBlank()
        tvSure.isEnabled = !etPw.text.toString().isBlank() && !etPwTwo.text.toString().isBlank()
        tvNext.setBackgroundResource(if (tvNext.isEnabled) R.drawable.sel_login else R.drawable.shape_login_un_click)
        tvSure.setBackgroundResource(if (tvSure.isEnabled) R.drawable.sel_login else R.drawable.shape_login_un_click)

    }

    override fun initLayoutRes(): Int = R.layout.activity_find_pw

    // Counts down 60000 ms. Each tick shows whole seconds, so 59500 ms becomes "59s". tvCode stays
    // disabled until onFinish re-enables it and restores its label.
    fun sendCode() {
        noteDownTime = CountDownTimerUtils.getCountDownTimer()
                .setMillisInFuture(60000)
                .setFinishDelegate(object : CountDownTimerUtils.FinishDelegate {
                    override fun onFinish() {
                        tvCode?.isEnabled = true
                        tvCode?.text = "获取验证码"
                    }
                })
                .setTickDelegate(object : CountDownTimerUtils.TickDelegate {
                    override fun onTick(millisUntilFinished: Long) {
                        // Skips tick updates once the activity is finishing.
                        if (!this@FindPwActivity.isFinishing) {
                            tvCode?.isEnabled = false
                            tvCode?.text = "${(millisUntilFinished / 1000)}s"
                        }
                    }
                }).start()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks and onFinish from touching views after destruction.
        noteDownTime?.cancel()
        noteDownTime = null
    }

    fun updateSucceed() {
        showToast("重置密码成功")
        finish()
    }

}
