/*
 * Builds one ApiService on first use, so the api.base.url property must be set before apiService
 * is first read; later changes to the property have no effect. composeToSubscribe attaches a
 * NetObserver, which then gets its loading, toast and logout handling for that request.
 */
package com.zenbeno.learnbai.net

import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.net.LifeCycleEvent
import com.veldalix.app.utils.UserUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

/**
 * 网络请求：地址为ApiService.BASE_URL，系统属性api.base.url可另行指定；每次请求在header带上token
 */
object RetrofitUtil {
    val apiService: ApiService by lazy {
        // The token is read for every request, so logging in or out takes effect without
        // rebuilding the client. A missing token is sent as an empty header.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("token", UserUtil.token() ?: "").build())
        }.build()
        // Retrofit requires the base URL to end in "/", and build throws otherwise.
        Retrofit.Builder()
            .baseUrl(System.getProperty("api.base.url") ?: ApiService.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    /**
     * io线程请求，主线程回调，页面销毁时取消
     */
    fun <T : BaseEntity> composeToSubscribe(
        observable: Observable<T>, observer: NetObserver<T>, lifecycleSubject: PublishSubject<LifeCycleEvent>
    ) {
        // On DESTROY, takeUntil disposes the request and calls onComplete, which dismisses
        // NetObserver's loading dialog without calling onNext.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil(lifecycleSubject.filter { it == LifeCycleEvent.DESTROY })
            .subscribe(observer)
    }

    /**
     * 文件以multipart表单上传，字段名file
     */
    fun fileToArray(files: List<File>): RequestBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        files.forEach {
            builder.addFormDataPart("file", it.name, RequestBody.create(MediaType.parse("image/*"), it))
        }
        return builder.build()
    }
}
