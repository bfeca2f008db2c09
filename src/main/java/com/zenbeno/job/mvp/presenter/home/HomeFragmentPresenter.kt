/*
 * Presenter for the home fragment: it sends each request through HomeModel, passing the view's
 * lifeSubject, and hands results back to the view or opens another screen. home and userInfo feed
 * the view, and userInfo also pushes the profile into UserUtil and ImUtil. roomById picks which
 * interview screen to open from the room's state. suspension offers an overlay-permission popup
 * and keeps it in a field so that repeat calls do not stack it. Every method dereferences view
 * with !!, so each must be called only while the fragment is attached.
 */
package com.zenbeno.job.mvp.presenter.home

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.bean.HomeJobBean
import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.bean.UserInfoBean
import com.zenbeno.job.mvp.model.HomeModel
import com.zenbeno.job.mvp.view.home.EditInterviewActivity
import com.zenbeno.job.mvp.view.home.HomeFragment
import com.zenbeno.job.mvp.view.home.InInterviewActivity
import com.zenbeno.job.mvp.view.login.RegisterInfoActivity
import com.zenbeno.job.util.ImUtil
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntent
import com.zenbeno.learnbai.net.NetObserver
import com.veldalix.app.utils.UserUtil
import com.tencent.qcloud.tim.uikit.R.id.tvCancel
import com.tencent.qcloud.tim.uikit.R.id.tvContent
import com.tencent.qcloud.tim.uikit.R.id.tvSure

class HomeFragmentPresenter: BasePresenter<HomeFragment?, HomeModel>() {

    override fun initModel(): Class<HomeModel> {
        return HomeModel::class.java
    }

    fun home() {
        model.home(mapOf(), view!!.lifeSubject, object : NetObserver<HomeJobBean>() {
            override fun onNext(code: Int, message: String?, bean: HomeJobBean) {
                view?.home(bean)
            }

            // On failure the base handling runs first, then the view is told through homeError so
            // it can leave its loading state.
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.homeError()
            }
        })
    }

    fun userInfo() {
        model.userInfo(mapOf(), view!!.lifeSubject, object : NetObserver<UserInfoBean>() {
            override fun onNext(code: Int, message: String?, bean: UserInfoBean) {
                view?.getUserInfo(bean)
                // Phone, nick_name, avatar and user_sig pass through formatStr before storing,
                // while company_title, gender and real_name are stored as received.
                bean.data?.apply {
                    UserUtil.updateInfo(formatStr(phone) , formatStr(nick_name), formatStr(avatar), company_title,
                        gender, real_name, formatStr(user_sig))
                }
                bean.data?.apply {
                    // The IM display name appends the company in brackets only when it is
                    // non-empty: nick_name "nick" with company_name "co" gives "nick(co)", and an
                    // empty company gives just "nick".
                    ImUtil.setUserInfo(formatStr(avatar), if (CommonUtil.isNoEmpty(company_name)) {
                        "${formatStr(nick_name)}(${company_name})"
                    } else {
                        formatStr(nick_name)
                    }, gender, formatStr(company_id), id)
                }
                // Neither real name nor ID number filled in: ask the user to complete the profile
                if (!CommonUtil.isNoEmpty(bean.data.real_name) && !CommonUtil.isNoEmpty(bean.data.id_number)) {
                    showToast("请先完善个人资料")
                    // The "type" extra of 1 is passed with the redirect to RegisterInfoActivity.
                    view?.let { startIntent(it, RegisterInfoActivity::class.java, "type" to 1) }
                }
            }

            // Only the base handling runs, so the view gets no callback and keeps whatever it
            // showed before the call.
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
            }
        })
    }

    fun roomById(room_id: Int) {
        // The loading indicator is shown while the room lookup runs.
        model.roomById(mapOf("room_id" to room_id.toString()), view!!.lifeSubject, object : NetObserver<InterviewBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: InterviewBean) {
                bean.data?.apply {
                    // A room_state of 1 opens EditInterviewActivity, and the return leaves onNext
                    // so only one screen starts. Null data, a null room or any other state falls
                    // through to InInterviewActivity.
                    if (room != null && room.room_state == 1) {
                        view?.let { startIntent(it, EditInterviewActivity::class.java, "id" to room_id) }
                        return
                    }
                }
                view?.let { startIntent(it, InInterviewActivity::class.java, "id" to room_id) }
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
            }
        })
    }

    /**
     * Holds the last popup built so the next suspension call can check whether it is still
     * showing.
     */
    private var suspensionDiaLog: BasePopupWindow? = null

    // Asks for the overlay permission when it has not been granted yet
    fun suspension() {
        // canDrawOverlays exists only from API level 23, so older devices skip the prompt
        // entirely.
        if (view!!.context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(view!!.context) && suspensionDiaLog?.isShowing != true) {
                val rootView = View.inflate(view!!.context, R.layout.dialog_cancel_ok, null)
                // A new popup is built on each call made while none is showing.
                suspensionDiaLog = BasePopupWindow(view!!.activity!!, rootView)
                suspensionDiaLog?.getView<TextView>(tvSure)?.text = "允许"
                suspensionDiaLog?.getView<TextView>(tvSure)?.setOnClickListener {
                    suspensionDiaLog?.dismiss()
                    // The "package:" URI opens the overlay setting for this app itself rather than
                    // the general list.
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + view!!.activity!!.packageName))
                    view?.startActivity(intent)
                }
                suspensionDiaLog?.getView<TextView>(tvCancel)?.setOnClickListener {
                    suspensionDiaLog?.dismiss()
                }
                suspensionDiaLog?.getView<TextView>(tvContent)?.text = "是否允许获取此设备的悬浮权限?"
                suspensionDiaLog?.showAtLocation(view!!.loadLayout)
            }
        }
    }
}
