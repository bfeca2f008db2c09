/*
 * Drives a coin-gifting flow and a paged list for the wallet screen. hrPage loads a page of
 * MyFellowBean and hands it, or null on failure, back to the view. Gifting runs in a fixed order.
 * get opens an amount popup, and its confirm button calls getCode, which requests a verification
 * code for the current user's phone. On success it opens codeDialog, whose confirm button calls
 * balanceSend. When that succeeds, the view's balanceSend callback runs. The walletBuilder field
 * is shared by both popups, so each step replaces the previous one in it.
 */
package com.zenbeno.job.mvp.presenter.person

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.bean.MyFellowBean
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.WalletFellowActivity
import com.zenbeno.learnbai.net.NetObserver
import com.veldalix.app.utils.UserUtil

class WalletFellowActivityPresenter : BasePresenter<WalletFellowActivity, PersonModel>() {
    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }

    /**
     * Holds whichever popup was opened last, the amount popup from get or the code popup from
     * codeDialog. The network callbacks dismiss it through this field.
     */
    private var walletBuilder: BasePopupWindow? =null

    /**
     * Sends pageNumber with a fixed type of "2". loadType is not sent and is only passed back to
     * the view, so it can tell how the page was requested.
     */
    fun hrPage(pageNumber: Int,loadType:Int) {
        getModel().hrPage(
            mapOf<String, String>(
                "pageNumber" to pageNumber.toString(),
                "type" to "2"
            ), getView()!!.lifeSubject, object : NetObserver<MyFellowBean>() {
                override fun onNext(
                    code: Int,
                    message: String?,
                    bean: MyFellowBean
                ) {
                    getView()?.hrPage(bean,loadType,true)
                }

                // Calls the base handler first, then reports failure to the view as a null bean
                // with the success flag set to false. loadType is kept, so the view can still
                // match the reply to its request.
                override fun onError(errType: Int, errMessage: String?) {
                    super.onError(errType, errMessage)
                    getView()?.hrPage(null,loadType,false)
                }

            })
    }

    /**
     * Sends the gift with the verification code. Loading is shown while the request runs. Only a
     * successful reply closes the open popup and notifies the view; on failure the code popup
     * stays open.
     */
    fun balanceSend(id:Int,number:Int,code:String){
        getModel().balanceSend(
            mapOf<String, String>(
                "id" to id.toString(),
                "number" to number.toString(),
                "code" to code
            ), getView()!!.lifeSubject,object :NetObserver<BaseEntity>(isShowLoading = true){
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    // isShowing is forced non-null only after walletBuilder has been checked for
                    // null.
                    if(walletBuilder!= null && walletBuilder?.isShowing!!){
                        walletBuilder?.dismiss()
                    }
                    getView()?.balanceSend()
                }

            })
    }


    /**
     * The code is requested for the logged-in user's phone; id and number are only carried through
     * to codeDialog.
     */
    fun getCode(id: Int,number:Int){
        getModel().getCode(
            mapOf<String, String>(
                "phone" to UserUtil.userPhone()
            ), getView()!!.lifeSubject, object :NetObserver<BaseEntity>(isShowLoading = true){
                override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                    if(walletBuilder!= null && walletBuilder?.isShowing!!){
                        walletBuilder?.dismiss()
                    }
                    // By this point walletBuilder still refers to the amount popup, so it is
                    // dismissed before codeDialog replaces the field with the code popup.
                    codeDialog(id, number)
                }

            })
    }

    /**
     * Opens the amount popup for gifting to id. balance is the upper limit used by the "all"
     * shortcut, the clamp and the confirm check.
     */
    fun get(id:Int,balance: Int){
        var  view = View.inflate(getView()!!, R.layout.dialog_increase, null)
        walletBuilder = BasePopupWindow(getView()!!,view,false,0,true)
        val etMoney = walletBuilder?.getView<EditText>(R.id.etMoney)
        val tvSure = walletBuilder?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvSure)
        val tvCancel =walletBuilder?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvCancel)

        walletBuilder?.getView<TextView?>(R.id.tvBalance)?.text = "当前余额${balance} 币，"

        // Fills in the whole balance and moves the cursor to the end of the text.
        walletBuilder?.getView<TextView?>(R.id.tvAll)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                etMoney?.setText("${balance}")
                etMoney?.setSelection(etMoney?.text.toString().length)
            }
        })

        etMoney?.setFocusable(true)
        etMoney?.setFocusableInTouchMode(true)
        etMoney?.requestFocus()
        // Keeps the soft keyboard visible for the focused amount field.
        getView()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        tvCancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                walletBuilder?.dismiss()
            }
        })

        tvSure?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // An empty field shows a prompt toast. A value of 0 shows a toast and stops. Only
                // a positive amount within balance goes on to getCode.
                if (CommonUtil.isNoEmpty(etMoney?.text.toString())) {
                    val number: Int = Integer.parseInt(etMoney!!.text.toString())
                    if (number > balance ) {
                        com.zenbeno.job.util.showToast("余额不足")
                        return
                    }
                    if (number == 0) {
                        com.zenbeno.job.util.showToast("转赠币额不能为0")
                        return
                    }
                    getCode(id,number)
                } else {
                    com.zenbeno.job.util.showToast("请输入转赠币额")
                }
            }

        })

        // Clamp the entered amount to the available balance
        etMoney?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            // For example, with a balance of 50, typing 500 parses to 500, which is greater than
            // 50, so the text is replaced with "50" and the cursor moves to the end. The setText
            // call fires this listener again, but 50 is not greater than 50, so the loop stops.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (CommonUtil.isNoEmpty(etMoney!!.text.toString())) {
                    val number: Int = Integer.parseInt(etMoney!!.text.toString())
                    if (number > balance) {
                        etMoney?.setText(balance.toString())
                        etMoney?.setSelection(etMoney?.text.toString().length)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        walletBuilder?.showAtLocation(getView()!!.loadLayout)

    }

    /**
     * Replaces walletBuilder with the code-entry popup. id and number are captured from the amount
     * step and passed on unchanged.
     */
    fun codeDialog(id: Int,number: Int) {
        val view = View.inflate(getView()!!, R.layout.dialog_code, null)
        walletBuilder = BasePopupWindow(getView()!!,view,false,0,true)
        val etCode = walletBuilder?.getView<EditText>(R.id.etCode)
        val tvSure = walletBuilder?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvSure)
        val tvCancel = walletBuilder?.getView<TextView>(com.tencent.qcloud.tim.uikit.R.id.tvCancel)
        tvCancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                walletBuilder?.dismiss()
            }
        })
        tvSure?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty code shows a toast and the popup stays open. Otherwise the entered code
                // is sent with the amount.
                if (CommonUtil.isNoEmpty(etCode?.text.toString())) {
                    balanceSend(id,number,etCode?.text.toString())
                } else {
                    com.zenbeno.job.util.showToast( "请输入验证码")
                }
            }
        })
        walletBuilder?.showAtLocation(getView()!!.loadLayout)
    }
}
