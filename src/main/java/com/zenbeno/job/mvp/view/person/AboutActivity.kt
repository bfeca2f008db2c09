/*
 * Shows the app's version name prefixed with "V", and asks the presenter to run appUpdate when the
 * update row is tapped. The presenter class and layout reach the base activity through the init
 * overrides.
 */
package com.zenbeno.job.mvp.view.person

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.APKVersionCodeUtils
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.person.AboutActivityPresenter

class AboutActivity : BaseMvpActivity<AboutActivityPresenter>() {

	override fun initPresenter(): Class<AboutActivityPresenter> {
		return AboutActivityPresenter::class.java
	}

	override fun initLayoutRes(): Int {
		return R.layout.activity_about
	}

	override fun initData() {

	}

	override fun initView(savedInstanceState: Bundle?) {
		// A version name of 1.2.0 is shown as V1.2.0.
		findViewById<TextView>(R.id.tvVersion).text = "V" + APKVersionCodeUtils.getVerName(this)
	}

	override fun initEvent() {
		findViewById<LinearLayout>(R.id.cvUpdate).setOnClickListener {
			mvpPresenter.appUpdate()
		}
	}
}
