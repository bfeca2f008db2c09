/*
 * Forwards one server request per method: each takes request data, a lifecycle subject and an
 * observer typed to the expected reply. Every method asks RetrofitUtil.apiService for the matching
 * observable and hands it, with the caller's observer and subject, to
 * RetrofitUtil.composeToSubscribe. Nothing is returned, so a result can reach the caller only
 * through the observer. The class keeps no fields, so calls share no state here and need no set
 * order. pushFile differs only in sending one file instead of a parameter map.
 */
package com.zenbeno.job.mvp.model

import com.sylario.frame.base.model.BaseModel
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.net.LifeCycleEvent
import com.zenbeno.job.bean.FaceSignBean
import com.zenbeno.job.bean.ImgEntity
import com.zenbeno.job.bean.RuleBean
import com.zenbeno.job.bean.StartUrlBean
import com.zenbeno.job.bean.TypeListBean
import com.zenbeno.job.bean.UserBean
import com.zenbeno.learnbai.net.NetObserver
import com.zenbeno.learnbai.net.RetrofitUtil

import io.reactivex.subjects.PublishSubject

import java.io.File

/**
 * BaseModel is extended but no fields are added, and each call builds its own observable, so one
 * instance can serve any number of calls, including overlapping ones.
 */
class LoginModel : BaseModel() {
    /**
     * The map goes to apiService.login unchanged, with no keys checked or added here, so an empty
     * or incomplete map is sent as it is.
     */
    fun login(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<UserBean>) {
        val observable = RetrofitUtil.apiService.login(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun startUrl(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<StartUrlBean>) {
        val observable = RetrofitUtil.apiService.startUrl(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * The local named code holds the request observable, not a code value; the observer is typed
     * BaseEntity, so the reply arrives only as that base type.
     */
    fun getCode(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val code = RetrofitUtil.apiService.getCode(map)
        RetrofitUtil.composeToSubscribe(code, observer, lifecycleSubject)
    }

    fun register(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<UserBean>) {
        val observable = RetrofitUtil.apiService.register(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun personalData(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.personalData(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun faceSign(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<FaceSignBean>) {
        val observable = RetrofitUtil.apiService.faceSign(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun checkKey(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.checkKey(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun updatePassword(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.updatePassword(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * The observer's type parameter, TypeListBean here and RuleBean in rule, is the type the reply
     * is delivered as to the caller.
     */
    fun findByType(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<TypeListBean>) {
        val observable = RetrofitUtil.apiService.findByType(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun rule(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<RuleBean>) {
        val observable = RetrofitUtil.apiService.rule(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    fun companyAddUpdate(map: Map<String, String>, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<BaseEntity>) {
        val observable = RetrofitUtil.apiService.companyAddUpdate(map)
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }

    /**
     * Sends exactly one file per call: iconFile is wrapped in a one-element list and passed
     * through RetrofitUtil.fileToArray, whose result is what apiService.upload takes. Whether the
     * file exists, and how large it is, is not checked here.
     */
    fun pushFile(iconFile: File, lifecycleSubject: PublishSubject<LifeCycleEvent>, observer: NetObserver<ImgEntity>) {
        val observable = RetrofitUtil.apiService
                .upload(RetrofitUtil.fileToArray(arrayListOf(iconFile)))
        RetrofitUtil.composeToSubscribe(observable, observer, lifecycleSubject)
    }
}
