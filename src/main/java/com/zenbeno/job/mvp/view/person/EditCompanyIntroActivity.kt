/*
 * Lets the user type a company introduction and hands it back to the calling screen. The activity
 * watches its own text field. Each edit updates a character counter and a hint, then tints the
 * Save action and replaces its click handler. Save is grey and does nothing while the text is
 * blank, and is dark when there is text. Dark Save returns the text only when it is longer than 10
 * characters.
 */
package com.zenbeno.job.mvp.view.person

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.sylario.frame.base.activity.BaseMvpActivity
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.person.EditCompanyIntroActivityPresenter
import com.zenbeno.job.util.showToast
import kotlinx.android.synthetic.main.activity_edit_company_intro.*

class EditCompanyIntroActivity : BaseMvpActivity<EditCompanyIntroActivityPresenter>(), TextWatcher {


    override fun initPresenter(): Class<EditCompanyIntroActivityPresenter> = EditCompanyIntroActivityPresenter::class.java

    override fun initLayoutRes(): Int = R.layout.activity_edit_company_intro

    override fun titleName(): String = "公司介绍"

    override fun initView(savedInstanceState: Bundle?) {

        etContent.addTextChangedListener(this)

    }

    override fun initEvent() {


        // Save stays inactive until some text has been entered
        setRightTitle("保存", Color.parseColor("#777777")).setOnClickListener {
        }
    }


    override fun initData() {
    }

    override fun afterTextChanged(s: Editable?) {
        // Shows the current length against 5000, e.g. 12 characters gives "12/5000".
        tvNum.text=etContent.text.toString().length.toString()+"/5000"
        // The hint shows only for lengths 1 to 9 inclusive: 0 hides it, 5 shows it, 10 hides it.
        tvCount.visibility=if(1>etContent.text.toString().length || 9<etContent.text.toString().length) View.GONE else View.VISIBLE
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // isBlank treats whitespace-only text as empty, so three spaces still leave Save grey and
        // inert.
        if(etContent.text.toString().isBlank()){
            setRightTitle("保存", Color.parseColor("#777777")).setOnClickListener {
            }

        }else{
            setRightTitle("保存", Color.parseColor("#222222")).setOnClickListener {
                // Length includes spaces, and exactly 10 characters is still rejected; 11 passes.
                if( etContent.text.toString().length<=10){
                    showToast("请输入多于10个字的介绍")
                }else{
                    // The caller receives result code 110 with the text under the "content" extra.
                    setResult(110, Intent().putExtra("content",etContent.text.toString()))
                    finish()
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

}
