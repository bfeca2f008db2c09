/*
 * Lets the user pick up to three labels from a two-level category list and sends the chosen names
 * back to the calling screen. The load layout starts loading through the presenter's
 * labelCondition, which reports back through positionClass on success or positionClassError on
 * failure. positionClass groups the flat label list into parents with child lists and fills the
 * parent list. Tapping a parent shows its children in a side panel, and tapping a child toggles
 * its sel flag. Confirming gathers the selected child names of every parent whose sel is true and
 * returns them with result code 99.
 */
package com.zenbeno.job.mvp.view.home

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.zenbeno.job.R
import com.zenbeno.job.bean.LabelBean
import com.zenbeno.job.bean.LabelTypeBean
import com.zenbeno.job.mvp.presenter.home.LabelActivityPresenter
import com.zenbeno.job.mvp.view.adapter.LabelChildAdapter
import com.zenbeno.job.mvp.view.adapter.LabelParentAdapter
import com.zenbeno.job.util.showToast

class LabelActivity : BaseMvpActivity<LabelActivityPresenter>() {

    /**
     * Names passed in by the caller under "list"; positionClass marks any child with a matching
     * title as selected.
     */
    private val selList by lazy { intent.getStringArrayListExtra("list") }
    private val labelParentAdapter by lazy { LabelParentAdapter() }
    private val labelChildAdapter by lazy { LabelChildAdapter() }
    private val labelTypeList by lazy { arrayListOf<LabelTypeBean>() }

    override fun initLayoutRes(): Int = R.layout.activity_label

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.parentRecycler).apply {
            layoutManager = LinearLayoutManager(this@LabelActivity)
            adapter = labelParentAdapter
        }
        findViewById<RecyclerView>(R.id.childRecycler).apply {
            layoutManager = LinearLayoutManager(this@LabelActivity)
            adapter = labelChildAdapter
        }

        // The same presenter call serves as the first load and as the retry after a failure.
        loadLayout.setOnLoadListener {  mvpPresenter.labelCondition() }.setLayoutState(ComConstant.State.LOADING)

    }

    override fun initData() {

    }

    override fun initEvent() {
        labelParentAdapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                returnData(arrayListOf("不限"))
                return@setOnItemClickListener
            }
            labelChildAdapter.setNewData(labelTypeList[position].dataList)
            childViewControl(true)

        }
        labelChildAdapter.setOnItemClickListener { _, _, i ->
            labelTypeList[0].dataList[0].sel = false

            // The limit is checked only when a child is being turned on, so deselecting is always
            // allowed. The count is taken before the toggle, so with three already selected, a
            // fourth tap is refused.
            if (labelChildAdapter.data[i].sel.not()) {
                //是否大于3个
                val selNameList = arrayListOf<String>()
                labelTypeList.filter { it.sel }.forEach {
                    val filter = it.dataList.filter { i -> i.sel }
                    filter.forEach { i -> selNameList.add(i.name) }
                }
                if (selNameList.size >= 3) {
                    showToast("最多选择3个条件")
                    return@setOnItemClickListener
                }
            }
            labelChildAdapter.data[i].apply {
                sel = !sel
            }
            // Both lists are refreshed so that parent rows can reflect the changed child
            // selection.
            labelChildAdapter.notifyDataSetChanged()
            labelParentAdapter.notifyDataSetChanged()
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            childViewControl(false)
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {

            val selNameList = arrayListOf<String>()
            labelTypeList.filter { it.sel }.forEach {
                val filter = it.dataList.filter { i -> i.sel }
                filter.forEach { i -> selNameList.add(i.name) }
            }

            // Confirming with nothing selected is refused, so the caller never gets an empty list.
            if (selNameList.isEmpty()) {
                showToast("请先选择条件")
                return@setOnClickListener
            }

            returnData(selNameList)
        }

    }


    private fun returnData(list: ArrayList<String>) {
        // The caller reads result code 99 and the "list" extra.
        setResult(99, Intent().putExtra("list", list))
        finish()
    }

    override fun initPresenter(): Class<LabelActivityPresenter> = LabelActivityPresenter::class.java

    override fun titleName(): String = "标签条件"

    //显示によってレイアウト表示制御
    fun childViewControl(isShow: Boolean) {
        // While the child panel is open, the parent list is greyed out behind it.
        findViewById<LinearLayout>(R.id.cvChild).visibility = if (isShow) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.parentRecycler).setBackgroundColor(Color.parseColor(if (isShow) "#B2B2B2" else "#ffffff"))
    }

    //カテゴリーのタイプを設定
    fun positionClass(bean: LabelBean) {
        // Clearing first keeps a reload from adding the parents twice.
        labelTypeList.clear()
        // Both inserts go to index 0, so the second "不限" entry ends up first. They change the
        // bean's own list.
        bean.data.add(0, LabelBean.DataBean(0, -1, "不限"))
        bean.data.add(0, LabelBean.DataBean(-1, -2, "不限"))
        //一級カテゴリー
        bean.data.filter { it.high_id == 0 }.forEach {
            //二級カテゴリー
            val childs = arrayListOf<LabelTypeBean.DataBean>()
            // A parent's children are the items whose high_id equals the parent's id.
            bean.data.filter { i ->
                it.id == i.high_id
            }.forEach { c ->
                val dataBean = LabelTypeBean.DataBean(c.id, c.high_id, c.title)
                selList.forEach { if (it == c.title) dataBean.sel = true }
                childs.add(dataBean)
            }
            labelTypeList.add(LabelTypeBean(it.id, it.title, childs))
        }

        labelParentAdapter.setNewData(labelTypeList)
        loadLayout.showSucceed()
    }

    fun positionClassError() {
        loadLayout.showFailed()
    }

}
