/*
 * Lets the user edit a job description and hands the text back to the calling screen. initView
 * registers this activity as the field's own TextWatcher before filling it from the "content"
 * extra, so that first setText already runs afterTextChanged. afterTextChanged refreshes the
 * character counter and rebuilds the save button on every edit. Saving needs at least 10
 * characters and returns the text with result code 88.
 */
package com.zenbeno.job.mvp.view.home

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.home.JobDescriptionActivityPresenter
import com.zenbeno.job.util.showToast
import kotlinx.android.synthetic.main.activity_job_description.*

class JobDescriptionActivity : BaseMvpActivity<JobDescriptionActivityPresenter>(), TextWatcher {
    override fun initView(savedInstanceState: Bundle?) {
        etContent.addTextChangedListener(this)
        // Because the listener is attached first, this setText runs afterTextChanged once at
        // startup, so the counter and the save button are there before the user types anything.
        etContent.setText(content)
    }

    // Read lazily, on first access in initView, from the intent extra "content".
    private val content: String? by lazy {
        intent.getStringExtra("content")
    }

    override fun initPresenter() = JobDescriptionActivityPresenter::class.java

    override fun initLayoutRes() = R.layout.activity_job_description

    override fun titleName(): String {
        return "职位描述"
    }

    override fun initData() {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Shows the current length against 5000, e.g. 12 characters gives "12/5000".
        tvNum.text = "${etContent.text.toString().length}/5000"

        // Save button is greyed out while the text is empty
        setRightTitle(
            "保存", Color.parseColor(
                if (etContent.text.toString().isEmpty())
                    "#C7C7C7"
                else
                    "#222222"
            )
        )
            .setOnClickListener {
                // With empty text a click does nothing at all; for example 9 characters only shows
                // the toast and stays, while 10 or more returns the text.
                if (CommonUtil.isNoEmpty(etContent.text.toString())) {
                    if (etContent.text.toString().length < 10) {
                        showToast("请输入多于10个字的职位描述")
                        return@setOnClickListener
                    }
                    // The caller must check for result code 88 and read the edited text from the
                    // "content" extra.
                    setResult(88, Intent().putExtra("content", etContent.text.toString()))
                    finish()
                }
            }
    }

    override fun initEvent() {
    }
}
