/*
 * Shows a home screen with a job list, an interview-room list, a user header and a date and time
 * pair that new interview listings start from. Loads are started through the presenter from
 * several triggers: first load, the retry listener, pull-to-refresh, each resume and a
 * HomeLoadEvent. Results come back through home, homeError and getUserInfo, which fill the
 * adapters, switch the load layouts and stop the refresh spinner. The date and time text views act
 * as shared state: getDate and getTime write them, and the issue-interview click handlers read
 * them back as extras. EventBus registration in initView is paired with unregistering in
 * onDestroy.
 */
package com.zenbeno.job.mvp.view.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sylario.frame.base.fragment.BaseMvpFragment
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.DateUtils
import com.sylario.frame.widget.loadlayout.LoadLayout
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.R
import com.zenbeno.job.bean.HomeJobBean
import com.zenbeno.job.bean.UserInfoBean
import com.zenbeno.job.bean.event.HomeLoadEvent
import com.zenbeno.job.mvp.presenter.home.HomeFragmentPresenter
import com.zenbeno.job.mvp.view.adapter.HomeInterviewAdapter
import com.zenbeno.job.mvp.view.adapter.HomeJobAdapter
import com.zenbeno.job.mvp.view.login.AgreementActivity
import com.zenbeno.job.mvp.view.person.EditInfoActivity
import com.zenbeno.job.util.startIntent
import com.sunfusheng.marqueeview.MarqueeView
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class HomeFragment : BaseMvpFragment<HomeFragmentPresenter>() {

    /**
     * Created on first access, so the same instance is used when it is attached in initView and
     * when its click listener is set in initEvent.
     */
    private val homeJobAdapter by lazy {
        HomeJobAdapter()
    }

    private val homeInterviewAdapter by lazy {
        HomeInterviewAdapter()
    }

    override fun setContentLayout(): Int = R.layout.fragment_home

    override fun initPresenter(): Class<HomeFragmentPresenter> {
        return HomeFragmentPresenter::class.java
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // The retry handler reloads both the home lists and the user header.
        loadLayout.setOnLoadListener(object :OnLoadListener{
            override fun onLoad() {
                mvpPresenter.home()
                mvpPresenter.userInfo()
            }
        })
        view!!.findViewById<RecyclerView>(R.id.jobRv).run {
            // Returning false stops this RecyclerView from scrolling vertically by itself; the
            // interview list below uses the same setup.
            layoutManager = object : LinearLayoutManager(activity){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = homeJobAdapter
        }
        view!!.findViewById<RecyclerView>(R.id.interviewRv).run {
            layoutManager = object :LinearLayoutManager(activity){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = homeInterviewAdapter
        }
        // Sets the initial date and time text that the issue-interview handlers later send as
        // extras.
        view!!.findViewById<TextView>(R.id.tvDate).text = DateUtils.getCurDate()
        view!!.findViewById<TextView>(R.id.tvTime).text = DateUtils.timeToQuantum()
        view!!.findViewById<LoadLayout>(R.id.cvPosition).setNoDataView("暂无职位")
    }

    /**
     * The user header is not loaded here, because onResume requests it every time the fragment
     * comes back to the foreground.
     */
    override fun initData() {
        mvpPresenter.home()
        mvpPresenter.suspension()
        view!!.findViewById<MarqueeView>(R.id.tvAdCongratulation).startWithList(arrayListOf("视频面试收费规则及注意事项",
                "视频面试收费规则及注意事项", "视频面试收费规则及注意事项"))

    }

    override fun initEvent() {
        view!!.findViewById<ImageView>(R.id.ivService).setOnClickListener {
            startIntent(this, ServiceActivity::class.java)
        }
        view!!.findViewById<TextView>(R.id.tvSee).setOnClickListener {
            startIntent(this, AgreementActivity::class.java, "type" to BaseConstant.RuleType.ChargingType)
        }
        view!!.findViewById<CircleImageView>(R.id.ivIcon).setOnClickListener {
            startIntent(this, EditInfoActivity::class.java)
        }
        view!!.findViewById<TextView>(R.id.tvName).setOnClickListener {
            startIntent(this, EditInfoActivity::class.java)
        }
        // The tapped row's position indexes the adapter's current data, so the room id belongs to
        // the last list passed to replaceData.
        homeInterviewAdapter.setOnItemClickListener { adapter, view, position ->
            mvpPresenter.roomById(homeInterviewAdapter.data[position].id)
        }
        homeJobAdapter.setOnItemClickListener { adapter, view, position ->
            startIntent(this, JobDetailActivity::class.java, "id" to homeJobAdapter.data[position].id)
        }
        view!!.findViewById<TextView>(R.id.tvManage).setOnClickListener {
            startIntent(this, JobManageActivity::class.java)
        }
        view!!.findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            startIntent(this, IssueJobActivity::class.java)
        }
        // This handler and the two below open the same screen with the same extras, read from the
        // text views at the moment of the tap, so they carry the latest values set by getDate or
        // getTime.
        view!!.findViewById<TextView>(R.id.tvIssueHouse).setOnClickListener {
            startIntent(this, IssueInterviewActivity::class.java, "date" to view!!.findViewById<TextView>(R.id.tvDate).text.toString() ,"time" to view!!.findViewById<TextView>(R.id.tvTime).text.toString())
        }
        view!!.findViewById<LinearLayout>(R.id.cvDate).setOnClickListener {
            startIntent(this, IssueInterviewActivity::class.java, "date" to view!!.findViewById<TextView>(R.id.tvDate).text.toString() ,"time" to view!!.findViewById<TextView>(R.id.tvTime).text.toString())
        }
        view!!.findViewById<LinearLayout>(R.id.cvTime).setOnClickListener {
            startIntent(this, IssueInterviewActivity::class.java,"date" to view!!.findViewById<TextView>(R.id.tvDate).text.toString() ,"time" to view!!.findViewById<TextView>(R.id.tvTime).text.toString())
        }

        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                mvpPresenter.home()
                mvpPresenter.userInfo()
            }

        })
    }

    /**
     * Refreshes the header on every resume, so avatar or name changes made on another screen
     * appear when the user returns.
     */
    override fun onResume() {
        super.onResume()
        mvpPresenter.userInfo()
    }

    /**
     * Flipping runs only between onStart and onStop, so the marquee is paused while the fragment
     * is not visible.
     */
    override fun onStart() {
        super.onStart()
        view!!.findViewById<MarqueeView>(R.id.tvAdCongratulation).startFlipping()
    }

    override fun onStop() {
        super.onStop()
        view!!.findViewById<MarqueeView>(R.id.tvAdCongratulation).stopFlipping()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only positions with state 2 are shown; for example, states [1, 2, 2] give two job rows and
     * cvPosition shows content, while [1, 3] give an empty list and the no-data view set in
     * initView.
     */
    fun home(bean: HomeJobBean){
        homeJobAdapter.replaceData(bean.data.position.filter { it.state == 2 })
        homeInterviewAdapter.replaceData(bean.data.room)
        // The whole interview card is hidden when the room list is empty, rather than showing an
        // empty list.
        view!!.findViewById<LinearLayout>(R.id.cvInterview).visibility = if (CollectionUtil.isEmpty(bean.data.room)) View.GONE else View.VISIBLE
        if (CollectionUtil.isEmpty(bean.data.position.filter { it.state == 2 })){
            view!!.findViewById<LoadLayout>(R.id.cvPosition).showNoData()
        }else{
            view!!.findViewById<LoadLayout>(R.id.cvPosition).showSucceed()
        }
        // Both success and failure mark the outer load layout and stop the pull-to-refresh
        // spinner, so neither is left in a loading state.
        loadLayout.showSucceed()
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.isRefreshing = false
    }

    fun homeError(){
        loadLayout.showFailed()
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.isRefreshing = false
    }

    fun getUserInfo(bean: UserInfoBean){
        val userInfo = bean.data
        // When the response has no data the header keeps its old avatar and name, but the spinner
        // is still stopped below.
        userInfo?.run {
            view!!.findViewById<CircleImageView>(R.id.ivIcon).loadImage(userInfo.avatar)
            view!!.findViewById<TextView>(R.id.tvName).text = formatStr(userInfo.nick_name)
        }
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)?.isRefreshing = false
    }

    /**
     * Called with a picked date; the value is formatted by DateUtils before display, and the
     * issue-interview handlers then send that displayed text.
     */
    fun getDate(date: Date){
        view!!.findViewById<TextView>(R.id.tvDate).text = DateUtils.getCurDate(date)
    }

    fun getTime(time: String){
        view!!.findViewById<TextView>(R.id.tvTime).text = time
    }

    /**
     * Delivered on the main thread, so the adapters and views can be updated directly; it reloads
     * only the home lists, not the user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loadList(homeLoadEvent: HomeLoadEvent){
        mvpPresenter.home()
    }
}
