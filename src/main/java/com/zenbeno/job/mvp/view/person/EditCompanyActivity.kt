/*
 * Edits an existing company. The load layout's listener fetches the details, companyDetail() fills
 * both the views and the hidden fields, and saving sends everything back through companyAddUpdate.
 * The logo and licence images share one upload path and are told apart by isLicense. Map and intro
 * results arrive through onActivityResult, and the picker categories come back in listSel().
 */
package com.zenbeno.job.mvp.view.person

import android.content.Intent
import android.os.Bundle
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.job.R
import com.zenbeno.job.bean.CompanyDetailBean
import com.zenbeno.job.mvp.presenter.person.EditCompanyActivityPresenter
import com.zenbeno.job.mvp.view.home.MapActivity
import com.zenbeno.job.util.startIntentResult
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import kotlinx.android.synthetic.main.activity_edit_company.*
import java.io.File

class EditCompanyActivity : BaseMvpActivity<EditCompanyActivityPresenter>() {

    /**
     * Logo, licence, address and coordinates live here rather than in views, so they are sent
     * unchanged on save unless the user picks new ones.
     */
    private var logo = ""
    private var license = ""
    private var address = ""
    private var addressDetails = ""
    private var lng = ""
    private var lat = ""

    /**
     * Both pictures come back through logoUrl(), so this remembers which one was picked.
     */
    private var isLicense = false

    override fun initPresenter() = EditCompanyActivityPresenter::class.java

    override fun initLayoutRes() = R.layout.activity_edit_company

    override fun titleName() = "编辑公司"

    override fun initView(savedInstanceState: Bundle?) {
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.companyDetail()
            }
        }).setLayoutState(ComConstant.State.LOADING)
    }

    override fun initData() {
    }

    override fun initEvent() {
        ivIcon.setOnClickListener {
            // The flag is set before the picker opens because the upload's URL comes back later to
            // logoUrl().
            isLicense = false
            mvpPresenter.iconDialog()
        }
        ivLicense.setOnClickListener {
            isLicense = true
            mvpPresenter.showPicture()
        }
        tvIndustry.setOnClickListener { mvpPresenter.findByType("9") }
        tvScale.setOnClickListener { mvpPresenter.findByType("10") }
        tvNature.setOnClickListener { mvpPresenter.findByType("11") }
        tvAddress.setOnClickListener { startIntentResult(MapActivity::class.java, 100) }
        tvIntroduce.setOnClickListener { startIntentResult(EditCompanyIntroActivity::class.java, 110) }
        tvSave.setOnClickListener {
            // Every field is sent, edited or not, so the request carries the full company record.
            mvpPresenter.companyAddUpdate(logo, etTitle.text.toString(), etName.text.toString(), license, address,
                    tvIndustry.text.toString(), tvScale.text.toString(), tvNature.text.toString(),
                    tvIntroduce.text.toString(), lng, lat, addressDetails)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        // The map and intro screens are told apart by their result codes 100 and 110; any other
        // code is checked as a picture-selector result.
        when (resultCode) {
            100 -> {
                address = data.getStringExtra("location").formatStr()
                addressDetails = data.getStringExtra("address").formatStr()
                // A missing coordinate is stored as "0.0".
                lat = data.getDoubleExtra("lat", 0.0).toString()
                lng = data.getDoubleExtra("lng", 0.0).toString()
                tvAddress.text = address + addressDetails
            }
            110 -> tvIntroduce.text = data.getStringExtra("content").formatStr()
            else -> if (requestCode == PictureConfig.CHOOSE_REQUEST && !CollectionUtil.isEmpty(PictureSelector.obtainMultipleResult(data))) {
                val media = PictureSelector.obtainMultipleResult(data)[0]
                // Only the first picked item is used, preferring the compressed file, then the
                // cropped one, then the original.
                mvpPresenter.pushFile(File(if (media.isCompressed) media.compressPath else if (media.isCut) media.cutPath else media.path))
            }
        }
    }

    fun companyDetail(bean: CompanyDetailBean) {
        // Without data the form stays empty, yet the layout still shows success.
        bean.data?.let {
            logo = it.logo_url.formatStr()
            license = it.license_url.formatStr()
            address = it.address.formatStr()
            addressDetails = it.address_details.formatStr()
            lng = it.lng.formatStr()
            lat = it.lat.formatStr()
            loadImage(ivIcon, logo)
            loadImage(ivLicense, license)
            etTitle.setText(it.title.formatStr())
            etName.setText(it.name.formatStr())
            tvIndustry.text = it.industry.formatStr()
            tvScale.text = it.scale.formatStr()
            tvNature.text = it.nature.formatStr()
            // The displayed address is the two parts joined with nothing between them: "Main St"
            // and "No. 5" show as "Main StNo. 5".
            tvAddress.text = address + addressDetails
            tvIntroduce.text = it.introduce.formatStr()
        }
        loadLayout.showSucceed()
    }

    fun companyDetailError() {
        loadLayout.showFailed()
    }

    fun logoUrl(url: String) {
        // Both the stored URL and the image view follow the last tapped picture.
        if (isLicense) license = url else logo = url
        loadImage(if (isLicense) ivLicense else ivIcon, url)
    }

    /**
     * Codes other than "9" and "10" land in the nature field.
     */
    fun listSel(type: String, content: String) {
        when (type) {
            "9" -> tvIndustry.text = content
            "10" -> tvScale.text = content
            else -> tvNature.text = content
        }
    }
}
