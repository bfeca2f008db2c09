/*
 * Shows one interview room and its waiting queue for the room id passed in the launching Intent.
 * Reloads go through the presenter's roomById from the load layout's listener or a swipe refresh,
 * and the presenter answers with roomDetail or roomDetailError. roomDetail fills the header from
 * the room, passes the first queued candidate to updateOne and the rest of the queue to the list
 * adapter. updateOne lets the user enter the video room only before the room's end date, and on
 * Android M and later only with overlay permission; close posts a home reload event and finishes.
 */
package com.zenbeno.job.mvp.view.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.DateUtils
import com.sylario.frame.widget.flowLayout.FlowLayout
import com.sylario.frame.widget.flowLayout.TagAdapter
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.job.R
import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.bean.event.HomeLoadEvent
import com.zenbeno.job.mvp.presenter.home.InInterviewActivityPresenter
import com.zenbeno.job.mvp.view.adapter.InInterviewAdapter
import com.zenbeno.job.mvp.view.mess.TRTCRoomActivity
import com.zenbeno.job.service.VideoConstents
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntent
import com.zenbeno.job.util.toAge

import kotlinx.android.synthetic.main.activity_in_interview.*

import org.greenrobot.eventbus.EventBus

class InInterviewActivity : BaseMvpActivity<InInterviewActivityPresenter>() {
    /**
     * Falls back to -1 when the extra is missing, and that value is still sent to roomById and
     * close.
     */
    private val id by lazy {
        intent.getIntExtra("id", -1)
    }

    private val inInterviewAdapter by lazy {
        InInterviewAdapter()
    }

    override fun initPresenter(): Class<InInterviewActivityPresenter> {
        return InInterviewActivityPresenter::class.java
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_in_interview
    }

    override fun initView(savedInstanceState: Bundle?) {
        stateView.setBackgroundResource(R.drawable.shape_title_normal)
        toolbar.setBackgroundResource(R.drawable.shape_title_normal)
        titleView.setTextColor(Color.parseColor("#FFFFFF"))
        backView.setImageResource(R.drawable.icon_return_white)
    }


    override fun initData() {
        // Uses the same id as the swipe listener, so both paths reload the same room.
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                mvpPresenter.roomById(id)
            }
        })
        with(recyclerView) {
            layoutManager = LinearLayoutManager(this@InInterviewActivity)
            adapter = inInterviewAdapter

        }
    }

    override fun initEvent() {
        swipeLayout.setOnRefreshListener {
            mvpPresenter.roomById(id)
        }
    }

    /**
     * Stops the refresh spinner as well, or a failed swipe refresh would keep spinning.
     */
    fun roomDetailError() {
        loadLayout.showFailed()
        swipeLayout?.isRefreshing = false
    }

    fun roomDetail(bean: InterviewBean) {

        bean.data.run {
            // State 1 reads "not started", 4 "ended", 5 "entry paused"; every other value,
            // null-free, reads as "interviewing".
            val title = when (room.room_state) {
                1 -> "未开始"
                4 -> "已结束"
                5 -> "暂停接入"
                else -> "正在面试..."
            }
            // Keeps only the text after the first space of room_date, so room_date must contain a
            // space or index 1 throws; commas in position_class become the enumeration mark.
            tvTime.text = "${room.room_date.split(" ")[1]}｜限制${room.position_class.replace(",", "、")}"

            setTitle(title)
            setRightTitle("···", Color.parseColor("#FFFFFF"), 22F)
                .setOnClickListener {
                    // The overflow button sends the room state as it was when this detail loaded,
                    // not a later one.
                    mvpPresenter.close(id, room.room_state)
                }

            // An empty queue gives null, which hides the candidate's name and button in updateOne;
            // the full queue still goes along as userList.
            updateOne(if (line_up.isNotEmpty()) line_up[0] else null, room.id, line_up,room.end_date)

            // Everyone after the first candidate in the queue
            val usedList = ArrayList<InterviewBean.DataBean.LineUpBean>()
            line_up.forEachIndexed { index, item ->
                if (index != 0) usedList.add(item)
            }

            inInterviewAdapter.replaceData(usedList)
            // Counts the whole queue, including the candidate shown at the top: three queued reads
            // 3 while the list shows 2.
            tvNum.text = Html.fromHtml("还有<font color=#FF3B42>${line_up.size}</font>人排队")

            tagLayout?.apply {
                // Inflates one TextView per position_title entry, with no parent.
                adapter = object : TagAdapter<InterviewBean.DataBean.PositionTitleBean>(position_title) {
                    override fun getView(parent: FlowLayout?, position: Int, t: InterviewBean.DataBean.PositionTitleBean): View {
                        val tvInterview = View.inflate(this@InInterviewActivity, R.layout.layout_in_interview_tv, null) as TextView
                        tvInterview.text = t.title
                        return tvInterview
                    }
                }
            }
            // Runs only after every view is filled, so the success state never shows half-bound
            // data.
            loadLayout.showSucceed()
            swipeLayout?.isRefreshing = false
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateOne(bean: InterviewBean.DataBean.LineUpBean?, roomId: Int, userList:ArrayList<InterviewBean.DataBean.LineUpBean>, end_date:String) {

        // The listener is set only for a real candidate; with null the button is just hidden
        // below.
        bean?.run {

            tvInterview.setOnClickListener {
                // A zero or positive gap between end_date and now means the room is still open.
                if ((DateUtils.string2Date(end_date).time - DateUtils.getCurTimeMills())>=0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Without permission it opens this package's overlay settings instead of
                        // the room, so the user must tap again after granting it.
                        if (!Settings.canDrawOverlays(this@InInterviewActivity)) {
                            showToast("需要设置悬浮权限")
                            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
                            startActivity(intent)
                        } else {
                            startIntent(TRTCRoomActivity::class.java, false,
                                "icon" to formatStr(avatar),
                                "nickName" to formatStr(nick_name),
                                "positionId" to formatStr(position_id),
                                "positionName" to formatStr(position_title),
                                "userId" to userList,
                                "roomId" to roomId,
                                "intoType" to VideoConstents.ONE_TO_ONE_VIDEO_INTERVIEW_CALL)
                        }
                    } else {
                        // Below M there is no overlay check; the extras are the same as above.
                        startIntent(TRTCRoomActivity::class.java, false,
                            "icon" to formatStr(avatar),
                            "nickName" to formatStr(nick_name),
                            "positionId" to formatStr(position_id),
                            "positionName" to formatStr(position_title),
                            "userId" to userList,
                            "roomId" to roomId,
                            "intoType" to VideoConstents.ONE_TO_ONE_VIDEO_INTERVIEW_CALL)
                    }
                }else{
                    showToast("面试间已过期")
                    // An expired room switches the load layout back to its loading state.
                    loadLayout.showLoad()
                }
            }
        }

        // Age comes from toAge with the ′ suffix, or is empty when there is no birthday.
        val age = if (CommonUtil.isNoEmpty(bean?.birthday)) {
            bean!!.birthday.toAge("′")
        } else ""

        // Commas become spaces, so "a,b" shows as "a b".
        val quality = if (CommonUtil.isNoEmpty(bean?.quality)) bean!!.quality.trim().replace(",", " ") else ""
        loadImage(ivIcon, bean?.avatar)
        tvContent.text = CommonUtil.jointString(" ", age, quality, bean?.work_exp?.toString() ?: "")
        tvName.text = bean?.nick_name?.let { formatStr(it) } ?: ""
        // Only gender 1 selects the name view; other values and null deselect it.
        tvName?.isSelected = if (bean?.gender == 1) true else false
        tvName.visibility = if (bean == null) View.INVISIBLE else View.VISIBLE
        tvInterview.visibility = if (bean == null) View.INVISIBLE else View.VISIBLE
        // Any state but 1 reads "resume interview", even for null, where the button is hidden
        // anyway.
        tvInterview.text = if (bean?.room_state == 1) "进入面试" else "恢复面试"
    }

    fun close() {
        // The event goes out before finish so that listeners can reload the home list.
        EventBus.getDefault().post(HomeLoadEvent())
        showToast("关闭成功")
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Every return to the foreground puts the load layout back into its loading state.
        loadLayout.showLoad()
    }

}
