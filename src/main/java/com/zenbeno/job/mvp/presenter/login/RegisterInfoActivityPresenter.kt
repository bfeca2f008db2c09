/*
 * Backs the registration-info screen by sending the user's profile, face-check and avatar data to
 * LoginModel and returning the results to the view. A successful personalData call opens an email
 * popup, whose submit button calls the view's next() and closes the popup. faceSign passes the
 * server's signing values to the view's cloud face service only when all four are present.
 * iconDialog offers camera or gallery, showPicture asks for storage permissions and opens the
 * picker, and pushFile uploads a chosen file and hands its URL back to the view. Each request is
 * tied to the view's lifeSubject and shows a loading indicator.
 */
package com.zenbeno.job.mvp.presenter.login

import android.Manifest
import android.view.View
import android.widget.TextView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.view.BasePopupWindow
import com.sylario.frame.widget.view.BottomMenuDialog
import com.zenbeno.job.R
import com.zenbeno.job.bean.FaceSignBean
import com.zenbeno.job.bean.ImgEntity
import com.zenbeno.job.mvp.model.LoginModel
import com.zenbeno.job.mvp.view.login.RegisterInfoActivity
import com.zenbeno.job.util.GlideEngine
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver
import com.veldalix.app.utils.UserUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File

class RegisterInfoActivityPresenter : BasePresenter<RegisterInfoActivity, LoginModel>() {
    /**
     * Replaced on every showEmail call, so the submit listener always dismisses the popup that was
     * shown most recently.
     */
    private var emailDiaLog: BasePopupWindow? = null
    /**
     * Set in iconDialog before the menu is shown, so the item click lambdas can safely dismiss it
     * when they run later.
     */
    private lateinit var bottomMenuDialog: BottomMenuDialog

    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }

    fun personalData(avatar: String, nick_name: String, gender: String, email: String, real_name: String, id_number: String) {
        // Any success response opens the email popup, because onNext never checks code or message.
        model.personalData(mapOf("avatar" to avatar, "nick_name" to nick_name, "gender" to gender,
                "email" to email, "real_name" to real_name, "id_number" to id_number),
                view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                showEmail()
            }
        })
    }

    fun faceSign(real_name: String, id_number: String) {
        model.faceSign(mapOf("real_name" to real_name, "id_number" to id_number),
                view!!.lifeSubject, object : NetObserver<FaceSignBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: FaceSignBean) {
                // If data is null the response is ignored: no face service and no toast.
                bean.data?.let {
                    // All four values must be non-empty; if any one is missing, a toast is shown
                    // instead of starting the face check.
                    if (CommonUtil.isNoEmpty(it.orderNo) && CommonUtil.isNoEmpty(it.sign)
                            && CommonUtil.isNoEmpty(it.faceId) && CommonUtil.isNoEmpty(it.nonceStr)) {
                        // The current user id is passed as a string along with the server's order
                        // number, sign and nonce.
                        view?.openCloudFaceService(it.orderNo, it.sign, formatStr(it.faceId),
                                it.nonceStr, UserUtil.userId().toString())
                    } else
                        "请检查您的身份信息".showToast()
                }
            }
        })
    }

    fun pushFile(file: File) {
        model.pushFile(file, view!!.lifeSubject, object : NetObserver<ImgEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: ImgEntity) {
                // A missing data or url sends an empty string to updateIcon instead of skipping
                // the call.
                view?.updateIcon(bean.data?.url ?: "")
            }
        })
    }

    fun showEmail() {
        // The view is used as the Context, so this throws if the presenter is detached when the
        // request completes.
        val dialogView = View.inflate(view!!, R.layout.dialog_email, null)
        emailDiaLog = BasePopupWindow(view!!, dialogView)
        emailDiaLog?.getView<TextView>(R.id.txt_submit)?.setOnClickListener {
            view?.next()
            emailDiaLog?.dismiss()
        }
        emailDiaLog?.showAtLocation(view!!.loadLayout)
    }

    fun iconDialog() {
        // The list order sets each item's index: 0 opens the camera and 1 the gallery, as
        // showPicture checks.
        val menu = arrayListOf("拍照", "相册")
        val builder = BottomMenuDialog.Builder(view)
        menu.forEachIndexed { i, s ->
            builder.addMenu(s) {
                showPicture(i)
                bottomMenuDialog.dismiss()
            }
        }
        bottomMenuDialog = builder.create()
        bottomMenuDialog.showAtBottom(view!!.loadLayout)
    }

    /**
     * 图片选择/拍照
     */
    private fun showPicture(type: Int) {
        // The call emits one Boolean, true only when both storage permissions are granted; false
        // shows a failure toast.
        RxPermissions(view!!).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(object : Observer<Boolean> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Boolean) {
                if (t) {
                    // Picks exactly one image and crops it to a 1:1 square. The result arrives
                    // with request code CHOOSE_REQUEST, which the activity's result handler must
                    // match.
                    PictureSelector.create(view).run {
                        (if (type == 0) {
                            // Only type 0 opens the camera; any other value opens the gallery.
                            this.openCamera(PictureMimeType.ofImage())
                        } else
                            this.openGallery(PictureMimeType.ofImage()))
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .maxSelectNum(1)
                                .minSelectNum(1)
                                .imageSpanCount(3)
                                .selectionMode(PictureConfig.SINGLE)
                                .isSingleDirectReturn(true)
                                .previewImage(true)
                                .isCamera(true)
                                .isZoomAnim(true)
                                .enableCrop(true)
                                .compress(false)
                                .compressQuality(80)
                                .synOrAsy(true)
                                .queryMaxFileSize(5.toFloat())
                                .withAspectRatio(1, 1)
                                .hideBottomControls(false)
                                .isGif(false)
                                .freeStyleCropEnabled(false)
                                .circleDimmedLayer(true)
                                .showCropFrame(false)
                                .showCropGrid(false)
                                .openClickSound(false)
                                .cutOutQuality(90)
                                .minimumCompressSize(500)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                } else
                    "获取权限失败,无法使用此功能".showToast()
            }

            // Permission errors are ignored, so neither the picker nor a toast appears.
            override fun onError(e: Throwable) {

            }
        })
    }
}
