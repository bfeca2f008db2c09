/*
 * Holds a target TextureView that start() sets and stop() clears. For each frame the SDK delivers,
 * it draws only when the user and stream match and the surface is available.
 */
package com.zenbeno.job.trtc.customcapture

import android.graphics.Rect
import android.view.TextureView
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

/**
 * Custom rendering: draws the frames the SDK hands over for one user and stream onto a TextureView.
 */
class TestRenderVideoFrame(private val userId: String, private val streamType: Int) :
    TRTCCloudListener.TRTCVideoRenderListener {
    /**
     * Volatile, so the writes from start() and stop() are seen by the thread that delivers frames.
     */
    @Volatile
    private var textureView: TextureView? = null

    fun start(view: TextureView) {
        textureView = view
    }

    fun stop() {
        textureView = null
    }

    override fun onRenderVideoFrame(userId: String, streamType: Int, frame: TRTCCloudDef.TRTCVideoFrame) {
        val view = textureView ?: return
        if (userId != this.userId || streamType != this.streamType || !view.isAvailable) return
        // lockCanvas can return null, in which case the frame is skipped; otherwise the bitmap is
        // stretched over the whole canvas.
        val canvas = view.lockCanvas() ?: return
        canvas.drawBitmap(frame.bitmap, null, Rect(0, 0, canvas.width, canvas.height), null)
        view.unlockCanvasAndPost(canvas)
    }
}
