/*
 * Shows the current user's profile card and links to the other personal screens. getUserInfo fills
 * the name, avatar, verification, credit and company views from a UserInfoBean, then stops the
 * pull-to-refresh spinner. Fresh data is requested through mvpPresenter.userInfo() both on every
 * resume and on each swipe refresh. The company card's click target is set inside getUserInfo, so
 * it is chosen from the latest loaded data.
 */
package com.zenbeno.job.mvp.view.person

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.sylario.frame.base.fragment.BaseMvpFragment
import com.sylario.frame.util.CommonUtil.Companion.isNoEmpty
import com.zenbeno.job.R
import com.zenbeno.job.bean.UserInfoBean
import com.zenbeno.job.mvp.presenter.person.PersonFragmentPresenter
import com.zenbeno.job.mvp.view.home.JobManageActivity
import com.zenbeno.job.mvp.view.login.CreateCompanyActivity
import com.zenbeno.job.util.startIntent

import kotlinx.android.synthetic.main.fragment_person.*

class PersonFragment : BaseMvpFragment<PersonFragmentPresenter>() {
    fun update() {
    }

    override fun initPresenter() = PersonFragmentPresenter::class.java
    override fun initData() {
        // A pull makes the same request as onResume, so both paths end in the same view update.
        swipeLayout.setOnRefreshListener { mvpPresenter.userInfo() }
    }


    override fun initView() {
    }

    override fun initEvent() {
        cvEdit.setOnClickListener { startIntent(EditInfoActivity::class.java) }
        cvBalance.setOnClickListener { startIntent(MyWalletActivity::class.java) }
        cvJob.setOnClickListener { startIntent(JobManageActivity::class.java) }
        cvColleague.setOnClickListener { startIntent(MyFellowActivity::class.java) }
        cvCredit.setOnClickListener { startIntent(MyCreditActivity::class.java) }
        cvSet.setOnClickListener { startIntent(SetActivity::class.java) }
        cvHistory.setOnClickListener {
            startIntent(HistoryActivity::class.java)
        }
    }

    override fun setContentLayout() = R.layout.fragment_person

    fun getUserInfo(bean: UserInfoBean) {
        val data = bean.data
        data?.let {
            loadImage(ivIcon, data.avatar)
            tvName.text = formatStr(it.nick_name)
            // auth_state 1 shows the not-verified label and 2 the verified label; any other value
            // leaves the label blank.
            tvAuth.text = if (it.auth_state == 1) "未认证" else if (it.auth_state == 2) "已认证" else ""
            tvCredit.text = "${it.credit}分"
            // A null or empty company_id, or the value "0", counts as no company. For example, "0"
            // shows the bind prompt even when a title is present.
            tvCompanyName.text = if (isNoEmpty(it.company_id) && it.company_id != "0") formatStr(it.company_title) else "请绑定你的公司"
            // A bound company opens its page, otherwise the user is sent to create one
            cvCompany.setOnClickListener {
                if (isNoEmpty(data.company_id) && data.company_id != "0") {
                    startIntent(MyCompanyActivity::class.java)
                } else {
                    startIntent(CreateCompanyActivity::class.java, Pair("type", 1))
                }
            }
        }

        // This runs whether or not bean.data was present, so the spinner stops even on an empty
        // response; the ?. skips the call while the view is null.
        swipeLayout?.isRefreshing = false
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume lets changes made in the screens opened above show up on
        // return.
        mvpPresenter.userInfo()
    }
}
