/*
 * Drives a record screen's dialogs and location lookup for its fragment view, turning model
 * network calls and popup choices into callbacks on the view. fitPosition loads the job list and
 * hands it to job, which marks the preselected entry and shows a list popup whose confirm button
 * reports the adapter's chosen id through updateFitId. showInviteStatus opens a confirm popup
 * whose OK button runs inviteStatus, and a successful response makes the view reload through
 * allUpdate. location asks for location permissions and starts a single-fix client.
 * MyLocationListener then forwards the first fix with a city as latitude and longitude strings,
 * while a denial or a failed fix sends empty strings.
 */
package com.zenbeno.job.mvp.presenter.record

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.entity.BaseEntity
import com.sylario.frame.util.CommonUtil
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.bean.SelJobBean
import com.zenbeno.job.mvp.model.RecordModel
import com.zenbeno.job.mvp.view.adapter.SelJobAdapter
import com.zenbeno.job.mvp.view.record.RecordFragment
import com.zenbeno.job.util.logd
import com.zenbeno.learnbai.net.NetObserver
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.qcloud.tim.uikit.R as UikitR
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class  RecordFragmentPresenter : BasePresenter<RecordFragment, RecordModel>() {
    override fun initModel(): Class<RecordModel> {
        return RecordModel::class.java
    }

    fun fitPosition(fitJobId: String) {
        // The list request sends no parameters and is tied to the view's lifecycle subject; its
        // result is not stored but passed straight to job, so each successful call builds a fresh
        // popup.
        model.fitPosition(mapOf(), view!!.lifeSubject, object : NetObserver<SelJobBean>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: SelJobBean) {
                job(fitJobId, bean.data)
            }
        })
    }

    private fun inviteStatus(invite_state: String) {
        // The chosen state is the only parameter sent; nothing happens here when the request
        // fails, and on success the view reloads its whole list.
        model.inviteStatus(mapOf("invite_state" to invite_state), view!!.lifeSubject, object : NetObserver<BaseEntity>(isShowLoading = true) {
            override fun onNext(code: Int, message: String?, bean: BaseEntity) {
                view?.allUpdate()
            }

        })
    }

    private var jobDiaLog: BasePopupWindow? = null
    /**
     * Each call replaces jobDiaLog with a new popup; only states "4" (batch reject) and "5"
     * (clear, not recoverable) get their own message, and any other value keeps the layout's text.
     */
    fun showInviteStatus(invite_state: String) {
       val view= View.inflate(getView()!!.activity, R.layout.dialog_cancel_ok, null)
        jobDiaLog = BasePopupWindow(getView()!!.activity!!, view)
        jobDiaLog?.getView<TextView>(UikitR.id.tvCancel)?.setOnClickListener {
            jobDiaLog
           ?.dismiss()
        }
        jobDiaLog?.getView<TextView>(UikitR.id.tvSure)?.setOnClickListener {
            // The request starts before the popup is dismissed, and its result arrives later
            // through inviteStatus's observer.
            inviteStatus(invite_state)
            jobDiaLog?.dismiss()
        }
        var tvContent= jobDiaLog?.getView<TextView>(UikitR.id.tvContent)
        when(invite_state){
            "4"->{
                tvContent?.setText("确定批量淘汰TA们吗？")
            }
            "5"->{
                tvContent?.setText("删除后不可恢复，确定清空TA们吗？")
            }

        }


        jobDiaLog?.showAtLocation(getView()!!.loadLayout)
    }
    fun job(fitJobId: String, jobList: List<SelJobBean.DataBean>) {
        // With an empty fitJobId the items keep their incoming sel flags; otherwise fitJobId must
        // parse as an integer and every item is reset, e.g. "3" over ids 1, 3 and 5 marks only id
        // 3.
        if (CommonUtil.isNoEmpty(fitJobId))
            jobList.forEach {
                it.sel = it.id == fitJobId.toInt()
            }
        val view = View.inflate(getView()!!.activity!!, R.layout.dialog_list_cancel_ok, null)

        jobBuilder = BasePopupWindow(getView()!!.activity!!, view)

        var tvCancel = jobBuilder?.getView<TextView>(UikitR.id.tvCancel)
        var tvSure = jobBuilder?.getView<TextView>(UikitR.id.tvSure)

        val recyclerView = jobBuilder?.getView<RecyclerView>(R.id.recyclerView)
        // The adapter is shared across calls, so the confirm button reads whatever selection it
        // holds after replaceData and the user's taps.
        jobAdapter.replaceData(jobList)
        recyclerView?.layoutManager = LinearLayoutManager(getView()!!.activity!!)
        recyclerView?.adapter = jobAdapter

        tvSure?.setOnClickListener {
            getView()?.updateFitId(jobAdapter.getFitId())
            jobBuilder?.dismiss()
        }
        tvCancel?.setOnClickListener {
            jobBuilder?.dismiss()
        }
        jobBuilder?.showAtLocation(getView()!!.loadLayout)
    }


    private var jobBuilder: BasePopupWindow? = null
    private var resumeBuilder: BasePopupWindow? = null
    /**
     * Created on first use and kept for the presenter's whole life, so every list popup reuses it.
     */
    private val jobAdapter: SelJobAdapter by lazy {
        SelJobAdapter(1)
    }
    fun location() {
        // RxPermissions emits one Boolean for the combined request, and it is true only when both
        // permissions are granted.
        val rxPermissions = RxPermissions(view!!)
        rxPermissions
                .request(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .subscribe(object : Observer<Boolean> {
                    override fun onError(e: Throwable) {

                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {

                    }

                    override fun onNext(b: Boolean) {
                        if (b) {
                            val mLocationClient = LocationClient(view!!.activity!!)
                            // Kept in a field so the listener can stop this client after its first
                            // usable fix.
                            client = mLocationClient
                            val mLocationOption = LocationClientOption()
                            val myLocationListener = MyLocationListener()
                            mLocationClient.registerLocationListener(myLocationListener)
                            //设置定位的相关配置
                            mLocationOption.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
                            // Coordinates come back in the GCJ-02 system rather than raw WGS-84.
                            mLocationOption.coorType = "gcj02"
                            //可选，设置发起定位请求的间隔，int类型，单位ms
                            //如果设置为0，则代表单次定位，即仅定位一次
                            mLocationOption.scanSpan = 0
                            mLocationOption.isNeedAddress = true
                            mLocationOption.isNeedLocationDescribe = true
                            mLocationOption.needDeviceDirect = false
                            mLocationOption.locationNotify = true
                            mLocationOption.ignoreKillProcess = true
                            mLocationOption.isNeedLocationDescribe = true
                            mLocationOption.isNeedLocationPoiList = true
                            mLocationOption.SetIgnoreCacheException(false)
                            //可选，设置是否使用gps
                            //使用高精度和仅用设备两种定位模式的，参数必须设置为true
                            mLocationOption.isOpenGps = true
                            mLocationOption.isNeedAltitude = false
                            mLocationClient.locOption = mLocationOption

                            mLocationClient.start()
                        } else {
                            // A denial reports empty strings, the same form the listener uses for
                            // a failed fix.
                            view?.location("", "")
                        }
                    }

                })
    }

    /**
     * Set once a fix has been delivered and never cleared here, so later callbacks on this
     * presenter are ignored, even after a new location() call.
     */
    private var isLoad = false
    private var client: LocationClient? = null

    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            // Only the first fix with a city reaches the view; a null or failed one (no network,
            // location off) does not set isLoad, so a later callback can still deliver a position.
            if (isLoad) return
            logd("销毁后不在处理新接收的位置")
            // A fix without a city counts as failed; the client is not stopped in that case, so it
            // can still report a later fix.
            if (location == null || location.city.isNullOrEmpty()) {
                view?.location("", "")
            } else {
                isLoad = true
                client?.stop()
                //获取经纬度
                view?.location(location.latitude.toString(), location.longitude.toString())
            }
        }
    }
}
