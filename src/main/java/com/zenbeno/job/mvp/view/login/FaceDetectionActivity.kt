/*
 * Identity check by phone. One button asks the presenter for a code for the typed number; the
 * other logs in with that number and the password field, both read at the moment of the tap.
 */
package com.zenbeno.job.mvp.view.login

import android.os.Bundle
import com.sylario.frame.base.activity.BaseMvpActivity
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.login.FaceDetectionActivityPresenter
import kotlinx.android.synthetic.main.activity_face_detection.*

class FaceDetectionActivity : BaseMvpActivity<FaceDetectionActivityPresenter>() {

    override fun initPresenter() = FaceDetectionActivityPresenter::class.java

    override fun initLayoutRes() = R.layout.activity_face_detection

    override fun titleName() = "身份验证"

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    override fun initEvent() {
        tvCode.setOnClickListener { mvpPresenter.getCode(etPhone.text.toString()) }
        tvLogin.setOnClickListener { mvpPresenter.login(etPhone.text.toString(), etPassWord.text.toString()) }
    }
}
