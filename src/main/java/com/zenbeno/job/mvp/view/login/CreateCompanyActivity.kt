/*
 * Collects a company's details and submits them through the presenter. The industry, scale and
 * nature pickers call findByType with a category code and get the choice back in listSel(). The
 * map and intro screens return through onActivityResult, and a picked licence image is uploaded
 * with pushFile, its URL then stored by licenseUrl(). Submitting sends the text fields together
 * with the stored licence, address and coordinate strings, and isComplete() decides where to go
 * next.
 */
package com.zenbeno.job.mvp.view.login

import android.content.Intent
import android.os.Bundle
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CollectionUtil
import com.zenbeno.job.MainActivity
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.login.CreateCompanyActivityPresenter
import com.zenbeno.job.mvp.view.home.MapActivity
import com.zenbeno.job.mvp.view.person.EditCompanyIntroActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntent
import com.zenbeno.job.util.startIntentResult
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import kotlinx.android.synthetic.main.activity_create_company.*
import java.io.File

/**
 * "type" 1 comes from the Me tab and closes when done; otherwise it is a step after the profile,
 * which can be skipped and goes on to the main screen.
 */
class CreateCompanyActivity : BaseMvpActivity<CreateCompanyActivityPresenter>() {

    /**
     * A missing extra gives 0, which counts as the registration flow.
     */
    private val type by lazy { intent.getIntExtra("type", 0) }
    /**
     * These hold the licence URL and the map results until submit; each stays empty if never
     * chosen and is sent empty.
     */
    private var license = ""
    private var address = ""
    private var addressDetails = ""
    private var lng = ""
    private var lat = ""

    override fun initPresenter() = CreateCompanyActivityPresenter::class.java

    override fun initLayoutRes() = R.layout.activity_create_company

    override fun titleName() = "创建公司"

    override fun initView(savedInstanceState: Bundle?) {
        // Only the registration flow offers skipping; the tap is handed to the presenter.
        if (type != 1) setRightTitle("跳过").setOnClickListener { mvpPresenter.showSkip() }
    }

    override fun initData() {
    }

    override fun initEvent() {
        tvIndustry.setOnClickListener { mvpPresenter.findByType("9") }
        tvScale.setOnClickListener { mvpPresenter.findByType("10") }
        tvNature.setOnClickListener { mvpPresenter.findByType("11") }
        ivLicense.setOnClickListener { mvpPresenter.showPicture() }
        tvAddress.setOnClickListener { startIntentResult(MapActivity::class.java, 100) }
        tvIntroduce.setOnClickListener { startIntentResult(EditCompanyIntroActivity::class.java, 110) }
        tvSubmit.setOnClickListener {
            mvpPresenter.companyAddUpdate(etTitle.text.toString(), etName.text.toString(), license, address,
                    tvIndustry.text.toString(), tvScale.text.toString(), tvNature.text.toString(),
                    tvIntroduce.text.toString(), lng, lat, addressDetails)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        // The map and intro screens are told apart by the result code they send, 100 and 110; any
        // other code is checked as a picture-selector result.
        when (resultCode) {
            100 -> {
                address = data.getStringExtra("location").formatStr()
                addressDetails = data.getStringExtra("address").formatStr()
                // Coordinates are kept as text: a latitude of 31.23 becomes "31.23", and a missing
                // one "0.0".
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

    fun licenseUrl(url: String) {
        license = url
        loadImage(ivLicense, url)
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

    fun isComplete(b: Boolean) {
        // A false result leaves the screen open with the form as filled.
        if (!b) return
        showToast("创建成功")
        if (type == 1) finish() else startIntent(MainActivity::class.java, true)
    }
}
