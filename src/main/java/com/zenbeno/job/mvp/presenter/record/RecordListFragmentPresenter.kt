/*
 * Presents the interview-invitation record list and the popup dialogs an employer uses to act on a
 * candidate, with every server call going through RecordModel. The fragment calls into this
 * presenter, which builds a string parameter map and passes it to the model together with the
 * view's lifeSubject and an observer. Inline observers hand results straight back to the view,
 * while the named observer classes receive this presenter plus the ids they need. Dialogs chain
 * into one another: the candidate cards open showPhone, invited or fitPosition, and the type code
 * carried by fitPosition matches the branches that job() later dispatches on. Every public method
 * dereferences getView() and its activity with !!, so it may only run while the fragment is
 * attached.
 */
package com.zenbeno.job.mvp.presenter.record

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.DateUtils
import com.sylario.frame.util.PhoneUtils
import com.sylario.frame.widget.flowLayout.FlowLayout
import com.sylario.frame.widget.flowLayout.TagAdapter
import com.sylario.frame.widget.flowLayout.TagFlowLayout
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.bean.InterviewListBean
import com.zenbeno.job.bean.RecordListBean
import com.zenbeno.job.bean.SelJobBean
import com.zenbeno.job.mvp.model.RecordModel
import com.zenbeno.job.mvp.view.adapter.SelAttentionAdapter
import com.zenbeno.job.mvp.view.adapter.SelJobAdapter
import com.zenbeno.job.mvp.view.home.IssueInterviewActivity
import com.zenbeno.job.mvp.view.record.RecordListFragment
import com.zenbeno.job.util.ImUtil
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntent
import com.zenbeno.job.widget.DateView
import com.zenbeno.job.widget.OnDateItemClickListener
import com.zenbeno.learnbai.net.NetObserver
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Popup fields are reassigned on each show, so each one always refers to the most recently built
 * dialog of its kind.
 */
class RecordListFragmentPresenter : BasePresenter<RecordListFragment, RecordModel>() {
    /**
     * Tells BasePresenter which model class getModel() should provide.
     */
    override fun initModel(): Class<RecordModel> {
        return RecordModel::class.java
    }

    //获取面试邀请记录列表
    fun recordList(pageNumber: Int, loadType: Int, lng: String, lat: String, invite_state: Int, position_id: String) {
        // Numeric arguments are converted to strings because the model accepts a Map<String,
        // String>; lng and lat are passed through unchanged.
        getModel().recordList(
            mapOf(
                "pageNumber" to pageNumber.toString(),
                "lng" to lng,
                "lat" to lat,
                "invite_state" to invite_state.toString(),
                "position_id" to position_id
            ),
            getView()!!.lifeSubject,
            object : NetObserver<RecordListBean>() {
                // loadType is returned untouched, so the view can match the result to the load
                // that asked for it; true marks success.
                override fun onNext(code: Int, message: String, bean: RecordListBean) {
                    getView()?.recordList(bean, loadType, true)
                }

                // The base handler runs first, then the view gets a null bean and false for the
                // same loadType, so it can end its loading state rather than wait.
                override fun onError(errType: Int, errMessage: String) {
                    super.onError(errType, errMessage)
                    getView()?.recordList(null, loadType, false)
                }
            })
    }

    //关注/取消关注
    fun follow(user_id: Int, position_id: String) {
        // Also used to unfollow with an empty position_id. The named observer gets this presenter
        // and user_id so it can reach back into the presenter once the response arrives.
        getModel().follow(
            mapOf("user_id" to user_id.toString(), "position_id" to position_id),
            getView()!!.lifeSubject,
            RecordListFragmentPresenterFollowObserver(this, user_id, true)
        )
    }

    /**
     * Sends an empty parameter map. Only the observer receives id, type and nickName, and the
     * callers use type 1, 2 and 3, the same values job() switches on: 1 picks an arrival time, 2
     * follows, 3 starts a video call.
     */
    fun fitPosition(id: Int, type: Int, nickName: String) {
        getModel().fitPosition(
            mapOf(), getView()!!.lifeSubject,
            RecordListFragmentPresenterFitPositionObserver(this, id, type, nickName, true)
        )
    }

    //修改面试邀请状态
    fun inviteState(user_id: Int, invite_state: String, position_id: String, arrival_date: String = "") {
        // arrival_date defaults to an empty string, so eliminate and delete requests still send
        // the key; only selJobTime fills it with a formatted time.
        getModel().inviteState(
            mapOf(
                "user_id" to user_id.toString(),
                "invite_state" to invite_state,
                "position_id" to position_id,
                "arrival_date" to arrival_date
            ),
            getView()!!.lifeSubject,
            RecordListFragmentPresenterInviteStateObserver(this, user_id, true)
        )
    }

    //获取面试者主页分享链接
    private fun getUserShareUrl(userId: Int, title: String, content: String, icon: String) {
        // Only user_id goes to the server; the title, content and icon ride along in the observer
        // for use once the share URL comes back.
        getModel().getUserShareUrl(
            mapOf("user_id" to userId.toString()),
            getView()!!.lifeSubject,
            RecordListFragmentPresenterShareUrlObserver(this, title, content, icon, true)
        )
    }

    private var issueDiaLog: BasePopupWindow? = null
    /**
     * Shows a confirm dialog that opens IssueInterviewActivity on confirm; either button closes
     * the popup.
     */
    fun issueInterview() {
        val contentView =
            View.inflate(getView()!!.activity, R.layout.dialog_issue_cancel_ok, null)
        issueDiaLog = BasePopupWindow(
            getView()!!.activity!!,
            contentView
        )
        // The fragment starts the activity before the popup is dismissed, so the dismiss still
        // runs if the start returns normally.
        issueDiaLog?.getView<TextView>(R.id.tvSure)?.setOnClickListener {
            getView()?.startIntent(IssueInterviewActivity::class.java)
            issueDiaLog?.dismiss()
        }
        issueDiaLog?.getView<TextView>(R.id.tvCancel)?.setOnClickListener {
            issueDiaLog?.dismiss()
        }
        // The popup is anchored to the view's loadLayout, as it is for every dialog in this
        // presenter.
        issueDiaLog?.showAtLocation(getView()!!.loadLayout)
    }

    private var phoneDiaLog: BasePopupWindow? = null
    /**
     * Reuses one confirm dialog for three actions chosen by type. type 1 dials phone; 4 and 5 send
     * inviteState with the given user_id, invite_state and position_id. For any other type the
     * message is empty and Sure only closes the dialog.
     */
    fun showPhone(phone: String, type: Int, user_id: Int, invite_state: String, position_id: String) {
        val contentView =
            View.inflate(getView()!!.activity, R.layout.dialog_cancel_ok, null)
        phoneDiaLog = BasePopupWindow(
            getView()!!.activity!!,
            contentView
        )
        phoneDiaLog?.getView<TextView>(R.id.tvCancel)?.setOnClickListener {
            phoneDiaLog?.dismiss()
        }
        phoneDiaLog?.getView<TextView>(R.id.tvSure)?.setOnClickListener {
            // The when has no else branch, so a type such as 2 falls through to the dismiss
            // without any action.
            when (type) {
                1 -> PhoneUtils.callPhone(getView()!!.activity!!, phone)
                4, 5 -> inviteState(user_id, invite_state, position_id)
            }
            phoneDiaLog?.dismiss()
        }
        // The message text is set after the listeners and before the popup is shown, so its
        // wording always matches the action the Sure button will take.
        phoneDiaLog?.getView<TextView>(R.id.tvContent)?.text = when (type) {
            1 -> "确定拨打TA的电话吗？"
            4 -> "确定淘汰TA吗？"
            5 -> "删除后不可恢复，确定删除TA吗？"
            else -> ""
        }
        phoneDiaLog?.showAtLocation(getView()!!.loadLayout)
    }

    /**
     * Holds the follow button of the latest resume() dialog, so code outside that method can reach
     * it after the dialog is built.
     */
    var tvLive: TextView? = null
    /**
     * Mirrors the follow state shown in the resume dialog: 1 means "follow" is offered, any other
     * value means "unfollow" is offered.
     */
    var isFollow = 1
    private var attentionBuilder: BasePopupWindow? = null
    private var resumeBuilder: BasePopupWindow? = null
    fun resume(
        icon: String,
        name: String,
        label: ArrayList<String>,
        location: String,
        userId: Int,
        userName: String,
        isFollow: Int
    ) {
        // The field is written before any listener is attached, because the tvLive click reads
        // this.isFollow and not the parameter, so it sees later changes to the field.
        this.isFollow = isFollow
        val contentView =
            View.inflate(getView()!!.activity!!, R.layout.dialog_attention_resume, null)
        resumeBuilder = BasePopupWindow(
            getView()!!.activity!!,
            contentView
        )
        val tabLayout: TagFlowLayout? = resumeBuilder?.getView(R.id.tabLayout)
        val ivIcon: CircleImageView? = resumeBuilder?.getView(R.id.ivIcon)
        resumeBuilder?.getView<ImageView>(R.id.ivClose)?.setOnClickListener {
            resumeBuilder?.dismiss()
        }
        val ivShare: ImageView? = resumeBuilder?.getView(R.id.ivShare)
        val tvName: TextView? = resumeBuilder?.getView(R.id.tvName)
        val tvLocation: TextView? = resumeBuilder?.getView(R.id.tvLocation)
        // Stored in the field, not a local, so the current follow button stays reachable after
        // this method returns.
        tvLive = resumeBuilder?.getView(R.id.tvLive)
        val tvPrivate: TextView? = resumeBuilder?.getView(R.id.tvPrivate)
        val tvInvite: TextView? = resumeBuilder?.getView(R.id.tvInvite)
        // Joins the labels with a full-width bar before sharing. For example, ["Java", "Kotlin",
        // "Remote"] becomes "Java｜Kotlin｜Remote", and an empty list gives "".
        ivShare?.setOnClickListener {
            val builder = StringBuilder()
            label.forEach {
                var str = it
                // The separator is added only once the builder already holds text, so the first
                // label never gets a leading bar. An empty first label therefore also leaves the
                // second label without one.
                if (CommonUtil.isNoEmpty(builder.toString()))
                    str = "｜$str"
                builder.append(str)
            }
            getUserShareUrl(userId, userName, builder.toString(), icon)
            resumeBuilder?.dismiss()
        }
        // The text and the selected state come from the same isFollow test, so both always show
        // the same state.
        tvLive?.text = if (isFollow == 1) "关注" else "取消关注"
        tvLive?.isSelected = isFollow == 1
        if (ivIcon != null)
            loadImage(ivIcon, icon)
        if (tvName != null)
            tvName.text = formatStr(name)
        if (tvLocation != null)
            tvLocation.text = formatStr(location)
        tvInvite?.setOnClickListener {
            invited(userId.toString(), userName)
        }
        tvPrivate?.setOnClickListener {
            ImUtil.sendMess(getView()!!.context!!, userId.toString(), userName)
        }
        // Following requires choosing a position first, so fitPosition is called with type 2.
        // Unfollowing calls follow directly with an empty position_id.
        tvLive?.setOnClickListener {
            //关注
            if (this.isFollow == 1) {
                fitPosition(userId, 2, userName)
            } else {
                follow(userId, "")
            }
        }
        // Inside getView the bare getView() call would resolve to this adapter's own method, so
        // the label view is inflated from the fragment's mActivity instead.
        tabLayout?.adapter = object : TagAdapter<String>(label) {
            override fun getView(parent: FlowLayout?, position: Int, t: String): View {
                val tv = View.inflate(getView()!!.mActivity
                    , R.layout.dialog_resume_label_tv, null) as TextView
                tv.text = t
                return tv
            }
        }
        resumeBuilder?.showAtLocation(getView()!!.loadLayout)
    }

    /**
     * Built on first use by the initializer passed to lazy, then reused by every job() dialog.
     */
    private val jobAdapter by lazy(RecordListFragmentPresenterJobAdapter)
    private var jobBuilder: BasePopupWindow? = null
    /**
     * type selects what Sure does with the chosen position: 1 asks for an arrival time, 2 follows
     * with it, 3 starts a video call. id is the candidate's user id and nickName is used only for
     * the video call.
     */
    fun job(id: Int, jobList: List<SelJobBean.DataBean>, type: Int, nickName: String) {
        val contentView =
            View.inflate(getView()!!.activity!!, R.layout.dialog_list_cancel_ok, null)
        jobBuilder = BasePopupWindow(
            getView()!!.activity!!,
            contentView
        )
        val tvCancel: TextView? = jobBuilder?.getView(R.id.tvCancel)
        val tvSure: TextView? = jobBuilder?.getView(R.id.tvSure)
        val recyclerView: RecyclerView? = jobBuilder?.getView(R.id.recyclerView)
        // The single shared adapter is refilled with jobList each time before it is attached to
        // the new RecyclerView.
        jobAdapter.replaceData(jobList)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(getView()!!.activity!!)
            it.adapter = jobAdapter
        }
        tvSure?.setOnClickListener {
            // If CommonUtil.isNoEmpty rejects the selected id, a toast asks the user to choose a
            // position and no request is sent.
            val fitId = jobAdapter.getFitId()
            if (!CommonUtil.isNoEmpty(fitId))
                showToast("请选择职位")
            else
                when (type) {
                    1 -> selJobTime(id, "2", fitId.toString())
                    2 -> follow(id, fitId.toString())
                    // For a video call, both the position id and its title are read from the
                    // selected bean, and the title goes through formatStr.
                    3 -> videoCall(
                        id.toString(),
                        jobAdapter.getFitBean()!!.id.toString(),
                        formatStr(jobAdapter.getFitBean()!!.title),
                        nickName
                    )
                }
            jobBuilder?.dismiss()
        }
        tvCancel?.setOnClickListener {
            jobBuilder?.dismiss()
        }
        jobBuilder?.showAtLocation(getView()!!.loadLayout)
    }

    //修改面试状态：面试邀请
    fun selJobTime(user_id: Int, invite_state: String, position_id: String) {
        // Starts the invite flow. Nothing is sent until the user picks a date, because the request
        // is made only in onSelected.
        DateView(getView()!!.activity!!, getView()!!.loadLayout, "选择入职时间", object : OnDateItemClickListener {
            override fun onSelected(date: Date) {
                // The chosen date is formatted as year-month-day hour:minute, in the pattern's
                // default locale, and sent as arrival_date.
                inviteState(user_id, invite_state, position_id,
                    DateUtils.milliseconds2String(
                        date.time,
                        SimpleDateFormat("yyyy-MM-dd HH:mm")
                    )
                )
            }

            // Cancelling the picker sends nothing, so the invite state is left as it was.
            override fun onCancel() {
            }
        }).showCityPicker()
    }

    /**
     * Builds the card for a candidate who was invited. Call and eliminate go through showPhone;
     * chat, share and close work the same way as in resume().
     */
    fun inviteResume(
        icon: String,
        name: String,
        label: ArrayList<String>,
        location: String,
        money: String,
        job: String,
        time: String,
        phone: String,
        userId: Int,
        userName: String
    ) {
        val contentView =
            View.inflate(getView()!!.activity!!, R.layout.dialog_invite_resume, null)
        resumeBuilder = BasePopupWindow(
            getView()!!.activity!!,
            contentView
        )
        val tabLayout: TagFlowLayout? = resumeBuilder?.getView(R.id.tabLayout)
        val ivIcon: CircleImageView? = resumeBuilder?.getView(R.id.ivIcon)
        resumeBuilder?.getView<ImageView>(R.id.ivClose)?.setOnClickListener {
            resumeBuilder?.dismiss()
        }
        val ivShare: ImageView? = resumeBuilder?.getView(R.id.ivShare)
        val tvName: TextView? = resumeBuilder?.getView(R.id.tvName)
        val tvLocation: TextView? = resumeBuilder?.getView(R.id.tvLocation)
        val tvNoWay: TextView? = resumeBuilder?.getView(R.id.ivNoWay)
        val ivPrivate: TextView? = resumeBuilder?.getView(R.id.ivPrivate)
        val ivPhone: TextView? = resumeBuilder?.getView(R.id.ivPhone)
        val tvJobTime: TextView? = resumeBuilder?.getView(R.id.tvJobTime)
        val tv: TextView? = resumeBuilder?.getView(R.id.tvMoney)
        val tvTime: TextView? = resumeBuilder?.getView(R.id.tvTime)
        // Fields from the caller are shown as given; only name and location go through formatStr.
        tvJobTime?.text = job
        tv?.text = money
        tvTime?.text = time
        if (ivIcon != null)
            loadImage(ivIcon, icon)
        if (tvName != null)
            tvName.text = formatStr(name)
        if (tvLocation != null)
            tvLocation.text = formatStr(location)
        ivPrivate?.setOnClickListener {
            ImUtil.sendMess(getView()!!.context!!, userId.toString(), userName)
        }
        // Type 1 only dials, so the -1 user id and the empty strings are never used on this path.
        ivPhone?.setOnClickListener {
            showPhone(
                phone,
                1, -1, "", ""
            )
        }
        // Eliminating sends invite_state "4" with an empty position_id once the user confirms. The
        // card is dismissed right away, whether or not they confirm.
        tvNoWay?.setOnClickListener {
            //淘汰
            showPhone(
                "",
                4, userId, "4", ""
            )
            resumeBuilder?.dismiss()
        }
        tabLayout?.adapter = object : TagAdapter<String>(label) {
            override fun getView(parent: FlowLayout?, position: Int, t: String): View {
                val tv = View.inflate(getView()!!.mActivity
                    , R.layout.dialog_resume_label_tv, null) as TextView
                tv.text = t
                return tv
            }
        }
        ivShare?.setOnClickListener {
            val builder = StringBuilder()
            label.forEach {
                var str = it
                if (CommonUtil.isNoEmpty(builder.toString()))
                    str = "｜$str"
                builder.append(str)
            }
            getUserShareUrl(userId, userName, builder.toString(), icon)
            resumeBuilder?.dismiss()
        }
        resumeBuilder?.showAtLocation(getView()!!.loadLayout)
    }

    /**
     * Builds the card for a candidate still waiting. Unlike inviteResume, it has no time text, and
     * its phone button starts the arrival-time flow through fitPosition type 1 rather than
     * dialing.
     */
    fun waitResume(
        icon: String,
        name: String,
        label: ArrayList<String>,
        location: String,
        money: String,
        job: String,
        userId: Int,
        userName: String
    ) {
        val contentView =
            View.inflate(getView()!!.activity!!, R.layout.dialog_invite_wait, null)
        resumeBuilder = BasePopupWindow(
            getView()!!.activity!!,
            contentView
        )
        val tabLayout: TagFlowLayout? = resumeBuilder?.getView(R.id.tabLayout)
        val ivIcon: CircleImageView? = resumeBuilder?.getView(R.id.ivIcon)
        resumeBuilder?.getView<ImageView>(R.id.ivClose)?.setOnClickListener {
            resumeBuilder?.dismiss()
        }
        val ivShare: ImageView? = resumeBuilder?.getView(R.id.ivShare)
        val tvName: TextView? = resumeBuilder?.getView(R.id.tvName)
        val tvLocation: TextView? = resumeBuilder?.getView(R.id.tvLocation)
        val tvNoWay: TextView? = resumeBuilder?.getView(R.id.ivNoWay)
        val ivPrivate: TextView? = resumeBuilder?.getView(R.id.ivPrivate)
        val ivPhone: TextView? = resumeBuilder?.getView(R.id.ivPhone)
        val tvJobTime: TextView? = resumeBuilder?.getView(R.id.tvJobTime)
        val tv: TextView? = resumeBuilder?.getView(R.id.tvMoney)
        val tvTime: TextView? = resumeBuilder?.getView(R.id.tvTime)
        tvJobTime?.text = job
        tv?.text = money
        if (ivIcon != null)
            loadImage(ivIcon, icon)
        if (tvName != null)
            tvName.text = formatStr(name)
        if (tvLocation != null)
            tvLocation.text = formatStr(location)

        ivPrivate?.setOnClickListener {
            ImUtil.sendMess(getView()!!.context!!, userId.toString(), userName)
        }

        // This card stays open after the tap; fitPosition runs in the background.
        ivPhone?.setOnClickListener {
            fitPosition(userId, 1, userName)
        }
        tvNoWay?.setOnClickListener {
            //淘汰
            showPhone(
                "",
                4, userId, "4", ""
            )
            resumeBuilder?.dismiss()
        }
        tabLayout?.adapter = object : TagAdapter<String>(label) {
            override fun getView(parent: FlowLayout?, position: Int, t: String): View {
                val tv = View.inflate(getView()!!.mActivity
                    , R.layout.dialog_resume_label_tv, null) as TextView
                tv.text = t
                return tv
            }
        }
        ivShare?.setOnClickListener {
            val builder = StringBuilder()
            label.forEach {
                var str = it
                if (CommonUtil.isNoEmpty(builder.toString()))
                    str = "｜$str"
                builder.append(str)
            }
            getUserShareUrl(userId, userName, builder.toString(), icon)
            resumeBuilder?.dismiss()
        }
        resumeBuilder?.showAtLocation(getView()!!.loadLayout)
    }

    /**
     * Builds the card for an eliminated candidate. Its tvNoWay button deletes the record and does
     * not eliminate, and every action here also closes the card.
     */
    fun noWayResume(
        icon: String,
        name: String,
        label: ArrayList<String>,
        location: String,
        money: String,
        job: String,
        userId: Int,
        userName: String
    ) {
        val contentView =
            View.inflate(getView()!!.activity!!, R.layout.dialog_invite_no_way, null)
        resumeBuilder = BasePopupWindow(
            getView()!!.activity!!,
            contentView
        )
        val tabLayout: TagFlowLayout? = resumeBuilder?.getView(R.id.tabLayout)
        val ivIcon: CircleImageView? = resumeBuilder?.getView(R.id.ivIcon)
        resumeBuilder?.getView<ImageView>(R.id.ivClose)?.setOnClickListener {
            resumeBuilder?.dismiss()
        }
        val ivShare: ImageView? = resumeBuilder?.getView(R.id.ivShare)
        val tvName: TextView? = resumeBuilder?.getView(R.id.tvName)
        val tvLocation: TextView? = resumeBuilder?.getView(R.id.tvLocation)
        val tvNoWay: TextView? = resumeBuilder?.getView(R.id.ivNoWay)
        val ivPrivate: TextView? = resumeBuilder?.getView(R.id.ivPrivate)
        val ivPhone: TextView? = resumeBuilder?.getView(R.id.ivPhone)
        val tvJobTime: TextView? = resumeBuilder?.getView(R.id.tvJobTime)
        val tv: TextView? = resumeBuilder?.getView(R.id.tvMoney)
        tvJobTime?.text = job
        tv?.text = money
        if (ivIcon != null)
            loadImage(ivIcon, icon)
        if (tvName != null)
            tvName.text = formatStr(name)
        if (tvLocation != null)
            tvLocation.text = formatStr(location)
        // The card closes after opening chat, which differs from the other cards.
        ivPrivate?.setOnClickListener {
            ImUtil.sendMess(getView()!!.context!!, userId.toString(), userName)
            resumeBuilder?.dismiss()
        }
        ivPhone?.setOnClickListener {
            fitPosition(userId, 1, userName)
            resumeBuilder?.dismiss()
        }
        // Deleting sends invite_state "5" through showPhone, whose message warns that the deletion
        // cannot be undone.
        tvNoWay?.setOnClickListener {
            //删除
            showPhone(
                "",
                5, userId, "5", ""
            )
            resumeBuilder?.dismiss()
        }
        tabLayout?.adapter = object : TagAdapter<String>(label) {
            override fun getView(parent: FlowLayout?, position: Int, t: String): View {
                val tv = View.inflate(getView()!!.mActivity
                    , R.layout.dialog_resume_label_tv, null) as TextView
                tv.text = t
                return tv
            }
        }
        ivShare?.setOnClickListener {
            val builder = StringBuilder()
            label.forEach {
                var str = it
                if (CommonUtil.isNoEmpty(builder.toString()))
                    str = "｜$str"
                builder.append(str)
            }
            getUserShareUrl(userId, userName, builder.toString(), icon)
            resumeBuilder?.dismiss()
        }
        resumeBuilder?.showAtLocation(getView()!!.loadLayout)
    }

    private var interviewBuilder: BasePopupWindow? = null

    //视频面试
    fun invited(userId: String, nickName: String) {
        val contentView =
            View.inflate(getView()!!.activity, R.layout.dialog_invited_interview, null)
        // Stores this dialog in jobBuilder, the field job() also uses, so a later job() call
        // replaces it.
        jobBuilder = BasePopupWindow(
            getView()!!.activity!!,
            contentView
        )
        val tvCall: TextView? = jobBuilder?.getView(R.id.tvCall)
        val tvInterview: TextView? = jobBuilder?.getView(R.id.tvInterview)
        val tvCancel: TextView? = jobBuilder?.getView(R.id.tvCancel)
        // userId is parsed back to Int. Callers here pass Int.toString(), so the value
        // round-trips; any non-numeric string would throw NumberFormatException.
        tvCall?.setOnClickListener {
            //发起视频面试
            fitPosition(userId.toInt(), 3, nickName)
            jobBuilder?.dismiss()
        }
        // Asks the server for interview rooms; the user id travels with the observer.
        tvInterview?.setOnClickListener {
            interviewList(userId.toInt())
            jobBuilder?.dismiss()
        }
        tvCancel?.setOnClickListener {
            jobBuilder?.dismiss()
        }
        jobBuilder?.showAtLocation(getView()!!.loadLayout)
    }

    /**
     * A single adapter is shared by every interviewRoom dialog, so its data and selection live as
     * long as this presenter does.
     */
    private val attentionAdapter by lazy { SelAttentionAdapter() }

    //面试间列表
    fun interviewRoom(list: List<InterviewListBean.DataBean>, userId: Int) {
        // Shows the room list with its title set to "选择面试间" and its button set to "邀请"; confirming
        // adds the candidate to the selected room.
        val contentView =
            View.inflate(getView()!!.activity!!, R.layout.dialog_list_com, null)
        interviewBuilder = BasePopupWindow(
            getView()!!.activity!!,
            contentView
        )
        val recyclerView: RecyclerView? = interviewBuilder?.getView(R.id.recyclerView)
        interviewBuilder?.getView<TextView>(R.id.tvTitle)?.text = "选择面试间"
        val sureView: TextView? = interviewBuilder?.getView(R.id.tvSure)
        sureView?.text = "邀请"
        sureView?.setOnClickListener {
            // getSelId returns -1 when nothing is selected. In that case the user gets a toast and
            // the dialog stays open so they can choose a room.
            val roomId = attentionAdapter.getSelId()
            if (roomId == -1)
                showToast("请选择面试间")
            else {
                roomUsersAdd(userId.toString(),
                    roomId
                )
                interviewBuilder?.dismiss()
            }
        }
        interviewBuilder?.getView<TextView>(R.id.tvCancel)?.setOnClickListener {
            interviewBuilder?.dismiss()
        }
        attentionAdapter.replaceData(list)
        // Tapping a row only moves the selection index; nothing is sent until the invite button is
        // pressed.
        attentionAdapter.setOnItemClickListener { _, _, position ->
            attentionAdapter.updateIndex(position)
        }
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(getView()!!.activity)
            it.adapter = attentionAdapter
        }
        interviewBuilder?.showAtLocation(getView()!!.loadLayout)
    }

    //获取面试间列表
    private fun interviewList(userId: Int) {
        // Sends an empty parameter map; the observer keeps userId for the step after the room list
        // arrives.
        getModel().interviewList(mapOf(), getView()!!.lifeSubject, RecordListFragmentPresenterInterviewListObserver(this, userId, true))
    }

    //邀请聊天室内面试者
    private fun roomUsersAdd(user_id: String, room_id: Int) {
        // Sends the user and room ids as strings with a fixed "type" of "2". The observer gets no
        // presenter reference, only the flag.
        getModel().roomUsersAdd(
            mapOf("user_id" to user_id, "room_id" to room_id.toString(), "type" to "2"),
            getView()!!.lifeSubject,
            RecordListFragmentPresenterRoomUsersAddObserver(true)
        )
    }

    /**
     * Only user_id and position_id go to the server. The nickname, position title and ids go to
     * the observer for use once the call response arrives.
     */
    private fun videoCall(userId: String, positionId: String, positionTitle: String, nickName: String) {
        getModel().videoCall(
            mapOf("user_id" to userId, "position_id" to positionId),
            getView()!!.lifeSubject,
            RecordListFragmentPresenterVideoCallObserver(this, nickName, positionId, positionTitle, userId, true)
        )
    }
}
