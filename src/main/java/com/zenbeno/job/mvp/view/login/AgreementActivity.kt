/*
 * Shows one rules text chosen by the "type" extra. The load layout's listener asks the presenter
 * for the rules of that type, and rule() or ruleError() then fills the screen or shows the failed
 * state.
 */
package com.zenbeno.job.mvp.view.login

import android.os.Bundle
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.R
import com.zenbeno.job.bean.RuleBean
import com.zenbeno.job.mvp.presenter.login.AgreementActivityPresenter
import kotlinx.android.synthetic.main.activity_agreement.*

/**
 * Rules text by "type": 1 charging rules, 2 credit rules, 4 user agreement, 5 coin rules.
 */
class AgreementActivity : BaseMvpActivity<AgreementActivityPresenter>() {

    // Without the extra, the rules for registerType are requested.
    private val type by lazy { intent.getIntExtra("type", BaseConstant.RuleType.registerType) }

    override fun initPresenter() = AgreementActivityPresenter::class.java

    override fun initLayoutRes() = R.layout.activity_agreement

    override fun initView(savedInstanceState: Bundle?) {
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.rule(type)
            }
        }).setLayoutState(ComConstant.State.LOADING)
    }

    override fun initData() {
    }

    override fun initEvent() {
    }

    fun rule(bean: RuleBean) {
        // With no data the title and text stay as they are, yet the layout still switches to
        // success.
        bean.data?.let {
            setTitle(it.title.formatStr())
            tvContent.text = it.content.formatStr()
        }
        loadLayout.showSucceed()
    }

    fun ruleError() {
        loadLayout.showFailed()
    }
}
