/*
 * Drives the screen for managing saved common phrases. It loads the list through MessModel, adds,
 * edits and deletes entries, and builds the popups that collect input or confirmation. Network
 * results flow back into CommonActivity through its languageList, languageListError,
 * languageAddUpdate and languageDelete callbacks, each called through view?. so a detached view
 * drops the result. Each show call builds a fresh popup and stores it in a field, replacing the
 * previous reference, so the popup's own button listeners can dismiss it. Every public entry point
 * dereferences view with !!, so it must be called while the activity is attached.
 */
package com.zenbeno.job.mvp.presenter.mess

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.bean.LanguageListBean
import com.zenbeno.job.mvp.model.MessModel
import com.zenbeno.job.mvp.view.mess.CommonActivity
import com.zenbeno.job.util.showToast
import com.zenbeno.learnbai.net.NetObserver

/**
 * Presenter for the common-phrase screen.
 */
class CommonActivityPresenter : BasePresenter<CommonActivity, MessModel>() {
    /**
     * Editing popup built by common(). It is rebuilt on every call and read by its own button
     * listeners to dismiss itself.
     */
    private var comBuilder: BasePopupWindow? = null
    /**
     * Delete-confirmation popup built by showDel(). It is replaced on each call.
     */
    private var delDiaLog: BasePopupWindow? = null
    override fun initModel(): Class<MessModel> {
        return MessModel::class.java
    }

    /**
     * Fetches the phrase list with an empty parameter map. Success hands the bean to the view;
     * failure runs the base observer's error handling first and then lets the view show its error
     * state.
     */
    fun languageList() {
        model.languageList(mapOf(), view!!.lifeSubject, object : NetObserver<LanguageListBean>() {
            override fun onNext(code: Int, message: String?, bean: LanguageListBean) {
                view?.languageList(bean)
            }

            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.languageListError()
            }
        })
    }

    /**
     * id为-1则为添加，否则为更新
     */
    private fun languageAddUpdate(id: Int, title: String) {
        // The id is sent as an empty string when it is -1 and as its decimal text otherwise, so id
        // 12 with title "Hi" sends {id="12", title="Hi"}. On success the view receives the same id
        // and title that were sent, so it can insert or replace the row itself.
        model.languageAddUpdate(
            mapOf(
                "id" to (if (id == -1) "" else "$id"),
                "title" to title

            ), view!!.lifeSubject, object : NetObserver<BaseEntity>(null, true) {
                override fun onNext(
                    code: Int,
                    message: String?,
                    bean: BaseEntity
                ) {
                    view?.languageAddUpdate(id, title)
                }
            })
    }

    /**
     * ids is forwarded unchanged in a single request. On success the view gets back the same
     * string to remove the matching rows.
     */
    fun languageDelete(ids: String) {
        model.languageDelete(
            mapOf(
                "ids" to ids

            ), view!!.lifeSubject, object : NetObserver<BaseEntity>() {
                override fun onNext(
                    code: Int,
                    message: String?,
                    bean: BaseEntity
                ) {
                    view?.languageDelete(ids)
                }
            })
    }

    /**
     * Builds a confirm/cancel popup for one phrase. Confirming closes the popup before starting
     * the delete request, whose result reaches the view through languageDelete.
     */
    fun showDel(id: String) {
        val contentView = View.inflate(view!!, R.layout.dialog_cancel_ok, null)
        delDiaLog = BasePopupWindow(
            view!!,
            contentView
        )
        if (delDiaLog != null) {
            val tvOk: TextView? =
                delDiaLog!!.getView(com.tencent.qcloud.tim.uikit.R.id.tvSure) as TextView?
            tvOk?.setOnClickListener {
                delDiaLog?.dismiss()
                languageDelete(id)

            }
        }
        if (delDiaLog != null) {
            val tvNo: TextView? =
                delDiaLog!!.getView(com.tencent.qcloud.tim.uikit.R.id.tvCancel) as TextView?
            tvNo?.setOnClickListener { delDiaLog?.dismiss() }
        }
        if (delDiaLog != null) {
            val tvMessage: TextView? =
                delDiaLog!!.getView(com.tencent.qcloud.tim.uikit.R.id.tvContent) as TextView?
            tvMessage?.text = "确定删除常用语吗?"
        }
        // The popup is shown anchored to the activity's loadLayout, so that view must already
        // exist.
        delDiaLog?.showAtLocation(view!!.loadLayout)
    }

    /**
     * Opens the add/edit popup. content pre-fills the field, and id decides both the title and
     * whether saving sends an add (-1) or an update.
     */
    fun common(content: String, id: Int) {
        val contentView =
            View.inflate(view!!, R.layout.dialog_cyy_ok, null)
        comBuilder = BasePopupWindow(
            view!!,
            contentView,
            false,
            0,
            true
        )
        var tvTitle: TextView? = comBuilder?.getView(R.id.tvTitle) as TextView?

        var etContent: EditText? = comBuilder?.getView(R.id.etContent) as EditText?
        var tvNumber: TextView? =
            comBuilder?.getView(com.tencent.qcloud.tim.uikit.R.id.tvContent) as TextView?

        var tvSure: TextView? =
            comBuilder?.getView(com.tencent.qcloud.tim.uikit.R.id.tvSure) as TextView?
        var tvCancel: TextView? =
            comBuilder?.getView(com.tencent.qcloud.tim.uikit.R.id.tvCancel) as TextView?


        if (tvSure != null) {
            tvSure.setOnClickListener {

                // The text is checked before sending: blank input only shows a toast. The popup
                // closes in both cases, so the user must reopen it to retry.
                if (CommonUtil.isNoEmpty(etContent?.text.toString())) {
                    languageAddUpdate(id, etContent!!.text.toString())
                } else {
                    showToast("常用语不能为空")
                }
                comBuilder?.dismiss()
            }
        }
        if (tvCancel != null) {
            tvCancel.setOnClickListener { comBuilder?.dismiss() }
        }
        if (etContent != null) {
            // The listener is attached before setText below, so the prefilled content already
            // updates the counter; opening with "hello" shows "5/50".
            etContent.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    tvNumber?.text =
                        StringBuilder().append(etContent?.text.toString().length).append("/50")
                            .toString()
                }
            })
        }
        etContent?.setText(content)
        // Puts the cursor after the prefilled text. The fallback of 0 covers a missing field.
        etContent?.setSelection(etContent?.text?.length ?: 0)
        tvTitle?.text = if (id == -1) "添加常用语" else "编辑常用语"
        comBuilder?.showAtLocation(view!!.loadLayout)


    }
}
