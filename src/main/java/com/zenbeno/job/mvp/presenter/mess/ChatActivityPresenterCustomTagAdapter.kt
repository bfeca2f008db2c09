/*
 * Tag adapter that renders each job tag string as a small text view inside a FlowLayout. It takes
 * its context and text formatting from the presenter reached through the draw listener.
 */
package com.zenbeno.job.mvp.presenter.mess

import android.view.View
import android.widget.TextView

import com.sylario.frame.widget.flowLayout.FlowLayout
import com.sylario.frame.widget.flowLayout.TagAdapter
import com.zenbeno.job.R
import com.zenbeno.job.bean.SendJobBean

class ChatActivityPresenterCustomTagAdapter(private val drawListener: CustomMessageDrawListener, private val customMessageData: SendJobBean, mListDates:List<String>) :
    TagAdapter<String>(mListDates) {//职位标签
    /*
              * 这一部分代码就类似于BaseAdapter中的getView，根据position获取数据
              * */
    override fun getView(parent: FlowLayout?, position: Int, t: String): View {
        // The presenter's view serves as the inflation context, and no parent is passed.
        val view =
            View.inflate(
                drawListener.presenter.view,
                R.layout.layout_send_job_tv, null
            )
        val tvContent=view.findViewById<TextView>(R.id.tvContent)
        // Each tag passes through presenter.formatStr before it is shown.
        tvContent.text=drawListener.presenter.formatStr(t)
        return view
    }


}
