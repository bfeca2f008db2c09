/*
 * Declares the app's HTTP API as a Retrofit interface, where each method's annotations give the
 * verb and a path relative to the base URL. Every method except upload and downloadFile posts a
 * caller-built Map<String, String> as a form-encoded body. Each of these returns an RxJava
 * Observable of the response parsed into a bean, or into BaseEntity where no specific bean is
 * declared. upload posts a caller-built RequestBody, and downloadFile streams from an absolute
 * URL. Some paths are shared by several methods, so only the map contents tell those requests
 * apart.
 */
package com.zenbeno.learnbai.net

import com.sylario.frame.entity.BaseEntity
import com.zenbeno.job.bean.ALiBean
import com.zenbeno.job.bean.AppUpdateBean
import com.zenbeno.job.bean.AssociationBean
import com.zenbeno.job.bean.BalanceNumberMaxBean
import com.zenbeno.job.bean.BalanceOrderBean
import com.zenbeno.job.bean.BillBean
import com.zenbeno.job.bean.CompanyDetailBean
import com.zenbeno.job.bean.ConsumeNumberBean
import com.zenbeno.job.bean.EducationBean
import com.zenbeno.job.bean.FaceSignBean
import com.zenbeno.job.bean.FindListBean
import com.zenbeno.job.bean.FindTabBean
import com.zenbeno.job.bean.FollowBean
import com.zenbeno.job.bean.HistoryListBean
import com.zenbeno.job.bean.HomeJobBean
import com.zenbeno.job.bean.ImgEntity
import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.bean.InterviewListBean
import com.zenbeno.job.bean.InterviewStateBean
import com.zenbeno.job.bean.JobDetailBean
import com.zenbeno.job.bean.JobManageListBean
import com.zenbeno.job.bean.LabelBean
import com.zenbeno.job.bean.LanguageListBean
import com.zenbeno.job.bean.MyBalanceBean
import com.zenbeno.job.bean.MyCreditBean
import com.zenbeno.job.bean.MyFellowBean
import com.zenbeno.job.bean.PushAuthStateBean
import com.zenbeno.job.bean.RecordListBean
import com.zenbeno.job.bean.ReportWritingBean
import com.zenbeno.job.bean.RuleBean
import com.zenbeno.job.bean.SearchHistoryBean
import com.zenbeno.job.bean.SelJobBean
import com.zenbeno.job.bean.ShareBean
import com.zenbeno.job.bean.StartUrlBean
import com.zenbeno.job.bean.TypeListBean
import com.zenbeno.job.bean.UserBean
import com.zenbeno.job.bean.UserCallBean
import com.zenbeno.job.bean.UserInfoBean
import com.zenbeno.job.bean.UserResumeBean
import com.zenbeno.job.bean.VideoCallBean
import com.zenbeno.job.bean.WeChatBean

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {
    /**
     * Constants reached as ApiService.BASE_URL and ApiService.SERVICE_URL, without any instance of
     * the generated service.
     */
    companion object {
        const val BASE_URL = "https://app.example/"
        /**
         * An absolute address kept apart from BASE_URL. It is a plain constant, not an annotated
         * endpoint of this interface, so Retrofit never combines it with the base or sends
         * requests to it through these methods.
         */
        const val SERVICE_URL = "https://tb.53kf.com/code/client/YOUR_CLIENT_ID/5"//在线客服
    }

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("app/user/login")
    fun login(@FieldMap map: Map<String, String>): Observable<UserBean>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("app/user/register")
    fun register(@FieldMap map: Map<String, String>): Observable<UserBean>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("app/user/updateNewPassword")
    fun updatePassword(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 首页数据
     */
    @FormUrlEncoded
    @POST("app/room/home")
    fun home(@FieldMap map: Map<String, String>): Observable<HomeJobBean>

    /**
     * 通用上传
     */
    @POST("common/upload/tencentUploadFile")
    fun upload(@Body body: RequestBody): Observable<ImgEntity>

    /*** 下载 */
    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Observable<ResponseBody>

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("app/user/userInfo")
    fun userInfo(@FieldMap map: Map<String, String>): Observable<UserInfoBean>

    /**
     * app更新
     */
    @FormUrlEncoded
    @POST("app/user/appNew")
    fun appUpdate(@FieldMap map: Map<String, String>): Observable<AppUpdateBean>

    /**
     * 职位分类搜索条件
     */
    @FormUrlEncoded
    @POST("search/positionClass")
    fun labelCondition(@FieldMap map: Map<String, String>): Observable<LabelBean>

    /**
     * findTab
     */
    @FormUrlEncoded
    @POST("app/positionClassUserId")
    fun findTab(@FieldMap map: Map<String, String>): Observable<FindTabBean>

    /**
     * 圈子列表
     */
    @FormUrlEncoded
    @POST("app/find")
    fun findList(@FieldMap map: Map<String, String>): Observable<FindListBean>

    /**
     * 关注
     */
    @FormUrlEncoded
    @POST("app/follow")
    fun follow(@FieldMap map: Map<String, String>): Observable<FollowBean>

    /**
     * 关联列表
     */
    @FormUrlEncoded
    @POST("search/association")
    fun association(@FieldMap map: Map<String, String>): Observable<AssociationBean>

    /**
     * 搜索历史
     */
    @FormUrlEncoded
    @POST("search/hotSearch")
    fun searchHistory(@FieldMap map: Map<String, String>): Observable<SearchHistoryBean>

    /**
     * 清空历史
     */
    @FormUrlEncoded
    @POST("search/clearSearch")
    fun clearSearchHistory(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 价格规则列表
     */
    @FormUrlEncoded
    @POST("app/room/balanceNumberMax")
    fun balanceNumberMax(@FieldMap map: Map<String, String>): Observable<BalanceNumberMaxBean>

    /**
     * 修改个人信息
     */
    @FormUrlEncoded
    @POST("app/user/personalData")
    fun personalData(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 编辑个人信息
     */
    @FormUrlEncoded
    @POST("app/user/personalData")
    fun editUserInfo(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 创建房间
     */
    @FormUrlEncoded
    @POST("app/room/videoCall")
    fun videoCall(@FieldMap map: Map<String, String>): Observable<VideoCallBean>

    /**
     * 切换求职状态
     */
    @FormUrlEncoded
    @POST("app/user/pushAuthState")
    fun pushAuthState(@FieldMap map: Map<String, String>): Observable<PushAuthStateBean>

    /**
     * 获取实名认证链接
     */
    @FormUrlEncoded
    @POST("app/user/getfaceid")
    fun faceSign(@FieldMap map: Map<String, String>): Observable<FaceSignBean>

    /**
     * 切换 状态
     */
    @FormUrlEncoded
    @POST("app/user/checkKey")
    fun checkKey(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 校验密码
     */
    @FormUrlEncoded
    @POST("app/user/checkPassword")
    fun checkPassword(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 发送对方简历
     */
    @FormUrlEncoded
    @POST("app/user/getUserResume")
    fun getUserResume(@FieldMap map: Map<String, String>): Observable<UserResumeBean>

    /**
     * 获取当前职位推荐列表
     */
    @FormUrlEncoded
    @POST("app/position")
    fun fitPosition(@FieldMap map: Map<String, String>): Observable<SelJobBean>

    /**
     * 最近浏览列表
     */
    @FormUrlEncoded
    @POST("app/user/historyPage")
    fun historyList(@FieldMap map: Map<String, String>): Observable<HistoryListBean>

    /**
     * 设置-获取分享里面的链接
     */
    @FormUrlEncoded
    @POST("app/user/getUserShareUrl")
    fun getUserShareUrl(@FieldMap map: Map<String, String>): Observable<ShareBean>

    /**
     * 求职者-修改密码
     */
    @FormUrlEncoded
    @POST("app/user/updatePassword")
    fun resetPassword(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 求职邀约
     */
    @FormUrlEncoded
    @POST("app/inviteStatus")
    fun inviteStatus(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 求职-获取验证码
     */
    @FormUrlEncoded
    @POST("app/user/code")
    fun getCode(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 个人中心-我的余额
     */
    @FormUrlEncoded
    @POST("app/balance/balance")
    fun balance(@FieldMap map: Map<String, String>): Observable<MyBalanceBean>

    /**
     * 余额赠送
     */
    @FormUrlEncoded
    @POST("app/balance/balanceSend")
    fun balanceSend(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 求职-支付宝
     */
    @FormUrlEncoded
    @POST("app/pay/buy")
    fun aLiPay(@FieldMap map: Map<String, String>): Observable<ALiBean>

    /**
     * 求职-微信支付
     */
    @FormUrlEncoded
    @POST("app/pay/buy")
    fun wxPay(@FieldMap map: Map<String, String>): Observable<WeChatBean>

    /**
     * 求职-修改手机
     */
    @FormUrlEncoded
    @POST("app/user/updatePhone")
    fun changePhone(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 邮箱
     */
    @FormUrlEncoded
    @POST("app/user/updateEmail")
    fun email(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 学历
     */
    @FormUrlEncoded
    @POST("search/findByType")
    fun education(@FieldMap map: Map<String, String>): Observable<EducationBean>

    /**
     * 语言
     */
    @FormUrlEncoded
    @POST("search/languageList")
    fun languageList(@FieldMap map: Map<String, String>): Observable<LanguageListBean>

    /**
     * 个人中心-添加语言
     */
    @FormUrlEncoded
    @POST("search/languageAddUpdate")
    fun languageAddUpdate(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 个人中心-删除语言
     */
    @FormUrlEncoded
    @POST("search/languageDelete")
    fun languageDelete(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 通用-规则
     */
    @FormUrlEncoded
    @POST("text/textByType")
    fun rule(@FieldMap map: Map<String, String>): Observable<RuleBean>

    /**
     * 招聘端-我的面试列表
     */
    @FormUrlEncoded
    @POST("app/room/roomList")
    fun interviewList(@FieldMap map: Map<String, String>): Observable<InterviewListBean>

    /**
     * 获取面试间详情
     */
    @FormUrlEncoded
    @POST("app/room/roomById")
    fun roomById(@FieldMap map: Map<String, String>): Observable<InterviewBean>

    /**
     * 招聘-求职者记录列表
     */
    @FormUrlEncoded
    @POST("app/record")
    fun recordList(@FieldMap map: Map<String, String>): Observable<RecordListBean>

    /**
     * 面试间-面试状态
     */
    @FormUrlEncoded
    @POST("app/room/roomState")
    fun roomState(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 招聘端-充值消耗余额配置数据和计算余额
     */
    @FormUrlEncoded
    @POST("app/balance/balanceOrder")
    fun balanceOrder(@FieldMap map: Map<String, String>): Observable<BalanceOrderBean>

    /**
     * 编辑面试间
     */
    @FormUrlEncoded
    @POST("app/room/roomAddUpdate")
    fun roomAddUpdate(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 求职者-当前职位数量
     */
    @FormUrlEncoded
    @POST("app/interviewState")
    fun interviewState(@FieldMap map: Map<String, String>): Observable<InterviewStateBean>

    /**
     * 获取开启状态
     */
    @FormUrlEncoded
    @POST("app/inviteState")
    fun inviteState(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 获取求职招聘分类
     */
    @FormUrlEncoded
    @POST("search/findByType")
    fun findByType(@FieldMap map: Map<String, String>): Observable<TypeListBean>

    /**
     * 生成报告
     */
    @FormUrlEncoded
    @POST("room/report")
    fun reportWriting(@FieldMap map: Map<String, String>): Observable<ReportWritingBean>

    /**
     * 开启消耗
     */
    @FormUrlEncoded
    @POST("room/roomUsersOn")
    fun roomUsersOn(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 消耗停止
     */
    @FormUrlEncoded
    @POST("room/roomUsersOff")
    fun roomUsersOff(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 面试间加入房间
     */
    @FormUrlEncoded
    @POST("room/appOn")
    fun callUser(@FieldMap map: Map<String, String>): Observable<UserCallBean>

    /**
     * 余量不足，续费扣款
     */
    @FormUrlEncoded
    @POST("room/refreshBalance")
    fun renewalDeduction(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 结束面试、签署协议(反馈)
     */
    @FormUrlEncoded
    @POST("room/report")
    fun report(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * Posts to room/report, the same path as reportWriting and report. It also shares report's
     * BaseEntity return type, so the two send identical requests for an identical map, and only
     * the fields the caller supplies decide what is asked. reportWriting differs only in parsing
     * the reply as ReportWritingBean.
     */
    @FormUrlEncoded
    @POST("room/report")
    fun suspendAccess(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 企业端-职位列表
     */
    @FormUrlEncoded
    @POST("app/position/positionPage")
    fun jobManageList(@FieldMap map: Map<String, String>): Observable<JobManageListBean>

    /**
     * 企业端-职位刷新，置顶
     */
    @FormUrlEncoded
    @POST("app/position/positionState")
    fun positionState(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 企业端-根据职位id获取职位详情
     */
    @FormUrlEncoded
    @POST("app/position/positionById")
    fun positionById(@FieldMap map: Map<String, String>): Observable<JobDetailBean>

    /**
     * 企业端-职位删除
     */
    @FormUrlEncoded
    @POST("app/position/positionDelete")
    fun positionDelete(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 企业端-发布/修改职位
     */
    @FormUrlEncoded
    @POST("app/position/positionAdd")
    fun issuePosition(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 招聘端-面试间添加用户
     */
    @FormUrlEncoded
    @POST("app/room/roomUsersAdd")
    fun roomUsersAdd(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 个人中心-我的关注列表
     */
    @FormUrlEncoded
    @POST("app/company/hrPage")
    fun hrPage(@FieldMap map: Map<String, String>): Observable<MyFellowBean>

    /**
     * 招聘端-企业信用度
     */
    @FormUrlEncoded
    @POST("app/company/credit")
    fun myCredit(@FieldMap map: Map<String, String>): Observable<MyCreditBean>

    /**
     * 招聘端-企业认证状态
     */
    @FormUrlEncoded
    @POST("app/company/companyByUserId")
    fun companyDetail(@FieldMap map: Map<String, String>): Observable<CompanyDetailBean>

    /**
     * 招聘端-主动退出企业
     */
    @FormUrlEncoded
    @POST("app/company/companyQuit")
    fun companyQuit(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 招聘端-分配管理员
     */
    @FormUrlEncoded
    @POST("app/company/adminAdd")
    fun adminAdd(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 招聘端-删除管理员
     */
    @FormUrlEncoded
    @POST("app/company/adminDelete")
    fun adminDelete(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 招聘端-企业认证
     */
    @FormUrlEncoded
    @POST("app/company/companyAddUpdate")
    fun companyAddUpdate(@FieldMap map: Map<String, String>): Observable<BaseEntity>


    /**
     * 招聘端-充值余额记录
     */
    @FormUrlEncoded
    @POST("app/balance/balanceDetails")
    fun balanceDetails(@FieldMap map: Map<String, String>): Observable<BillBean>

    /**
     * 消耗数量
     */
    @FormUrlEncoded
    @POST("room/consumeNumber")
    fun consumeNumber(@FieldMap map: Map<String, String>): Observable<ConsumeNumberBean>

    /**
     * 微信小程序订阅消息
     */
    @FormUrlEncoded
    @POST("app/wxaSubscribeMessage")
    fun wxaSubMsg(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 开屏页 首页 弹窗 banner等
     */
    @FormUrlEncoded
    @POST("admin/rolling/startUrl")
    fun startUrl(@FieldMap map: Map<String, String>): Observable<StartUrlBean>

}
