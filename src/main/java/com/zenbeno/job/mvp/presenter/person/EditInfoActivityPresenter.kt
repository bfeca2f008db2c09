package com.zenbeno.job.mvp.presenter.person

import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.view.BottomMenuDialog
import com.zenbeno.job.bean.ImgEntity
import com.zenbeno.job.bean.UserInfoBean
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.EditInfoActivity
import com.zenbeno.job.util.GlideEngine
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * Presenter for the profile edit screen. It loads the user info, checks and saves avatar, nickname
 * and gender, and picks and uploads a new avatar.
 */
class EditInfoActivityPresenter:BasePresenter<EditInfoActivity, PersonModel>() {
    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }

    fun userInfo(){
        model.userInfo(mapOf(),view!!.lifeSubject, object : NetObserver<UserInfoBean>(){
            override fun onNext(code: Int, message: String?, bean: UserInfoBean) {
                view?.getUserInfo(bean)
            }
        })
    }

    fun editUserInfo(avatar:String,nick_name:String,gender:String){

        // The checks run in the order avatar, nickname, gender. The first empty field shows its
        // toast, and nothing is sent.
        if (!CommonUtil.isNoEmpty(avatar)) {showToast("请上传头像");return}
        if (!CommonUtil.isNoEmpty(nick_name)) {showToast("请填写用户名");return}
        if (!CommonUtil.isNoEmpty(gender)) {showToast("请选择性别");return}

        model.editUserInfo(mapOf("avatar" to avatar,"nick_name" to nick_name,"gender" to gender),view!!.lifeSubject, object : NetObserver<BaseEntity>(){
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                showToast("保存成功")
            }
        })
    }

    fun pushFile(file: File){
        model.pushFile(file,view!!.lifeSubject,object : NetObserver<ImgEntity>(isShowLoading = true){
            override fun onNext(code: Int, message: String?, bean: ImgEntity) {
                // A missing url reaches updateIcon as an empty string, never as null.
                view?.updateIcon(bean.data?.url?:"")
            }
        })
    }


    /**
     * Assigned only in iconDialog. Reading it before iconDialog has run throws.
     */
    private lateinit var bottomMenuDialog: BottomMenuDialog

    fun iconDialog(){
        // Order matters here. The index is passed to showPicture, where 0 opens the camera and any
        // other index opens the gallery.
        val dialog = arrayListOf("拍照", "相册")

        val mBuilder = BottomMenuDialog.Builder(view)
        dialog.forEachIndexed { index, s ->
            mBuilder.addMenu(s,View.OnClickListener {
                // The listener reads bottomMenuDialog only when clicked, and by then it has been
                // assigned below.
                showPicture(index)
                bottomMenuDialog.dismiss()
            })
        }
        bottomMenuDialog = mBuilder.create()
        bottomMenuDialog.showAtBottom(view!!.loadLayout)
    }

    @SuppressLint("CheckResult")
    private fun showPicture(type:Int){
        // Both storage permissions are requested on every pick. The picker opens only if the
        // request emits true.
        RxPermissions(view!!).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(object : Observer<Boolean>{
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Boolean) {
                if(t){
                    // The result comes back to the activity with request code CHOOSE_REQUEST, so
                    // the activity's result handling must use that same code. The crop is square and
                    // circular, and only one image is selected.
                    PictureSelector.create(view)
                        .run { if(type==0) this.openCamera(PictureMimeType.ofImage())
                            else this.openGallery(PictureMimeType.ofImage()) }
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(3)// 每行显示个数 int
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                        .isSingleDirectReturn(true)
                        .previewImage(true)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(true)// 是否裁剪 true or false
                        .compress(false)// 是否压缩 true or false
                        .compressQuality(80)// 图片裁剪质量
                        .synOrAsy(true)           //同步true或异步false 压缩
                        .queryMaxFileSize(5)        // 只查多少M以内的图片 int
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                        .isGif(false)//是否显示gif图片 true or false
                        .freeStyleCropEnabled(false)//裁剪框是否可拖拽 true or false
                        .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                        .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                        .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                        .openClickSound(false)// 是否开启点击声音 true or false
                        .cutOutQuality(90)// 裁剪输出质量 int
                        .minimumCompressSize(500)// 小于多少kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }else{
                    showToast("获取权限失败,无法使用此功能")
                }

            }

            // Errors from the permission request are ignored, so the picker does not open.
            override fun onError(e: Throwable) {
            }

        })

    }
}
