/*
 * Loads each banner image by handing path to Glide unchanged, so any source Glide can load ends up
 * in the given ImageView.
 */
package com.zenbeno.job.mvp.view.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * Banner图片加载
 */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        Glide.with(context).load(path).into(imageView)
    }
}
