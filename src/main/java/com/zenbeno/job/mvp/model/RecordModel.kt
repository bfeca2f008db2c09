/*
 * Groups record, follow, job, interview, video and share requests. Each method forwards the
 * caller's map to the matching RetrofitUtil.apiService call. It then hands that request, the
 * NetObserver and the PublishSubject of LifeCycleEvent to RetrofitUtil.composeToSubscribe. Nothing
 * is returned and no state is kept, so results reach the caller only through its observer.
 */
package com.zenbeno.job.mvp.model

import com.sylario.frame.base.model.BaseModel
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.net.LifeCycleEvent
import com.zenbeno.job.bean.FollowBean
import com.zenbeno.job.bean.InterviewListBean
import com.zenbeno.job.bean.RecordListBean
import com.zenbeno.job.bean.SelJobBean
import com.zenbeno.job.bean.ShareBean
import com.zenbeno.job.bean.VideoCallBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.net.RetrofitUtil
import io.reactivex.subjects.PublishSubject

/**
 * Holds no fields, so every method is a stateless pass-through.
 */
class RecordModel : BaseModel() {
    /**记录*/
    fun recordList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<RecordListBean>
    ) {
        // Records arrive as RecordListBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.recordList(map), observer, lifecycleSubject)
    }
    /**取消关注或收藏*/
    fun follow(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<FollowBean>
    ) {
        // Answers with FollowBean, unlike the other state-changing calls here, which answer with
        // BaseEntity.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.follow(map), observer, lifecycleSubject)
    }
    /**合适职位*/
    fun fitPosition(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<SelJobBean>
    ) {
        // Matching jobs arrive as SelJobBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.fitPosition(map), observer, lifecycleSubject)
    }
    /**是否同意面试邀请*/
    fun inviteStatus(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // inviteStatus and inviteState are different endpoints despite their similar names.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.inviteStatus(map), observer, lifecycleSubject)
    }


    /**面试邀请*/
    fun inviteState(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // Like inviteStatus, this answers only with BaseEntity.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.inviteState(map), observer, lifecycleSubject)
    }
    /**面试列表*/
    fun interviewList(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<InterviewListBean>
    ) {
        // The interview list is parsed into InterviewListBean.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.interviewList(map), observer, lifecycleSubject)
    }
    /**  结束当前面试*/
    fun roomUsersAdd(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<BaseEntity>
    ) {
        // Calls apiService.roomUsersAdd. The observer receives only a BaseEntity.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.roomUsersAdd(map), observer, lifecycleSubject)
    }
    /** 开始面试*/
    fun videoCall(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<VideoCallBean>
    ) {
        // VideoCallBean carries the call data back to the observer, and this class keeps none of
        // it.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.videoCall(map), observer, lifecycleSubject)
    }
    /**生成分享信息*/
    fun getUserShareUrl(
        map: Map<String, String>,
        lifecycleSubject: PublishSubject<LifeCycleEvent>,
        observer: NetObserver<ShareBean>
    ) {
        // Share data arrives as ShareBean through the observer.
        RetrofitUtil.composeToSubscribe(RetrofitUtil.apiService.getUserShareUrl(map), observer, lifecycleSubject)
    }
}
