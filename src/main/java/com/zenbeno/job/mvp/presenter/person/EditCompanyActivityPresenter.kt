/*
 * Backs the company-editing screen: it loads the stored company record, saves the edited fields,
 * uploads a logo file and offers single-choice pickers for industry, scale and nature. Each
 * network call goes through PersonModel with the view's lifeSubject, and results come back to
 * EditCompanyActivity through callbacks such as companyDetail, logoUrl, listSel and finish. Image
 * choice runs as a storage-permission request first, then PictureSelector opens the camera or
 * gallery with PictureConfig.CHOOSE_REQUEST. The picked image therefore returns to the activity's
 * onActivityResult rather than to this presenter. Type lists flow from findByType into industry,
 * which builds the picker popup.
 */
package com.zenbeno.job.mvp.presenter.person

import android.Manifest
import android.view.View
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.widget.view.BasePopupWindow
import com.sylario.frame.widget.view.BottomMenuDialog
import com.zenbeno.job.bean.CompanyDetailBean
import com.zenbeno.job.bean.ImgEntity
import com.zenbeno.job.bean.TypeListBean
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.EditCompanyActivity
import com.zenbeno.job.util.GlideEngine
import com.zenbeno.job.util.showToast
import com.zenbeno.job.widget.OnSingleItemClickListener
import com.zenbeno.job.widget.SingleView
import com.zenbeno.learnbai.net.NetObserver
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File

class EditCompanyActivityPresenter : BasePresenter<EditCompanyActivity, PersonModel>() {
    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }

    /**
     * Packs all twelve arguments into one map keyed by the request parameter names, so parameter
     * order here does not matter to the server. A success shows a saved toast and closes the
     * activity.
     */
    fun companyAddUpdate(logo_url: String, title: String, name: String, license_url: String, address: String, industry: String, scale: String, nature: String, introduce: String, lng: String, lat: String, address_details: String) {
        model.companyAddUpdate(
                mapOf("logo_url" to logo_url, "address_details" to address_details, "title" to title, "name" to name, "license_url" to license_url, "address" to address, "industry" to industry, "scale" to scale, "nature" to nature, "introduce" to introduce, "lng" to lng, "lat" to lat), view!!.lifeSubject,
                object : NetObserver<BaseEntity>(null, true) {
                    override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                        showToast("保存成功")
                        view?.finish()
                    }
                }
        )
    }

    /**
     * Sends an empty parameter map and hands the loaded bean to view.companyDetail.
     */
    fun companyDetail() {
        model.companyDetail(
                mapOf(), view!!.lifeSubject,
                object : NetObserver<CompanyDetailBean>() {
                    override fun onNext(code: Int, message: String?, bean: CompanyDetailBean) {
                        view?.companyDetail(bean)
                    }

                    // super.onError keeps the observer's default error handling, and
                    // companyDetailError then lets the screen react to the failed load.
                    override fun onError(errType: Int, errMessage: String?) {
                        super.onError(errType, errMessage)
                        view?.companyDetailError()
                    }
                }
        )
    }

    /**
     * Assigned in iconDialog before the dialog is shown. The menu click lambdas read it only when
     * tapped, so by then it already holds the dialog they belong to.
     */
    private lateinit var bottomMenuDialog: BottomMenuDialog
    /**
     * Each menu index is passed to showPicture(Int) unchanged: index 0 is the camera entry and
     * index 1 is the album entry.
     */
    fun iconDialog() {
        val menus = arrayListOf(
                "拍照",
                "相册"
        )
        val builder = BottomMenuDialog.Builder(view)
        menus.forEachIndexed { index, item ->
            builder.addMenu(item, View.OnClickListener {
                showPicture(index)
                bottomMenuDialog.dismiss()
            })
        }
        // Must run before any click can happen, because the click listeners dismiss through this
        // field.
        bottomMenuDialog = builder.create()
        bottomMenuDialog.showAtBottom(view!!.loadLayout)
    }

    /**
     * type 0 opens the camera and any other value opens the gallery. Both paths first need both
     * storage permissions.
     */
    private fun showPicture(type: Int) {
        RxPermissions(view!!)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // RxPermissions emits true only when every requested permission is granted, so
                    // a single denial lands in the toast branch.
                    override fun onNext(t: Boolean) {
                        if (t) {
                            if (type == 0) {
                                // Camera path: one image, 1:1 crop with a circular dimmed layer
                                // and no frame or grid, no compression, and gallery queries
                                // limited to 5 MB files.
                                PictureSelector.create(view)
                                        .openCamera(PictureMimeType.ofImage())
                                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                        .maxSelectNum(1)// 最大图片选择数量
                                        .minSelectNum(1)// 最小选择数量
                                        .imageSpanCount(3)// 每行显示个数
                                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                                        .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                                        .previewImage(true)// 是否可预览图片
                                        .isCamera(true)// 是否显示拍照按钮
                                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                        .enableCrop(true)// 是否裁剪
                                        .compress(false)// 是否压缩
                                        .compressQuality(80)// 图片压缩后输出质量 0~ 100
                                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                                        .queryMaxFileSize(5)// 只查多少M以内的图片
                                        .withAspectRatio(1, 1)// 裁剪比例
                                        .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                                        .isGif(false)// 是否显示gif图片
                                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                                        .circleDimmedLayer(true)// 是否圆形裁剪
                                        .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                                        .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                                        .openClickSound(false)// 是否开启点击声音
                                        .cutOutQuality(90)// 裁剪输出质量 默认100
                                        .minimumCompressSize(500)// 小于500kb的图片不压缩
                                        .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
                            } else {
                                // Gallery path with the same settings as the camera path, so both
                                // menu entries produce the same circular 1:1 crop.
                                PictureSelector.create(view)
                                        .openGallery(PictureMimeType.ofImage())
                                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                        .maxSelectNum(1)// 最大图片选择数量
                                        .minSelectNum(1)// 最小选择数量
                                        .imageSpanCount(3)// 每行显示个数
                                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                                        .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                                        .previewImage(true)// 是否可预览图片
                                        .isCamera(true)// 是否显示拍照按钮
                                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                        .enableCrop(true)// 是否裁剪
                                        .compress(false)// 是否压缩
                                        .compressQuality(80)// 图片压缩后输出质量 0~ 100
                                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                                        .queryMaxFileSize(5)// 只查多少M以内的图片
                                        .withAspectRatio(1, 1)// 裁剪比例
                                        .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                                        .isGif(false)// 是否显示gif图片
                                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                                        .circleDimmedLayer(true)// 是否圆形裁剪
                                        .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                                        .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                                        .openClickSound(false)// 是否开启点击声音
                                        .cutOutQuality(90)// 裁剪输出质量 默认100
                                        .minimumCompressSize(500)// 小于500kb的图片不压缩
                                        .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
                            }
                        } else {
                            // Reached when any storage permission is refused; the toast says the
                            // feature cannot be used.
                            showToast("获取权限失败,无法使用此功能")
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                })
    }

    /**
     * The type string is sent to the server and also reused by industry to pick the popup title
     * and to tag the selection.
     */
    fun findByType(type: String) {
        model.findByType(
                mapOf("type" to type), view!!.lifeSubject,
                object : NetObserver<TypeListBean>(null, true) {
                    override fun onNext(code: Int, message: String?, bean: TypeListBean) {
                        // The popup is built only while a view is still attached, because industry
                        // dereferences view!! internally.
                        view?.let {
                            industry(type, bean.data)
                        }
                    }
                }
        )
    }

    /**
     * Uploads the file and passes the returned URL to view.logoUrl.
     */
    fun pushFile(file: File) {
        model.pushFile(
                file, view!!.lifeSubject,
                object : NetObserver<ImgEntity>(null, true) {
                    override fun onNext(code: Int, message: String?, bean: ImgEntity) {
                        view?.let {
                            // A missing data object or URL becomes an empty string, so logoUrl
                            // never receives null.
                            it.logoUrl(bean.data?.url ?: "")
                        }
                    }
                }
        )
    }

    /**
     * Gallery-only picker used with no type argument. Unlike the circular picker, it crops 1:1
     * with a visible frame and grid and lists files up to 15 MB.
     */
    fun showPicture() {
        RxPermissions(view!!)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Boolean) {
                        if (t) {
                            PictureSelector.create(view)
                                    .openGallery(PictureMimeType.ofImage())
                                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                    .maxSelectNum(1)// 最大图片选择数量
                                    .minSelectNum(1)// 最小选择数量
                                    .imageSpanCount(3)// 每行显示个数
                                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                                    .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                                    .previewImage(true)// 是否可预览图片
                                    .isCamera(true)// 是否显示拍照按钮
                                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                    .enableCrop(true)// 是否裁剪
                                    .compress(false)// 是否压缩
                                    .compressQuality(80)// 图片压缩后输出质量 0~ 100
                                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                                    .queryMaxFileSize(15)// 只查多少M以内的图片
                                    .withAspectRatio(1, 1)// 裁剪比例
                                    .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                                    .isGif(false)// 是否显示gif图片
                                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                                    .circleDimmedLayer(false)// 是否圆形裁剪
                                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                                    .openClickSound(false)// 是否开启点击声音
                                    .cutOutQuality(90)// 裁剪输出质量 默认100
                                    .minimumCompressSize(500)// 小于500kb的图片不压缩
                                    .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
                        } else {
                            showToast("获取权限失败,无法使用此功能")
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                })
    }

    private lateinit var educationBuilder: BasePopupWindow
    /**
     * Turns the bean list into its titles in the same order, so the position passed to onSelected
     * matches the index in list.
     */
    fun industry(type: String, list: List<TypeListBean.DataBean>) {
        val strList = ArrayList<String>()
        list.iterator().forEach {
            strList.add(it.title)
        }
        // Picks the popup title from the type: "9" gives the industry title, "10" the scale title,
        // and any other value falls to the nature title.
        SingleView(view!!, view!!.loadLayout, when {
            type == "9" -> "选择公司行业"
            type == "10" -> "选择公司规模"
            else -> "选择公司性质"
        }, "", strList, object : OnSingleItemClickListener {
            // Returns the chosen title text together with the original type, so the view can tell
            // which field the choice fills.
            override fun onSelected(content: String, position: Int) {
                view?.listSel(type, content)
            }

            override fun onCancel() {
            }

        }).showCityPicker()
    }
}
