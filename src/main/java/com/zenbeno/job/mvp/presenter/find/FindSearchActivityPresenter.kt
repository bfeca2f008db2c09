/*
 * Drives the search screen of FindSearchActivity: each request goes through getModel() with the
 * view's lifeSubject and a NetObserver, and successful results are handed back to view methods
 * such as findList, follow and searchHistory. Popup windows chain into one another. The resume
 * popup's follow button either calls follow directly or goes fitPosition → job picker → follow,
 * and its interview button opens invited, which leads to fitPosition → job picker → videoCall or
 * to interviewList → issueInterview or interviewRoom → roomUsersAdd. The job and invited popups
 * share jobBuilder, and resume and follow share tvLive and isFollow, so the follow button of the
 * latest resume popup always reflects the last follow response.
 */
package com.zenbeno.job.mvp.presenter.find

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.flowLayout.FlowLayout
import com.sylario.frame.widget.flowLayout.TagAdapter
import com.sylario.frame.widget.flowLayout.TagFlowLayout
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.bean.AssociationBean
import com.zenbeno.job.bean.FindListBean
import com.zenbeno.job.bean.FollowBean
import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.bean.InterviewListBean
import com.zenbeno.job.bean.SearchHistoryBean
import com.zenbeno.job.bean.SelJobBean
import com.zenbeno.job.bean.ShareBean
import com.zenbeno.job.bean.VideoCallBean
import com.zenbeno.job.mvp.model.FindModel
import com.zenbeno.job.mvp.view.adapter.SelAttentionAdapter
import com.zenbeno.job.mvp.view.adapter.SelJobAdapter
import com.zenbeno.job.mvp.view.find.FindSearchActivity
import com.zenbeno.job.mvp.view.home.IssueInterviewActivity
import com.zenbeno.job.mvp.view.mess.TRTCRoomActivity
import com.zenbeno.job.service.VideoConstents
import com.zenbeno.job.util.ImUtil
import com.zenbeno.job.util.ShareUtil
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntent
import com.zenbeno.learnbai.net.NetObserver

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observable

class FindSearchActivityPresenter : BasePresenter<FindSearchActivity, FindModel>() {
    override fun initModel() = FindModel::class.java

    /**
     * One adapter instance serves every interviewRoom popup; its list is replaced each time and
     * the chosen room is read back through getSelId().
     */
    private val attentionAdapter by lazy { SelAttentionAdapter() }
    /**
     * Shared by every job() popup; the chosen position is read back through getFitId() and
     * getFitBean() when the user confirms.
     */
    private val jobAdapter by lazy { SelJobAdapter(1) }
    /**
     * Assigned by both job() and invited(); their button listeners read this field when clicked,
     * so they act on whichever of those popups was built last.
     */
    private var jobBuilder: BasePopupWindow? = null
    private var issueDiaLog: BasePopupWindow? = null
    private var resumeBuilder: BasePopupWindow? = null
    private var interviewBuilder: BasePopupWindow? = null
    /**
     * Follow button of the most recent resume popup; follow() rewrites its text and selected
     * state, even when the follow was started from the job picker.
     */
    internal var tvLive: TextView? = null
    /**
     * 1 means the button reads "关注"; any other value means "取消关注". resume() sets it from its
     * argument and every follow response replaces it with bean.isData.
     */
    internal var isFollow = 1

    /**
     * Requests one page of search results; loadType is passed back to the view untouched, along
     * with true on success or false on failure.
     */
    fun findList(pageNumber: Int, loadType: Boolean, lng: String, lat: String, title: String) {
        // lng and lat values that fail CommonUtil.isNoEmpty are sent as "", while title is sent as
        // given and pageNumber as its decimal string, e.g. 2 → "2".
        getModel().findList(mapOf(Pair("lng", if (CommonUtil.isNoEmpty(lng)) lng else ""),
            Pair("lat", if (CommonUtil.isNoEmpty(lat)) lat else ""),
            Pair("pageNumber", pageNumber.toString()),
            Pair("title", title)), view!!.lifeSubject, object : NetObserver<FindListBean>() {
            override fun onNext(code: Int, message: String?, bean: FindListBean) {
                view?.findList(bean, loadType, true)
            }

            // After the base error handling, the view still gets a callback with a null bean so it
            // can handle the failed load.
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.findList(null, loadType, false)
            }
        })
    }

    /**
     * 语音视频匹配职位
     */
    fun fitPosition(type: Int, userId: Int, nickName: String) {
        // Fetches the positions to choose from (no request parameters) and opens the job picker;
        // type is passed through, where 1 ends in follow and 2 ends in videoCall.
        getModel().fitPosition(mapOf(), view!!.lifeSubject, object : NetObserver<SelJobBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: SelJobBean) {
                job(type, userId, bean.data, nickName)
            }
        })
    }

    /**
     * 关注
     */
    fun follow(user_id: Int, position_id: String) {
        // An empty position_id is sent when unfollowing from the resume popup; a non-empty one
        // comes from the job picker.
        getModel().follow(mapOf(Pair("user_id", user_id.toString()), Pair("position_id", position_id)), view!!.lifeSubject, object : NetObserver<FollowBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: FollowBean) {
                view?.follow(user_id, bean)
                // The server's isData becomes the new follow state. For example, isData 1 shows
                // "关注" with the button selected, and 0 shows "取消关注" unselected.
                isFollow = bean.isData
                tvLive?.text = if (isFollow == 1) "关注" else "取消关注"
                tvLive?.isSelected = isFollow == 1
            }
        })
    }

    /**
     * 视频通话
     */
    private fun videoCall(userId: String, positionId: String, positionTitle: String, nickName: String) {
        // On success, opens TRTCRoomActivity for a one-to-one video interview in the room_id
        // returned by the server, passing the single callee wrapped in a list.
        getModel().videoCall(mapOf(Pair("user_id", userId), Pair("position_id", positionId)), view!!.lifeSubject, object : NetObserver<VideoCallBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: VideoCallBean) {
                view?.startIntent(TRTCRoomActivity::class.java, false, Pair("icon", bean.data.avatar.formatStr()),
                    Pair("nickName", nickName),
                    Pair("positionId", positionId),
                    Pair("positionName", positionTitle),
                    Pair("userId", arrayListOf(InterviewBean.DataBean.LineUpBean(userId.toInt()))),
                    Pair("roomId", bean.data.room_id),
                    Pair("intoType", VideoConstents.ONE_TO_ONE_VIDEO_INTERVIEW_CALL))
            }
        })
    }

    /**
     * 匹配的职位
     */
    @SuppressLint("InflateParams")
    fun job(type: Int, userId: Int, jobList: List<SelJobBean.DataBean>, nickName: String) {
        var recyclerView: RecyclerView? = null
        // Each call inflates a fresh layout and popup; the previous jobBuilder reference is simply
        // overwritten.
        val contentView = View.inflate(view!!, R.layout.dialog_list_cancel_ok, null)
        jobBuilder = BasePopupWindow(view!!, contentView)
        val tvCancel = jobBuilder?.getView<TextView>(R.id.tvCancel)
        val tvSure = jobBuilder?.getView<TextView>(R.id.tvSure)
        recyclerView = jobBuilder?.getView(R.id.recyclerView)
        // Loads the fetched positions into the shared adapter before it is attached to the new
        // RecyclerView.
        jobAdapter.replaceData(jobList)
        recyclerView?.run {
            layoutManager = LinearLayoutManager(view!!)
            adapter = jobAdapter
        }
        tvSure?.setOnClickListener {
            // With nothing chosen, the popup stays open and only a toast is shown.
            if (!CommonUtil.isNoEmpty(jobAdapter.getFitId())) {
                showToast("请选择职位")
            } else {
                // Types other than 1 and 2 just close the popup without a request.
                when (type) {
                    1 -> follow(userId, jobAdapter.getFitId().toString())
                    // The video call needs both the id and the title of the chosen position, so it
                    // reads the full selected bean rather than just the id.
                    2 -> videoCall(userId.toString(), jobAdapter.getFitBean()!!.id.toString(), jobAdapter.getFitBean()!!.title.formatStr(), nickName)
                }
                jobBuilder?.dismiss()
            }
        }
        tvCancel?.setOnClickListener { jobBuilder?.dismiss() }
        jobBuilder?.showAtLocation(view!!.loadLayout)
    }

    /**
     * 联想
     */
    fun association(title: String): Observable<AssociationBean> = getModel().association(mapOf(Pair("title", title)), view!!.lifeSubject, object : NetObserver<AssociationBean>() {
        override fun onNext(code: Int, message: String?, bean: AssociationBean) {
        }

        override fun onError(errType: Int, errMessage: String?) {
            super.onError(errType, errMessage)
        }
    })


    /**
     * 搜索记录
     */
    fun searchHistory() {
        // type "1" selects the same history that clearSearchHistory clears.
        getModel().searchHistory(mapOf(Pair("type", "1")), view!!.lifeSubject, object : NetObserver<SearchHistoryBean>() {
            override fun onNext(code: Int, message: String?, bean: SearchHistoryBean) {
                view?.searchHistory(bean)
            }

            // On failure the view gets a separate error callback instead of a null bean.
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.searchHistoryError()
            }
        })
    }

    /**
     * 清除搜索记录
     */
    fun clearSearchHistory() {
        getModel().clearSearchHistory(mapOf(Pair("type", "1")), view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                // Reloads the history after clearing so the view shows the now-empty list through
                // the normal searchHistory path.
                searchHistory()
            }
        })
    }

    /**
     * 面试间列表
     */
    private fun interviewList(userId: Int) {
        getModel().interviewList(mapOf(), view!!.lifeSubject, object : NetObserver<InterviewListBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: InterviewListBean) {
                // With no interview rooms, the user is offered to create one; otherwise they pick
                // a room to invite userId into.
                if (CollectionUtil.isEmpty(bean.data)) issueInterview()
                else interviewRoom(bean.data, userId)
            }
        })
    }

    /**
     * 发布面试间弹出层
     */
    @SuppressLint("InflateParams")
    fun issueInterview() {
        val contentView = View.inflate(view!!, R.layout.dialog_issue_cancel_ok, null)
        issueDiaLog = BasePopupWindow(view!!, contentView)
        val tvSure = issueDiaLog?.getView<TextView>(R.id.tvSure)
        tvSure?.setOnClickListener {
            // Closes the popup after starting IssueInterviewActivity; no room is created here.
            view?.startIntent(IssueInterviewActivity::class.java)
            issueDiaLog?.dismiss()
        }
        val tvCancel = issueDiaLog?.getView<TextView>(R.id.tvCancel)
        tvCancel?.setOnClickListener { issueDiaLog?.dismiss() }
        issueDiaLog?.showAtLocation(view!!.loadLayout)
    }

    /**
     * 简历弹窗
     */
    @SuppressLint("InflateParams")
    fun resume(gender: Int, icon: String, name: String, label: ArrayList<String>, location: String, userId: Int, userName: String, isFollow: Int) {
        // Stores the initial follow state in the field, which the parameter of the same name
        // shadows inside this method.
        this.isFollow = isFollow
        val contentView = View.inflate(view!!, R.layout.dialog_find_resume, null)
        var tvInterview: TextView? = null
        resumeBuilder = BasePopupWindow(view!!, contentView)
        val tabLayout = resumeBuilder?.getView<TagFlowLayout>(R.id.tabLayout)
        val ivIcon = resumeBuilder?.getView<CircleImageView>(R.id.ivIcon)
        resumeBuilder?.getView<ImageView>(R.id.ivClose)?.setOnClickListener { resumeBuilder?.dismiss() }
        val ivShare = resumeBuilder?.getView<ImageView>(R.id.ivShare)
        val tvName = resumeBuilder?.getView<TextView>(R.id.tvName)
        val tvLocation = resumeBuilder?.getView<TextView>(R.id.tvLocation)
        // Stored in a field rather than a local variable so follow() can refresh this button when
        // a response arrives.
        tvLive = resumeBuilder?.getView(R.id.tvLive)
        val tvPrivate = resumeBuilder?.getView<TextView>(R.id.tvPrivate)
        tvInterview = resumeBuilder?.getView(R.id.tvInterview)

        tvLive?.setOnClickListener {
            // Reads the field, not the captured parameter, so a tap after a follow response uses
            // the updated state. In state 1 the user first picks a position; otherwise the
            // unfollow is sent straight away with an empty position id.
            if (this@FindSearchActivityPresenter.isFollow == 1)
                fitPosition(1, userId, userName)
            else
                follow(userId, "")
        }
        tvPrivate?.setOnClickListener {
            // Opens a private chat with this user through ImUtil, then closes the resume popup.
            ImUtil.sendMess(view!!, userId.toString(), userName)
            resumeBuilder?.dismiss()
        }
        tvLive?.text = if (isFollow == 1) "关注" else "取消关注"
        tvLive?.isSelected = isFollow == 1
        tvInterview?.setOnClickListener {
            invited(userId.toString(), userName)
            resumeBuilder?.dismiss()
        }
        ivIcon?.loadImage(icon)
        tvName?.let {
            it.text = name.formatStr()
            // The name's selected state depends on gender, with only gender == 1 selected.
            it.setSelected(gender == 1)
        }
        tvLocation?.let {
            it.text = location.formatStr()
        }
        // Every label is shown as its own inflated TextView tag in the flow layout.
        tabLayout?.adapter = object : TagAdapter<String>(label) {
            override fun getView(parent: FlowLayout?, position: Int, t: String): View {
                return (View.inflate(view!!, R.layout.dialog_resume_label_tv, null) as TextView).apply { text = t }
            }
        }
        ivShare?.setOnClickListener {
            var labelStr = ""
            // Joins the labels with a full-width "｜", adding the separator only after the first
            // label. For example, ["A", "B", "C"] gives "A｜B｜C", and an empty list gives "".
            label.forEach { str -> labelStr += "${if (CommonUtil.isNoEmpty(labelStr)) "｜" else ""}$str" }
            getUserShareUrl(userId, userName, labelStr, icon)
            resumeBuilder?.dismiss()
        }
        resumeBuilder?.showAtLocation(view!!.loadLayout)
    }

    /**
     * 获取简历分享链接
     */
    private fun getUserShareUrl(userId: Int, title: String, content: String, icon: String) = getModel().getUserShareUrl(mapOf(Pair("user_id", userId.toString())), view!!.lifeSubject, object : NetObserver<ShareBean>(isShowLoading = true) {
        override fun onNext(code: Int, message: String?, bean: ShareBean) {
            // The share sheet uses the resume's name as title, the joined labels as content and
            // the server-supplied bean.data from the share-link request.
            view?.let { ShareUtil.showShareView(it, it.loadLayout, title, content, bean.data, icon) }
        }
    })

    /**
     * 邀约弹窗
     */
    @SuppressLint("InflateParams")
    fun invited(userId: String, nickName: String) {
        val contentView = View.inflate(view!!, R.layout.dialog_invited_interview, null)
        // Reuses jobBuilder, so opening the job picker from here later replaces this reference.
        jobBuilder = BasePopupWindow(view!!, contentView)
        val tvCall = jobBuilder?.getView<TextView>(R.id.tvCall)
        val tvInterview = jobBuilder?.getView<TextView>(R.id.tvInterview)
        val tvCancel = jobBuilder?.getView<TextView>(R.id.tvCancel)
        tvCall?.setOnClickListener {
            // Video call path: pick a position first (type 2), then videoCall starts the room.
            fitPosition(2, userId.toInt(), nickName)
            jobBuilder?.dismiss()
        }
        tvInterview?.setOnClickListener {
            // Interview path: look up the user's interview rooms, then invite the user into one or
            // offer to create one.
            interviewList(userId.toInt())
            jobBuilder?.dismiss()
        }
        tvCancel?.setOnClickListener { jobBuilder?.dismiss() }
        jobBuilder?.showAtLocation(view!!.loadLayout)
    }

    /**
     * 面试间
     */
    fun interviewRoom(list: List<InterviewListBean.DataBean>, userId: Int) {
        val contentView = View.inflate(view!!, R.layout.dialog_list_com, null)
        interviewBuilder = BasePopupWindow(view!!, contentView)
        val listView = interviewBuilder?.getView<RecyclerView>(R.id.recyclerView)
        interviewBuilder?.getView<TextView>(R.id.tvTitle)?.text = "选择面试间"
        val tvSure = interviewBuilder?.getView<TextView>(R.id.tvSure)
        val tvCancel = interviewBuilder?.getView<TextView>(R.id.tvCancel)
        tvSure?.text = "邀请"
        tvSure?.setOnClickListener {
            // -1 means no interview room is selected.
            when (attentionAdapter.getSelId()) {
                -1 -> showToast("请选择面试间")
                else -> {
                    roomUsersAdd(userId.toString(), attentionAdapter.getSelId())
                    interviewBuilder?.dismiss()
                }
            }
        }
        tvCancel?.setOnClickListener { interviewBuilder?.dismiss() }
        attentionAdapter.replaceData(list)
        // A tap on a row only moves the adapter's selected index; the invite happens when tvSure
        // is pressed.
        attentionAdapter.setOnItemClickListener { _, _, i -> attentionAdapter.updateIndex(i) }
        listView?.run {
            layoutManager = LinearLayoutManager(view!!)
            adapter = attentionAdapter
        }
        interviewBuilder?.showAtLocation(view!!.loadLayout)
    }

    /**
     * 邀请用户加入房间
     */
    private fun roomUsersAdd(userId: String, roomId: Int) = getModel().roomUsersAdd(mapOf(Pair("user_id", userId), Pair("room_id", roomId.toString()), Pair("type", "2")), view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
        override fun onNext(code: Int, message: String?, bean: BaseEntity) {
            showToast("邀请成功")
        }
    })
}
