/*
 * Shows the signed-in user's company: logo, names, a combined info line, introduction and address.
 * The load layout starts in LOADING, and its retry listener calls the presenter's companyDetail.
 * onResume calls companyDetail as well, so the details reload each time the screen comes back, for
 * example after EditCompanyActivity. The presenter then calls companyDetail on success or
 * companyDetailError on failure.
 */
package com.zenbeno.job.mvp.view.person

import android.os.Bundle
import android.widget.TextView

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.job.R
import com.zenbeno.job.bean.CompanyDetailBean
import com.zenbeno.job.mvp.presenter.person.MyCompanyActivityPresenter
import com.zenbeno.job.util.startIntent

import de.hdodenhof.circleimageview.CircleImageView

class MyCompanyActivity : BaseMvpActivity<MyCompanyActivityPresenter>() {
    override fun initData() {
    }

    override fun initLayoutRes(): Int = R.layout.activity_my_company

    override fun titleName(): String = "我的公司"

    override fun initPresenter(): Class<MyCompanyActivityPresenter> = MyCompanyActivityPresenter::class.java

    override fun initView(savedInstanceState: Bundle?) {
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.companyDetail()
            }
        }).setLayoutState(ComConstant.State.LOADING)
    }

    override fun initEvent() {
        // The change action is left to the presenter's changeCompany.
        findViewById<TextView>(R.id.tvChange).setOnClickListener {
            mvpPresenter.changeCompany()
        }
    }

    fun companyDetail(bean: CompanyDetailBean) {
        // If data is null, no view is filled in, but the layout below is still switched to its
        // success state.
        bean.data?.let { ite ->
            findViewById<CircleImageView>(R.id.ivIcon).loadImage(ite.logo_url)
            findViewById<TextView>(R.id.tvType).text = ite.name.formatStr()
            findViewById<TextView>(R.id.tvName).text = ite.title.formatStr()
            // Industry, scale and nature are joined with a full-width bar as the separator.
            findViewById<TextView>(R.id.tvInfo).text =
                    CommonUtil.jointString("｜", ite.industry.formatStr(),
                            ite.scale.formatStr(), ite.nature.formatStr())
            findViewById<TextView>(R.id.tvIntroduce).text = ite.introduce.formatStr()
            // Joins the region and the detailed address, then removes every hyphen and space. For
            // example "A - B" plus "C 1" becomes "ABC1".
            findViewById<TextView>(R.id.tvAddress).text = (ite.address + ite.address_details).replace("-", "").replace(" ", "")
            // Only when company_admin is "2" does the title bar get an edit action that opens
            // EditCompanyActivity.
            if (ite.company_admin.formatStr() == "2") {
                setRightTitle("编辑").setOnClickListener {
                    startIntent(EditCompanyActivity::class.java)
                }
            }
        }
        loadLayout.showSucceed()
    }

    fun companyDetailError() {
        loadLayout.showFailed()
    }

    override fun onResume() {
        super.onResume()
        mvpPresenter.companyDetail()
    }
}
