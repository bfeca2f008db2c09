/*
 * Shows and edits a list of stored phrases, with at most 20 entries. The load layout starts in
 * LOADING, and its listener asks the presenter for the list. languageList fills the adapter and
 * refreshes the add button. The add button and the per-row edit and delete icons hand their work
 * to the presenter. The presenter's results come back through languageAddUpdate and
 * languageDelete, which update the list on screen.
 */
package com.zenbeno.job.mvp.view.mess

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.base.constant.ComConstant
import com.sylario.frame.widget.loadlayout.OnLoadListener
import com.zenbeno.job.R
import com.zenbeno.job.bean.LanguageListBean
import com.zenbeno.job.mvp.presenter.mess.CommonActivityPresenter
import com.zenbeno.job.mvp.view.adapter.CommonAdapter
import com.zenbeno.job.util.showToast
import kotlinx.android.synthetic.main.activity_common.*

class CommonActivity : BaseMvpActivity<CommonActivityPresenter>() {
    override fun initPresenter(): Class<CommonActivityPresenter> =
        CommonActivityPresenter::class.java

    override fun initLayoutRes(): Int = R.layout.activity_common

    override fun titleName(): String {
        return "常用语"
    }

    override fun initData() {

    }

    private val commonAdapter by lazy { CommonAdapter() }

    override fun initView(savedInstanceState: Bundle?) {
        loadLayout.setOnLoadListener(object : OnLoadListener {
            override fun onLoad() {
                // Runs each time the load layout asks for data, including the first LOADING state
                // set just below.
                mvpPresenter.languageList()
            }

        }).setLayoutState(ComConstant.State.LOADING)


        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CommonActivity)
            adapter = commonAdapter
        }
    }

    override fun initEvent() {
        cvAdd.setOnClickListener {
            // An empty title with id -1 marks a new entry; languageAddUpdate uses that -1 to tell
            // an add from an edit.
            mvpPresenter.common("",-1)
        }

        commonAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.ivDel->{
                    mvpPresenter.showDel(commonAdapter.data[position].id.toString())
                }
                R.id.ivEdit->{
                    mvpPresenter.common(commonAdapter.data[position].title,commonAdapter.data[position].id)
                }
            }
        }
    }

    fun languageList(bean:LanguageListBean){
        // addControl runs after replaceData so the counter and the button state reflect the new
        // size.
        commonAdapter.replaceData(bean.data)
        addControl()
        loadLayout.showSucceed()
    }

    fun languageListError(){
        loadLayout.showFailed()
    }

    fun languageAddUpdate(id:Int,title:String){
        // An edit changes the matching row in place. An add is not inserted locally; the layout
        // goes back to its load state instead.
        if (id!=-1){
            "修改成功".showToast()
            commonAdapter.data.forEach {
                if (it.id == id){
                    it.title = title
                }
            }
            commonAdapter.notifyDataSetChanged()
        }else{
            "添加成功".showToast()
            loadLayout.showLoad()
        }
    }

    private fun addControl(){
        // With 19 entries the label reads 添加(19/20) and the button stays enabled; at 20 it is
        // disabled and gets the unclickable background.
        tvAdd.text = "添加(${commonAdapter.data.size}/20)"
        cvAdd.isEnabled = commonAdapter.data.size < 20
        cvAdd.setBackgroundResource(if (cvAdd.isEnabled){R.drawable.sel_login}else{R.drawable.shape_login_un_click})
    }

    fun languageDelete(ids: String) {
        // Ids are compared as strings because showDel was given id.toString(). Only the first
        // match is removed, and the method returns at once, so the loop never goes on over the
        // shortened list. If no id matches, nothing changes.
        commonAdapter.data.forEachIndexed { index, any ->
            if (any.id.toString() == ids) {
                commonAdapter.remove(index)
                "删除成功".showToast()
                addControl()
                return
            }
        }
    }
}
