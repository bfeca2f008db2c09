/*
 * Wraps the Tencent IM SDK and TUIKit in one singleton. init configures and starts TUIKit, and
 * login and loginOut manage the TIMManager session. sendMess opens ChatActivity once that
 * session's user matches UserUtil.id(), and logs in first otherwise. setUserInfo pushes the
 * current user's profile fields to the IM server, and customizeConversation styles a conversation
 * list. The two sendLocation overloads each build a one-element C2C message and send it. Every
 * call except customizeConversation goes through the shared TIMManager instance that init sets up,
 * and all results come back through asynchronous callbacks.
 */
package com.zenbeno.job.util

import android.content.Context

import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.mvp.view.mess.ChatActivity
import com.veldalix.app.utils.UserUtil
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMLocationElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig
import com.tencent.qcloud.tim.uikit.config.GeneralConfig
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout

object ImUtil {
    // SDKAppID of the IM application
    private const val IM_SDK_APP_ID = 0

    /**
     * Replaces the sdk, face and general configs on TUIKit's shared config object, then starts
     * TUIKit with that object.
     */
    fun init(context: Context) {
        val configs = TUIKit.getConfigs();
        // The same IM_SDK_APP_ID constant feeds both this TIMSdkConfig and TUIKit.init below, so
        // both read one value.
        configs.sdkConfig = TIMSdkConfig(IM_SDK_APP_ID)
        configs.customFaceConfig = CustomFaceConfig()
        configs.generalConfig = GeneralConfig()
                .enableLogPrint(true)
                .setShowRead(false)
        TUIKit.init(context, IM_SDK_APP_ID, configs)
    }

    /**
     * Returns at once; success or failure reaches the caller only through callBack. userSig must
     * be the signature issued for this exact userID.
     */
    fun login(userID: String, userSig: String, callBack: TIMCallBack) {
        logd("IM登录:userId->$userID")
        TIMManager.getInstance().login(userID, userSig, callBack)
    }

    /**
     * The caller gets no result; the outcome is only written to the log.
     */
    fun loginOut() {
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onSuccess() {
                logd("IM", "login succeed")
            }

            override fun onError(code: Int, desc: String?) {
                logd("IM", "login failed. code: $code errmsg: $desc")
            }
        })
    }

    /**
     * id is the peer's identifier for a C2C chat. Both branches build the same ChatInfo, marked as
     * a top chat, and pass it to ChatActivity under the key "userInfo".
     */
    fun sendMess(context: Context, id: String, chatName: String) {
        // The chat opens directly only when the IM session has a non-empty login user equal to
        // UserUtil.id(); an empty or different user goes through login first.
        if (CommonUtil.isNoEmpty(TIMManager.getInstance().loginUser) && TIMManager.getInstance().loginUser == UserUtil.id().toString()) {
            val chatInfo = ChatInfo()
            chatInfo.chatName = chatName
            chatInfo.id = id
            chatInfo.isTopChat = true
            startIntent(context, ChatActivity::class.java, false,
                    Pair("userInfo", chatInfo))
        } else {
            showToast("")
            // The chat opens only after login succeeds. On error, the chat never opens and the
            // user sees a toast with the SDK code and description.
            login(UserUtil.id().toString(), UserUtil.user_sig(), object : TIMCallBack {
                override fun onSuccess() {
                    val chatInfo = ChatInfo()
                    chatInfo.chatName = chatName
                    chatInfo.id = id
                    chatInfo.isTopChat = true
                    startIntent(context, ChatActivity::class.java, false,
                            Pair("userInfo", chatInfo))

                }

                override fun onError(code: Int, desc: String?) {
                    showToast("IM登录:  login failed. code: $code errmsg: $desc")
                }
            })
        }
    }

    /**
     * Writes nickname, avatar and gender as standard tags, and company id and user id as custom
     * string tags. The outcome is only logged.
     */
    fun setUserInfo(avatar: String, nickName: String, gender: Int, company_id: String, userId: Int) {
        val profile = hashMapOf<String, Any>()
        profile["Tag_Profile_IM_Nick"] = nickName//nickName
        profile["Tag_Profile_IM_Image"] = avatar//avatar

        // Any gender other than 1 maps to 2. For example, 1 gives 1, while 0 or 2 gives 2.
        val sex = if (gender == 1) 1 else 2
        profile["Tag_Profile_IM_Gender"] = sex
        profile["Tag_Profile_Custom_Cid"] = company_id
        profile["Tag_Profile_Custom_uId"] = userId.toString()

        logd("Cid: $company_id --- uId:$userId")
        TIMFriendshipManager.getInstance().modifySelfProfile(profile, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
                logd("设置用户信息: modifySelfProfile failed: $code desc$desc")
            }

            override fun onSuccess() {
                logd("设置IM用户信息: modifySelfProfile success:  avatar: $avatar nickName:$nickName company_id:$company_id userId:$userId gender:$gender")
            }
        })
    }

    /**
     * Changes the given layout's conversation list in place and returns nothing; only text sizes
     * and round avatars are touched.
     */
    fun customizeConversation(layout: ConversationLayout) {
        //会话列表布局
        val listLayout: ConversationListLayout = layout.getConversationList()
//设置昵称字体大小
        listLayout.setItemTopTextSize(15);
//设置简要信息字体大小
        listLayout.setItemBottomTextSize(13);
//设置消息时间文字的大小
        listLayout.setItemDateTextSize(12);
        //设置的头像为圆角
        listLayout.enableItemRoundIcon(true);
    }

    /**
     * Sends a native location element with the given coordinates and description to a C2C
     * conversation. The send result is only logged.
     */
    fun sendLocation(lat: Double, lon: Double, desc: String, conversationId: String) {
        val message = TIMMessage()
        val locationElem = TIMLocationElem()
        locationElem.latitude = lat
        locationElem.longitude = lon
        locationElem.desc = desc
        // addElement returns non-zero on failure; in that case nothing is sent and the caller is
        // not told.
        if (message.addElement(locationElem) != 0) {
            logd("im", "addElement failed")
            return
        }
        // A C2C conversation, so conversationId names the single peer user.
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationId)
        conversation.sendMessage(message, object : TIMValueCallBack<TIMMessage> {//发送消息回调
            override fun onError(code: Int, desc: String) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                logd("im", "send message failed. code: $code errmsg: $desc")
            }

            override fun onSuccess(timMessage: TIMMessage) {//发送消息成功
                logd("im", "SendMsg ok")
            }
        })

    }

    /**
     * Sends a custom element instead of a location element: a fixed header is prepended to json,
     * and the result is encoded with Kotlin's default UTF-8 charset.
     */
    fun sendLocation(json: String, conversationId: String) {
        val message = TIMMessage()
        //构造自定义消息
        val data = "<!--?xml version='1.0' encoding=utf-8?-->$json"
        val customElem = TIMCustomElem()
        customElem.data = data.toByteArray()
        // The custom element carries the fixed text label "[位置]" as its desc.
        customElem.desc = "[位置]"
        if (message.addElement(customElem) != 0) {
            logd("im", "addElement failed")
            return
        }
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationId)
        conversation.sendMessage(message, object : TIMValueCallBack<TIMMessage> {//发送消息回调
            override fun onError(code: Int, desc: String) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                logd("im", "send message failed. code: $code errmsg: $desc")
            }

            override fun onSuccess(timMessage: TIMMessage) {//发送消息成功
                logd("im", "SendMsg ok")
            }
        })

    }

    /**
     * Registers the listener on the global TIMManager. It stays registered until
     * removeMessageListener is called with the same instance.
     */
    fun addMessageListener(listener: TIMMessageListener) {
        TIMManager.getInstance().addMessageListener(listener)
    }

    fun removeMessageListener(listener: TIMMessageListener) {
        TIMManager.getInstance().removeMessageListener(listener)
    }
}
