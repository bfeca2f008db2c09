/*
 * Backs the company-creation screen. It sends the company form through LoginModel and requests a
 * code for a phone number. It fetches option lists for industry, scale and nature and shows them
 * in a SingleView picker, and it opens a confirm dialog for skipping to MainActivity. Picker
 * choices go back to the activity through listSel, tagged with the type that fetched them.
 * showPicture opens the gallery after a storage-permission request, and pushFile uploads a File
 * and hands the resulting URL to licenseUrl.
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
import com.zenbeno.job.MainActivity
import com.zenbeno.job.R
import com.zenbeno.job.bean.ImgEntity
import com.zenbeno.job.bean.TypeListBean
import com.zenbeno.job.mvp.model.LoginModel
import com.zenbeno.job.mvp.view.login.CreateCompanyActivity
import com.zenbeno.job.util.GlideEngine
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntent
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

/**
 * 创建公司
 */
class CreateCompanyActivityPresenter : BasePresenter<CreateCompanyActivity, LoginModel>() {
    private var educationBuilder: BasePopupWindow? = null
    /**
     * Holds only the most recently built skip dialog; each showSkip call replaces it, so the click
     * handlers dismiss whichever instance is current.
     */
    private var skipDiaLog: BasePopupWindow? = null
    private var bottomMenuDialog: BottomMenuDialog? = null

    override fun initModel(): Class<LoginModel> {
        return LoginModel::class.java
    }

    /**
     * Every field goes out as a string, including the coordinates lng and lat, and nothing is
     * validated here, so empty values are sent as they are. The view hears only about success,
     * through isComplete(true).
     */
    fun companyAddUpdate(title: String, name: String, license_url: String, address: String, industry: String, scale: String, nature: String, introduce: String, lng: String, lat: String, address_details: String) {
        model.companyAddUpdate(
            mapOf("address_details" to address_details,
                "title" to title, "name" to name, "license_url" to license_url, "address" to address,
                "industry" to industry, "scale" to scale, "nature" to nature, "introduce" to introduce, "lng" to lng, "lat" to lat),
            view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    view?.isComplete(true)
                }
            })
    }

    fun showSkip() {
        val inflate = View.inflate(view!!, R.layout.dialog_cancel_ok, null)
        // A new popup is inflated on every call rather than reused.
        skipDiaLog = BasePopupWindow(view!!, inflate)
        skipDiaLog?.getView<TextView>(R.id.tvSure)?.setOnClickListener {
            // Confirming opens MainActivity and then closes the popup; cancelling only closes it.
            view?.let { it.startIntent(MainActivity::class.java) }
            skipDiaLog?.dismiss()
        }
        skipDiaLog?.getView<TextView>(R.id.tvCancel)?.setOnClickListener { skipDiaLog?.dismiss() }
        skipDiaLog?.getView<TextView>(R.id.tvContent)?.text = "跳过后账号功能将受到限制直到成功绑定公司"
        skipDiaLog?.showAtLocation(view!!.loadLayout)
    }

    fun getCode(phone: String) {
        // A phone rejected by CommonUtil.isNoEmpty stops here with a toast and no request; on
        // success nothing is reported back to the view.
        if (!CommonUtil.isNoEmpty(phone)) {
            showToast("手机号不能为空")
            return
        }
        model.getCode(mapOf("phone" to phone), view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
            }
        })
    }

    /**
     * 9行业 10规模 其余性质
     */
    fun findByType(type: String) {
        // The type string is carried into industry unchanged, so a reply for type 9 opens the
        // industry picker and the chosen value is reported under 9 as well.
        model.findByType(mapOf("type" to type), view!!.lifeSubject, object : NetObserver<TypeListBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: TypeListBean) {
                view?.let { industry(type, bean.data) }
            }
        })
    }

    fun pushFile(file: File) {
        model.pushFile(file, view!!.lifeSubject, object : NetObserver<ImgEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: ImgEntity) {
                // A missing data object or URL is reported as an empty string, so the view always
                // receives a non-null value.
                view?.licenseUrl(bean.data?.url ?: "")
            }
        })
    }

    fun showPicture() {
        // Both storage permissions are requested together; RxPermissions emits a single Boolean
        // that is true only if every requested permission is granted.
        RxPermissions(view!!)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(o: Any) {
                        // The generic emission is cast to Boolean and routed to the overload
                        // below; onError and onComplete do nothing, so a failed permission request
                        // shows no message.
                        onNext(o as Boolean)
                    }

                    fun onNext(aBoolean: Boolean) {
                        if (aBoolean) {
                            // Exactly one image can be picked. The result comes back through the
                            // activity's onActivityResult with request code CHOOSE_REQUEST, and the
                            // activity must check for that code.
                            PictureSelector.create(view)
                                    .openGallery(PictureMimeType.ofImage())
                                    .loadImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                                    .maxSelectNum(1)// 最大图片选择数量 int
                                    .minSelectNum(1)// 最小选择数量 int
                                    .imageSpanCount(3)// 每行显示个数 int
                                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                                    .isSingleDirectReturn(true)
                                    .previewImage(true)// 是否可预览图片 true or false
                                    .isCamera(true)// 是否显示拍照按钮 true or false
                                    .isZoomAnim(true)// 图片列表点击 缩放效果
                                    .enableCrop(false)// 是否裁剪 true or false
                                    .compress(false)// 是否压缩 true or false
                                    .compressQuality(80)// 图片压缩后输出质量 0~ 100
                                    .synOrAsy(true)// 同步true或异步false 压缩
                                    .queryMaxFileSize(15)// 只查多少M以内的图片、视频、音频  单位M
                                    .withAspectRatio(1, 1)
                                    .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                                    .isGif(false)// 是否显示gif图片 true or false
                                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                                    .openClickSound(false)// 是否开启点击声音 true or false
                                    .cutOutQuality(90)// 裁剪输出质量
                                    .minimumCompressSize(500)// 小于500kb的图片不压缩
                                    .forResult(PictureConfig.CHOOSE_REQUEST) //结果回调onActivityResult code
                        } else {
                            showToast("获取权限失败,无法使用此功能")
                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    fun industry(type: String, list: List<TypeListBean.DataBean>) {
        // Titles are copied in list order, so the position SingleView reports matches the index in
        // the fetched list, though only the title is passed on.
        val strList = ArrayList<String>()
        list.forEach {
            strList.add(it.title)
        }
        // Types 9 and 10 get their own titles; every other type, including an unknown one, gets
        // the nature title.
        SingleView(view!!, view!!.loadLayout, when (type) {
            "9" -> "选择公司行业"
            "10" -> "选择公司规模"
            else -> "选择公司性质"
        }, "", strList, object : OnSingleItemClickListener {
            override fun onSelected(content: String, position: Int) {
                view?.listSel(type, content)
            }

            // Cancelling leaves the view untouched.
            override fun onCancel() {
            }
        }).showCityPicker()
    }

}
