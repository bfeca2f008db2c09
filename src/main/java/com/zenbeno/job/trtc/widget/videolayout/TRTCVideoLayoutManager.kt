/*
 * Cells are kept in insertion order in cells, and bigCell points at the one that fills the frame.
 * Every add, removal and tap rewrites the layout params of all cells through relayout.
 * allocCloudVideoView returns the view to hand to the SDK, and recyclerCloudViewView removes that
 * view and picks a new big cell when needed. Status, volume and quality updates reach every cell
 * of a user, whatever its stream type.
 */
package com.zenbeno.job.trtc.widget.videolayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * The room's video cells, one TXCloudVideoView per user and stream type. One cell fills the layout (a remote user's when there
 * is one), the others float small at the top right; tapping a floating cell makes it the big one. A cell whose video is off
 * shows the user's avatar; every cell shows the name, and a volume bar while volume prompts are on.
 */
class TRTCVideoLayoutManager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * A cell is keyed by the pair of userId and streamType. Its root holds the video, the centered
     * avatar, the bottom label and the bottom volume bar, stacked in that order.
     */
    private class Cell(
        val userId: String,
        val streamType: Int,
        val root: FrameLayout,
        val videoView: TXCloudVideoView,
        val avatar: ImageView,
        val label: TextView,
        val volume: ProgressBar
    ) {
        var name = ""
        /**
         * quality stays 0 until updateNetworkQuality runs, so a new cell shows only its name.
         */
        var quality = 0
    }

    private val cells = ArrayList<Cell>()
    /**
     * bigCell is null exactly when cells is empty, because allocation always fills it and removal
     * falls back to any remaining cell.
     */
    private var bigCell: Cell? = null
    /**
     * Until this is set, the default empty id makes every cell count as remote.
     */
    private var mySelfUserId = ""
    private var showVolume = false

    fun setMySelfUserId(userId: String) {
        mySelfUserId = userId
    }

    fun allocCloudVideoView(userId: String, name: String?, avatar: String?, streamType: Int): TXCloudVideoView {
        // If that user and stream type already have a cell, its view is returned, so a repeat call
        // neither adds a cell nor changes the name, avatar or layout.
        find(userId, streamType)?.let { return it.videoView }
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.BLACK)
        val videoView = TXCloudVideoView(context)
        root.addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val avatarView = ImageView(context)
        root.addView(avatarView, LayoutParams(dp(56), dp(56), Gravity.CENTER))
        val label = TextView(context)
        label.setTextColor(Color.WHITE)
        label.textSize = 12f
        label.setPadding(dp(4), dp(2), dp(4), dp(4))
        root.addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        val volume = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        volume.max = 100
        // A new cell follows the current volume setting, so a cell added after
        // showAllAudioVolumeProgressBar still shows its bar.
        volume.visibility = if (showVolume) VISIBLE else GONE
        root.addView(volume, LayoutParams(LayoutParams.MATCH_PARENT, dp(3), Gravity.BOTTOM))
        val cell = Cell(userId, streamType, root, videoView, avatarView, label, volume)
        // Tapping the big cell does nothing. Tapping a floating cell makes it big, and the old big
        // cell rejoins the floating column at its place in cells.
        root.setOnClickListener {
            if (bigCell !== cell) {
                bigCell = cell
                relayout()
            }
        }
        cells.add(cell)
        addView(root)
        // A new cell takes the big slot when there is none or when it belongs to another user, so
        // the local cell stays big only until a remote cell arrives. For example, if self, then A,
        // then B are allocated, B ends up big.
        if (bigCell == null || userId != mySelfUserId) bigCell = cell
        update(cell, name, avatar, true)
        relayout()
        return videoView
    }

    fun findCloudViewView(userId: String, streamType: Int): TXCloudVideoView? = find(userId, streamType)?.videoView

    fun recyclerCloudViewView(userId: String, streamType: Int) {
        val cell = find(userId, streamType) ?: return
        cells.remove(cell)
        removeView(cell.root)
        // The fallback is the first remote cell, else any cell, else null when the layout is
        // empty.
        if (bigCell === cell) bigCell = cells.firstOrNull { it.userId != mySelfUserId } ?: cells.firstOrNull()
        relayout()
    }

    /**
     * The video view of the first remote user, for the float window while the call is minimised.
     */
    fun remoteVideoView(): TXCloudVideoView? = cells.firstOrNull { it.userId != mySelfUserId }?.videoView

    fun updateVideoStatus(userId: String, name: String?, avatar: String?, available: Boolean) {
        cells.filter { it.userId == userId }.forEach { update(it, name, avatar, available) }
    }

    fun updateAudioVolume(userId: String, volume: Int) {
        // progress is on the 0 to 100 scale set at allocation, and ProgressBar clamps values
        // outside it.
        cells.filter { it.userId == userId }.forEach { it.volume.progress = volume }
    }

    fun updateNetworkQuality(userId: String, quality: Int) {
        cells.filter { it.userId == userId }.forEach {
            it.quality = quality
            showLabel(it)
        }
    }

    fun showAllAudioVolumeProgressBar() = setVolumeShown(true)

    fun hideAllAudioVolumeProgressBar() = setVolumeShown(false)

    private fun setVolumeShown(show: Boolean) {
        showVolume = show
        cells.forEach { it.volume.visibility = if (show) VISIBLE else GONE }
    }

    private fun find(userId: String, streamType: Int) = cells.firstOrNull { it.userId == userId && it.streamType == streamType }

    private fun update(cell: Cell, name: String?, avatar: String?, available: Boolean) {
        cell.name = name ?: ""
        // INVISIBLE rather than GONE keeps the video view's space in the cell while the avatar
        // shows over it.
        cell.videoView.visibility = if (available) VISIBLE else INVISIBLE
        cell.avatar.visibility = if (available) GONE else VISIBLE
        // The avatar is loaded only while video is off. Turning video back on hides the last
        // loaded image rather than clearing it.
        if (!available) Glide.with(context).load(avatar).into(cell.avatar)
        showLabel(cell)
    }

    /**
     * Quality levels above 3 are the poor ones.
     */
    private fun showLabel(cell: Cell) {
        cell.label.text = if (cell.quality > 3) "${cell.name} 网络较差" else cell.name
    }

    private fun relayout() {
        var top = dp(72)
        cells.forEach {
            if (it === bigCell) {
                it.root.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            } else {
                // Floating cells stack down from 72dp in steps of 160dp, each 150dp tall with a
                // 10dp gap, 12dp from the right and in the order of cells. For example, with three
                // cells and the second one big, the first sits at 72dp and the third at 232dp.
                it.root.layoutParams = LayoutParams(dp(100), dp(150), Gravity.TOP or Gravity.END).apply {
                    topMargin = top
                    rightMargin = dp(12)
                }
                top += dp(160)
            }
        }
        // FrameLayout draws its children in order, so the floating cells are raised above the
        // full-size cell, which would otherwise cover any cell added before it.
        cells.filter { it !== bigCell }.forEach { it.root.bringToFront() }
    }

    /**
     * Converts dp to pixels and truncates; at density 2.75, dp(56) gives 154.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
