/*
 * Runs a one-to-one video interview call over the TRTC SDK, working through a queue of candidates
 * in a single room. Call parameters come from the launching intent, and the room is entered only
 * after the runtime permissions are granted. A ringtone and a no-answer countdown run until a
 * remote picture arrives; that picture swaps the call-in screen for the video screen and starts a
 * per-second call clock, which also triggers periodic deductions. SDK callbacks feed a shared
 * video layout and the remote-user manager. Hang-up, timeout or result paths go through nextOne,
 * which either asks the presenter for the next candidate or finishes. The activity can also shrink
 * into a floating window service while the call continues.
 */
package com.zenbeno.job.mvp.view.mess

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.view.KeyEvent
import android.view.TextureView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CountDownTimerUtils
import com.sylario.frame.util.DateUtils
import com.zenbeno.job.R
import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.mvp.presenter.mess.TRTCRoomActivityPresenter
import com.zenbeno.job.service.FloatVideoWindowService
import com.zenbeno.job.service.VideoConstents
import com.zenbeno.job.trtc.customcapture.TestRenderVideoFrame
import com.zenbeno.job.trtc.customcapture.TestSendCustomData
import com.zenbeno.job.trtc.sdkadapter.ConfigHelper
import com.zenbeno.job.trtc.sdkadapter.TRTCCloudManager
import com.zenbeno.job.trtc.sdkadapter.TRTCCloudManagerListener
import com.zenbeno.job.trtc.sdkadapter.bgm.TRTCBgmManager
import com.zenbeno.job.trtc.sdkadapter.cdn.CdnPlayManager
import com.zenbeno.job.trtc.sdkadapter.remoteuser.RemoteUserConfigHelper
import com.zenbeno.job.trtc.sdkadapter.remoteuser.TRTCRemoteUserManager
import com.zenbeno.job.trtc.widget.remoteuser.RemoteUserManagerFragmentDialog
import com.zenbeno.job.trtc.widget.videolayout.TRTCVideoLayoutManager
import com.zenbeno.job.util.logd
import com.zenbeno.job.util.showToast
import com.veldalix.app.utils.UserUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudDef.TRTCParams
import com.tencent.trtc.TRTCCloudDef.TRTCQuality
import com.tencent.trtc.TRTCCloudDef.TRTCVolumeInfo
import com.tencent.trtc.TRTCStatistics

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.UnsupportedEncodingException

import kotlinx.android.synthetic.main.activity_trtc_room.*

class TRTCRoomActivity : BaseMvpActivity<TRTCRoomActivityPresenter>(), TRTCCloudManagerListener,
    TRTCCloudManager.IView, TRTCRemoteUserManager.IView, ITXLivePlayListener {

    companion object {
        // 腾讯云 TRTC 的 SDKAppID，使用前填写
        private const val SDKAppID = 0
    }

    // Log prefix passed to logd by every log line in this activity.
    private val TAG = "TRTCRoomActivity-"

    // Intent extra keys read in initEntryHomeData and initCustomCapture; each has a default, so a
    // caller can leave any of them out.
    val KEY_APP_SCENE = "app_scene"
    /**
     * 角色
     */
    val KEY_ROLE = "role"
    /**
     * 是否自定义采集
     */
    val KEY_CUSTOM_CAPTURE = "custom_capture"

    /**
     * 自定义采集时的文件路径
     */
    val KEY_VIDEO_FILE_PATH = "file_path"

    /**
     * 是否自动接收视频
     */
    val KEY_RECEIVED_VIDEO = "auto_received_video"

    /**
     * 是否自动接收音频
     */
    val KEY_RECEIVED_AUDIO = "auto_received_audio"

    // Candidate queue passed by the caller. onCreate reads element 0 as the first peer, so the
    // list must hold at least one entry. nextOne uses its size to decide whether to continue after
    // a call ends.
    private val toUserIdList by lazy {
        intent.getSerializableExtra("userId") as ArrayList<InterviewBean.DataBean.LineUpBean>
    }

    // Server room id used in every presenter call; it is also combined with the user id to build
    // the TRTC room number.
    private val roomId by lazy {
        intent.getIntExtra("roomId", -12)
    }

    // Entry type forwarded unchanged to callUser, roomUsersOn and every sendDeclineMsg.
    private val intoType by lazy {
        intent.getIntExtra("intoType", 1)
    }

    // Current peer and position data. These start from intent extras and are overwritten by
    // initNext for each following candidate; the view-building methods read them at call time.
    private var positionName = ""
    private var positionId = ""
    private var toIcon = ""
    private var toNickName = ""
    private var toUserId = ""
    // Values copied from intent extras in initEntryHomeData before the SDK is set up; initTRTCSDK
    // passes them to the managers.
    private var mAppScene: Int = 0
    private var mIsCustomCaptureAndRender: Boolean = false
    private var mReceivedVideo: Boolean = true
    private var mReceivedAudio: Boolean = true

    // Created only when custom capture is enabled; startLocalPreview and stopLocalPreview check
    // them for null before use.
    private var mCustomCapture: TestSendCustomData? = null
    private var mCustomRender: TestRenderVideoFrame? = null
    private var mTRTCCloud: TRTCCloud? = null

    // Id of the last user whose stream became available in onVideoChange.
    private var mMainUserId = ""
    // Built in initEntryHomeData, which runs from onCreate, so it exists before any permission
    // callback or SDK method reads it.
    private lateinit var mTRTCParams: TRTCParams
    private var mTRTCCloudManager: TRTCCloudManager? = null
    private var mTRTCRemoteUserManager: TRTCRemoteUserManager? = null
    private var mCdnPlayManager: CdnPlayManager? = null
    private var mBgmManager: TRTCBgmManager? = null

    private var mVideoFilePath: String? = null

    // Assigned in initViews, which runs only after permissions are granted.
    private lateinit var mRemoteUserManagerFragmentDialog: RemoteUserManagerFragmentDialog

    // downTime is the running call clock from openTime; timeOut is the no-answer countdown from
    // timeout. Hang-up, nextOne, onUserExit and onDestroy cancel them.
    private var downTime: CountDownTimerUtils? = null
    private var timeOut: CountDownTimerUtils? = null
    // Elapsed call seconds. It is sent with every message to the peer, passed to the float
    // window service and shown in minutes in the hang-up dialog.
    var callTime: Long = 1L
    // No-answer limit in milliseconds (120 seconds) used as timeout's total duration.
    private val overTime: Long = 120000
    // Tracks whether local video is muted. Only onMuteLocalVideo sets it, and it is sent with each
    // message so the peer knows the mode.
    private var isVoice = false
    // When true, nextOne finishes the activity instead of fetching another candidate; it is set
    // through stop().
    private var isStop = false
    // Looping ringtone created in startRing; stopped by the first video callback and released in
    // onDestroy.
    private var player: MediaPlayer? = null
    // Peer that nextOne has just ended. onUserExit and onUserVideoAvailable ignore events from
    // this id, so that user's leaving neither charges nor restarts the clock.
    private var exitUserId = ""
    // The peer whose call callTime counts: their first picture starts it, later video changes keep it.
    private var timedUserId = ""

    // Layout inflated by the base activity; the synthetic view references (tvReport,
    // tvAdCongratulation and others) point into it.
    override fun initLayoutRes(): Int {
        return R.layout.activity_trtc_room
    }

    // Starts the only path into the room. If every requested permission is granted, the SDK
    // managers are built, views are filled, custom capture is prepared if enabled, and the room is
    // entered, in that order. Any denial shows a toast and finishes.
    override fun initView(savedInstanceState: Bundle?) {
        //权限申请
        val rxPermission = RxPermissions(this)
        rxPermission
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe(object : Observer<Boolean> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Boolean) {
                    if (t) {
                        // initTRTCSDK must run first, because initViews hands
                        // mTRTCRemoteUserManager to the dialog and enterRoom uses
                        // mTRTCCloudManager.
                        initTRTCSDK()
                        initViews()
                        if (mIsCustomCaptureAndRender) {
                            // Runs before enterRoom, because startLocalPreview uses mCustomCapture
                            // and mCustomRender when custom capture is on.
                            initCustomCapture()
                        }
                        enterRoom()
                    } else {
                        showToast("获取权限失败,无法使用此功能")
                        finish()
                    }
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    override fun initData() {
        // The ring starts as soon as the screen opens and loops until onUserVideoAvailable or
        // onDestroy calls stopRing.
        startRing()
    }

    // Wires every button to a presenter request or a local action. Both report buttons and both
    // stop buttons send the same request; the pairs appear to belong to the video and voice
    // layouts.
    override fun initEvent() {
        tvReport.setOnClickListener {
            mvpPresenter.report(roomId, toUserId)
        }
        tvVoiceReport.setOnClickListener {
            mvpPresenter.report(roomId, toUserId)
        }
        tvStop.setOnClickListener {
            // Passes the current isStop value; the flag itself changes only when stop() is called.
            mvpPresenter.stop(isStop)
        }
        tvVoiceStop.setOnClickListener {
            mvpPresenter.stop(isStop)
        }
        ivMini.setOnClickListener {
            // Minimise hands the video layout to the floating window service; see
            // startVideoService.
            startVideoService()
        }
        tvVoiceChat.setOnClickListener {
            //通知对方切换电话
            mvpPresenter.sendDeclineMsg(
                toUserId,
                VideoConstents.ONE_TO_ONE_VIDEO_SWITCH,
                callTime,
                roomId,
                positionName,
                positionId,
                !isVoice,
                intoType
            )
        }
        tvCallVoice.setOnClickListener {
            //通知对方切换电话
            mvpPresenter.sendDeclineMsg(
                toUserId,
                VideoConstents.ONE_TO_ONE_VIDEO_SWITCH,
                callTime,
                roomId,
                positionName,
                positionId,
                !isVoice,
                intoType
            )
        }
        ibCamera.setOnClickListener {
            //切换前后摄像头
            mTRTCCloudManager!!.switchCamera()
        }
        tvMute.setOnClickListener {
            mute()
        }
        tvBack.setOnClickListener {
            // The hang-up ends the call's time. Calls under 60 seconds leave the room with "-1" and
            // type 1, which carries no charge. From 60 seconds on, consumeNumber is charged instead.
            downTime?.cancel()
            if (callTime < 60) {
                //通话时长小于60秒不扣费
                mvpPresenter.roomUsersOff(roomId, "-1", toUserId, 1)
            } else
                mvpPresenter.consumeNumber(roomId, toUserId, positionId)
        }
        tvCallInBack.setOnClickListener {
            //通知对方挂断
            callingHangUp()
        }
        // Pressing Home or opening Recents moves the call into the floating window, unless
        // VideoConstents reports one is already showing.
        homeListener = HomeListener(this)
        homeListener!!.setInterface(object : HomeListener.KeyFun {
            override fun home() {
                if (!VideoConstents.isShowFloatWindow)
                    startVideoService()
            }

            override fun recent() {
                if (!VideoConstents.isShowFloatWindow)
                    startVideoService()
            }

            override fun longHome() {
            }
        })
        homeListener!!.startListen()
    }

    private var isBound = false

    // Asks the server to take the peer off with state 2 and an empty second argument, the same
    // call the no-answer timeout makes.
    fun callingHangUp() {
        mvpPresenter.roomUsersOff(roomId, "", toUserId, 2)
    }

    // Sends the cancel message to the peer once roomUsersOff (state 2) has taken them off the call.
    fun callingHangUpIM() {
        //通知对方挂断
        mvpPresenter.sendDeclineMsg(
            toUserId,
            VideoConstents.AUDIO_CALL_MESSAGE_CANCEL_DESC,
            callTime,
            roomId,
            positionName,
            positionId,
            isVoice,
            intoType
        )
    }

    // Tells the base MVP activity which presenter class to create for mvpPresenter.
    override fun initPresenter(): Class<TRTCRoomActivityPresenter> {
        return TRTCRoomActivityPresenter::class.java
    }

    // Reads the first peer and applies window flags before super.onCreate. Android requires
    // requestWindowFeature to be called before content is added, so this order must be kept.
    override fun onCreate(savedInstanceState: Bundle?) {
        //打印日志
        TRTCCloud.setConsoleEnabled(true)
        this.toUserId = toUserIdList[0].id.toString()
        logd(TAG, "对方UserId: $toUserId")
        initEntryHomeData()
        super.onCreate(savedInstanceState)
    }

    private fun initEntryHomeData() {
        // Each extra falls back to a default: video-call scene, anchor role, no custom capture,
        // and both audio and video received automatically.
        mAppScene = intent.getIntExtra(KEY_APP_SCENE, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
        val role = intent.getIntExtra(KEY_ROLE, TRTCCloudDef.TRTCRoleAnchor)
        // getStringExtra returns null when an extra is absent, and these fields are non-null
        // Strings, so the caller must pass positionName, positionId, icon and nickName.
        positionName = intent.getStringExtra("positionName")
        positionId = intent.getStringExtra("positionId")
        toIcon = intent.getStringExtra("icon")
        toNickName = intent.getStringExtra("nickName")
        mIsCustomCaptureAndRender = intent.getBooleanExtra(KEY_CUSTOM_CAPTURE, false)
        mReceivedVideo = intent.getBooleanExtra(KEY_RECEIVED_VIDEO, true)
        mReceivedAudio = intent.getBooleanExtra(KEY_RECEIVED_AUDIO, true)
        logd(
            TAG,
            "参数:role-$role mAppScene-$mAppScene mIsCustomCaptureAndRender-$mIsCustomCaptureAndRender mReceivedVideo-$mReceivedVideo mReceivedAudio-$mReceivedAudio userId-${UserUtil.userId()
                .toString()} toUserId-$toUserId roomId-$roomId"
        )
        // The Int room id is the decimal digits of roomId followed by those of UserUtil.id(),
        // parsed back. For example, roomId 12 and id 345 give "12345", which is 12345. TRTC room ids
        // are unsigned 32-bit, so digits past Int's range keep their bits in a negative Int. A
        // missing roomId extra contributes "-12", giving a negative id.
        mTRTCParams = TRTCParams(
            SDKAppID,
            UserUtil.userId().toString(),
            UserUtil.user_sig(),
            (roomId.toString() + UserUtil.id()).toLong().toInt(),
            "",
            ""
        )
        // enterRoom branches on this role: an anchor opens camera and microphone, any other role
        // enters with both disabled.
        mTRTCParams.role = role
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        //设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    private fun initTRTCSDK() {
        //TRTC SDK 业务逻辑管理封装类，便于使用 TRTC SDK 能力
        mTRTCCloud = TRTCCloud.sharedInstance(this)
        mTRTCCloudManager = TRTCCloudManager(mTRTCCloud!!, mTRTCParams, mAppScene)
        mTRTCCloudManager!!.setViewListener(this)
        mTRTCCloudManager!!.setTRTCListener(this)
        // The custom-capture and receive flags fixed in initEntryHomeData are applied here, once,
        // before entering the room.
        mTRTCCloudManager!!.initTRTCManager(
            mIsCustomCaptureAndRender,
            mReceivedVideo,
            mReceivedAudio
        )
        mTRTCRemoteUserManager = TRTCRemoteUserManager(mTRTCCloud, this, mIsCustomCaptureAndRender)
        // Registers the local user id with the remote-user manager; each later
        // updateCloudMixtureParams call uses it.
        mTRTCRemoteUserManager!!.setMixUserId(mTRTCParams.userId)
        //背景音乐管理类，方便管理背景音乐的播放、停止、暂停、继续、变调和音量等控制
        mBgmManager = TRTCBgmManager(mTRTCCloud, mTRTCParams)
        //重置配置数据
        val audioConfig = ConfigHelper.getInstance().audioConfig
        // Resets the shared audio flag to false and passes that same value to muteLocalAudio. An
        // anchor's enterRoom sets it true again, and onEnterRoom resets it once more after
        // entering.
        audioConfig.isEnableAudio = false
        mTRTCCloudManager!!.muteLocalAudio(false)
    }

    private fun initViews() {
        //对方的头像
        val ivIcon = findViewById<CircleImageView>(R.id.ivIcon)
        // The avatar and name fields are filled in both the video and voice layouts; initNext
        // repeats the same steps for each new candidate.
        loadImage(ivIcon, toIcon)
        val ivVoiceIcon = findViewById<CircleImageView>(R.id.ivVoiceIcon)
        loadImage(ivVoiceIcon, toIcon)
        //我的头像
        val ivCallBg = findViewById<ImageView>(R.id.ivCallBg)
        loadImage(ivCallBg, UserUtil.avatarUrl())
        val ivVoiceBg = findViewById<ImageView>(R.id.ivVoiceBg)
        loadImage(ivVoiceBg, UserUtil.avatarUrl())
        //对方姓名
        val tvName = findViewById<TextView>(R.id.tvName)
        tvName.text = toNickName
        val tvToName = findViewById<TextView>(R.id.tvToName)
        tvToName.text = toNickName
        val tvVoiceToName = findViewById<TextView>(R.id.tvVoiceToName)
        tvVoiceToName.text = toNickName
        //招聘信息
        val tvJobName = findViewById<TextView>(R.id.tvJobName)
        tvJobName.text = "面试：$positionName"
        val tvVoiceJobName = findViewById<TextView>(R.id.tvVoiceJobName)
        tvVoiceJobName.text = "面试：$positionName"
        val list = ArrayList<String>()
        list.add("如发现对方产生不正当行为，请立刻点击左上方举报，网管会第一时间介入，确审为对方错误后，您将无需承担本次责任")
        // The single tip is handed to the flipper view; onStart and onStop start and stop its
        // flipping.
        tvAdCongratulation.startWithList(list)
        mRemoteUserManagerFragmentDialog = RemoteUserManagerFragmentDialog()
        mRemoteUserManagerFragmentDialog.setTRTCRemoteUserManager(mTRTCRemoteUserManager)
        // 清理旧的数据
        RemoteUserConfigHelper.getInstance().clear()
        val trtcVideoLayout = findViewById<TRTCVideoLayoutManager>(R.id.trtcVideoLayout)
        // Tells the layout which id is the local user so it can tell local and remote views apart.
        trtcVideoLayout.setMySelfUserId(mTRTCParams.userId)
    }

    private fun initCustomCapture() {
        mVideoFilePath = intent.getStringExtra(KEY_VIDEO_FILE_PATH)
        // Reads the file path only here; when custom capture is on, the capture source plays from
        // this path.
        mCustomCapture = TestSendCustomData(this, mVideoFilePath, true)
        // The renderer draws the local user's big stream; startLocalPreview attaches it to a
        // TextureView.
        mCustomRender = TestRenderVideoFrame(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
    }

    private fun enterRoom() {
        val videoConfig = ConfigHelper.getInstance().videoConfig
        val audioConfig = ConfigHelper.getInstance().audioConfig
        // Anchor: opens the preview, microphone and ear monitoring, and sets the shared enable
        // flags to match. Any other role clears both flags. In both cases the room is entered
        // last, so local media is ready first.
        if (mTRTCParams.role == TRTCCloudDef.TRTCRoleAnchor) {
            logd(TAG, "当前角色是主播,开启摄像头")
            //开启本地预览
            startLocalPreview()
            //开启麦克风
            videoConfig.isEnableVideo = true
            mTRTCCloudManager!!.startLocalAudio()
            audioConfig.isEnableAudio = true
            mTRTCCloudManager!!.enableEarMonitoring(audioConfig.isEnableEarMonitoring)
        } else {
            videoConfig.isEnableVideo = false
            audioConfig.isEnableAudio = false
        }
        mTRTCCloudManager!!.enterRoom()
    }

    private fun startLocalPreview() {
        val trtcVideoLayout = findViewById<TRTCVideoLayoutManager>(R.id.trtcVideoLayout)
        // The local preview takes a view keyed by the own user id and the SUB stream type.
        // stopLocalPreview recycles exactly this pair, so the two stream types must stay in step.
        val videoView =
            trtcVideoLayout.allocCloudVideoView(
                mTRTCParams.userId,
                formatStr(UserUtil.nickname()),
                formatStr(UserUtil.avatarUrl()),
                TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB
            )
        logd(TAG, "开启本地预览: userId:" + mTRTCParams.userId)
        // SDK capture renders straight into the allocated view. With custom capture, the file
        // source is started and frames are drawn by the custom renderer into a TextureView added
        // inside that view.
        if (!mIsCustomCaptureAndRender) {
            mTRTCCloudManager!!.setLocalPreviewView(videoView)
            mTRTCCloudManager!!.startLocalPreview()
        } else {
            if (mCustomCapture != null) {
                mCustomCapture!!.start()
            }
            mTRTCCloudManager!!.setLocalVideoRenderListener(mCustomRender)
            if (mCustomRender != null) {
                val textureView = TextureView(this)
                videoView.addVideoView(textureView)
                mCustomRender!!.start(textureView)
            }
        }
    }

    // Stops whichever preview startLocalPreview began, then gives the local view back to the
    // layout.
    private fun stopLocalPreview() {
        if (!mIsCustomCaptureAndRender) {
            mTRTCCloudManager!!.stopLocalPreview()
        } else {
            if (mCustomCapture != null) {
                mCustomCapture!!.stop()
            }
            if (mCustomRender != null) {
                mCustomRender!!.stop()
            }
        }
        val trtcVideoLayout = findViewById<TRTCVideoLayoutManager>(R.id.trtcVideoLayout)
        trtcVideoLayout.recyclerCloudViewView(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB)
    }

    private fun exitRoom() {
        logd(TAG, "退房")
        // The preview is stopped and its view recycled before the manager leaves the room.
        stopLocalPreview()
        mTRTCCloudManager!!.exitRoom()
    }

    // Starts the call clock at 1 and replaces any earlier clock. It ticks every 1000 ms with
    // Long.MAX_VALUE as its length, so it effectively never finishes on its own; only cancel calls
    // stop it.
    private fun openTime() {
        logd(TAG, "开启计时")
        callTime = 1
        downTime?.cancel()
        downTime = CountDownTimerUtils.getCountDownTimer()
            .setCountDownInterval(1000)
            .setMillisInFuture(Long.MAX_VALUE)
            .setFinishDelegate(object : CountDownTimerUtils.FinishDelegate {
                override fun onFinish() {

                }
            })
            .setTickDelegate(object : CountDownTimerUtils.TickDelegate {
                override fun onTick(millisUntilFinished: Long) {
                    // The check runs before the increment. From callTime 1, the tick that sees 60
                    // calls renewalDeduction and moves it to 61; the next call comes when it
                    // reaches 120, so one call every 60 ticks. Ticks after the activity starts
                    // finishing neither charge nor count.
                    if (!isFinishing && callTime % 60 == 0L)
                        mvpPresenter.renewalDeduction(roomId, toUserId)
                    if (!isFinishing) {
                        callTime++
                        val tvTime = findViewById<TextView>(R.id.tvTime)
                        tvTime.text = DateUtils.formatSecondTime(callTime)
                    }

                }
            })
            .start()
    }

    private fun timeout() {
        // Starts a 120-second countdown after a call is placed. Ticks only log the seconds left.
        // If it runs out, the peer is taken off with state 2 and nextOne sends the no-answer
        // message and moves on. onUserVideoAvailable cancels it when the peer's picture arrives.
        timeOut = CountDownTimerUtils.getCountDownTimer()
            .setCountDownInterval(1000)
            .setMillisInFuture(overTime)
            .setFinishDelegate(object : CountDownTimerUtils.FinishDelegate {
                override fun onFinish() {
                    logd(TAG, "无人接听发送挂断")
                    showToast("无人接听")
                    mvpPresenter.roomUsersOff(roomId, "", toUserId, 2)
                    nextOne(VideoConstents.AUDIO_CALL_MESSAGE_NO_DESC)
                }
            })
            .setTickDelegate(object : CountDownTimerUtils.TickDelegate {
                override fun onTick(millisUntilFinished: Long) {
                    logd(TAG, "无人接听计时:" + (millisUntilFinished / 1000) + "s")
                }
            })
            .start()
    }

    // Shared handler for big and sub stream changes. The name and avatar shown come from the own
    // profile when userId matches UserUtil.id(), otherwise from the current peer.
    private fun onVideoChange(userId: String, streamType: Int, available: Boolean) {
        logd(TAG, "onVideoChange - userId:$userId  streamType:$streamType  available:$available")
        val userName: String?
        val userAvatar: String?
        if (UserUtil.id().toString() == userId) {
            userName = formatStr(UserUtil.nickname())
            userAvatar = formatStr(UserUtil.avatarUrl())
        } else {
            userName = formatStr(toNickName)
            userAvatar = formatStr(toIcon)
        }
        if (available) {
            val trtcVideoLayout = findViewById<TRTCVideoLayoutManager>(R.id.trtcVideoLayout)
            // Reuses an existing view for this user and stream, or allocates one. The remote-user
            // manager is called only if a view was obtained.
            var videoView = trtcVideoLayout.findCloudViewView(userId, streamType)
            if (videoView == null) {
                videoView =
                    trtcVideoLayout.allocCloudVideoView(userId, userName, userAvatar, streamType)
            }
            if (videoView != null) {
                mTRTCRemoteUserManager!!.remoteUserVideoAvailable(
                    userId,
                    streamType,
                    videoView
                )
            }
            if (userId != mMainUserId) {
                mMainUserId = userId
            }
        } else {
            // When a stream stops, only a SUB view is recycled; a BIG view stays so that
            // updateVideoStatus below can show the user's placeholder state.
            mTRTCRemoteUserManager!!.remoteUserVideoUnavailable(userId, streamType)
            if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                val trtcVideoLayout = findViewById<TRTCVideoLayoutManager>(R.id.trtcVideoLayout)
                trtcVideoLayout.recyclerCloudViewView(userId, streamType)
            }
        }
        // 主播信息更新
        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) {
            // Only the main (BIG) stream updates the name, avatar and on/off state shown in the
            // layout.
            val trtcVideoLayout = findViewById<TRTCVideoLayoutManager>(R.id.trtcVideoLayout)
            trtcVideoLayout.updateVideoStatus(userId, userName, userAvatar, available)
        }
        // Runs on every change, so the mixed-stream layout always follows the current set of
        // streams.
        mTRTCRemoteUserManager!!.updateCloudMixtureParams()
    }

    /**
     *  显示加载中动画
     */
    private fun startLinkMicLoading() {
        // Shows the link-mic overlay and starts its frame animation; the ivLoading drawable must
        // be an AnimationDrawable or the cast throws. onConnectOtherRoom hides it again.
        val cv_loading = findViewById<FrameLayout>(R.id.cvLoading)
        cv_loading.visibility = View.VISIBLE
        val ivLoading = findViewById<ImageView>(R.id.ivLoading)
        val animationDrawable = ivLoading.drawable as AnimationDrawable
        animationDrawable.start()
    }

    /**
     *  隐藏加载中动画
     */
    private fun stopLinkMicLoading() {
        val cv_loading = findViewById<FrameLayout>(R.id.cvLoading)
        cv_loading.visibility = View.GONE
        val ivLoading = findViewById<ImageView>(R.id.ivLoading)
        val animationDrawable = ivLoading.drawable as AnimationDrawable
        animationDrawable.stop()

    }


    /**
     *  开启/关闭静音
     */
    private fun mute() {
        // Flips the shared audio flag and passes the new value to muteLocalAudio. tvMute's
        // selected state shows the same value; onMuteLocalAudio also updates it when the SDK
        // reports a change.
        val audioConfig = ConfigHelper.getInstance().audioConfig
        audioConfig.isEnableAudio = !audioConfig.isEnableAudio
        mTRTCCloudManager!!.muteLocalAudio(audioConfig.isEnableAudio)
        val tvMute = findViewById<TextView>(R.id.tvMute)
        tvMute.setSelected(audioConfig.isEnableAudio)
    }

    private fun startRing() {
        // Plays the raw ring resource on a loop.
        player = MediaPlayer.create(this, R.raw.ring)
        player!!.isLooping = true
        player!!.start()
    }

    private fun stopRing() {
        // Assumes startRing already created the player; it is called from the first video callback
        // and again from onDestroy.
        player!!.stop()
    }

    // Mutes local video for voice mode (true) or unmutes it; the UI switch follows in
    // onMuteLocalVideo.
    fun isVoice(bool: Boolean) {
        logd(TAG, "是否语音通话:$bool")
        mTRTCCloudManager!!.muteLocalVideo(bool)
    }

    // Ends the current candidate's call. It records who was dropped, stops the clock, sends the
    // peer a finish or no-answer message carrying a result code, then asks for the next candidate
    // or finishes.
    fun nextOne(type: Int, exitUserId: String = "") {
        logd(TAG, "下一步操作  listSize：${toUserIdList.size}  type: ${type} exitUserId:${exitUserId}")
        // Calling with the default empty id clears any earlier mark, so later exit and video
        // events from every user are handled again.
        this.exitUserId = exitUserId
        // The clock stops here, so the callTime sent below is the final length of this call.
        downTime?.cancel()

        //把 type 转成发给对方的面试结果类型
        var resultType = when (type) {
            -1, -2 -> 0
            // Maps the incoming type to a result code for the peer: -1 and -2 give 0, 3 gives 2, 4
            // gives 3, 6 gives 1, anything else 0. For example nextOne(4) sends resultType 3.
            3 -> 2
            4 -> 3
            6 -> 1
            else -> 0
        }
        //通知对方通话结束
        if (type != VideoConstents.AUDIO_CALL_MESSAGE_NO_DESC) {
            // The no-answer type is forwarded as is; every other type is sent as a finish message.
            // Both carry the same call data and resultType.
            mvpPresenter.sendDeclineMsg(
                toUserId,
                VideoConstents.AUDIO_CALL_MESSAGE_FINISH_DESC,
                callTime,
                roomId,
                positionName,
                positionId,
                isVoice,
                intoType,
                resultType
            )
        } else if (type == VideoConstents.AUDIO_CALL_MESSAGE_NO_DESC) {
            mvpPresenter.sendDeclineMsg(
                toUserId,
                VideoConstents.AUDIO_CALL_MESSAGE_NO_DESC,
                callTime,
                roomId,
                positionName,
                positionId,
                isVoice,
                intoType,
                resultType
            )
        }
        // Continues to the next candidate only when the queue holds more than one entry and stop
        // has not been requested; otherwise the activity closes and onDestroy leaves the room.
        if (toUserIdList.size > 1 && !isStop) {
            mvpPresenter.roomById(roomId)
        } else {
            finish()
        }
    }

    // Switches the screen to the next candidate without leaving the TRTC room. The peer fields are
    // replaced first, because callUser and every later message read them.
    fun initNext(bean: InterviewBean.DataBean.LineUpBean) {
        showToast("接入下一个")
        this.positionName = formatStr(bean.position_title)
        this.positionId = formatStr(bean.position_id)
        this.toIcon = formatStr(bean.avatar)
        this.toNickName = formatStr(bean.nick_name)
        this.toUserId = bean.id.toString()
        //对方的头像
        val ivIcon = findViewById<CircleImageView>(R.id.ivIcon)
        loadImage(ivIcon, toIcon)
        val ivVoiceIcon = findViewById<CircleImageView>(R.id.ivVoiceIcon)
        loadImage(ivVoiceIcon, toIcon)
        //我的头像
        val ivCallBg = findViewById<ImageView>(R.id.ivCallBg)
        loadImage(ivCallBg, UserUtil.avatarUrl())
        val ivVoiceBg = findViewById<ImageView>(R.id.ivVoiceBg)
        loadImage(ivVoiceBg, UserUtil.avatarUrl())
        //对方姓名
        val tvName = findViewById<TextView>(R.id.tvName)
        tvName.text = toNickName
        val tvToName = findViewById<TextView>(R.id.tvToName)
        tvToName.text = toNickName
        val tvVoiceToName = findViewById<TextView>(R.id.tvVoiceToName)
        tvVoiceToName.text = toNickName
        //招聘信息
        val tvJobName = findViewById<TextView>(R.id.tvJobName)
        tvJobName.text = "面试：$positionName"
        val tvVoiceJobName = findViewById<TextView>(R.id.tvVoiceJobName)
        tvVoiceJobName.text = "面试：$positionName"

        // Calls the new peer with the current callTime value; openTime resets the clock to 1 once
        // this peer's picture arrives, because timedUserId no longer matches.
        mvpPresenter.callUser(
            roomId,
            toUserId,
            intoType,
            callTime,
            roomId,
            positionName,
            positionId,
            isVoice
        )
        mvpPresenter.nextOne()
        // Restarts the no-answer countdown for the new peer.
        timeout()
    }

    // Shows the call in a floating window. From Android 6.0 (API 23) drawing over other apps needs
    // a separate grant; without it the settings page opens and nothing else happens.
    fun startVideoService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            showToast("需要设置悬浮权限")
            startActivity(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${this.packageName}")
                )
            )
            return
        }
        moveTaskToBack(true)
        // The live video layout is handed to the service through a static field, so the floating
        // window can show the same views.
        VideoConstents.mVideoViewLayout =
            findViewById<TRTCVideoLayoutManager>(R.id.trtcVideoLayout)
        // The elapsed seconds travel as the "time" extra. isBound records success, so onRestart
        // and onDestroy unbind only a connection that exists.
        isBound = bindService(
            Intent(
                this,
                FloatVideoWindowService::class.java
            ).putExtra("time", callTime),
            mVideoCallServiceConnection,
            Context.BIND_AUTO_CREATE
        )

    }

    // Receives the floating window service binder when the bind succeeds.
    private val mVideoCallServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as FloatVideoWindowService.MyBinder
            val videoCallService = binder.service
        }

        override fun onServiceDisconnected(name: ComponentName) {

        }
    }

    // Forwards any other request or result code to the base class only.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result where both requestCode and resultCode are 100 is treated as a hang-up. It ends
        // the call through nextOne(-1), which sends resultType 0, marking the reported peer as dropped.
        if (requestCode == 100 && resultCode == 100) {
            //挂断
            nextOne(-1, toUserId)
        }
    }

    // The Back key is consumed before dispatch, and onBackPressed does nothing, so leaving a call
    // goes only through the hang-up paths.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
    }

    // Returning to the activity, for example from the floating window, unbinds the service so the
    // window goes away.
    override fun onRestart() {
        super.onRestart()
        if (isBound) {
            unbindService(mVideoCallServiceConnection)
            isBound = false
        }
    }

    // Releases everything the call holds. Room exit and manager destruction happen only if
    // initTRTCSDK ran, which needs the permissions. The shared TRTCCloud is destroyed only after
    // the managers wrapping it, and the service is unbound last.
    override fun onDestroy() {
        super.onDestroy()

        //停止响铃 停止通话
        stopRing()
        player?.release()
        // 未获得权限时没有进房，不需要退房
        if (mTRTCCloudManager != null) {
            exitRoom()
            mTRTCCloudManager!!.destroy()
        }
        // 摧毁房间内其他成员的视频组件
        if (mTRTCRemoteUserManager != null) {
            mTRTCRemoteUserManager!!.destroy()
        }
        if (mCdnPlayManager != null) {
            mCdnPlayManager!!.destroy()
        }
        downTime?.cancel()
        timeOut?.cancel()
        if (mBgmManager != null) {
            mBgmManager!!.destroy()
        }
        // Releases the shared SDK instance obtained in initTRTCSDK.
        TRTCCloud.destroySharedInstance()
        if (homeListener != null) {
            homeListener!!.stopListen()
        }
        if (isBound) {
            unbindService(mVideoCallServiceConnection)
            isBound = false
        }
    }

    private var homeListener: HomeListener? = null

    //***************************************TRTCCloudListenerImpl***************************************
    override fun onEnterRoom(result: Long) {
        // A non-negative result means the room was entered. The peer is then called and registered
        // as on line, the microphone state is reset, and the no-answer countdown starts. A
        // negative result is an error code: a toast is shown and the room is left.
        if (result >= 0) {
            //result 返回的是 0-RTC 进房时延（毫秒）
            logd(TAG, "加入房间成功，耗时 $result 毫秒")
            mvpPresenter.callUser(
                roomId,
                toUserId,
                intoType,
                callTime,
                roomId,
                positionName,
                positionId,
                isVoice
            )

            mTRTCRemoteUserManager!!.updateCloudMixtureParams()
            // Reports the peer to the server as joining with the same entry type used for the
            // call.
            mvpPresenter.roomUsersOn(roomId, toUserId, intoType)
            //其他功能初始化
            val audioConfig = ConfigHelper.getInstance().audioConfig
            audioConfig.isEnableAudio = false
            mTRTCCloudManager!!.muteLocalAudio(false)
            timeout()
        } else {
            //result 返回的是错误码
            Toast.makeText(this, "加入房间失败", Toast.LENGTH_SHORT).show()
            exitRoom()
        }
    }

    override fun isAllToolbar(): Boolean {
        return false
    }

    override fun isSwipeBack(): Boolean {
        return false
    }

    // Any SDK error leaves the room and closes the screen; the cleanup in onDestroy then runs.
    override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
        logd(TAG, "onError: $errMsg[$errCode]")
        exitRoom()
        finish()
    }

    /**
     * 远程用户进入房间
     * @param userId
     */
    override fun onUserEnter(userId: String) {
    }

    /**
     * @param userId
     * @param reason 离开原因
     */
    override fun onUserExit(userId: String, reason: Int) {
        // Both big and sub views of the leaving user are recycled. Unless this user is the one
        // nextOne just dropped, the call's time stops and consumeNumber is called.
        logd(TAG, "用户退出直播间: onUserExit - userId:$userId  reason:$reason")
        // The leaving user's state is dropped from the manager before their views are recycled,
        // and the mix is then rebuilt without them.
        mTRTCRemoteUserManager!!.removeRemoteUser(userId)
        val trtcVideoLayout = findViewById<TRTCVideoLayoutManager>(R.id.trtcVideoLayout)
        trtcVideoLayout.recyclerCloudViewView(
            userId,
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG
        )
        trtcVideoLayout.recyclerCloudViewView(
            userId,
            TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB
        )
        mTRTCRemoteUserManager!!.updateCloudMixtureParams()
        // An exit by the user nextOne just dropped is skipped. Any other exit, including one after
        // a no-answer timeout, stops the clock and charges the current peer through consumeNumber.
        if (exitUserId != userId) {
            downTime?.cancel()
            mvpPresenter.consumeNumber(roomId, toUserId, positionId)
        }
    }

    /**
     * 远程用户发布/取消发布了视频
     * @param userId
     * @param available
     */
    override fun onUserVideoAvailable(userId: String, available: Boolean) {
        logd(
            TAG,
            "用户画面显示: onUserVideoAvailable - userId:" + userId + "   " + (if (available) "用户开启了摄像头" else "用户没有开启摄像头") + " "
        )
        // Any video callback ends the ringtone. For a remote user not marked by nextOne, the call
        // screen replaces the call-in screen, the no-answer guard is cancelled, and openTime
        // starts callTime at 1 on that user's first callback.
        stopRing()
        // The local user's own callbacks skip the screen switch and clock logic, but still reach
        // onVideoChange below.
        if (userId != UserUtil.userId().toString()) {
            if (exitUserId != userId) {
                val cvCallIn = findViewById<RelativeLayout>(R.id.cvCallIn)
                cvCallIn.visibility = View.GONE
                val cvVideo = findViewById<FrameLayout>(R.id.cvVideo)
                cvVideo.visibility = View.VISIBLE
                timeOut?.cancel()
                // Only a new peer id restarts the clock. A peer turning the camera off and on
                // keeps counting, and each new candidate from initNext starts again at 1.
                if (timedUserId != userId) {
                    timedUserId = userId
                    openTime()
                }
                // Tells the presenter the peer is connected.
                mvpPresenter.dissNext()
            }
        }
        // Both a camera turning on and one turning off reach the shared view handler as a BIG
        // stream change.
        onVideoChange(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, available)
    }

    /**
     * 远程用户发布/取消发布了辅流（屏幕分享）
     * @param userId
     * @param available
     */
    override fun onUserSubStreamAvailable(userId: String, available: Boolean) {
        logd(
            TAG,
            "用户画面显示: onUserSubStreamAvailable - userId:" + userId + "   " + (if (available) "屏幕分享开启" else "屏幕分享没有开启") + " "
        )
        // Screen sharing uses the SUB stream, whose view onVideoChange recycles when it stops.
        onVideoChange(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, available)
    }

    /**
     * 远程用户启用/停用了音频
     * @param userId
     * @param available
     */
    override fun onUserAudioAvailable(userId: String, available: Boolean) {
    }

    /**
     * 开始加载远程用户往上推送的第一帧画面（或者切换画面时触发）
     * @param userId
     * @param streamType
     * @param width
     * @param height
     */
    override fun onFirstVideoFrame(
        userId: String?,
        streamType: Int,
        width: Int,
        height: Int
    ) {
        logd(
            TAG, "onFirstVideoFrame: " +
                    "userId = " + userId + " streamType = " + streamType
                    + " width = " + width + " height = " + height
        )
    }

    /**
     * 自己和远程用户的语音音量大小提示
     * @param userVolumes 各用户的语音音量大小
     * @param totalVolume 总的语音音量大小
     */
    override fun onUserVoiceVolume(
        userVolumes: ArrayList<TRTCVolumeInfo>,
        totalVolume: Int
    ) {
        // Passes each user's volume to that user's tile; users without a tile are left to the
        // layout to handle.
        val size = userVolumes.size
        for (i in 0 until size) {
            val trtcVideoLayout = findViewById<TRTCVideoLayoutManager>(R.id.trtcVideoLayout)
            trtcVideoLayout.updateAudioVolume(userVolumes[i].userId, userVolumes[i].volume)
        }
    }

    override fun onStatistics(statics: TRTCStatistics) {
    }

    /**
     * 连麦变更回调
     */
    override fun onConnectOtherRoom(
        userID: String,
        err: Int,
        errMsg: String
    ) {
        // Ends the loading shown by onStartLinkMic and records the cross-room link result in the
        // shared pk configuration; err 0 means success.
        val pkConfig = ConfigHelper.getInstance().pkConfig
        stopLinkMicLoading()
        if (err == 0) {
            pkConfig.isConnected = true
            Toast.makeText(this, "跨房连麦成功", Toast.LENGTH_LONG).show()
        } else {
            pkConfig.isConnected = false
            Toast.makeText(this, "跨房连麦失败", Toast.LENGTH_LONG).show()
        }
    }

    override fun onDisConnectOtherRoom(err: Int, errMsg: String) {
        // 退出连麦
        val pkConfig = ConfigHelper.getInstance().pkConfig
        // Clears the shared pk state once the cross-room link is gone.
        pkConfig.reset()
    }

    /**
     * @param localQuality  当前用户网络质量统计数据
     * @param remoteQuality 远端成员网络质量统计数据
     */
    override fun onNetworkQuality(
        localQuality: TRTCQuality,
        remoteQuality: ArrayList<TRTCQuality>
    ) {
        // The local user's quality is applied first, then each remote user's, each to its own
        // tile.
        val trtcVideoLayout = findViewById<TRTCVideoLayoutManager>(R.id.trtcVideoLayout)
        trtcVideoLayout.updateNetworkQuality(localQuality.userId, localQuality.quality)
        for (trtcQuality in remoteQuality) {
            trtcVideoLayout.updateNetworkQuality(trtcQuality.userId, trtcQuality.quality)
        }
    }

    override fun onAudioEffectFinished(effectId: Int, code: Int) {
        // Shows the finished effect's id and its code.
        Toast.makeText(this, "effect id = $effectId 播放结束 code = $code", Toast.LENGTH_SHORT)
            .show()
    }

    override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray?) {
        // Null or empty payloads are ignored; any other payload is decoded as UTF-8 and only
        // logged.
        if (message != null && message.isNotEmpty()) {
            val cmdMsg = try {
                String(message, Charsets.UTF_8)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            }
            logd(TAG, "onRecvCustomCmdMsg:  收到" + userId + "的消息：" + cmdMsg)
        }
    }

    override fun onRecvSEIMsg(userId: String, data: ByteArray?) {
        // Same handling as custom commands: SEI payloads are decoded as UTF-8 and logged, nothing
        // else.
        if (data != null && data.isNotEmpty()) {
            val SEIMsg = try {
                String(data, Charsets.UTF_8)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            }
            logd(TAG, "onRecvSEIMsg:  收到" + userId + "的消息：" + SEIMsg)
        }
    }

    /**
     * @param enable true：已开启音量大小提示, false：已关闭音量大小提示
     */
    override fun onAudioVolumeEvaluationChange(enable: Boolean) {
        // Shows or hides every tile's volume bar to match whether volume evaluation is on.
        if (enable) {
            val trtcVideoLayout = findViewById<TRTCVideoLayoutManager>(R.id.trtcVideoLayout)
            trtcVideoLayout.showAllAudioVolumeProgressBar()
        } else {
            val trtcVideoLayout = findViewById<TRTCVideoLayoutManager>(R.id.trtcVideoLayout)
            trtcVideoLayout.hideAllAudioVolumeProgressBar()
        }
    }

    // Shows the loading overlay until onConnectOtherRoom reports the result.
    override fun onStartLinkMic() {
        startLinkMicLoading()
    }

    override fun onMuteLocalVideo(isMute: Boolean) {
        //切换成语音通话
        logd(TAG, "onMuteLocalVideo - 通话是否开启:$isMute")
        // This callback is where the mode actually changes. isVoice, the voice overlay and both
        // switch button labels follow the muted state, so the next switch request sends the
        // opposite mode.
        isVoice = isMute
        val cvVoice = findViewById<RelativeLayout>(R.id.cvVoice)
        cvVoice.visibility = if (isVoice) View.VISIBLE else View.GONE
        val tvVoiceChat = findViewById<TextView>(R.id.tvVoiceChat)
        tvVoiceChat.setSelected(isVoice)
        tvVoiceChat.text = if (isVoice) "切换视频通话" else "切换语音通话"
        val tvCallVoice = findViewById<TextView>(R.id.tvCallVoice)
        tvCallVoice.text = if (isVoice) "切换视频通话" else "切换语音通话"
    }

    override fun onMuteLocalAudio(isMute: Boolean) {

        // Mirrors the SDK-reported mute state on the button that mute() toggles.
        val tvMute = findViewById<TextView>(R.id.tvMute)
        tvMute.setSelected(isMute)
    }

    // Gives the remote-user manager a view for a user and stream, reusing an existing one or
    // allocating one with the matching name and avatar. It can return null if allocation yields no
    // view.
    override fun getRemoteUserViewById(userId: String, streamType: Int): TXCloudVideoView? {
        val userName: String?
        val userAvatar: String?
        if (UserUtil.id().toString() == userId) {
            userName = formatStr(UserUtil.nickname())
            userAvatar = formatStr(UserUtil.avatarUrl())
        } else {
            userName = formatStr(toNickName)
            userAvatar = formatStr(toIcon)
        }
        val trtcVideoLayout = findViewById<TRTCVideoLayoutManager>(R.id.trtcVideoLayout)
        var txCloudVideoView: TXCloudVideoView? =
            trtcVideoLayout.findCloudViewView(userId, streamType)
        if (txCloudVideoView == null) {
            txCloudVideoView = trtcVideoLayout.allocCloudVideoView(
                userId,
                userName,
                userAvatar,
                streamType
            )

        }

        return txCloudVideoView
    }

    // Updates the shown on/off state of a user's tile, with the same name and avatar choice as
    // onVideoChange.
    override fun onRemoteViewStatusUpdate(userId: String, enableVideo: Boolean) {
        val userName: String?
        val userAvatar: String?
        if (UserUtil.id().toString() == userId) {
            userName = formatStr(UserUtil.nickname())
            userAvatar = formatStr(UserUtil.avatarUrl())
        } else {
            userName = formatStr(toNickName)
            userAvatar = formatStr(toIcon)
        }
        val trtcVideoLayout = findViewById<TRTCVideoLayoutManager>(R.id.trtcVideoLayout)
        trtcVideoLayout.updateVideoStatus(userId, userName, userAvatar, enableVideo)
    }

    override fun onStart() {
        super.onStart()
        // The tip flipper runs only while the activity is visible.
        tvAdCongratulation.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        tvAdCongratulation.stopFlipping()
    }

    /**
     * 点击停止 不给再连线了
     */
    fun stop(stop: Boolean) {
        // Set to true to stop further candidates; nextOne then finishes after the current call.
        this.isStop = stop
    }

    ///***********************************ITXLivePlayListener***********************************///
    override fun onNetStatus(status: Bundle) {

    }

    // Player events are accepted and ignored; no CDN player is created in this activity.
    override fun onPlayEvent(event: Int, param: Bundle) {
    }
}
