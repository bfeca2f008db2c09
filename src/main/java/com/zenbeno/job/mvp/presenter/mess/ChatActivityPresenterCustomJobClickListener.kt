/*
 * Click handler for a job card in chat that opens JobDetailActivity with the card's id under the
 * "id" key.
 */
package com.zenbeno.job.mvp.presenter.mess

import android.view.View

import com.zenbeno.job.bean.SendJobBean
import com.zenbeno.job.mvp.view.home.JobDetailActivity
import com.zenbeno.job.util.startIntent

class ChatActivityPresenterCustomJobClickListener(
    private val drawListener: CustomMessageDrawListener,
    private val customMessageData: SendJobBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // If the presenter has no view attached, the click does nothing.
        drawListener.presenter.view?.let {
        it.startIntent(JobDetailActivity::class.java, false, "id" to customMessageData.id)
    }
    }
}
