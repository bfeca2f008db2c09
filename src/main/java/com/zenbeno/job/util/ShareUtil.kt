/*
 * Shows a two-entry share panel and sends a webpage link to WeChat. showShareView checks the URL
 * and builds the panel, and the chosen index is passed on to createIcon. createIcon makes a
 * 150x150 thumbnail, either from a Glide download of iconUrl or from the bundled logo.
 * bmpToByteArray encodes it as PNG bytes, and showShare wraps link, title, text and thumbnail in a
 * WeChat request and sends it.
 */
package com.zenbeno.job.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.Glide
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.view.OneKeyShareView
import com.zenbeno.job.BaseConstant
import com.zenbeno.job.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream

object ShareUtil {

    /**
     * A blank or whitespace-only shareUrl, including the default, ends with a toast before any
     * panel is shown.
     */
    fun showShareView(context: Activity, createView: View, title: String, content: String, shareUrl: String = "", iconUrl: String) {
        if (shareUrl.isBlank()) {
            showToast("没有可分享链接")
            return
        }
        val dataList = arrayListOf("微信", "朋友圈")
        // Icons pair with labels by position, so both lists must keep the same length and order.
        val imgList = arrayListOf(R.drawable.home_l04, R.drawable.home_l05)
        OneKeyShareView().addViews(imgList, dataList)
            .setPanelColumn(2)
            .setCancel(false)
            .setShareSelectedListener(object : OneKeyShareView.OnShareSelectedListener {
                override fun onShared(shareType: Int) {
                    // the panel index is passed on as the WeChat scene
                    when (shareType) {
                        // Any index other than 0 or 1 falls through and nothing is shared.
                        0 -> createIcon(0, context, title, content, shareUrl, iconUrl)
                        1 -> createIcon(1, context, title, content, shareUrl, iconUrl)
                    }
                }
            }).create(context, createView)
    }

    private fun showShare(
        type: Int,
        context: Activity, title: String, content: String, shareUrl: String, iconArray: ByteArray
    ) {
        // If WeChat is not installed, the method shows a toast and returns without building a
        // request.
        val wxapi = WXAPIFactory.createWXAPI(context, BaseConstant.WeChatPay.APP_ID, false)
        if (!wxapi.isWXAppInstalled) {
            showToast("您还没有安装微信")
            return
        }
        val obj = WXWebpageObject()
        obj.webpageUrl = shareUrl
        val msg = WXMediaMessage(obj)
        msg.title = title
        msg.description = content
        msg.thumbData = iconArray
        val req = SendMessageToWX.Req()
        // The millisecond suffix gives each request its own transaction string.
        req.transaction = "ztzpapp${System.currentTimeMillis()}"
        req.message = msg
        req.scene = type
        wxapi.sendReq(req)
    }


    private fun createIcon(type: Int, context: Activity, title: String, content: String, shareUrl: String, iconUrl: String) {
        // A non-empty iconUrl loads asynchronously, so the share only happens later in
        // onResourceReady; on a failed load nothing is sent.
        if (CommonUtil.isNoEmpty(iconUrl)) {
            Glide.with(context).asBitmap().load(iconUrl).into(object : com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    showToast("分享失败,网络异常")
                }

                override fun onResourceReady(resource: Bitmap,  transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                    // The scaled copy is recycled inside bmpToByteArray, while the Glide-owned
                    // resource is left alone.
                    val output = Bitmap.createScaledBitmap(resource, 150, 150, true)
                    showShare(type, context, title, content, shareUrl, bmpToByteArray(output, true))
                }
            })
        } else {
            logd("走了吗-null")
            val resource = BitmapFactory.decodeResource(context.resources, R.mipmap.logo)
            val output = Bitmap.createScaledBitmap(resource, 150, 150, true)
            // The full-size decoded logo is freed once the scaled copy exists.
            resource.recycle()
            showShare(type, context, title, content, shareUrl, bmpToByteArray(output, true))
        }
    }

    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        // Recycling comes after compress because the encoded bytes are already in the stream;
        // callers must not touch bmp afterwards when needRecycle is true.
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }


    interface OnShareActionListener {
        fun onCode()
        fun onComplete()
    }

    /**
     * Kept in the singleton, so each call to the setter replaces the previous listener for the
     * life of the process.
     */
    private var onShareActionListener: OnShareActionListener? = null

    fun setOnShareActionListener(onShareActionListener: OnShareActionListener) {
        this.onShareActionListener = onShareActionListener
    }

}
