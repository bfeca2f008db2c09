/*
 * Shows a full-width popup whose content is tagView. When isMask is set, it first adds a
 * translucent full-screen view to the window manager, using the anchor's window token. Each show
 * method adds the mask before the base class shows the popup. dismiss removes the mask before the
 * popup goes away, and maskView carries that state between the two steps.
 */
package com.sylario.frame.widget.view

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

open class BasePopupWindow(private val context: Context,private val tagView: View,private val isMask: Boolean = true,animationStyle: Int = 0,isOutside: Boolean = false) :
    PopupWindow() {

    /**
     * Holds the mask while it is attached to the window manager and is null otherwise, so
     * removeMask skips a second removal.
     */
    private var maskView: View? = null

    private var windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    init{
        this.isFocusable = isOutside
        this.isOutsideTouchable = isOutside
        if (animationStyle != 0){
            this.animationStyle = animationStyle
        }
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // An empty BitmapDrawable draws nothing, so the content view's own background stays
        // visible.
        this.setBackgroundDrawable(BitmapDrawable())
        this.contentView = tagView
    }

    override fun showAsDropDown(anchor: View){
        if (isMask){
            // The mask goes in before the popup is shown, because addMask returns early once
            // isShowing is true.
            addMask(anchor.windowToken)
        }
        super.showAsDropDown(anchor)
    }

    fun showAtLocation(parent: View){
        if (isMask){
            addMask(parent.windowToken)
        }
        super.showAtLocation(parent, Gravity.CENTER, 0, 0)
    }

    fun showAtBottom(parent: View){
        if (isMask){
            addMask(parent.windowToken)
        }
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    fun<T : View?> getView(resId: Int):T{
        // The cast to T is unchecked, and an id missing from tagView yields null.
        @Suppress("UNCHECKED_CAST") return tagView.findViewById<View>(resId) as T
    }


    // 在弹窗下方加一层全屏半透明遮罩
    private fun addMask(token: IBinder){
        // A popup already showing keeps its one mask: showing it again changes nothing.
        if (isShowing) return
        val params = WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.format = PixelFormat.TRANSLUCENT
        // A sub-window type given the anchor window's token ties the mask to that window.
        params.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW
        params.token = token
        maskView = View(this.context)
        // parseColor reads #AARRGGBB, so the first pair sets the alpha over black.
        maskView?.setBackgroundColor(Color.parseColor("#4D000000"))
        maskView?.fitsSystemWindows = false
        windowManager.addView(maskView,params)
    }

    private fun removeMask(){
        if (maskView != null){
            windowManager.removeViewImmediate(maskView)
            maskView = null
        }
    }

    override fun dismiss() {
        removeMask()
        super.dismiss()
    }

}
