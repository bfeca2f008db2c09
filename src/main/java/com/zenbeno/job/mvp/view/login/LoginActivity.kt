/*
 * Shows a login screen with two modes: account with password, and phone with verification code.
 * Switching modes swaps their panels and clears every field. Field input goes to the presenter
 * through getCode and login; loginSucceed and sendCode are public and are not called here.
 * loginSucceed stores the user and sends them either to profile completion or to the main screen,
 * and sendCode runs the resend countdown on the code button. The activity is the TextWatcher for
 * all four fields and keeps each submit button enabled only while its fields are filled, and the
 * keyboard listener hides the agreement row while typing.
 */
package com.zenbeno.job.mvp.view.login

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.CountDownTimerUtils
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.MainActivity
import com.zenbeno.job.R
import com.zenbeno.job.bean.UserBean
import com.zenbeno.job.mvp.presenter.login.LoginActivityPresenter
import com.zenbeno.job.util.EPSoftKeyBoardListener
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntent
import com.veldalix.app.utils.UserUtil
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseMvpActivity<LoginActivityPresenter>(), TextWatcher,
    EPSoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    // Kept so onDestroy can cancel the countdown; each sendCode call replaces it, so only the
    // latest timer is tracked.
    private var codeDownTime: CountDownTimerUtils? = null

    // Current mode; it starts as phoneType, and initView and controlView both overwrite it.
    var type = BaseConstant.LoginType.phoneType
    override fun initPresenter(): Class<LoginActivityPresenter> {
        return LoginActivityPresenter::class.java
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Falls back to phone mode when the launching intent carries no "type" extra.
        type = intent.getIntExtra("type", BaseConstant.LoginType.phoneType)
        controlView(type)
    }

    override fun initEvent() {
        // Keyboard visibility changes arrive in keyBoardShow and keyBoardHide below.
        EPSoftKeyBoardListener.setListener(this, this)
        // The same watcher serves all four fields, so onTextChanged recomputes both buttons
        // whichever field changed.
        etPhoneEmail.addTextChangedListener(this)
        etPassWord.addTextChangedListener(this)
        etPhone.addTextChangedListener(this)
        etCode.addTextChangedListener(this)

        setRightTitle("注册").setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startIntent(RegisterActivity::class.java)
            }
        })
        tvPw.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startIntent(FindPwActivity::class.java)
            }
        })
        tvAccountLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                controlView(BaseConstant.LoginType.accountType)
            }
        })
        tvNoPw.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                controlView(BaseConstant.LoginType.phoneType)
            }
        })
        tvAgreement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startIntent(
                    AgreementActivity::class.java,
                    false,
                    "type" to BaseConstant.RuleType.registerType
                )
            }
        })
        tvCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mvpPresenter.getCode(etPhone.text.toString())
            }
        })
        tvLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Password login passes an empty string as the third argument; phone login below
                // passes an empty password instead, so one presenter method handles both modes.
                mvpPresenter.login(etPhoneEmail.text.toString(), etPassWord.text.toString(), "")
            }
        })
        tvPhoneLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mvpPresenter.login(etPhone.text.toString(), "", etCode.text.toString())
            }
        })
        cbPw.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    // Switches between visible and masked password; the !! throws if the container
                    // has no edit text.
                    cvPw.editText!!.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    cvPw.editText!!.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                // Moves the cursor to the end of the text after the input type change.
                cvPw.editText!!.setSelection(cvPw.editText!!.text.length)
            }
        })
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // isNotBlank treats whitespace-only input as empty, so a field holding only spaces keeps
        // the button disabled.
        tvLogin.isEnabled = etPhoneEmail.text.isNotBlank() && etPassWord.text.isNotBlank()

        tvLogin.setBackgroundResource(
            if (tvLogin.isEnabled) R.drawable.sel_login else R.drawable.shape_login_un_click
        )

        tvPhoneLogin.isEnabled =
            etPhone.text.isNotBlank()
                    && etCode.text.isNotBlank()

        tvPhoneLogin.setBackgroundResource(
            if (tvPhoneLogin.isEnabled) R.drawable.sel_login else R.drawable.shape_login_un_click
        )
    }

    private fun controlView(type: Int) {
        // The also call stores the argument into the type field before matching. A value that
        // matches neither branch still updates type and clears the fields, but leaves both panels'
        // visibility untouched.
        when (type.also { this.type = it }) {
            BaseConstant.LoginType.accountType -> {
                cvAccount.visibility = View.VISIBLE
                cvPhone.visibility = View.GONE
            }
            BaseConstant.LoginType.phoneType -> {
                cvAccount.visibility = View.GONE
                cvPhone.visibility = View.VISIBLE
            }
        }
        // Each setText fires onTextChanged through the registered watcher, and with all fields
        // blank both submit buttons end up disabled after a mode switch.
        etPhone.setText("")
        etPassWord.setText("")
        etPhoneEmail.setText("")
        etCode.setText("")
    }

    fun loginSucceed(bean: UserBean) {
        // The user is stored before the profile check, so it is saved even when the flow goes on
        // to RegisterInfoActivity.
        UserUtil.setCurrentUser(bean)
        // Profile is considered incomplete only when both the real name and the ID number are missing
        if (!CommonUtil.isNoEmpty(bean.data.real_name) && !CommonUtil.isNoEmpty(bean.data.id_number)) {
            showToast("请先完善个人资料")
            // Passes a "type" extra of 1, which RegisterActivity.register does not pass; the
            // return keeps MainActivity from opening as well.
            startIntent(RegisterInfoActivity::class.java, false, "type" to 1)
            return
        }
        // Reached when at least one of the two isNoEmpty checks returns true.
        startIntent(MainActivity::class.java)
    }

    fun sendCode() {
        // Counts down 60 * 1000 = 60000 ms.
        codeDownTime = CountDownTimerUtils.getCountDownTimer()
            .setMillisInFuture((60 * 1000).toLong())
            .setFinishDelegate {
                // Restores the button and its label when the countdown ends; the ?. calls skip the
                // update if the view lookup yields null.
                tvCode?.isEnabled = true
                tvCode?.text = "获取验证码"
            }
            .setTickDelegate {
                if (!isFinishing) {
                    tvCode?.isEnabled = false
                    // Shows whole seconds left, e.g. 42500 ms gives 42500 / 1000 = 42 and the
                    // label "42s". The isFinishing check stops tick updates once the activity is
                    // closing.
                    tvCode?.text = "${it / 1000}s"
                }
            }
            .start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any running countdown and drops the reference; does nothing when sendCode never
        // ran.
        codeDownTime?.cancel()
        codeDownTime = null
    }

    override fun keyBoardShow(height: Int) {
        // Hides the agreement row while the keyboard is up; keyBoardHide shows it again, and
        // height is unused in both.
        cvAgreement.visibility = View.GONE
    }

    override fun keyBoardHide(height: Int) {
        cvAgreement.visibility = View.VISIBLE
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
    }

}
