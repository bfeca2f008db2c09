/*
 * Changes the account phone number. tvCode asks the presenter to send a code to the entered
 * number, and Save passes the number and the code to changePhone. sendCode starts a 60-second
 * countdown that shows the remaining seconds on tvCode and then restores its label. Nothing in
 * this class calls sendCode. onDestroy cancels any running countdown so it stops updating the
 * view.
 */
package com.zenbeno.job.mvp.view.person

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CountDownTimerUtils
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.person.ChangePhoneActivityPresenter
import kotlinx.android.synthetic.main.activity_change_phone.*

class ChangePhoneActivity:BaseMvpActivity<ChangePhoneActivityPresenter>(),TextWatcher{
    // Stays null until sendCode runs, and is reset to null in onDestroy after being cancelled.
    private var noteDownTime:CountDownTimerUtils?=null
    override fun initPresenter(): Class<ChangePhoneActivityPresenter> =ChangePhoneActivityPresenter::class.java
    override fun initLayoutRes(): Int = R.layout.activity_change_phone
    override fun initView(savedInstanceState: Bundle?) {
        backView.setImageResource(R.drawable.icon_shut_down)
    }

    override fun initData() {

    }

    override fun initEvent() {
        etPhone.addTextChangedListener(this)
        etCode.addTextChangedListener(this)
        // tvCode is also watched, so each countdown tick that rewrites its text re-runs
        // onTextChanged.
        tvCode.addTextChangedListener(this)
        tvCode.setOnClickListener {
            // The request uses whatever text is in etPhone at the moment of the click.
            mvpPresenter.getCode(etPhone.text.toString())
        }
        tvSave.setOnClickListener {
            mvpPresenter.changePhone(etPhone.text.toString(),etCode.text.toString())
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Save needs both a phone number and a code. The state of tvCode does not affect it.
        tvSave.isEnabled=etPhone.text.isNotBlank()&&etCode.text.isNotBlank()
        tvSave.setBackgroundResource(if(tvSave.isEnabled) R.drawable.sel_login else R.drawable.shape_login_un_click)
    }

    fun sendCode(){
        // 60 * 1000L is 60,000 ms. Each tick divides the remaining time by 1000 with integer
        // division, so 59,400 ms shows as "59s".
        noteDownTime= CountDownTimerUtils.getCountDownTimer()
                .setMillisInFuture(60 * 1000L)
                .setFinishDelegate(object : CountDownTimerUtils.FinishDelegate {
                    // When the countdown ends, tvCode is clickable again and shows its request
                    // label.
                    override fun onFinish() {
                        tvCode?.isEnabled=true
                        tvCode?.text="获取验证码"
                    }
                }).setTickDelegate(object : CountDownTimerUtils.TickDelegate {
                    override fun onTick(l: Long) {
                        // isFinishing stops tick updates while the activity is closing, and the
                        // safe calls on tvCode guard against a null view.
                        if (!isFinishing){
                            tvCode?.isEnabled=false
                            tvCode?.text=(l/1000).toString()+"s"
                        }
                    }

                }).start()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further tick and finish callbacks from touching views after
        // destruction, and setting the field to null drops the reference.
        noteDownTime?.cancel()
        noteDownTime=null
    }
}
