/*
 * Renders map search suggestions as list rows, with the current search text highlighted in red in
 * each row's title and in its city-and-district line. updateSearch only stores the text, and
 * convert reads it on every bind. Rows already on screen keep their old highlight until the list
 * rebinds them.
 */
package com.zenbeno.job.mvp.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mapapi.search.sug.SuggestionResult
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylario.frame.base.adapter.BaseAdapter
import com.sylario.frame.util.FindUtil
import com.zenbeno.job.R

class SearchAddressAdapter : BaseAdapter<SuggestionResult.SuggestionInfo>(R.layout.item_place_list) {

    /**
     * Query text to highlight. It is read by convert and replaced only by updateSearch.
     */
    private var searchContent: String = ""

    override fun convert(helper: BaseViewHolder, item: SuggestionResult.SuggestionInfo) {
        val ivSel by lazy { helper.getView<ImageView>(R.id.ivSel) }
        val tvTitle by lazy { helper.getView<TextView>(R.id.tvTitle) }
        val tvContent by lazy { helper.getView<TextView>(R.id.tvContent) }

        // This list never shows the selection icon.
        ivSel.visibility = View.GONE
        tvTitle.text = FindUtil.findSearch(Color.parseColor("#FF3B42"), formatStr(item.key), searchContent)
        // City and district are joined with no separator, so city "A" and district "B" give the
        // line "AB".
        tvContent.text = FindUtil.findSearch(Color.parseColor("#FF3B42")
                , formatStr(item.city) + formatStr(item.district), searchContent)
    }


    /**
     * No refresh happens here, so the caller must notify the adapter for bound rows to pick up the
     * new text.
     */
    fun updateSearch(searchContent: String) {
        this.searchContent = searchContent
    }

}
