/*
 * Shows the user's credit score, a rating label taken from it, and a list of credit detail
 * records. initData sets the retry listener and puts the load layout in LOADING. The presenter's
 * myCredit result comes back through myCredit, or through myCreditError on failure. initView
 * restyles the title bar with white text on shape_title_normal. Tapping the rating card opens
 * AgreementActivity with the credit score rule type.
 */
package com.zenbeno.job.mvp.view.person

import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.R
import com.zenbeno.job.bean.MyCreditBean
import com.zenbeno.job.mvp.presenter.person.MyCreditActivityPresenter
import com.zenbeno.job.mvp.view.adapter.MyCreditAdapter
import com.zenbeno.job.mvp.view.login.AgreementActivity
import com.zenbeno.job.util.startIntent

class MyCreditActivity : BaseMvpActivity<MyCreditActivityPresenter>() {

    /**
     * Created on first access and attached to the RecyclerView in initView; myCredit fills it.
     */
    private val myCreditAdapter: MyCreditAdapter by lazy {
        MyCreditAdapter()
    }

    override fun initData() {
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.myCredit()
            }
        }).setLayoutState(ComConstant.State.LOADING)
    }

    override fun initLayoutRes(): Int = R.layout.activity_my_creadit

    override fun titleName(): String = "我的信用"

    override fun initPresenter(): Class<MyCreditActivityPresenter> = MyCreditActivityPresenter::class.java

    override fun initView(savedInstanceState: Bundle?) {
        backView.setImageResource(R.drawable.icon_return_white)
        stateView.setBackgroundResource(R.drawable.shape_title_normal)
        toolbar.setBackgroundResource(R.drawable.shape_title_normal)
        titleView.setTextColor(Color.parseColor("#FFFFFF"))
        rightTextView.setTextColor(Color.parseColor("#FFFFFF"))
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@MyCreditActivity)
            adapter = myCreditAdapter
        }
    }

    override fun initEvent() {
        findViewById<LinearLayout>(R.id.cvCreditRating).setOnClickListener {
            // Passes "type" set to CreditScoreType as an extra, so AgreementActivity can choose
            // which rule to show.
            startIntent(AgreementActivity::class.java, false, "type" to BaseConstant.RuleType.CreditScoreType)

        }
    }

    fun myCredit(bean: MyCreditBean) {
        bean.data?.let { ite ->
            findViewById<TextView>(R.id.tvCredit).text = "${if (ite.credit == 10f) 10 else ite.credit}分"
            findViewById<TextView>(R.id.tvType).text = creditToType(ite.credit)
            // The adapter's rows are replaced, not appended, so a reload leaves no duplicates.
            myCreditAdapter.replaceData(ite.credit_details)
        }
        loadLayout.showSucceed()
    }

    fun myCreditError() {
        loadLayout.showFailed()
    }


    /**
     * The checks run from the top and each bound is inclusive: 9 or more gets the best label, 7 to
     * below 9 the second, 4 to below 7 the third, and anything under 4 the last. For example, 6.9
     * falls to the third.
     */
    fun creditToType(credit: Float): String = when {
        credit >= 9 -> "信用极好"
        credit >= 7 -> "信用良好"
        credit >= 4 -> "信用一般"
        else -> "信用较差"
    }
}
