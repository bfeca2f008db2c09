/*
 * Presents the find screen: it loads the tab list through the model, gets the user's location
 * once, and shows a city picker popup. Each result goes back to the view. Each location request
 * asks for location permission first, and only when it is granted does it start a one-shot Baidu
 * location client. The client's listener sends coordinates, province and city, or "全国" fallbacks,
 * to the view. The isLoad flag and the stored client let the listener handle only the first fix
 * and stop the client afterwards, while the stored popup lets cityView switch the picker on and
 * off.
 */
package com.zenbeno.job.mvp.presenter.find

import android.Manifest
import android.view.View

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.sylario.frame.base.presenter.BasePresenter
import com.sylario.frame.widget.view.BasePopupWindow
import com.zenbeno.job.R
import com.zenbeno.job.bean.FindTabBean
import com.zenbeno.job.mvp.model.FindModel
import com.zenbeno.job.mvp.view.find.FindFragment
import com.zenbeno.job.util.logd
import com.zenbeno.job.widget.AddressPickerView
import com.zenbeno.learnbai.net.NetObserver
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class FindFragmentPresenter : BasePresenter<FindFragment, FindModel>() {

    /**
     * Set true on the first location callback and never set back to false here, so later callbacks
     * on this presenter are ignored, including those from a later location() call.
     */
    private var isLoad = false
    /**
     * Kept so the listener can stop the client after its first fix; a later location() call
     * replaces this reference.
     */
    private var client: LocationClient? = null
    /**
     * Kept between calls so a second cityView call made while the popup is showing closes it
     * instead of stacking another.
     */
    private var popupWindow: BasePopupWindow? = null

    override fun initModel(): Class<FindModel> = FindModel::class.java

    /**
     * Sends empty parameters with the view's lifecycle subject; view!! throws if the view is
     * already detached. On error, the base NetObserver handling runs before tabListError.
     */
    fun findTab() {
        model.findTab(emptyMap(), view!!.getLifeSubject(), object : NetObserver<FindTabBean>()  {
            override fun onNext(code: Int, message: String, bean: FindTabBean) {
                view?.tabList(bean)
            }

            override fun onError(errType: Int, errMessage: String) {
                super.onError(errType, errMessage)
                view?.tabListError()
            }
        })
    }

    fun location() {
        // RxPermissions emits one Boolean for the whole request, true only when both permissions
        // are granted.
        RxPermissions(view!!).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(object : Observer<Any> {
            override fun onComplete() {

            }

            override fun onNext(t: Any) {
                if (t as Boolean) {
                    // Needs the fragment attached to an activity, or activity!! throws.
                    client = LocationClient(view!!.activity!!).apply {
                        registerLocationListener(MyLocationListener())
                        LocationClientOption().apply {
                            //设置定位模式，高精度，低功耗，仅设备
                            setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
                            //坐标类型：gcj02(国测局坐标)、bd09ll（百度经纬度坐标）、bd09（百度墨卡托坐标）
                            setCoorType("gcj02")
                            //定位请求间隔，0 为只定位一次
                            setScanSpan(0)
                            //是否需要地址信息
                            setIsNeedAddress(true)
                            //是否需要位置描述
                            setIsNeedLocationDescribe(true)
                            //不使用方向
                            setNeedDeviceDirect(false)
                            //位置发生变化时是否通知
                            setLocationNotify(true)
                            //杀死进程时候是否取消定位
                            setIgnoreKillProcess(true)
                            //设置是否需要位置语义化结果，可以在BDLocation.LocationDescribe里得到 可以用来
                            //采用经纬度的方式是否得到位置的描述，如在**国道靠近**。
                            setIsNeedLocationDescribe(true)
                            //可以用BDLocation.getPoiList得到周边的POI信息。
                            setIsNeedLocationPoiList(true)
                            //是否收集CRASH信息
                            SetIgnoreCacheException(false)
                            //是否需要卫星定位
                            setOpenGps(true)
                            // 设置是否需要返回海拔高度信息
                            setIsNeedAltitude(false)
                            // Here this is the option, while setLocOption and start resolve to the
                            // enclosing LocationClient, so the options are applied before the
                            // client starts.
                            setLocOption(this)
                            start()
                        }
                    }
                } else {
                    // A denial sends empty coordinates, an empty province and "全国" as the city,
                    // whereas a missing or failed fix below sends "全国" for both.
                    view?.location("","","","全国","")
                }
            }

            // A failure in the permission stream is dropped, and the view gets no location call.
            override fun onError(e: Throwable) {

            }

            override fun onSubscribe(d: Disposable) {

            }
        })
    }

    /**
     * Toggles the picker: if a popup is showing, it is dismissed and nothing else happens;
     * otherwise a fresh popup is built. For example, tapping the anchor three times opens, closes,
     * then builds and opens a new one.
     */
    fun cityView(anchor : View, cityName : String, position : String, province : String) {
        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow?.dismiss()
                return
            }
        }
        val inflate = View.inflate(view!!.activity!!, R.layout.dialog_city_pop, null)
        popupWindow = BasePopupWindow(view!!.activity!!, inflate, false, R.style.AnimationFade, false)
        // Tapping the shaded area outside the picker closes the popup.
        inflate.findViewById<View>(R.id.cvShade).setOnClickListener { popupWindow?.dismiss() }
        val cityView = inflate.findViewById<AddressPickerView>(R.id.cityView)
        cityView?.setOnCityClickListener(object : AddressPickerView.OnCityClickListener {
            // Passes the picked position and name to the view, then closes the popup.
            override fun onCity(selPosition: String, cityName: String) {
                view?.updateCity(selPosition, cityName)
                popupWindow?.dismiss()
            }
        })
        popupWindow?.showAsDropDown(anchor)
        // Runs after the popup is shown, with "市" appended to the name, so "杭州" is selected as
        // "杭州市".
        cityView?.setSelCity(position, "${cityName}市", province)
    }

    inner class MyLocationListener : BDAbstractLocationListener() {
        /**
         * Only the first callback does any work: it sets isLoad and stops the client before
         * checking the result, so even a null or failed fix ends the lookup.
         */
        override fun onReceiveLocation(location: BDLocation?) {
            logd("销毁后不在处理新接收的位置")
            if (isLoad) {
                return
            }
            isLoad = true
            client?.stop()
            // A failed fix (no network, location off) carries no city, and is taken as no fix.
            if (location == null || location.city.isNullOrEmpty()) {
                view?.location("","","全国","全国","")
                return
            }
            val province = location.province
            val city = location.city
            // Coordinates are sent as Double strings, so 30.25 becomes "30.25", and the last
            // argument is always empty.
            view?.location(location.latitude.toString(),location.longitude.toString(),province,city,"")

        }

    }



}
