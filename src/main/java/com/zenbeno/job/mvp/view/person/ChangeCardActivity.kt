/*
 * Lets the user change their name and ID card number, but only after a face verification passes.
 * Save sends both field values to the presenter's faceSign. openCloudFaceService takes the order,
 * sign, faceId, nonce and userId and runs WbCloudFaceVerifySdk in two stages: initSdk logs in
 * first, and the face check starts only from the login-success callback. After a successful check,
 * the same name and ID card passed into openCloudFaceService go to the presenter's editUserInfo.
 * Every other outcome ends in a log line or a toast and nothing more.
 */
package com.zenbeno.job.mvp.view.person

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.sylario.frame.base.activity.BaseMvpActivity
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.person.ChangeCardActivityPresenter
import com.zenbeno.job.util.logd
import com.zenbeno.job.util.showToast
import com.webank.facelight.contants.WbFaceError
import com.webank.facelight.contants.WbFaceVerifyResult
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener
import com.webank.facelight.tools.WbCloudFaceVerifySdk
import com.webank.facelight.ui.FaceVerifyStatus
import kotlinx.android.synthetic.main.activity_change_card.*

class ChangeCardActivity:BaseMvpActivity<ChangeCardActivityPresenter>(),TextWatcher{
    override fun initPresenter(): Class<ChangeCardActivityPresenter> =ChangeCardActivityPresenter::class.java
    override fun initLayoutRes(): Int = R.layout.activity_change_card
    override fun initView(savedInstanceState: Bundle?) {
        backView.setImageResource(R.drawable.icon_shut_down)
    }
    override fun initData() {

    }

    // Both fields register this activity as their watcher, so an edit in either one runs
    // onTextChanged again and updates the Save button.
    override fun initEvent() {
        etName.addTextChangedListener(this)
        etCard.addTextChangedListener(this)
        tvSave.setOnClickListener {
            // The text is sent untrimmed. Enabling only checks that each field is not blank, so
            // leading or trailing spaces still reach faceSign.
            mvpPresenter.faceSign(etName.text.toString(),etCard.text.toString())
        }
    }

    // name and idCard are not given to the SDK. The closures below hold them and pass them to
    // editUserInfo once verification succeeds.
    fun openCloudFaceService(order:String,sign:String,faceId:String,nonce:String,userId:String,name:String,idCard:String){
        val bundle = Bundle()
        // The constructor arguments are positional: faceId, order, app id, version, nonce, userId,
        // sign, mode and licence. Swapping any two of the String values still compiles.
        var data = WbCloudFaceVerifySdk.InputData(
                faceId,order, "YOUR_APP_ID", "1.0.0",
                nonce, userId, sign, FaceVerifyStatus.Mode.ACT,
                "YOUR_KEY_LICENCE"
        )
        logd(
                "传入adk参数--------->faceId:" + faceId + " --- order:" + order +
                        " --- appId:" + "YOUR_APP_ID" + " --- Version:" + "1.0.0" + " --- nonce:" + nonce +
                        " --- userId:" + userId + " --- sign:" + sign + " --- mode:" + FaceVerifyStatus.Mode.ACT
        )
        // The SDK reads its input from this bundle, with the InputData stored under the
        // "inputData" key.
        bundle.putSerializable("inputData",data)
        // The SDK's own result pages are turned off, so the listener below must report every
        // outcome itself through toasts.
        bundle.putBoolean("showSuccessPage",false)
        bundle.putBoolean("showFailPage",false)
        bundle.putString("colorMode", "black")
        bundle.putBoolean("videoUpload",false)
        bundle.putBoolean("enableCloseEyes",false)
        bundle.putString("compareType", "idCard")
        // The face check runs only after a successful login. A login failure goes to
        // onLoginFailed, and nothing reaches the presenter.
        WbCloudFaceVerifySdk.getInstance().initSdk(this, bundle, object : WbCloudFaceVeirfyLoginListner {
            override fun onLoginSuccess() {
                logd("onLoginSuccess")
                // this@ChangeCardActivity is required here, because a plain this inside the object
                // expression refers to the login listener.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(this@ChangeCardActivity, object : WbCloudFaceVeirfyResultListener {
                    override fun onFinish(result: WbFaceVerifyResult?) {
                        // A null result is only logged, so the user gets no toast in that case.
                        if (result!= null) {
                            if (result!!.isSuccess()) {
                                logd(
                                        "刷脸成功! Sign=" + result!!.getSign() +
                                                "; liveRate=" + result.getLiveRate() +
                                                "; similarity=" + result.getSimilarity() +
                                                "userImageString=" + result.getUserImageString()
                                )
                                // editUserInfo runs before the toast, using the values captured
                                // when openCloudFaceService was called, not what the fields hold
                                // now.
                                mvpPresenter.editUserInfo(name,idCard)
                                showToast("刷脸成功")
                            } else {
                                val error: WbFaceError? = result?.error
                                if (error!= null) {
                                    logd(
                                            "刷脸失败！domain=" + error.domain +
                                                    " ;code= " + error.code +
                                                    " ;desc=" + error.desc + ";reason=" + error.reason
                                    )

                                    // A failure in the "WBFaceErrorDomainCompareServer" domain
                                    // shows a message asking the user to check the ID card
                                    // details. Any other domain shows the SDK's desc text.
                                    if (error.domain == "WBFaceErrorDomainCompareServer") {
                                        logd(
                                                "对比失败，liveRate=" + result.liveRate +
                                                        "; similarity=" + result.similarity
                                        )
                                        showToast("对比失败:请校验身份证信息")
                                    } else {
                                        showToast("刷脸失败:" + error.desc)
                                    }
                                } else {
                                    logd("sdk返回error为空！")
                                }
                            }
                        } else {
                            logd("sdk返回结果为空！")
                        }
                    }
                })
            }
            // A null error is only logged, so the user sees no toast.
            override fun onLoginFailed(error: WbFaceError?) {
                logd("onLoginFailed!")
                if (error!= null) {
                    logd(
                            "登录失败！domain=" + error.domain + " ;code= " + error.code +
                                    " ;desc=" + error.desc + ";reason=" + error.reason
                    )
                    // Errors in the "WBFaceErrorDomainParams" domain get their own message,
                    // separate from other login failures.
                    if (error.domain == "WBFaceErrorDomainParams") {
                        showToast("传入参数有误！" + error.desc)
                    } else {
                        showToast("登录刷脸sdk失败！" + error.desc)
                    }
                } else {
                    logd("sdk返回error为空！")
                }
            }
        })
    }

    // This method and beforeTextChanged are empty because TextWatcher requires them; all the work
    // happens in onTextChanged.
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    // The state is worked out again from both fields on every change. For example, a name of "A"
    // with an empty card field disables Save and applies shape_login_un_click. Filling the card
    // field then enables it with sel_login.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
         tvSave.isEnabled=etName.text.isNotBlank()&&etCard.text.isNotBlank()
        tvSave.setBackgroundResource(if(tvSave.isEnabled) R.drawable.sel_login else R.drawable.shape_login_un_click)
    }
}
