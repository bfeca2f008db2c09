/*
 * Presenter for the colleague screen that sends admin-grant, admin-revoke and paged colleague-list
 * requests through PersonModel and reports the results back to MyFellowActivity. Every request is
 * bound to the view's lifeSubject. Every method dereferences view with !!, so each must be called
 * while a view is attached. It also builds two popups on demand: a QR-code invite window whose
 * confirm button opens a share sheet, and a bottom menu that routes to the view's manage or
 * remove. Each popup is kept in a field so that its own click listeners can dismiss it.
 */
package com.zenbeno.job.mvp.presenter.person

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.widget.view.BasePopupWindow
import com.sylario.frame.widget.view.BottomMenuDialog
import com.zenbeno.job.R
import com.zenbeno.job.bean.MyFellowBean
import com.zenbeno.job.mvp.model.PersonModel
import com.zenbeno.job.mvp.view.person.MyFellowActivity
import com.zenbeno.job.util.ShareUtil
import com.zenbeno.learnbai.net.NetObserver
import com.veldalix.app.utils.UserUtil

/**
 *  tim 管理员设置接口  tim 权限解除接口  我的同事接口
 */
class MyFellowActivityPresenter : BasePresenter<MyFellowActivity, PersonModel>() {

    /**
     * Null until manage() first runs; each call to manage() replaces it with a new dialog.
     */
    private var manageMenu:BottomMenuDialog? = null
    override fun initModel(): Class<PersonModel> {
        return PersonModel::class.java
    }

    /**
     * The ids string is sent as a single "ids" parameter without splitting. Only onNext is
     * overridden, so a failure goes to NetObserver's default handling and the view is not told.
     */
    fun adminAdd(ids:String){
        getModel().adminAdd(mapOf("ids" to ids),view!!.lifeSubject,object :NetObserver<BaseEntity>(isShowLoading = true){
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                view?.colleague(true)
            }
        })
    }
    /**
     * Mirrors adminAdd for revoking; both report success the same way, through
     * view.colleague(true).
     */
    fun adminDelete(ids:String){
        getModel().adminDelete(mapOf("ids" to ids),view!!.lifeSubject,object :NetObserver<BaseEntity>(isShowLoading = true){
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                view?.colleague(true)
            }
        })
    }

    /**
     * Only pageNumber goes to the server. loadType is passed back unchanged to view.hrPage
     * together with a success flag.
     */
    fun hrPage(pageNumber:Int,loadType:Int){
        getModel().hrPage(mapOf("pageNumber" to pageNumber.toString()),view!!.lifeSubject,object :NetObserver<MyFellowBean>(){
            override fun onNext(code: Int, message: String?, bean: MyFellowBean) {
                view?.hrPage(bean,loadType,true)
            }

            // super runs first so the base error handling still happens; the view then gets a null
            // bean and false.
            override fun onError(errType: Int, errMessage: String?) {
                super.onError(errType, errMessage)
                view?.hrPage(null,loadType,false)
            }
        })
    }

    /**
     * Holds the invite popup; each call to inviting() creates and stores a new one.
     */
    private var walletBuilder: BasePopupWindow? =null

    /**
     * erCodeUrl is the image shown in the popup, number goes into the share text, and shareUrl and
     * logoUrl are passed to ShareUtil.
     */
    fun inviting(erCodeUrl:String,number:Int,shareUrl:String,logoUrl:String){
        walletBuilder = BasePopupWindow(view!!,
                View.inflate(view, R.layout.dialog_qr_code, null))
        val ivCode = walletBuilder?.getView<ImageView>(R.id.ivCode)
        val tvSure = walletBuilder?.getView<TextView>(R.id.tvSure)
        val tvCancel = walletBuilder?.getView<TextView>(R.id.tvCancel)
        ivCode?.let { loadImage(it,erCodeUrl) }
        tvCancel?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                walletBuilder?.dismiss()
            }
        })
        tvSure?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The share text uses the current company title and the joined count; for example,
                // number 5 produces "(5人已加入)". The share sheet opens before the popup is
                // dismissed.
                ShareUtil.showShareView(view!!,view!!.loadLayout,"抖才","邀请你加入公司[${UserUtil.company_title()}](${number}人已加入),点击链接加入",shareUrl,logoUrl)
                walletBuilder?.dismiss()
            }
        })

        walletBuilder?.showAtLocation(view!!.loadLayout)
    }

    fun manage(){
        // The list order fixes the index mapping used below: 0 runs view.manage() and 1 runs
        // view.remove(). Reordering the list swaps the actions.
        val list = arrayListOf("设置管理员","移除同事")
        val creator = BottomMenuDialog.Builder(view!!)
        list.forEachIndexed { index, s ->
            creator.addMenu(list[index], View.OnClickListener {
                when(index){
                    0 ->{
                        view?.manage()
                    }
                    1->{
                        view?.remove()
                    }

                }
                // The menu closes after either item is tapped.
                manageMenu?.dismiss()
            })
        }
        // Listeners are built before the dialog exists, so they reach it through manageMenu, set
        // here.
        manageMenu = creator.create()
        manageMenu?.showAtBottom(view!!.loadLayout)
    }
}
