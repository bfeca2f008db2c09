/*
 * Lets the user report something by picking one of five fixed reasons, typing their own text only
 * for the last one, and sending the choice through the presenter. initData fills the adapter with
 * unselected options. A tap stores the selected position in the adapter through updateIndex. The
 * submit button in the title bar reads that position back with getIndex, picks the text to send
 * and passes it to showReport, together with the id, type and roomId read from the launching
 * intent. reportSucceed shows a confirmation, sets a result only for type 2, and closes the
 * screen.
 */
package com.zenbeno.job.mvp.view.mess

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.R
import com.zenbeno.job.bean.ReportBean
import com.zenbeno.job.mvp.presenter.mess.ReportActivityPresenter
import com.zenbeno.job.mvp.view.adapter.ReportAdapter
import com.zenbeno.job.util.showToast
import kotlinx.android.synthetic.main.activity_report.*

class ReportActivity : BaseMvpActivity<ReportActivityPresenter>() {

    // Callers must supply the "id" extra, because submit dereferences it with !!.
    private val id by lazy {
        intent.getStringExtra("id")
    }

    // Missing extras default to -1 and reach showReport unchanged.
    private val roomId by lazy {
        intent.getIntExtra("roomId", -1)
    }

    private val type by lazy {
        intent.getIntExtra("type", -1)
    }

    private val reportAdapter by lazy {
        ReportAdapter()
    }

    override fun initPresenter() = ReportActivityPresenter::class.java

    override fun initView(savedInstanceState: Bundle?) {
        recyclerView.run {
            layoutManager = LinearLayoutManager(this@ReportActivity)
            adapter = reportAdapter
        }
    }

    override fun initData() {
        reportAdapter.run {
            addData(ReportBean("不雅用语", false))
            addData(ReportBean("广告", false))
            addData(ReportBean("骚扰", false))
            addData(ReportBean("政治", false))
            addData(ReportBean("其他", false))

            // The last option ("其他") needs free text, so the input is shown only for it
            setOnItemClickListener { _, _, position ->
                updateIndex(position)
                (findViewById<EditText>(R.id.etContent)).visibility = if (position == 4) View.VISIBLE else View.GONE
            }
        }
    }

    override fun initEvent() {
        setRightTitle("提交").setOnClickListener {
            // -1 means no option has been tapped yet. Index 4 is the free-text option. Any other
            // index sends that option's own label; for example, index 1 sends "广告".
            val index = reportAdapter.getIndex()
            if (index == -1) {
                showToast("请选择举报内容")
            } else {
                if (index == 4) {
                    // The text is sent only if CommonUtil.isNoEmpty accepts it. Otherwise a prompt
                    // is shown and no request is made.
                    if (CommonUtil.isNoEmpty(etContent.text.toString())) {
                        mvpPresenter.showReport(id!!, etContent.text.toString(), type, roomId)
                    } else {
                        showToast("请填写举报内容")
                    }
                } else {
                    mvpPresenter.showReport(id!!, reportAdapter.data[index].content, type, roomId)
                }
            }

        }
    }

    fun reportSucceed() {
        showToast("举报成功")
        // Only type 2 gets result code 100 for the caller. Other types finish without setting a
        // result.
        if (type == 2) {
            setResult(100, Intent())
        }
        finish()
    }

    override fun initLayoutRes() = R.layout.activity_report

    override fun titleName() = "举报"
}
