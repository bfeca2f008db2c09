/*
 * Keeps the last settled visible height of the window and compares each global layout pass against
 * it; the first pass only records that height. A drop of more than MIN_CHANGE reports
 * keyBoardShow, a rise of more than MIN_CHANGE reports keyBoardHide, and either one resets the
 * baseline. Smaller changes are ignored and leave the baseline as it is. Each setListener call
 * adds another layout listener with its own baseline.
 */
package com.zenbeno.job.util

import android.app.Activity
import android.graphics.Rect

/**
 * Tells when the soft keyboard opens or closes, from the changes in the window's visible height (more than 200 px), with
 * that change as the keyboard's height.
 */
class EPSoftKeyBoardListener private constructor(activity: Activity) {
    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    private var listener: OnSoftKeyBoardChangeListener? = null
    private var visibleHeight = 0

    init {
        val rootView = activity.window.decorView
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val height = rect.height()
            when {
                visibleHeight == 0 -> visibleHeight = height
                // For example, 2000 px visible then 1200 gives keyBoardShow(800), and going back
                // to 2000 gives keyBoardHide(800). A 150 px change reports nothing.
                visibleHeight - height > MIN_CHANGE -> {
                    listener?.keyBoardShow(visibleHeight - height)
                    visibleHeight = height
                }
                height - visibleHeight > MIN_CHANGE -> {
                    listener?.keyBoardHide(height - visibleHeight)
                    visibleHeight = height
                }
            }
        }
    }

    companion object {
        private const val MIN_CHANGE = 200

        @JvmStatic
        fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
            EPSoftKeyBoardListener(activity).listener = listener
        }
    }
}
