/*
 * Base list adapter on BaseQuickAdapter with the load-more module. Both constructors install a
 * custom load-more footer before the adapter is used. Subclasses also get helpers to open an image
 * preview, to turn null or empty strings into "" and to load images through GlideUtil with a
 * fallback drawable. Each helper is a plain function that delegates to an extension function of
 * the same name.
 */
package com.sylario.frame.base.adapter

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.R
import com.sylario.frame.entity.PreViewEntity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.util.GlideUtil
import com.previewlibrary.GPreviewBuilder

abstract class BaseAdapter<T> : BaseQuickAdapter<T, BaseViewHolder>, LoadMoreModule {

    constructor(layoutResId: Int) : super(layoutResId) {
        initLoad()
    }

    var sIsScrolling = true

    constructor(layoutResId: Int, data: MutableList<T>) : super(layoutResId, data) {
        initLoad()
        sIsScrolling = true
    }

    private val moreView: CustomLoadMoreView by lazy {
        CustomLoadMoreView()
    }

    fun initLoad() {
        // Replaces the default footer. With isEnableLoadMoreIfNotFullPage off, load-more is not
        // triggered when the first page does not fill the screen.
        loadMoreModule!!.loadMoreView = CustomLoadMoreView()
        loadMoreModule!!.isEnableLoadMoreIfNotFullPage = false
    }

    fun imagePerView(imageUrls: List<PreViewEntity>, position: Int) {
        // The adapter context must be an Activity or this cast throws. position picks the first
        // image shown, so 2 opens the third entry of imageUrls.
        GPreviewBuilder.from(context as Activity)
            .setData(imageUrls)
            .setCurrentIndex(position)
            .setSingleFling(false)
            .setDrag(false)
            .setType(GPreviewBuilder.IndicatorType.Dot)
            .start()
    }

    //格式化数字和文字
    fun formatStr(s: String?): String = s.formatStr()

    /**
     * JvmName is needed because this extension would compile to formatStr(String), the same JVM
     * signature as the member above. It returns "" whenever CommonUtil.isNoEmpty rejects the
     * value.
     */
    @JvmName("formatStrOf")
    fun String?.formatStr(): String = if (CommonUtil.isNoEmpty(this)) this!! else ""

    /**
     * 加载图片
     */
    fun loadImage(imageView: ImageView, image: String?) = imageView.loadImage(image)

    @JvmName("loadImageOf")
    fun ImageView.loadImage(image: String?, placeholder: Int? = R.drawable.touxiang) {
        // A null or empty URL skips Glide and shows the placeholder resource instead.
        if (CommonUtil.isNoEmpty(image)) {
            GlideUtil.loadImageView(context, image, this)
        } else {
            setImageResource(placeholder!!)
        }
    }
}
