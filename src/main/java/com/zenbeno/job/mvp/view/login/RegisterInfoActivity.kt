/*
 * Collects the profile and verifies the user's face against the entered name and ID number before
 * saving. The avatar is picked through the presenter's dialog, uploaded with pushFile and stored
 * by updateIcon(). Once the form passes its checks, the presenter's faceSign() is called, and
 * openCloudFaceService() hands the order and sign it receives to the WeBank face SDK. Only a
 * successful face check sends personalData, after which next() chooses the following screen.
 */
package com.zenbeno.job.mvp.view.login

import android.content.Intent
import android.os.Bundle
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CollectionUtil
import com.veldalix.app.utils.UserUtil
import com.zenbeno.job.MainActivity
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.login.RegisterInfoActivityPresenter
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntent
import com.zenbeno.job.util.toastEmpty
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.webank.facelight.contants.WbFaceError
import com.webank.facelight.contants.WbFaceVerifyResult
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener
import com.webank.facelight.tools.WbCloudFaceVerifySdk
import com.webank.facelight.ui.FaceVerifyStatus
import kotlinx.android.synthetic.main.activity_register_info.*
import java.io.File

/**
 * Profile: avatar, nickname, gender, then real name and ID number through the face check. Reached
 * from registering (no "type") or from a login with an incomplete profile ("type" 1); both go on to
 * creating a company unless one is bound already.
 */
class RegisterInfoActivity : BaseMvpActivity<RegisterInfoActivityPresenter>() {

    /**
     * The uploaded avatar URL; it stays empty until updateIcon() runs, and while empty the next
     * step is blocked.
     */
    private var avatar = ""

    override fun initPresenter() = RegisterInfoActivityPresenter::class.java

    override fun initLayoutRes() = R.layout.activity_register_info

    override fun titleName() = "完善个人资料"

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    override fun initEvent() {
        ivIcon.setOnClickListener { mvpPresenter.iconDialog() }
        tvMan.setOnClickListener { setSex(1) }
        tvWoman.setOnClickListener { setSex(2) }
        tvNext.setOnClickListener {
            // The checks run in order and stop at the first failure, so only one toast shows;
            // toastEmpty serves as the check for the text fields.
            when {
                avatar.isEmpty() -> showToast("请上传头像")
                etNick.toastEmpty("请填写用户名") -> {}
                !tvMan.isSelected && !tvWoman.isSelected -> showToast("请选择性别")
                etName.toastEmpty("请输入真实姓名") -> {}
                etCard.toastEmpty("请输入身份证号") -> {}
                else -> mvpPresenter.faceSign(etName.text.toString(), etCard.text.toString())
            }
        }
    }

    /**
     * The two selected flags are the only record of gender and are never both true; 1 marks man, 2
     * woman.
     */
    private fun setSex(type: Int) {
        tvMan.isSelected = type == 1
        tvWoman.isSelected = type == 2
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first picked item is uploaded, preferring the compressed file, then the cropped
        // one, then the original.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && !CollectionUtil.isEmpty(PictureSelector.obtainMultipleResult(data))) {
            val media = PictureSelector.obtainMultipleResult(data)[0]
            mvpPresenter.pushFile(File(if (media.isCompressed) media.compressPath else if (media.isCut) media.cutPath else media.path))
        }
    }

    fun updateIcon(url: String) {
        avatar = url
        loadImage(ivIcon, url)
    }

    fun openCloudFaceService(orderNo: String, sign: String, faceId: String, nonceStr: String, userId: String) {
        // Name and card are read before the SDK starts, so the saved values are the ones sent to
        // the check even if the fields change meanwhile.
        val name = etName.text.toString()
        val card = etCard.text.toString()
        val bundle = Bundle()
        bundle.putSerializable("inputData", WbCloudFaceVerifySdk.InputData(faceId, orderNo, "YOUR_APP_ID", "1.0.0",
                nonceStr, userId, sign, FaceVerifyStatus.Mode.ACT, "YOUR_KEY_LICENCE"))
        // The SDK's own result pages and video upload are turned off and the face is compared with
        // the ID card, so outcomes reach the user only through the toasts below.
        bundle.putBoolean("showSuccessPage", false)
        bundle.putBoolean("showFailPage", false)
        bundle.putString("colorMode", "black")
        bundle.putBoolean("videoUpload", false)
        bundle.putBoolean("enableCloseEyes", false)
        bundle.putString("compareType", "idCard")
        // The SDK must log in before the check can start, hence the nested listeners.
        WbCloudFaceVerifySdk.getInstance().initSdk(this, bundle, object : WbCloudFaceVeirfyLoginListner {
            override fun onLoginSuccess() {
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(this@RegisterInfoActivity, object : WbCloudFaceVeirfyResultListener {
                    override fun onFinish(result: WbFaceVerifyResult?) {
                        // A null result is dropped without a toast.
                        if (result == null) return
                        if (result.isSuccess()) {
                            showToast("刷脸成功")
                            mvpPresenter.personalData(avatar, etNick.text.toString(), if (tvMan.isSelected) "1" else "2", "", name, card)
                        } else if (result.error?.domain == "WBFaceErrorDomainCompareServer") {
                            showToast("对比失败:请校验身份证信息")
                        } else {
                            showToast("刷脸失败:" + result.error?.desc.formatStr())
                        }
                    }
                })
            }

            override fun onLoginFailed(error: WbFaceError?) {
                // A parameter error is reported apart from other login failures; both append the
                // SDK's description.
                showToast((if (error?.domain == "WBFaceErrorDomainParams") "传入参数有误！" else "登录刷脸sdk失败！") + error?.desc.formatStr())
            }
        })
    }

    fun next() {
        // With no company title stored for the user, the company step comes next; otherwise the
        // main screen opens.
        startIntent(if (UserUtil.company_title().isEmpty()) CreateCompanyActivity::class.java else MainActivity::class.java, true)
    }
}
