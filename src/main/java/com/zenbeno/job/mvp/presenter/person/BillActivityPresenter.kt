/*
 * Lets the user pick one image for the bill screen once storage permissions are granted.
 * showPicture asks RxPermissions for write and read storage. The subscribed observer opens
 * PictureSelector on a true result and shows a toast on false. The chosen image returns to the
 * view as an activity result under PictureConfig.CHOOSE_REQUEST, so the view must handle that
 * request code.
 */
package com.zenbeno.job.mvp.presenter.person

import android.Manifest

import com.sylario.frame.base.presenter.BasePresenter
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.BillActivity
import com.zenbeno.job.util.showToast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class BillActivityPresenter : BasePresenter<BillActivity, PersonModel>() {

    override fun initModel(): Class<PersonModel> = PersonModel::class.java

    fun showPicture() {
        // Both storage permissions are requested together, and one Boolean result comes back for
        // the pair.
        RxPermissions(getView()!!)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    // The observer is typed Observer<Any>, so each emission arrives as Any. The
                    // cast passes it to the Boolean overload below, which holds the real handling.
                    override fun onNext(t: Any) {
                        onNext(t as Boolean)
                    }

                    fun onNext(t: Boolean) {
                        // A false result means at least one of the two permissions was refused.
                        if (t) {
                            //限制图片最大选择数
                            val maxSelectNum = 1
                            //列表每行显示几个
                            val imageSpanCount = 3
                            //预览图片文件的后缀格式
                            val imageFormat = ".png"
                            // The crop is fixed at a 1:1 frame. Free-style crop, rotation and
                            // frame dragging are off, and scaling stays on. Images are compressed,
                            // and minimumCompressSize 100 is passed to the library as the
                            // threshold.
                            PictureSelector.create(getView())
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(maxSelectNum)
                                    .imageSpanCount(imageSpanCount)
                                    .previewImage(true)
                                    .isCamera(true)
                                    .imageFormat(imageFormat)
                                    .isZoomAnim(true)
                                    .enableCrop(true)
                                    .compress(true)
                                    .withAspectRatio(1, 1)
                                    .hideBottomControls(true)
                                    .freeStyleCropEnabled(false)
                                    .circleDimmedLayer(false)
                                    .showCropFrame(true)
                                    .showCropGrid(true)
                                    .openClickSound(false)
                                    .minimumCompressSize(100)
                                    .rotateEnabled(false)
                                    .scaleEnabled(true)
                                    .isDragFrame(false)
                                    .forResult(PictureConfig.CHOOSE_REQUEST)
                        } else {
                            "获取权限失败,无法使用此功能".showToast()
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }


}
