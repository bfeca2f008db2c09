/*
 * Gives callers one method per server request in this group, each taking a parameter map, a
 * lifecycle subject and an observer typed to the expected reply. A method fetches the matching
 * observable from RetrofitUtil.apiService and passes it, with the same observer and subject, to
 * RetrofitUtil.composeToSubscribe, so data moves from the map into the service, then from the
 * observable into the helper, and out through the observer. Nothing is returned and no field is
 * kept, so requests share no state in this class, and their order is left entirely to callers.
 */
package com.zenbeno.job.mvp.model

import com.sylario.frame.base.model.BaseModel
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.net.LifeCycleEvent
import com.zenbeno.job.bean.ConsumeNumberBean
import com.zenbeno.job.bean.FollowBean
import com.zenbeno.job.bean.InterviewBean
import com.zenbeno.job.bean.InterviewListBean
import com.zenbeno.job.bean.InterviewStateBean
import com.zenbeno.job.bean.LanguageListBean
import com.zenbeno.job.bean.PushAuthStateBean
import com.zenbeno.job.bean.ReportWritingBean
import com.zenbeno.job.bean.SelJobBean
import com.zenbeno.job.bean.ShareBean
import com.zenbeno.job.bean.UserCallBean
import com.zenbeno.job.bean.UserResumeBean
import com.zenbeno.job.bean.VideoCallBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.net.RetrofitUtil

import io.reactivex.subjects.PublishSubject

/**
 * No fields are added to BaseModel. The keys in each map and the endpoint behind each method are
 * settled by the caller and by apiService, not here, so changing a request's contents never means
 * editing this class.
 */
class MessModel : BaseModel() {
    /**
     * The map is forwarded as given, and an empty map is sent without complaint; the SelJobBean
     * observer fixes the type the reply is delivered as.
     */
    fun fitPosition(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<SelJobBean>) {
        val observable = RetrofitUtil.apiService.fitPosition(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun videoCall(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<VideoCallBean>) {
        val observable = RetrofitUtil.apiService.videoCall(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun getUserShareUrl(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<ShareBean>) {
        val observable = RetrofitUtil.apiService.getUserShareUrl(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * interviewState and interviewList are independent calls, and nothing here links one reply to
     * the other, so a caller that needs both must combine them itself.
     */
    fun interviewState(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<InterviewStateBean>) {
        val observable = RetrofitUtil.apiService.interviewState(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun interviewList(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<InterviewListBean>) {
        val observable = RetrofitUtil.apiService.interviewList(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * Here and in several methods below, an observer typed BaseEntity receives only the base reply
     * type, so these calls hand the caller no more specific payload type.
     */
    fun roomUsersAdd(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.roomUsersAdd(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun getUserResume(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<UserResumeBean>) {
        val observable = RetrofitUtil.apiService.getUserResume(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun pushAuthState(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<PushAuthStateBean>) {
        val observable = RetrofitUtil.apiService.pushAuthState(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * No cache is kept for languageList, languageAddUpdate or languageDelete; after an add, update
     * or delete, an updated list comes only from calling languageList again.
     */
    fun languageList(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<LanguageListBean>) {
        val observable = RetrofitUtil.apiService.languageList(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun languageAddUpdate(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.languageAddUpdate(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun languageDelete(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.languageDelete(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun report(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.report(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun suspendAccess(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.suspendAccess(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun inviteState(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.inviteState(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * Unlike report above, which answers with BaseEntity, reportWriting delivers its reply as
     * ReportWritingBean, so the two need observers of different types.
     */
    fun reportWriting(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<ReportWritingBean>) {
        val observable = RetrofitUtil.apiService.reportWriting(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun follow(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<FollowBean>) {
        val observable = RetrofitUtil.apiService.follow(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * roomUsersOn and roomUsersOff are separate requests, and this class keeps no pairing between
     * them, so calling one without the other, or either one twice, is not prevented here.
     */
    fun roomUsersOn(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.roomUsersOn(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun roomUsersOff(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.roomUsersOff(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * The reply is delivered as InterviewBean, so a caller of roomById must supply an observer of
     * that type, not a BaseEntity one.
     */
    fun roomById(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<InterviewBean>) {
        val observable = RetrofitUtil.apiService.roomById(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun callUser(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<UserCallBean>) {
        val observable = RetrofitUtil.apiService.callUser(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * consumeNumber answers with ConsumeNumberBean while renewalDeduction answers with BaseEntity;
     * this class does not require either to be called before the other.
     */
    fun consumeNumber(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<ConsumeNumberBean>) {
        val observable = RetrofitUtil.apiService.consumeNumber(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun renewalDeduction(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.renewalDeduction(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * As in every method here, the observer is attached only inside composeToSubscribe, so leaving
     * that call out would build the observable yet never connect it to the caller.
     */
    fun wxaSubMsg(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.wxaSubMsg(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }
}
