/*
 * Drives the chat screen: it sends MessModel requests tied to the view's lifecycle subject, calls
 * the Tencent IM friendship manager and the Baidu location client, and hands each result back to
 * ChatActivity through view methods. It also builds the popup and bottom dialogs that chain into
 * one another. From the resume card, the interview button opens the invite dialog. That dialog
 * leads either to a position list for a video call or to an interview-room list. State shared
 * across calls lives in fields: the current dialog references, the follow flag with its label
 * view, the two list adapters and the active location client.
 */
package com.zenbeno.job.mvp.presenter.mess

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.util.CollectionUtil
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.flowLayout.FlowLayout
import com.sylario.frame.widget.flowLayout.TagAdapter
import com.sylario.frame.widget.flowLayout.TagFlowLayout
import com.sylario.frame.widget.view.BasePopupWindow
import com.sylario.frame.widget.view.BottomChatDialog
import com.sylario.frame.widget.view.BottomMenuDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.R
import com.zenbeno.job.bean.FollowBean
import com.zenbeno.job.bean.InterviewListBean
import com.zenbeno.job.bean.InterviewStateBean
import com.zenbeno.job.bean.LanguageListBean
import com.zenbeno.job.bean.SelJobBean
import com.zenbeno.job.bean.SendJobBean
import com.zenbeno.job.mvp.model.MessModel
import com.zenbeno.job.mvp.view.adapter.SelAttentionAdapter
import com.zenbeno.job.mvp.view.adapter.SelJobAdapter
import com.zenbeno.job.mvp.view.home.IssueInterviewActivity
import com.zenbeno.job.mvp.view.home.PreImageActivity
import com.zenbeno.job.mvp.view.mess.ChatActivity
import com.zenbeno.job.mvp.view.mess.ReportActivity
import com.zenbeno.job.util.logd
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntent
import com.zenbeno.job.util.MapNaviUtils
import com.zenbeno.learnbai.net.NetObserver
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriend
import com.tencent.imsdk.friendship.TIMFriendResult
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

class ChatActivityPresenter : BasePresenter<ChatActivity, MessModel>() {

    override fun initModel(): Class<MessModel> =MessModel::class.java

    fun languageList() {
      // A loading indicator is shown while the request runs. The view receives the phrase list
      // only from a successful onNext.
      getModel().languageList(mapOf(),getView()!!.getLifeSubject(),object :NetObserver<LanguageListBean>(isShowLoading = true){
          override fun onNext(code: Int, message: String?, bean: LanguageListBean) {
              val optional=ArrayList<String>()
              for (bean in bean.data) {
                  optional.add(bean.title)
              }
              // Each fixed phrase is inserted at index 0, so they end up in reverse order of these
              // lines, ahead of the server titles. For example, server titles A and B give seven
              // entries: the line-84 phrase, then the 83, 82, 81 and 80 phrases, then A and B.
              optional.add(0,"不好意思，您暂时不符合我们的要求..")
              optional.add(0,"不好意思，我们招满人了...")
              optional.add(0,"请问您有什么样的工作经验？")
              optional.add(0,"请问您方便什么时候进行面试？")
              optional.add(0,"您好，请问您对我的职位感兴趣吗？")
              getView()?.languageList(optional)
          }
      })
    }

    fun wxaSubMsg(user_id: String) {
        // The observer is built with a null argument and nothing from its result reaches the view
        // here.
        getModel().wxaSubMsg(mapOf("user_id" to user_id),getView()!!.getLifeSubject(),WxaSubMsgObserver(null))
    }


    fun updateImData(identifiers: MutableList<String>) {
        // Asks the IM SDK for the profiles of all given identifiers in one call. The boolean true
        // is passed as the SDK's second argument. The callback object handles the result.
        TIMFriendshipManager.getInstance().getUsersProfile(identifiers, true, UpdateImDataCallback())
    }


    internal fun getUserShareUrl(title: String, content: String, icon: String) {
        // The shared user is always the chat partner from the view, not a caller-supplied id.
        // Title, content and icon are handed to the observer to use with the returned URL.
        getModel().getUserShareUrl(mapOf("user_id" to getView()!!.toUserId()),getView()!!.getLifeSubject(),ChatActivityPresenterUserShareUrlObserver(this, title, content, icon, null))
    }

    fun interviewState(user_id: String) {
        // Chats with the system account never query interview state, so the view is not updated
        // for them.
        if (user_id==BaseConstant.WeChatPay.SYSTEM_USER_ID)return
        getModel().interviewState(mapOf("user_id" to user_id),getView()!!.getLifeSubject(),object :NetObserver<InterviewStateBean>(false){
            override fun onNext(code: Int, message: String?, bean: InterviewStateBean) {
                // Only state 2 counts as interviewing. Any other state value reports false.
                getView()?.isInterview(bean.data.state==2)
            }
        })
    }

    private fun videoCall(userId: String, positionId: String, positionTitle: String) {
        // Reached only from the job dialog with type 2. The chosen position's id and formatted
        // title travel with the observer for use after the call request returns.
        getModel().videoCall(mapOf("user_id" to userId,"position_id" to positionId),getView()!!.getLifeSubject(),VideoCallObserver(this, positionId, positionTitle, null))
    }

    fun fitPosition(type: Int) {
        // The type is carried by the observer. The job dialog's type switch distinguishes 1 (send
        // job), 2 (video call) and 3 (follow).
        getModel().fitPosition(mapOf(),getView()!!.getLifeSubject(),ChatActivityPresenterFitPositionObserver(this, type, null))
    }

    private fun interviewList() {
        getModel().interviewList(mapOf(),getView()!!.getLifeSubject(),object : NetObserver<InterviewListBean>(isShowLoading = true){
            override fun onNext(code: Int, message: String?, bean: InterviewListBean) {
                // No rooms means the user is offered the dialog that leads to creating one.
                // Otherwise the user picks from the returned rooms.
                if (CollectionUtil.isEmpty(bean.data)){
                    issueInterview()

                }else{
                    interviewRoom(bean.data)
                }
            }


        })
    }

    private fun roomUsersAdd(user_id: String, room_id: Int) {
        // The room id is sent as a string and the type field is fixed to "2". The response is not
        // passed to the view.
        getModel().roomUsersAdd(mapOf("user_id" to user_id,"room_id" to room_id.toString()
        ,"type" to "2"),getView()!!.getLifeSubject(),RoomUsersAddObserver(null))
    }

    fun getUserResume(type: Int,latitude:Double,longitude:Double) {
        // A coordinate of exactly 0.0 is sent as an empty string, treated as unknown. For example,
        // lat 0.0 and lng 116.4 send lat "" and lng "116.4". The location listener reports 0.0,
        // 0.0 when it gets no fix.
        getModel().getUserResume(mapOf("user_id" to getView()!!.toUserId()
                ,"lat" to if (latitude==0.0)"" else "$latitude"
                ,"lng" to if (longitude==0.0)"" else "$longitude")
        ,getView()!!.getLifeSubject(),ChatActivityPresenterUserResumeObserver(this, type, null))
    }

    /**
     * Holds the latest issue-interview popup so its button handlers can dismiss it.
     */
    private var issueDiaLog: BasePopupWindow? = null
    /**
     * Like the other dialogs, this needs an attached view: getView()!! throws
     * NullPointerException otherwise.
     */
    fun issueInterview() {
        // The confirm button opens IssueInterviewActivity before closing. Cancel only closes.
        val inflate = View.inflate(getView()!!, R.layout.dialog_issue_cancel_ok, null)
        issueDiaLog = BasePopupWindow(getView()!!, inflate)
        issueDiaLog?.getView<TextView?>(R.id.tvSure)?.setOnClickListener {
            getView()?.startIntent(IssueInterviewActivity::class.java)
            issueDiaLog?.dismiss()
        }
        issueDiaLog?.getView<TextView?>(R.id.tvCancel)?.setOnClickListener {
            issueDiaLog?.dismiss()
        }
        issueDiaLog?.showAtLocation(getView()!!.getLoadLayout())

    }

    /**
     * Needs an attached view. The list of rooms replaces whatever the shared adapter held from an
     * earlier dialog.
     */
    fun interviewRoom(list: List<InterviewListBean.DataBean>) {
        val inflate = View.inflate(getView()!!, R.layout.dialog_list_com, null)
        interviewBuilder = BasePopupWindow(getView()!!, inflate)
        val rvList = interviewBuilder?.getView<RecyclerView>(R.id.recyclerView)
        interviewBuilder?.getView<TextView?>(R.id.tvTitle)?.text="选择面试间"
        val tvSure = interviewBuilder?.getView<TextView?>(R.id.tvSure)
        val tvCancel = interviewBuilder?.getView<TextView?>(R.id.tvCancel)
        tvSure?.text = "邀请"
        tvSure?.setOnClickListener {
            // The adapter reports -1 when no room is selected. That case keeps the dialog open
            // with a toast.
            val roomId = attentionAdapter.getSelId()
            if (roomId==-1){
                showToast("请选择面试间")
            }else{
              // The invite always targets the chat partner from the view.
              roomUsersAdd(getView()!!.toUserId(),roomId)
                interviewBuilder?.dismiss()
            }
        }
        tvCancel?.setOnClickListener {
            interviewBuilder?.dismiss()
        }
        attentionAdapter.replaceData(list)
        // Tapping a row only moves the selection index. Nothing is sent until the invite button is
        // pressed.
        attentionAdapter.setOnItemClickListener { adapter, view, position ->
            attentionAdapter.updateIndex(position)
        }
        rvList?.apply {
            layoutManager=LinearLayoutManager(getView()!!)
            adapter=attentionAdapter
        }
        interviewBuilder?.showAtLocation(getView()!!.getLoadLayout())
    }


    /**
     * Reassigned on every interviewRoom call, so dismiss calls act on the most recently created
     * room dialog.
     */
    private var interviewBuilder: BasePopupWindow? = null
    /**
     * One adapter instance is created lazily and reused by every room dialog.
     */
    private val attentionAdapter: SelAttentionAdapter by lazy {
        SelAttentionAdapter()
    }

    /**
     * Shows the two ways to invite: a video call, which first asks for a position, and an
     * interview room, which first loads the rooms.
     */
    fun invited() {
        val inflate = View.inflate(getView()!!, R.layout.dialog_invited_interview, null)
        // This field is shared with job(). Whichever of the two dialogs was created last is the
        // one its dismiss calls act on.
        jobBuilder = BasePopupWindow(getView()!!, inflate)
        val tvCall = jobBuilder?.getView<TextView?>(R.id.tvCall)
        val tvInterview = jobBuilder?.getView<TextView?>(R.id.tvInterview)
        val tvCancel = jobBuilder?.getView<TextView?>(R.id.tvCancel)
        tvCall?.setOnClickListener {
            fitPosition(2)
            jobBuilder?.dismiss()
        }
        tvInterview?.setOnClickListener {
            interviewList()
            jobBuilder?.dismiss()
        }
        tvCancel?.setOnClickListener {
            jobBuilder?.dismiss()
        }
        jobBuilder?.showAtLocation(getView()!!.getLoadLayout())
    }


    private var jobBuilder: BasePopupWindow? = null
    /**
     * Created lazily once through JobAdapterFactory and reused by every job dialog.
     */
    private val jobAdapter: SelJobAdapter by lazy(JobAdapterFactory)

    /**
     * The type decides what confirming a position does. 1 sends the job into the chat, 2 starts a
     * video call and 3 follows the partner for that position. Any other value just closes the
     * dialog.
     */
    fun job(jobList: List<SelJobBean.DataBean>,type:Int) {
        val inflate = View.inflate(getView()!!, R.layout.dialog_list_cancel_ok, null)
        jobBuilder = BasePopupWindow(getView()!!, inflate)
        val tvCancel = jobBuilder?.getView<TextView?>(R.id.tvCancel)
        val tvSure = jobBuilder?.getView<TextView?>(R.id.tvSure)
        val rvList = jobBuilder?.getView<RecyclerView>(R.id.recyclerView)
        jobAdapter.replaceData(jobList)
        rvList?.apply {
            layoutManager=LinearLayoutManager(getView()!!)
            adapter=jobAdapter
        }
        tvSure?.setOnClickListener {
            // A null selection keeps the dialog open with a toast, so the non-null assertions
            // below run only with a chosen position.
            if (jobAdapter.getFitBean()==null){
                showToast("请选择职位")
            }else{
                when (type) {
                    1->getView()?.sendJob(jobAdapter.getFitBean()!!)
                    2-> videoCall(getView()!!.toUserId(),jobAdapter.getFitBean()!!.id.toString(),formatStr(jobAdapter.getFitBean()!!.title))
                    // The partner id from the view is converted with toInt, so it must be numeric
                    // or a NumberFormatException is thrown.
                    3-> follow(getView()!!.toUserId().toInt(),jobAdapter.getFitId().toString())
                }
                jobBuilder?.dismiss()
            }
        }
        tvCancel?.setOnClickListener {
            jobBuilder?.dismiss()
        }
        jobBuilder?.showAtLocation(getView()!!.getLoadLayout())
    }



    /**
     * Assigned on each top call. The menu click handlers read it later to dismiss the dialog, so
     * it must be set before any handler runs.
     */
    private lateinit var bottomMenuDialog: BottomChatDialog

    fun top(id: String, isBlack: Boolean) {
        // The top flag is read once when the menu is built. Item 0 toggles it using that snapshot.
        val isTopConversation = ConversationManagerKit.getInstance().isTopConversation(id)
        val listOf = mutableListOf("聊天置顶","不允许TA给你发信息","举报")
        bottomMenuDialog = BottomChatDialog.Builder(getView())
                .apply {
                    for ((index, s) in listOf.withIndex()) {
                        // The selected mark for item 0 is the top state. Every other item, the
                        // report entry included, shows the black-list flag.
                        addMenu(s,if (index==0)isTopConversation else isBlack, View.OnClickListener {
                            when (index) {
                                0->{
                                  ConversationManagerKit.getInstance().setConversationTop(id,!isTopConversation)
                                }
                                // Uses the isBlack value the caller passed in to choose between
                                // removing and adding. The IM callbacks then update the view.
                                1-> if (isBlack) deleteBlackList(id) else addBlackList(id)
                                // The report screen receives the conversation id and type 1.
                                2-> getView()?.startIntent(ReportActivity::class.java, false, "id" to id, "type" to 1)
                            }
                            bottomMenuDialog.dismiss()
                        })
                    }
                }.create()
        bottomMenuDialog.showAtBottom(getView()!!.getLoadLayout())
    }

    /**
     * Both the follow and unfollow paths end here: with a position id from the job dialog, or with
     * an empty one from the resume card.
     */
    fun follow(user_id:Int,position_id:String){
        getModel().follow(mapOf("user_id" to user_id.toString() ,"position_id" to position_id)
        ,getView()!!.getLifeSubject(),object :NetObserver<FollowBean>(isShowLoading = true){
            override fun onNext(code: Int, message: String?, bean: FollowBean) {
                // The server's isData becomes the new follow flag. The label on the latest resume
                // card is refreshed if one was shown.
                isFollow=bean.isData
                tvLive?.text = if (isFollow == 1) "关注" else "取消关注"
                tvLive?.isSelected = isFollow == 1
            }

        })
    }


    // 1 表示尚未关注
    private var isFollow = 1;

    /**
     * Reassigned by each resume call so its own buttons can dismiss the card.
     */
    private var resumeBuilder: BasePopupWindow? = null

    /**
     * Points at the follow label of the most recent resume card so follow responses can update it
     * after the request returns.
     */
    private var tvLive: TextView? = null
    /**
     * The parameter isFollow shadows the field. It seeds the field here and sets the label's
     * initial text, while the click handler reads the field, which follow responses keep changing.
     */
    fun resume(icon: String, name: String, label: ArrayList<String>, location: String, userId: Int, userName: String, isFollow: Int) {
        this.isFollow = isFollow
        val inflate = View.inflate(getView()!!, R.layout.dialog_find_resume, null)
        resumeBuilder = BasePopupWindow(getView()!!, inflate)
        val tvName = resumeBuilder?.getView<TextView?>(R.id.tvName)
        val tvLoc = resumeBuilder?.getView<TextView?>(R.id.tvLocation)
        val tabLayout = resumeBuilder?.getView<TagFlowLayout?>(R.id.tabLayout)
        val ivIcon = resumeBuilder?.getView<CircleImageView?>(R.id.ivIcon)
        resumeBuilder?.getView<ImageView?>(R.id.ivClose)?.setOnClickListener {
            resumeBuilder?.dismiss()
        }
        val ivShare = resumeBuilder?.getView<ImageView?>(R.id.ivShare)
        tvLive = resumeBuilder?.getView(R.id.tvLive)
        val tvPrivate = resumeBuilder?.getView<TextView?>(R.id.tvPrivate)
        val tvInterview = resumeBuilder?.getView<TextView?>(R.id.tvInterview)
        //当前是否关注
        tvLive?.setOnClickListener {
            // When not yet followed, the user must first pick a position, which reaches follow
            // through the job dialog with type 3. Otherwise it unfollows directly with no
            // position.
            if (this.isFollow == 1){
                fitPosition(3)
            }else{
                follow(userId,"")
            }
        }
        tvPrivate?.setOnClickListener {
            resumeBuilder?.dismiss()
        }
        tvLive?.text = if (isFollow == 1) "关注" else "取消关注"
        tvLive?.isSelected = isFollow == 1
        tvInterview?.setOnClickListener {
            invited()
            resumeBuilder?.dismiss()
        }
        ivIcon?.loadImage(icon)
        tvName?.text = formatStr(name)
        tvLoc?.text = formatStr(location)
        // Each label becomes one inflated text tag in the flow layout, in list order.
        tabLayout?.adapter = object : TagAdapter<String>(label) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                val inflate1 = View.inflate(getView()!!, R.layout.dialog_resume_label_tv, null) as TextView
                inflate1.text = t
                return inflate1
            }

        }

        ivShare?.setOnClickListener {
            // Labels are joined with a full-width bar only once the builder is non-empty. For
            // example, A, B and C give "A｜B｜C". If the first label is empty, no bar is placed
            // before the second.
            val sb = StringBuilder()
            for (item in label) {
                var item1=item
                if (CommonUtil.isNoEmpty(sb.toString())) {
                    item1 = "｜$item1"
                }
                sb.append(item1)
            }
            // The partner's name becomes the share title and the joined labels become the content.
            getUserShareUrl(userName,sb.toString(),icon)
            resumeBuilder?.dismiss()
        }
        resumeBuilder?.showAtLocation(getView()!!.getLoadLayout())
    }

    fun initCustomView(messageLayout: MessageLayout) {
        // Installs one listener built around this presenter. It takes over drawing of custom
        // messages in the message layout.
        messageLayout.setOnCustomMessageDrawListener(CustomMessageDrawListener(this))
    }

    fun getBlackList(userId: String){
        // Fetches the whole IM black list and reports whether the given user is on it. Errors show
        // the SDK message as a toast, or an empty one if it is null.
        TIMFriendshipManager.getInstance().getBlackList(object :TIMValueCallBack<List<TIMFriend>>{
            override fun onError(p0: Int, p1: String?) {
                logd("获取黑名单列表-onError")
                showToast(p1 ?: "")
            }
            override fun onSuccess(p0: List<TIMFriend>) {
                logd("获取黑名单列表-onSuccess")
                // The view gets true if any black-listed profile's identifier equals userId.
                getView()?.isBlack(p0.any { it.timUserProfile.identifier==userId })
            }
        })
    }
    fun pushAuthState() {
        // The result is handled entirely by the observer. Nothing here touches the view.
        getModel().pushAuthState(mapOf(),getView()!!.getLifeSubject(),PushAuthStateObserver(null))
    }
    fun addBlackList(userId: String) {
        TIMFriendshipManager.getInstance().addBlackList(arrayListOf(userId),object :TIMValueCallBack<List<TIMFriendResult>>{
            override fun onSuccess(p0: List<TIMFriendResult>) {
                    logd("添加黑名单列表-onSuccess")
                    // The view gets true if any per-user result carries the requested identifier.
                    getView()?.isBlack(p0.any { it.identifier==userId })
            }
            override fun onError(p0: Int, p1: String?) {
                logd("添加黑名单列表-onError")
                showToast(p1 ?: "")
            }
        })
    }

    fun deleteBlackList(userId: String) {
        TIMFriendshipManager.getInstance().deleteBlackList(arrayListOf(userId),object :TIMValueCallBack<List<TIMFriendResult>>{
            override fun onSuccess(p0: List<TIMFriendResult>) {
                logd("删除黑名单-onSuccess")
                // Success always reports not black-listed. An error is only logged, so the view's
                // flag stays as it was.
                getView()?.isBlack(false)
            }
            override fun onError(p0: Int, p1: String?) {
                logd("删除黑名单-onError")
            }
        })
    }
    /**
     * 选择百度地图、高德地图或腾讯地图进行导航
     */
    private lateinit var mapDialog: BottomMenuDialog
    /**
     * The lat and lng arguments are passed to Baidu unchanged. The other two apps first get them
     * converted from BD09 to GCJ02, so callers must supply BD09 coordinates. Each app receives
     * 0.0, 0.0 and a null name as its origin values.
     */
    fun iconDialog(lat: Double, lng: Double, address: String) {
        val listOf = mutableListOf("百度地图","高德地图","腾讯地图")
        mapDialog = BottomMenuDialog.Builder(getView())
                .apply {
                    for ((index, s) in listOf.withIndex()) {
                        addMenu(s, View.OnClickListener {
                            when (index) {
                                0->{
                                    // If the chosen map app is not installed, only a toast is
                                    // shown. The dialog still closes afterwards.
                                    if (MapNaviUtils.isBaiduMapInstalled()) {
                                        MapNaviUtils.openBaiDuNavi(getView(), 0.0, 0.0, null, lat
                                                , lng, address)
                                    }else{
                                        showToast("您还未安装百度地图！")
                                    }
                                }
                                1->{
                                    val latLng = MapNaviUtils.BD09ToGCJ02(LatLng(lat, lng))
                                    if (MapNaviUtils.isGdMapInstalled()) {
                                        MapNaviUtils.openGaoDeNavi(getView(), 0.0, 0.0,
                                                null, latLng.latitude, latLng.longitude, address)
                                    }else{
                                        showToast("您还未安装高德地图！")
                                    }
                                }
                                2->{
                                    val latLng = MapNaviUtils.BD09ToGCJ02(LatLng(lat, lng))
                                    if (MapNaviUtils.isQQMapInstalled()){
                                        MapNaviUtils.invokeQQMap(getView(), latLng.latitude, latLng.longitude, address)
                                    }else{
                                        showToast("您还未安装腾讯地图！")
                                    }
                                }
                            }
                            mapDialog.dismiss()
                        })
                    }
                }.create()
        mapDialog.showAtBottom(getView()!!.getLoadLayout())
    }
    fun location(){
        // RxPermissions emits one Boolean for both location permissions. A denial produces no
        // location request, and the view is not told.
        RxPermissions(getView()!!).request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe(object : Observer<Boolean> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Boolean) {
                if (t) {
                    // A new client and listener are created on every granted request; the one
                    // before stops.
                    client?.stop()
                    val locationClient = LocationClient(getView()!!)
                    client = locationClient
                    // With a scan span of 0, the client delivers a single fix rather than
                    // continuous updates. Results use gcj02 coordinates.
                    val locationClientOption = LocationClientOption()
                    locationClient.registerLocationListener(MyLocationListener()) //注册监听函数

                    locationClientOption.locationMode =
                            LocationClientOption.LocationMode.Hight_Accuracy //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
                    locationClientOption.setCoorType("gcj02") //可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
                    val span = 0

                    locationClientOption.setScanSpan(span) //可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
                    locationClientOption.setIsNeedAddress(true) //可选，设置是否需要地址信息，默认不需要
                    locationClientOption.setIsNeedLocationDescribe(true) //可选，设置是否需要地址描述
                    locationClientOption.setNeedDeviceDirect(false) //可选，设置是否需要设备方向结果
                    locationClientOption.setLocationNotify(true) //可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
                    locationClientOption.setIgnoreKillProcess(true) //可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

                    locationClientOption.setIsNeedLocationDescribe(true) //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
                    locationClientOption.setIsNeedLocationPoiList(true) //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
                    locationClientOption.SetIgnoreCacheException(false) //可选，默认false，设置是否收集CRASH信息，默认收集
                    locationClientOption.setOpenGps(true) //可选，默认false,设置是否开启Gps定位
                    locationClientOption.setIsNeedAltitude(false) //可选，默认false，设置定位时是否需要海拔信息，默认不需要，除基础定位版本都可用
                    // The options must be set before start for them to apply to this request.
                    locationClient.setLocOption(locationClientOption)
                    locationClient.start()

                }
            }

            override fun onError(e: Throwable) {
            }
        })

    }
    /**
     * Holds the most recent client so a later grant can stop it before replacing it.
     */
    private var client: LocationClient? = null

    /**
     * As an inner class, it reads the presenter's current view on each callback, so results are
     * dropped when the view is gone.
     */
    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(bdLocation: BDLocation?) {
            logd("销毁后不在处理新接收的位置")
            // A null location is reported as 0.0, 0.0, the same value getUserResume sends as an
            // empty coordinate.
            if (bdLocation==null){
                getView()?.location(0.0,0.0)
            }else{
                getView()?.location(bdLocation.latitude,bdLocation.longitude)
            }
        }
    }
}
