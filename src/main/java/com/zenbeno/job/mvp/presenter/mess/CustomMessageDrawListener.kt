/*
 * Renders custom IM chat messages by parsing each message's JSON payload into SendJobBean and
 * picking a bubble by its type: call-status text, a location card with a static map, a job card
 * with tags, or an image. Each branch inflates its layout against the presenter's view, fills it
 * from the bean and hands it to the group, so onDraw needs the presenter to have a view. Location
 * and job cards get click listeners built from this listener, the message and the bean. Tapping an
 * image opens a preview with its URL list.
 */
package com.zenbeno.job.mvp.presenter.mess

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.mapapi.model.LatLng
import com.sylario.frame.widget.flowLayout.TagFlowLayout
import com.google.gson.Gson
import com.zenbeno.job.R
import com.zenbeno.job.bean.SendJobBean
import com.zenbeno.job.mvp.view.home.PreImageActivity
import com.zenbeno.job.service.VideoConstents.AUDIO_CALL_MESSAGE_CANCEL_DESC
import com.zenbeno.job.service.VideoConstents.AUDIO_CALL_MESSAGE_DECLINE_DESC
import com.zenbeno.job.service.VideoConstents.AUDIO_CALL_MESSAGE_FINISH_DESC
import com.zenbeno.job.service.VideoConstents.AUDIO_CALL_MESSAGE_NO_DESC
import com.zenbeno.job.service.VideoConstents.ONE_TO_ONE_VIDEO_SWITCH
import com.zenbeno.job.util.MapNaviUtils
import com.zenbeno.job.util.logd
import com.zenbeno.job.util.startIntent
import com.veldalix.app.utils.UserUtil
import com.tencent.imsdk.TIMCustomElem
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants
import kotlinx.android.synthetic.main.layout_im_image.view.*
import org.json.JSONObject

class CustomMessageDrawListener(var presenter: ChatActivityPresenter) :
    IOnCustomMessageDrawListener {
    override fun onDraw(
        group: ICustomMessageViewGroup,
        info: MessageInfo
    ) {
        // Only the first element is read, and it must be a TIMCustomElem; any other element type
        // makes the cast throw ClassCastException.
        val element = info.timMessage.getElement(0) as TIMCustomElem
        logd("收到自定义消息json: " + String(element.data))
        // The bytes are decoded with the platform default charset, and the image branch parses
        // them again; malformed JSON makes Gson throw before any view is added.
        val sendBean =
            Gson().fromJson(String(element.data), SendJobBean::class.java)
        when (sendBean.type) {
            // All five call-status types share one text bubble, and only the label differs.
            AUDIO_CALL_MESSAGE_DECLINE_DESC, AUDIO_CALL_MESSAGE_NO_DESC, AUDIO_CALL_MESSAGE_CANCEL_DESC, AUDIO_CALL_MESSAGE_FINISH_DESC, ONE_TO_ONE_VIDEO_SWITCH -> {
                val layout = View.inflate(
                    presenter.view,
                    R.layout.layout_im_voice,
                    null
                )
                val tvContent = layout.findViewById<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvContent)
                tvContent.text = when (sendBean.type) {
                    AUDIO_CALL_MESSAGE_DECLINE_DESC -> {"对方拒绝了你的通话"}
                    AUDIO_CALL_MESSAGE_NO_DESC -> {"对方未接听"}
                    AUDIO_CALL_MESSAGE_CANCEL_DESC -> {"取消通话"}
                    // A finished call whose formatted end time is exactly "00:00" is shown as
                    // "00:01", so it never reads as zero length; "01:23" stays "通话时长01:23".
                    AUDIO_CALL_MESSAGE_FINISH_DESC -> {"通话时长" + if (presenter.formatStr(sendBean.endTime) == "00:00") "00:01" else presenter.formatStr(
                        sendBean.endTime
                    )}
                    ONE_TO_ONE_VIDEO_SWITCH -> {"切换"}
                    else -> {""}
                }
                group.addMessageContentView(layout)
            }
            // Type 3 is a location card. The check against UserUtil.userId() picks the bubble
            // background and also decides whether the coordinates are converted before the map URL
            // is built.
            3->{
                val layout = View.inflate(
                    presenter.view,
                    R.layout.layout_im_location,
                    null
                )
                val cvItem = layout.findViewById<LinearLayout>(R.id.cvItem)
                val tvName = layout.findViewById<TextView>(R.id.tvName)
                val tvAddress = layout.findViewById<TextView>(R.id.tvAddress)
                val ivImg = layout.findViewById<ImageView>(R.id.ivImg)
                cvItem.setBackgroundResource(if(info.fromUser==(UserUtil.userId().toString()))R.drawable.shape_im_locatin_bg else R.drawable.shape_im_locatin_bg_from)
                tvName.text = presenter.formatStr(sendBean.address)
                tvAddress.text = presenter.formatStr(sendBean.description)
                if(info.fromUser==(UserUtil.userId().toString())){
                    // Both markers and center list longitude before latitude, with a fixed 221x91
                    // image at zoom 10.
                    presenter.loadImage(ivImg,"http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&mcode=DB:B7:39:E8:4C:2E:30:BC:55:A7:92:A8:12:2A:E7:FC:5E:75:99:8F;com.zenbeno.job&markers=${sendBean.longitude},${sendBean.latitude}&center=${sendBean.longitude},${sendBean.latitude}&width=221&height=91&zoom=10")
                }else{
                    // Locations sent by the other side are converted from GCJ-02 to BD-09 for the static map
                    val point = MapNaviUtils.GCJ02ToBD09(LatLng(sendBean.latitude.toDouble(),sendBean.longitude.toDouble()))
                    presenter.loadImage(ivImg,"http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&mcode=DB:B7:39:E8:4C:2E:30:BC:55:A7:92:A8:12:2A:E7:FC:5E:75:99:8F;com.zenbeno.job&markers=${point.longitude},${point.latitude}&center=${point.longitude},${point.latitude}&width=221&height=91&zoom=10")
                }
                cvItem.isClickable = true
                cvItem.setOnClickListener (ChatActivityPresenterCustomLocationClickListener(this,info,sendBean))
                group.addMessageContentView(layout)
            }
            // Types 1, 4 and 5 share one job card. Unlike the other branches, it is added with
            // addMessageItemView rather than addMessageContentView.
            1,4, 5 -> {
                val layout = View.inflate(
                    presenter.view,
                    R.layout.layout_im_job,
                    null
                )
                val cvItem = layout.findViewById<LinearLayout>(R.id.cvItem)
                val cvFrom = layout.findViewById<LinearLayout>(R.id.cvFrom)
                val tvSalary = layout.findViewById<TextView>(R.id.tvSalary)
                val tvPositionName = layout.findViewById<TextView>(R.id.tvPositionName)
                val tvCompanyName = layout.findViewById<TextView>(R.id.tvAddress)
                val tagLayout = layout.findViewById<TagFlowLayout>(R.id.tagLayout)
                tvPositionName.text = presenter.formatStr(sendBean.title)
                // Salary bounds are printed as given: salary_low 8 and salary_top 12 give
                // "8K-12K/月".
                tvSalary.text = "${sendBean.salary_low}K-${sendBean.salary_top}K/月"
                tvCompanyName.text = sendBean.address
                // Tags come from splitting position_class on commas. An empty string still yields
                // one empty tag, because split returns a single empty element.
                tagLayout.adapter = ChatActivityPresenterCustomTagAdapter(this,sendBean, sendBean.position_class.split(",").toList())
                // The sender row is shown only for messages from someone other than the current
                // user.
                cvFrom.visibility = if(info.fromUser==(UserUtil.userId().toString()))View.GONE else View.VISIBLE
                cvItem.isClickable = true
                cvItem.setOnClickListener(ChatActivityPresenterCustomJobClickListener(this,sendBean))
                group.addMessageItemView(layout)
            }
            // A payload without a type is an image message, drawn from its image URLs.
            0 -> presenter.run {
                val customHolder = View.inflate(view, R.layout.layout_im_image, null)
                val jsonBean = JSONObject(String(element.data))
                // The tag keeps the image URL value for the click handler. If the key is absent,
                // opt returns null and the later toString calls yield the string "null".
                customHolder.imageContent.tag=jsonBean.opt(TUIKitConstants.MESSAGE_CUSTOM_IMAGEURL)
                customHolder.imageContent.setOnClickListener {
                    // The tag may hold several comma-separated URLs, which are split into the list
                    // passed to PreImageActivity as "data"; nothing starts when the view is null.
                    val toArrayList = ArrayList(customHolder.imageContent.tag.toString().split(","))
                    getView()?.startIntent(PreImageActivity::class.java, false, "data" to toArrayList)
                }
                customHolder.imageContent.loadImage(jsonBean.opt(TUIKitConstants.MESSAGE_CUSTOM_IMAGEURL).toString())
                group.addMessageContentView(customHolder)
            }
        }
    }
}
