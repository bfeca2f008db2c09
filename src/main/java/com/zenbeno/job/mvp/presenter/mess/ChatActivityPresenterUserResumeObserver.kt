/*
 * Network observer for a user's resume that turns the profile into short display strings and
 * passes them to the presenter. The type given at construction picks the use. Type 1 fills the
 * resume header through presenter.resume. Type 2 joins the strings into one line and asks
 * presenter.getUserShareUrl for a share link. Any other type, or a response whose data is null,
 * does nothing.
 */
package com.zenbeno.job.mvp.presenter.mess

import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.bean.UserResumeBean
import com.zenbeno.job.util.toAge
import com.zenbeno.job.util.toJob
import com.zenbeno.job.util.toWorkAge
import com.zenbeno.learnbai.net.NetObserver

import java.text.DecimalFormat

class ChatActivityPresenterUserResumeObserver(private val presenter: ChatActivityPresenter,private val type:Int,isShowLoading: Boolean?):NetObserver<UserResumeBean>(isShowLoading = isShowLoading) {
    override fun onNext(code: Int, message: String?, bean: UserResumeBean) {
            when (type) {
                1 -> {
                    val data = bean.data
                    if (data != null) {
                        // Tags are added in this order: age from birthday, last job, quality, work
                        // experience and work date. Each is skipped when its source is empty,
                        // except work_exp, which is always added. Commas in quality become spaces,
                        // so "a,b" becomes "a b".
                        val list: ArrayList<String> = ArrayList<String>().apply {
                        if (CommonUtil.isNoEmpty(data.birthday)) {
                            add(data.birthday.toAge("后"))
                        }
                        if (CommonUtil.isNoEmpty(data.last_work)) {
                            add(data.last_work.toJob())
                        }
                        if (CommonUtil.isNoEmpty(data.quality)) {
                            add(data.quality.trim().replace(",", " "))
                        }
                        add(data.work_exp.toString())
                        // The work-date tag is added only when toWorkAge returns a non-empty
                        // string.
                        data.work_date?.let {
                            if (CommonUtil.isNoEmpty(it.toString().toWorkAge("经验"))) {
                                add(it.toString().toWorkAge("经验").toString())
                            }
                        }
                    }
                        // The location text is the formatted address, a space, then a distance
                        // suffix. The suffix is empty when distance is exactly "0". Otherwise the
                        // distance is parsed, falls back to 0.0 if it cannot be parsed, and is
                        // shown with one decimal: "3.46" gives " 距你3.5km".
                        presenter.resume(
                            presenter.formatStr(data.avatar),
                            presenter.formatStr(data.nick_name),
                            list,
                            "${presenter.formatStr(data.address)} ${if(data.distance=="0") "" else " 距你" + DecimalFormat("0.0").format(presenter.formatStr(data.distance).toDoubleOrNull() ?: 0.0) + "km"}",
                            data.id,
                            presenter.formatStr(data.nick_name),
                            data.follow
                        )
                    }
                }
                // Builds the same tag list as type 1, but uses it as share text.
                2 -> {
                    val data = bean.data
                    if (data != null) {
                        val list: ArrayList<String> = ArrayList<String>().apply {
                            if (CommonUtil.isNoEmpty(data.birthday)) {
                                add(data.birthday.toAge("后"))
                            }
                            if (CommonUtil.isNoEmpty(data.last_work)) {
                                add(data.last_work.toJob())
                            }
                            if (CommonUtil.isNoEmpty(data.quality)) {
                                add(data.quality.trim().replace(",", " "))
                            }
                            add(data.work_exp.toString())
                            data.work_date?.let {
                                if (CommonUtil.isNoEmpty(it.toString().toWorkAge("经验"))) {
                                    add(it.toString().toWorkAge("经验").toString())
                                }
                            }

                        }
                       var detail= StringBuilder().apply {
                           list.forEach {
                               var con=it
                               // toString() here reads the builder's current content. So the first
                               // tag gets no separator and each later one is prefixed with "｜":
                               // ["90后","厨师","3"] yields "90后｜厨师｜3".
                               if (CommonUtil.isNoEmpty(toString())){
                                   con="｜${con}"
                               }
                               append(con)
                           }
                        }.toString()
                        // The nickname becomes the share title, the joined tags become the content
                        // and the avatar becomes the icon.
                        presenter.getUserShareUrl(presenter.formatStr(data.nick_name), detail, data.avatar.toString())

                    }
                }

            }

    }
}
