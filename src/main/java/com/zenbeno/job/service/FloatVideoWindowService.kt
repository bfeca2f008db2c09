/*
 * Binding shows the overlay, and unbinding or destruction removes it. Both paths go through
 * showFloatWindow() and hideFloatWindow(), which check floatView first, so repeated calls do
 * nothing. The saved parent, index and layout params let the video view return to the exact place
 * it came from. VideoConstents.isShowFloatWindow tracks whether the overlay is up.
 */
package com.zenbeno.job.service

import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.sylario.frame.util.DateUtils
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * While the room screen is bound to it (the call minimised), shows a small window over other apps with the remote video,
 * taken out of VideoConstents.mVideoViewLayout and put back on unbind, and the call time counting on from the "time" extra
 * (seconds). Tapping the window returns to the call screen (the activity holding that layout).
 */
class FloatVideoWindowService : Service() {
    /**
     * Lets the binding client reach this service instance directly.
     */
    inner class MyBinder : Binder() {
        val service: FloatVideoWindowService
            get() = this@FloatVideoWindowService
    }

    private val handler = Handler(Looper.getMainLooper())
    private var windowManager: WindowManager? = null
    private var floatView: FrameLayout? = null
    private var tvTime: TextView? = null
    private var time = 0L
    private var videoView: TXCloudVideoView? = null
    private var videoParent: ViewGroup? = null
    private var videoIndex = 0
    private var videoParams: ViewGroup.LayoutParams? = null

    private val tick = object : Runnable {
        override fun run() {
            // Shows the current count, then adds one: a "time" of 65 shows 65 at once and 66 a
            // second later.
            tvTime?.text = DateUtils.formatSecondTime(time++)
            handler.postDelayed(this, 1000)
        }
    }

    override fun onBind(intent: Intent): IBinder {
        time = intent.getLongExtra("time", 0)
        showFloatWindow()
        return MyBinder()
    }

    override fun onUnbind(intent: Intent): Boolean {
        hideFloatWindow()
        // Returning false asks the system not to call onRebind for later binds.
        return false
    }

    override fun onDestroy() {
        hideFloatWindow()
        super.onDestroy()
    }

    private fun showFloatWindow() {
        // A second show while the overlay exists would add another window, so it returns early.
        if (floatView != null) return
        val container = FrameLayout(this)
        container.setBackgroundColor(Color.BLACK)
        val layout = VideoConstents.mVideoViewLayout
        // With no layout or no remote view, the overlay still opens showing only the timer.
        layout?.remoteVideoView()?.let { view ->
            val parent = view.parent as? ViewGroup
            videoParent = parent
            videoIndex = parent?.indexOfChild(view) ?: 0
            videoParams = view.layoutParams
            parent?.removeView(view)
            container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            videoView = view
        }
        val timeView = TextView(this)
        timeView.setTextColor(Color.WHITE)
        timeView.textSize = 12f
        container.addView(timeView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        tvTime = timeView
        container.setOnClickListener {
            layout?.let {
                // A service has no task of its own, so NEW_TASK is needed; REORDER_TO_FRONT brings
                // an existing instance of that activity forward instead of creating another.
                startActivity(Intent(this, it.context.javaClass)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
            }
        }
        val density = resources.displayMetrics.density
        // The size is in dp: at a density of 2 the window is 200 by 300 pixels and sits 160 pixels
        // below the top right corner; NOT_FOCUSABLE leaves key input with the app underneath.
        val params = WindowManager.LayoutParams(
            (100 * density).toInt(),
            (150 * density).toInt(),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.END
        params.y = (80 * density).toInt()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        windowManager?.addView(container, params)
        floatView = container
        VideoConstents.isShowFloatWindow = true
        handler.post(tick)
    }

    private fun hideFloatWindow() {
        val container = floatView ?: return
        handler.removeCallbacks(tick)
        windowManager?.removeView(container)
        val view = videoView
        val parent = videoParent
        if (view != null) {
            container.removeView(view)
            // minOf keeps the index valid if the parent lost children meanwhile: a saved index of
            // 2 in a parent that now holds 1 child inserts at 1. Missing params fall back to
            // match-parent.
            parent?.addView(view, minOf(videoIndex, parent.childCount), videoParams
                ?: FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        floatView = null
        tvTime = null
        videoView = null
        videoParent = null
        videoParams = null
        VideoConstents.isShowFloatWindow = false
        // The shared layout reference is dropped so the ended session no longer holds it.
        VideoConstents.mVideoViewLayout = null
    }
}
