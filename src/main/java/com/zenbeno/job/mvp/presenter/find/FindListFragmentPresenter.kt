/*
 * Runs the people-finding list screen and the popups a recruiter uses to act on one candidate.
 * findList forwards paging and filter values to FindModel and returns the results to
 * FindListFragment. Buttons in one popup usually start a network call whose success opens the next
 * popup or another screen: resume leads to invited, then fitPosition, then job, which calls follow
 * or videoCall; invited also leads to interviewList, then interviewRoom (or issueInterview), then
 * roomUsersAdd. The isFollow flag and the tvLive reference are set by resume and rewritten by
 * follow. Every method dereferences view with !!, so calls need an attached fragment.
 */
package com.zenbeno.job.mvp.presenter.find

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
import com.zenbeno.job.bean.FindListBean
import com.zenbeno.job.bean.FollowBean
import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.bean.InterviewListBean
import com.zenbeno.job.bean.SelJobBean
import com.zenbeno.job.bean.ShareBean
import com.zenbeno.job.bean.VideoCallBean
import com.zenbeno.job.mvp.model.FindModel
import com.zenbeno.job.mvp.view.adapter.SelAttentionAdapter
import com.zenbeno.job.mvp.view.adapter.SelJobAdapter
import com.zenbeno.job.mvp.view.find.FindListFragment
import com.zenbeno.job.mvp.view.home.IssueInterviewActivity
import com.zenbeno.job.mvp.view.mess.TRTCRoomActivity
import com.zenbeno.job.service.VideoConstents
import com.zenbeno.job.util.ImUtil
import com.zenbeno.job.util.ShareUtil
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntent
import com.zenbeno.learnbai.net.NetObserver
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 找人主页列表
 */
class FindListFragmentPresenter : BasePresenter<FindListFragment, FindModel>() {

    override fun initModel(): Class<FindModel> = FindModel::class.java

    /**
     * Follow button of the resume popup opened last; follow rewrites its text and selected state
     * after each server reply, whichever card is showing.
     */
    var tvLive: TextView? = null

    /**
     * Shared by attentionDialog and interviewRoom; interviewRoom reads its selected id as the room
     * to invite into, so the list it was last given decides which ids can come out.
     */
    private val attentionAdapter: SelAttentionAdapter by lazy {
        SelAttentionAdapter()
    }

    /**
     * Holds the positions shown by job; its selected id or bean decides which position is followed
     * or called about.
     */
    private val jobAdapter: SelJobAdapter by lazy {
        SelJobAdapter(1)
    }

    /**
     * 1 makes the follow button read "关注", and a tap first asks for a position; any other value
     * reads "取消关注", and a tap calls follow with an empty position id.
     */
    var isFollow = 1

    /**
     * job and invited both store their popup here; click handlers read the field when tapped, so
     * dismiss acts on whichever popup was assigned last.
     */
    private var jobBuilder :BasePopupWindow? = null
    private var resumeBuilder :BasePopupWindow? = null
    private var attentionBuilder :BasePopupWindow? = null
    private var interviewBuilder :BasePopupWindow? = null
    private var issueDiaLog :BasePopupWindow? = null
    /**
     * Page number goes out as a string, and the filter value "不限" is sent as an empty last_work.
     * The view gets loadType and a success flag either way, with a null bean on error.
     */
    fun findList(pageNumber:Int, loadType:Int, lng:String, lat:String, last_work:String, address:String) {
        model.findList(
            mapOf("lng" to lng, "lat" to lat, "pageNumber" to pageNumber.toString(),
                "last_work" to if(last_work=="不限") "" else last_work, "address" to address),view!!.lifeSubject,object :NetObserver<FindListBean>(){
                override fun onNext(code: Int, message: String?, bean: FindListBean) {
                    view?.findList(bean,loadType,true)
                }

                override fun onError(errType: Int, errMessage: String?) {
                    // The base observer handles the error first; the view is told afterwards.
                    super.onError(errType, errMessage)
                    view?.findList(null,loadType,false)
                }
            })
    }

    /**
     * 添加面试间房
     */
    private fun roomUsersAdd(user_id:String,room_id:Int) {
        // The type is always "2". Success only shows a toast; failures get the NetObserver's
        // default handling.
        model.roomUsersAdd(mapOf("user_id" to user_id,"room_id" to room_id.toString(),"type" to "2"),view!!.lifeSubject,object :NetObserver<BaseEntity>(isShowLoading = true){
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                "邀请成功".showToast()
            }
        })
    }
    /**
     * 面试房间列表
     */
    private fun interviewList(userId:Int) {
        model.interviewList(mapOf(),view!!.lifeSubject,object : NetObserver<InterviewListBean>(isShowLoading = true){
            override fun onNext(code: Int, message: String?, bean: InterviewListBean) {
                // With no rooms, the user is offered to create one through issueInterview;
                // otherwise they pick one of the returned rooms.
                if (CollectionUtil.isEmpty(bean.data)) {
                    issueInterview()
                } else {
                    interviewRoom(bean.data,userId)
                }
            }

        })
    }
    /**
     * 获取用户主页分享链接
     */
    private fun getUserShareUrl(userId:Int,title:String,content:String,icon:String ){
        // The server returns the share link in bean.data; title, content and icon come from the
        // resume card.
        model.getUserShareUrl(mapOf("user_id" to userId.toString()),view!!.lifeSubject,object :NetObserver<ShareBean>(isShowLoading = true){
            override fun onNext(code: Int, message: String?, bean: ShareBean) {
                view?.apply {
                    ShareUtil.showShareView(activity!!,loadLayout,title,
                        content,bean.data,icon)
                }
            }
        })
    }

    /**
     * Confirm popup: the sure button opens IssueInterviewActivity and closes; cancel only closes.
     */
    fun issueInterview() {
        val contentView  = View.inflate(view!!.activity,R.layout.dialog_issue_cancel_ok,null)
        issueDiaLog = BasePopupWindow(view!!.activity!!,contentView)
        issueDiaLog?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvSure)?.setOnClickListener {
            view?.let { it.startIntent(IssueInterviewActivity::class.java) }
            issueDiaLog?.dismiss()
        }
        //取消
        issueDiaLog?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvCancel)?.setOnClickListener {
            issueDiaLog?.dismiss()
        }
        issueDiaLog?.showAtLocation(view!!.loadLayout)
    }
    /**
     * 关注
     */
    fun follow(user_id:Int, position_id:String) {
        // position_id is empty when resume unfollows. bean.isData becomes the new isFollow, e.g. 0
        // gives "取消关注" and an unselected button, so the next tap on tvLive unfollows.
        model.follow(mapOf("user_id" to user_id.toString(),"position_id" to position_id),view!!.lifeSubject,object :NetObserver<FollowBean>(isShowLoading = true){
            override fun onNext(code: Int, message: String?, bean: FollowBean) {
                view?.follow(user_id,bean)
                isFollow = bean.isData
                tvLive?.text = if (isFollow == 1) "关注" else "取消关注"
                tvLive?.isSelected = isFollow == 1
            }
        })
    }
    /**
     * 加载当前可邀约的岗位
     */
    fun fitPosition(type: Int,userId:Int,nickName:String) {
        // type only passes through to job: 1 ends in follow, 2 in videoCall.
        model.fitPosition(mapOf(),view!!.lifeSubject,object :NetObserver<SelJobBean>(isShowLoading = true){
            override fun onNext(code: Int, message: String?, bean: SelJobBean) {
                job(type, userId, bean.data,nickName)
            }
        })
    }

    private fun videoCall(userId:String,positionId:String,positionTitle:String,nickName: String) {
        // userId must be a numeric string, because it is parsed with toInt into the single-entry
        // LineUpBean list given to the call screen together with the server's room_id.
        model.videoCall(mapOf("user_id" to userId,"position_id" to positionId),view!!.lifeSubject,object :NetObserver<VideoCallBean>(isShowLoading = true){
            override fun onNext(code: Int, message: String?, bean: VideoCallBean) {
                view?.startIntent(TRTCRoomActivity::class.java,
                    "icon" to bean.data.avatar.formatStr(),
                    "nickName" to nickName,
                    "positionId" to positionId,
                    "positionName" to positionTitle,
                    "userId" to arrayListOf(InterviewBean.DataBean.LineUpBean(userId.toInt())),
                    "roomId" to bean.data.room_id,
                    "intoType" to VideoConstents.ONE_TO_ONE_VIDEO_INTERVIEW_CALL)
            }

        })
    }

    /**
     * Rebuilds the popup and replaces the adapter's data on every call, so an earlier selection
     * does not carry over unless the adapter keeps it.
     */
    fun job(type: Int, userId:Int, jobList: List<SelJobBean.DataBean>,nickName: String) {
        val jobView = View.inflate(view!!.activity!!,com.zenbeno.job.R.layout.dialog_list_cancel_ok,null)
        jobBuilder = BasePopupWindow(view!!.activity!!,jobView)
        val tvCancel = jobBuilder?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvCancel)
        val tvSure = jobBuilder?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvSure)
        val rvView = jobBuilder?.getView<RecyclerView>(com.zenbeno.job.R.id.recyclerView)

        jobAdapter.replaceData(jobList)

        rvView?.apply {
            layoutManager = LinearLayoutManager(view!!.activity!!)
            adapter = jobAdapter
        }
        tvSure?.setOnClickListener {
            // A tap without a chosen position shows a toast and leaves the popup open.
            if (!CommonUtil.isNoEmpty(jobAdapter.getFitId())) {
                "请选择职位".showToast()
            } else {
                // A type other than 1 or 2 skips both calls and only closes the popup.
                when (type) {
                    1 -> {
                        follow(userId, jobAdapter.getFitId().toString())
                    }
                    2 -> {
                        // The !! calls depend on the check above having found a selection.
                        videoCall(userId.toString(),jobAdapter.getFitBean()!!.id.toString(),jobAdapter.getFitBean()!!.title.formatStr(),nickName)
                    }
                }
                jobBuilder?.dismiss()
            }
        }

        tvCancel?.setOnClickListener { jobBuilder?.dismiss() }
        jobBuilder?.showAtLocation(view!!.loadLayout)
    }

    /**
     * The isFollow parameter hides the field of the same name; the body copies it into the field
     * first so the button's click handler can read the value that follow updates later.
     */
    fun resume(gender:Int, icon:String, name:String, label:ArrayList<String>, location:String, userId:Int, userName:String,isFollow:Int) {

        this.isFollow = isFollow
        val resumeView = View.inflate(view!!.activity!!, R.layout.dialog_find_resume,null)
        resumeBuilder = BasePopupWindow(view!!.activity!!,resumeView)

        val tabLayout = resumeBuilder?.getView<TagFlowLayout>(R.id.tabLayout)
        val ivHead = resumeBuilder?.getView<CircleImageView>(com.zenbeno.job.R.id.ivIcon)
        resumeBuilder?.getView<ImageView>(R.id.ivClose)?.setOnClickListener { resumeBuilder?.dismiss() }
        val ivShare = resumeBuilder?.getView<ImageView>(R.id.ivShare)
        val tvName = resumeBuilder?.getView<TextView>(com.zenbeno.job.R.id.tvName)
        val tvLocation = resumeBuilder?.getView<TextView>(com.zenbeno.job.R.id.tvLocation)
        tvLive = resumeBuilder?.getView<TextView>(com.zenbeno.job.R.id.tvLive)
        val tvPrivate = resumeBuilder?.getView<TextView>(R.id.tvPrivate)
        val tvInterview = resumeBuilder?.getView<TextView>(R.id.tvInterview)
        //关注
        tvLive?.setOnClickListener {
            // Reads the field, not the parameter, so after a follow reply the next tap acts on the
            // new state.
            if (this.isFollow == 1) {
                fitPosition(type = 1, userId = userId,userName)
            } else {
                follow(userId, "")
            }
        }
        //私聊
        tvPrivate?.setOnClickListener {
            // Opens an IM chat with this user, then closes the card.
            ImUtil.sendMess(view?.context!!, userId.toString(), userName)
            resumeBuilder?.dismiss()
        }
        // The parameter and the field hold the same value at this point, so the label matches the
        // initial state.
        tvLive?.text = if (isFollow == 1) "关注" else "取消关注"
        tvLive?.isSelected = isFollow == 1
        //邀请面试
        tvInterview?.setOnClickListener {
            invited(userId.toString(),userName)
            resumeBuilder?.dismiss()
        }
        ivHead?.apply {
            loadImage(icon)
        }
        tvName?.apply {
            text = name.formatStr()
            isSelected = gender == 1
        }
        tvLocation?.text = location.formatStr()
        // Each label becomes its own inflated TextView in the flow layout, in list order.
        tabLayout?.adapter = object :TagAdapter<String>(label) {
            override fun getView(parent: FlowLayout?, position: Int, t: String): View {
                val textView = View.inflate(view!!.mActivity,R.layout.dialog_resume_label_tv,null) as TextView
                textView.text = t
                return textView
            }
        }
        ivShare?.setOnClickListener {

            // Joins labels with "｜": ["A","B","C"] gives "A｜B｜C", and an empty list gives "". A
            // separator is added only once labels is non-empty, so an empty first item adds none.
            var labels = ""
            label.forEach { item->
                labels +=if (CommonUtil.isNoEmpty(labels)) "｜$item" else "$item"
            }
            getUserShareUrl(userId,userName,labels,icon)
            resumeBuilder?.dismiss()
        }
        resumeBuilder?.showAtLocation(view!!.loadLayout)
    }

    /**
     * Both buttons only close the popup; the list shows whatever data attentionAdapter last
     * received.
     */
    fun attentionDialog() {
        val dialogView = View.inflate(view!!.activity!!,com.zenbeno.job.R.layout.dialog_list_com,null)
        attentionBuilder = BasePopupWindow(view!!.activity!!,dialogView)
        val rvView = attentionBuilder?.getView<RecyclerView>(com.zenbeno.job.R.id.recyclerView)
        attentionBuilder?.getView<TextView>(com.zenbeno.job.R.id.tvTitle)?.text = "TA合适的职位"
        val tvSure = attentionBuilder?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvSure)
        val tvCancel = attentionBuilder?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvCancel)
        tvSure?.apply {
            text = "关注"
        }
        tvSure?.setOnClickListener {
            attentionBuilder?.dismiss()
        }
        tvCancel?.setOnClickListener {
            attentionBuilder?.dismiss()
        }

        rvView?.apply {
            layoutManager = LinearLayoutManager(view!!.activity)
            adapter = attentionAdapter
        }
        attentionBuilder?.showAtLocation(view!!.loadLayout)
    }

    /**
     * Two routes: tvCall picks a position and starts a video call, tvInterview picks an interview
     * room. userId must parse as an Int for both.
     */
    fun invited(userId:String,nickName:String) {
        val dialogView = View.inflate(view!!.activity,com.zenbeno.job.R.layout.dialog_invited_interview,null)
        jobBuilder = BasePopupWindow(view!!.activity!!,dialogView)
        val tvCall = jobBuilder?.getView<TextView>(com.zenbeno.job.R.id.tvCall)
        val tvInterview = jobBuilder?.getView<TextView>(com.zenbeno.job.R.id.tvInterview)
        val tvCancel = jobBuilder?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvCancel)

        tvCall?.setOnClickListener {
            fitPosition(type = 2,userId.toInt(),nickName)
            jobBuilder?.dismiss()
        }
        tvInterview?.setOnClickListener {
            interviewList(userId.toInt())
            jobBuilder?.dismiss()
        }
        tvCancel?.setOnClickListener {
            jobBuilder?.dismiss()
        }

        jobBuilder?.showAtLocation(view!!.loadLayout)
    }

    /**
     * Reuses attentionAdapter for rooms: this method replaces its data and listener, and the sure
     * button invites into the id it reports as selected.
     */
    fun interviewRoom(list:List<InterviewListBean.DataBean>, userId: Int) {
        val dialogView = View.inflate(view!!.activity!!,com.zenbeno.job.R.layout.dialog_list_com,null)
        interviewBuilder = BasePopupWindow(view!!.activity!!,dialogView)
        val rvView = interviewBuilder?.getView<RecyclerView>(com.zenbeno.job.R.id.recyclerView)
        interviewBuilder?.getView<TextView>(com.zenbeno.job.R.id.tvTitle)?.text = "选择面试间"
        val tvSure = interviewBuilder?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvSure)
        val tvCancel = interviewBuilder?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvCancel)
        tvSure?.apply {
            text = "邀请"
        }
        tvSure?.setOnClickListener {
            val roomId = attentionAdapter.getSelId()
            // A roomId of -1 means no room has been tapped yet.
            if (roomId == -1) {
                "请选择面试间".showToast()
            } else {
                roomUsersAdd(userId.toString(),roomId)
                interviewBuilder?.dismiss()
            }
        }

        tvCancel?.setOnClickListener {
            interviewBuilder?.dismiss()
        }
        attentionAdapter.replaceData(list)
        // Each tap on an item moves the adapter's selection to that position, which getSelId then
        // reports.
        attentionAdapter.setOnItemClickListener { _, _, position ->
            attentionAdapter.updateIndex(position)
        }
        rvView?.apply {
            layoutManager = LinearLayoutManager(view!!.activity)
            adapter = attentionAdapter
        }
        interviewBuilder?.showAtLocation(view!!.loadLayout)
    }
}
