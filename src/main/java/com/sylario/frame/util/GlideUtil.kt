/*
 * Glide loading with one drawable as both placeholder and error image, bound to a Context or a
 * Fragment, plus a memory-cache clear.
 */
package com.sylario.frame.util

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.sylario.frame.R

object GlideUtil {
    fun loadImageView(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).placeholder(R.drawable.touxiang).error(R.drawable.touxiang).into(imageView)
    }

    /**
     * Binding to the Fragment ties the request to that fragment's lifecycle.
     */
    fun loadImageView(fragment: Fragment, url: String?, imageView: ImageView) {
        Glide.with(fragment).load(url).placeholder(R.drawable.touxiang).error(R.drawable.touxiang).into(imageView)
    }

    fun clearMemory(context: Context) {
        Glide.get(context).clearMemory()
    }
}
