/*
 * Wraps account, company, balance, password, payment and file requests. Most methods take the
 * caller's parameter map, a PublishSubject of LifeCycleEvent and a NetObserver. Each one builds
 * its request from RetrofitUtil.apiService and passes it, with the observer and subject, to
 * RetrofitUtil.composeToSubscribe. No method returns a value, so the response or error reaches the
 * caller only through its observer. The class keeps no fields, so the calls share no state here
 * and can be made in any order. Each method fixes the observer's type, for example UserInfoBean
 * for userInfo, and BaseEntity where only the base result is typed.
 */
package com.zenbeno.job.mvp.model

import com.sylario.frame.base.model.BaseModel
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.net.LifeCycleEvent
import com.zenbeno.job.bean.ALiBean
import com.zenbeno.job.bean.AppUpdateBean
import com.zenbeno.job.bean.BalanceOrderBean
import com.zenbeno.job.bean.BillBean
import com.zenbeno.job.bean.CompanyDetailBean
import com.zenbeno.job.bean.FaceSignBean
import com.zenbeno.job.bean.HistoryListBean
import com.zenbeno.job.bean.ImgEntity
import com.zenbeno.job.bean.MyBalanceBean
import com.zenbeno.job.bean.MyCreditBean
import com.zenbeno.job.bean.MyFellowBean
import com.zenbeno.job.bean.TypeListBean
import com.zenbeno.job.bean.UserInfoBean
import com.zenbeno.job.bean.WeChatBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.net.RetrofitUtil
import io.reactivex.subjects.PublishSubject
import java.io.File

/**
 * Declares no fields of its own, so nothing is remembered between calls and every method depends
 * only on its arguments.
 */
class PersonModel : BaseModel() {

    /** 获取验证码*/
    fun getCode(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // The map is forwarded untouched, so the caller must put every parameter the server
        // expects into it. An empty map is sent as is.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.getCode(map), observer, lifecycleSubject)
    }
    /** 获取用户信息*/
    fun userInfo(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<UserInfoBean>
    ) {
        // The observer is typed NetObserver<UserInfoBean>, so the parsed user record is available
        // only in its callbacks, never as a return value.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.userInfo(map), observer, lifecycleSubject)
    }
    /** 完善用户信息*/
    fun personalData(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // Same forwarding as getCode. The observer is typed BaseEntity, so only the base response
        // fields reach it.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.personalData(map), observer, lifecycleSubject)
    }
    /** 我的余额*/
    fun balance(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<MyBalanceBean>
    ) {
        // Nothing is cached here, so each call builds a fresh apiService.balance request and the
        // result arrives as MyBalanceBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.balance(map), observer, lifecycleSubject)
    }
    /** 我的余额详细*/
    fun balanceDetails(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BillBean>
    ) {
        // Separate from balance: this uses balanceDetails and yields BillBean rather than
        // MyBalanceBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.balanceDetails(map), observer, lifecycleSubject)
    }

    /** 我的同事*/
    fun hrPage(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<MyFellowBean>
    ) {
        // The colleague list comes back as MyFellowBean through the observer.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.hrPage(map), observer, lifecycleSubject)
    }
    /** 添加子账号*/
    fun adminAdd(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // Adding and deleting use separate endpoints. Both take a map and answer only with
        // BaseEntity.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.adminAdd(map), observer, lifecycleSubject)
    }
    /** 删除子账号*/
    fun adminDelete(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // Whatever identifies the account to delete must already be in the map, because this
        // method adds nothing to it.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.adminDelete(map), observer, lifecycleSubject)
    }
    /**我的信用分*/
    fun myCredit(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<MyCreditBean>
    ) {
        // The credit result is parsed into MyCreditBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.myCredit(map), observer, lifecycleSubject)
    }
    /** 同事转账*/
    fun balanceSend(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // Nothing in this method remembers earlier calls, so each call is forwarded as a separate
        // transfer request.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.balanceSend(map), observer, lifecycleSubject)
    }
    /** 编辑个人信息*/
    fun editUserInfo(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // Uses editUserInfo, a different endpoint from personalData, although both take a map and
        // answer with BaseEntity.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.editUserInfo(map), observer, lifecycleSubject)
    }
    /** 修改手机号码*/
    fun changePhone(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // The observer is typed BaseEntity, so no updated user record comes back from this call.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.changePhone(map), observer, lifecycleSubject)
    }
    /** 人脸认证*/
    fun faceSign(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<FaceSignBean>
    ) {
        // The face verification result arrives as FaceSignBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.faceSign(map), observer, lifecycleSubject)
    }
    /** 查询公司详情*/
    fun companyDetail(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<CompanyDetailBean>
    ) {
        // Company details are parsed into CompanyDetailBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.companyDetail(map), observer, lifecycleSubject)
    }
    /** 公司退出*/
    fun companyQuit(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // Only a BaseEntity result is returned to the observer.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.companyQuit(map), observer, lifecycleSubject)
    }
    /** 上传文件*/
    fun pushFile(
        iconFile: File,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<ImgEntity>
    ) {
        // The only method that takes a File instead of a map. It wraps the single file in a
        // one-element list, converts that list with RetrofitUtil.fileToArray and sends the result
        // to apiService.upload. The upload answer arrives as ImgEntity.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.upload(RetrofitUtil.fileToArray(arrayListOf(iconFile))), observer, lifecycleSubject)
    }
    /** 新增更新企业信息*/
    fun companyAddUpdate(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // This method forwards the map unchanged, so whatever in it distinguishes an add from an
        // update is decided by the caller.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.companyAddUpdate(map), observer, lifecycleSubject)
    }
    /**
     * 按类型获取标签
     * **/
    fun findByType(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<TypeListBean>
    ) {
        // Tag lists arrive as TypeListBean. The type to query must be supplied in the map.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.findByType(map), observer, lifecycleSubject)
    }
    /**获取最新app信息*/
    fun appUpdate(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<AppUpdateBean>
    ) {
        // Version information arrives as AppUpdateBean through the observer.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.appUpdate(map), observer, lifecycleSubject)
    }
    /**发送更改密码验证码*/
    fun email(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // Calls apiService.email with the map as given. The observer sees only BaseEntity.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.email(map), observer, lifecycleSubject)
    }
    /**确认原密码*/
    fun checkPassword(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // checkPassword and resetPassword are independent calls here, and this class does not
        // enforce that one runs before the other.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.checkPassword(map), observer, lifecycleSubject)
    }
    /**重置密码*/
    fun resetPassword(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // Any code or token from the earlier steps must be placed in the map by the caller.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.resetPassword(map), observer, lifecycleSubject)
    }
    /**历史页面*/
    fun historyList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<HistoryListBean>
    ) {
        // History entries arrive as HistoryListBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.historyList(map), observer, lifecycleSubject)
    }
    /**支付宝*/
    fun aLiPay(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<ALiBean>
    ) {
        // Only requests the payment data from apiService.aLiPay and hands the resulting ALiBean to
        // the observer.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.aLiPay(map), observer, lifecycleSubject)
    }
    /**微信*/
    fun weChatPay(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<WeChatBean>
    ) {
        // The endpoint called is apiService.wxPay, while the result is typed WeChatBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.wxPay(map), observer, lifecycleSubject)
    }
    /**余额充值订单查询*/
    fun balanceOrder(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BalanceOrderBean>
    ) {
        // Lets the caller look up a recharge order as BalanceOrderBean. No order among aLiPay,
        // weChatPay and this call is enforced here.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.balanceOrder(map), observer, lifecycleSubject)
    }

}
