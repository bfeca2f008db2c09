/*
 * Click handler for a location message that opens the presenter's iconDialog with the message's
 * coordinates and description. Which coordinates it uses depends on who sent the message.
 */
package com.zenbeno.job.mvp.presenter.mess

import android.view.View

import com.baidu.mapapi.model.LatLng
import com.zenbeno.job.bean.SendJobBean
import com.zenbeno.job.util.MapNaviUtils
import com.veldalix.app.utils.UserUtil
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

class ChatActivityPresenterCustomLocationClickListener(
    private val drawListener: CustomMessageDrawListener,
    private val info: MessageInfo,
    private val customMessageData: SendJobBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        info.apply {
            // fromUser is compared with the current user id as a string. For messages the user
            // sent, the stored latitude and longitude go to the dialog unchanged.
            if (fromUser == UserUtil.userId().toString()) {
                drawListener.presenter.iconDialog(
                    customMessageData.latitude.toDouble(),
                    customMessageData.longitude.toDouble(),
                    customMessageData.description
                )
            } else {
                // For messages from anyone else, the coordinates are passed through
                // MapNaviUtils.GCJ02ToBD09 first.
                val bd09 =
                    LatLng(
                        customMessageData.latitude.toDouble(),
                        customMessageData.longitude.toDouble()
                    )
                val ll = MapNaviUtils.GCJ02ToBD09(bd09)
                // The dialog gets the converted pair, but the description is still taken directly
                // from the message data.
                drawListener.presenter.iconDialog(ll.latitude, ll.longitude, customMessageData.description)
            }
        }


    }
}
