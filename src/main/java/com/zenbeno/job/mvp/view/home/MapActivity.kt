/*
 * Lets the user pick a location on a Baidu map and returns it to the caller as an activity result.
 * After location permission is granted, a LocationClient delivers fixes to MyLocationListener. The
 * first fix centers the map, sets the my-location marker and configures the city picker, and only
 * then can the picker be opened from cvCity. Choosing a region or tapping ivLocation geocodes
 * tvLocation plus etAddress through the shared geoCoder, and the callbacks set in initData pan the
 * map to the result. controlView enables saving once both region and address are filled, and
 * saving returns area, the typed address and the map center's coordinates with result code 100.
 */
package com.zenbeno.job.mvp.view.home

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.sylario.frame.base.activity.BaseMvpActivity
import com.sylario.frame.util.CommonUtil
import com.zenbeno.job.R
import com.zenbeno.job.mvp.presenter.home.MapActivityPresenter
import com.zenbeno.job.util.logd
import com.zenbeno.job.util.showToast
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_map.*

class MapActivity : BaseMvpActivity<MapActivityPresenter>() {
    // Created in initView and released in onDestroy. The !! in initData expects initView to have
    // run first, and the event handlers skip geocoding while this is null.
    private var geoCoder: GeoCoder? = null

    val mPicker = CityPickerView()
    val mLocationClient = LocationClient(this)
    // Stays true until the first usable location fix is handled, so later periodic fixes neither
    // re-center the map nor rebuild the picker.
    private var isShowLocation = true
    // Updated with the map center whenever onMapStatusChangeFinish in listener runs; the saved
    // result reads the center from mapView directly instead.
    private var lat = 0.0
    private var lng = 0.0
    // Read once from the launching intent, and -1 when the extra is absent; only the value 3
    // changes the title.
    private val type by lazy {
        intent.getIntExtra("type", -1)
    }
    // Province, city and district from the last picker selection, using each bean's string form
    // joined by hyphens; sent back as the "location" extra.
    private var area = ""

    override fun titleName() = if (type == 3) "工作地点" else "公司地址"

    override fun initPresenter() = MapActivityPresenter::class.java

    override fun initLayoutRes() = R.layout.activity_map

    // Sets up the map at zoom level 18 with the compass, overlooking gestures, scale and zoom
    // controls turned off, then asks for location permissions; locating starts only once they are
    // granted.
    override fun initView(savedInstanceState: Bundle?) {
        geoCoder = GeoCoder.newInstance()

        mapView.map.run {
            mapView.showScaleControl(false)

            uiSettings.run {
                isCompassEnabled = false
                isOverlookingGesturesEnabled = false
            }

            isMyLocationEnabled = true //设置允许获取位置信息
            mapView.showZoomControls(false) //不显示缩放按钮

            val builder = MapStatus.Builder()
            builder.zoom(18f)
            setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        }

        RxPermissions(this).request(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe(object : Observer<Boolean> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            // RxPermissions emits one combined result for both requested permissions. False means
            // at least one was denied, and the screen closes because it cannot locate the user.
            override fun onNext(t: Boolean) {
                if (t) {
                    initLocationOption()
                } else {
                    showToast("获取权限失败,无法使用此功能")
                    finish()
                }
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    // Forward and reverse geocoding share this one listener. Its only visible effects are panning
    // the map to the result coordinates, or showing a not-found toast when the result is null or
    // carries an error code.
    override fun initData() {
        geoCoder!!.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(result: GeoCodeResult?) {
                logd("onGetGeoCodeResult")
                if (result == null || result.error !== SearchResult.ERRORNO.NO_ERROR) {
                    //详情检索失败
                    showToast("没有找到检索结果!")
                } else {
                    mapView.map
                        .setMapStatus(
                            MapStatusUpdateFactory
                                .newLatLng(
                                    LatLng(
                                        result.location.latitude,
                                        result.location.longitude
                                    )
                                )
                        )

                }
            }

            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                logd("onGetReverseGeoCodeResult")
                if (result == null || result.error !== SearchResult.ERRORNO.NO_ERROR) {
                    //详情检索失败
                    showToast("没有找到检索结果!")
                } else {
                    mapView.map
                        .setMapStatus(
                            MapStatusUpdateFactory
                                .newLatLng(
                                    LatLng(
                                        result.location.latitude,
                                        result.location.longitude
                                    )
                                )
                        )
                }
            }
        })
    }

    override fun initEvent() {
        // Refuses to search until a region has been chosen, because the query is built from
        // tvLocation.
        ivLocation.setOnClickListener {
            //检索地址定位
            if (!CommonUtil.isNoEmpty(tvLocation.text.toString())) {
                showToast("请选择所在地区")
                return@setOnClickListener
            }

            // The city is the text before the first hyphen in tvLocation. The address is
            // etAddress, or the part after the hyphen when nothing is typed; for tvLocation
            // "广州市-天河区" and an empty address field, this geocodes city 广州市 with address 天河区.
            if (geoCoder != null) {
                geoCoder?.geocode(
                    GeoCodeOption().city(
                        tvLocation.text.toString().split("-")[0]
                    ).address(
                        if (!CommonUtil.isNoEmpty(etAddress.text.toString()))
                            tvLocation.text.toString().split("-")[1] else etAddress.text.toString()
                    )
                )
            }
        }

        mPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(
                province: ProvinceBean?,
                bean: CityBean?,
                district: DistrictBean?
            ) {
                super.onSelected(province, bean, district)
                // tvLocation keeps only city and district so the geocode query below can split it
                // into city and address; the province survives only in area.
                area = "$province-$bean-$district"
                tvLocation.text = "$bean-$district"
                if (geoCoder != null) {
                    geoCoder?.geocode(
                        GeoCodeOption().city(
                            tvLocation.text.toString().split("-")[0]
                        ).address(
                            if (!CommonUtil.isNoEmpty(etAddress.text.toString()))
                                tvLocation.text.toString().split("-")[1] else etAddress.text.toString()
                        )
                    )
                }
                // Re-evaluated here because picking a region can complete the two required fields.
                controlView()
            }
        })

        etAddress.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every keystroke so the save button's state tracks whether the address is
                // blank.
                controlView()
            }
        })
    }

    // Checks that both tvLocation and etAddress hold non-blank text, then redraws the right-hand
    // title in dark (#222222) or grey (#777777). The click listener is replaced on every call and
    // captures content at that moment. For example, after typing an address with no region picked,
    // content is false and tapping does nothing.
    fun controlView() {
        val content = if (tvLocation.text.toString().isBlank() || etAddress.text.toString()
                .isBlank()
        ) false else true
        setRightTitle("保存", Color.parseColor(if (content) "#222222" else "#777777")).setOnClickListener {
            if (content) {
                // Result code 100 carries the picked area, the typed address, and the latitude and
                // longitude of the current map center. That center may have been moved by
                // geocoding or by the user after the region was chosen.
                setResult(100, Intent().putExtra("location", area).putExtra("address", etAddress.text.toString()).putExtra("lat", mapView.map.mapStatus.target.latitude).putExtra("lng", mapView.map.mapStatus.target.longitude))
                finish()
            }
        }
    }

    /**
     * 在mapView中：
     * 地图状态改变开始时调用此接口
     * 地图状态改变时调用此接口
     * 地图状态改变结束时调用此接口
     */
    val listener = object : BaiduMap.OnMapStatusChangeListener {
        override fun onMapStatusChangeStart(p0: MapStatus?) {
        }

        override fun onMapStatusChangeStart(p0: MapStatus?, p1: Int) {
        }

        override fun onMapStatusChange(p0: MapStatus?) {
        }

        /**
         * 地图状态改变结束时调用此接口
         * @param p0
         */
        override fun onMapStatusChangeFinish(p0: MapStatus?) {
            // On each finished map movement, asks geoCoder for a reverse lookup of the new center
            // and records its coordinates in lat and lng; a null status is ignored.
            p0?.run {
                geoCoder?.reverseGeoCode(ReverseGeoCodeOption().location(this.target)) // 反向检索
                lat = p0.target.latitude
                lng = p0.target.longitude

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The MapView needs its onResume called alongside the activity's.
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        // The MapView needs its onPause called alongside the activity's.
        mapView.onPause()
    }

    // Stops location updates, turns off the my-location layer, and releases the map view and
    // geocoder before calling the base class's onDestroy.
    override fun onDestroy() {
        mLocationClient.stop()
        mapView.map.isMyLocationEnabled = false
        mapView.onDestroy()
        geoCoder?.destroy()
        super.onDestroy()
    }

    /**
     * 百度定位初始化
     */
    private fun initLocationOption() {
        //声明LocationClientOption类实例并配置定位参数
        val locationOption = LocationClientOption()

        // Registered before start so the first fix reaches MyLocationListener. Each call to this
        // method registers another listener on the same client.
        val myLocationListener = MyLocationListener()

        //注册监听函数
        mLocationClient.registerLocationListener(myLocationListener)

        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；

        locationOption.setCoorType("gcj02")
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        locationOption.setScanSpan(1000)
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        locationOption.setIsNeedAddress(true)
        //可选，是否需要地址信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的地址信息，此处必须为true

        locationOption.setIsNeedLocationDescribe(true)
        //可选，设置是否需要地址描述

        locationOption.setNeedDeviceDirect(false)
        //可选，设置是否需要设备方向结果

        locationOption.setLocationNotify(true)
        //可选，设置是否当gps有效时按照1S/1次频率输出GPS结果，默认false

        locationOption.setIgnoreKillProcess(true)
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

        locationOption.setIsNeedLocationDescribe(true)
        //可选，设置是否需要地址描述

        locationOption.setIsNeedLocationPoiList(true)
        //可选，设置是否需要POI结果

        locationOption.SetIgnoreCacheException(false)
        //可选，默认false，设置是否收集CRASH信息，默认收集

        locationOption.setOpenGps(true)
        //可选，默认false，设置是否开启Gps定位

        locationOption.setIsNeedAltitude(false)
        //可选，默认false，设置定位时是否需要海拔信息，默认不需要，除基础定位版本都可用

        locationOption.setOpenAutoNotifyMode()
        //可选，开启位置变化时自动回调

        locationOption.setOpenAutoNotifyMode(3000, 1, 1)
        //可选，设置自动回调的最短时间间隔、最短距离和灵敏度

        //设置locationClientOption
        mLocationClient.setLocOption(locationOption)

        //启动LocationClient，进行定位
        mLocationClient.start()
    }

    // Initializes the picker and attaches the cvCity click listener, so the picker cannot be
    // opened before the first location fix arrives. All three defaults depend only on whether the
    // province name is non-empty: when it is empty, the picker falls back to 广东省, 广州市 and 天河区 even
    // if a city or district was reported.
    private fun city(defaultProvinceName: String?, defaultCityName: String?, defaultDistrict: String?) {
        logd("defaultProvinceName:$defaultProvinceName defaultCityName:$defaultCityName defaultDistrict:$defaultDistrict")
        mPicker.init(this)
        val cityConfig = CityConfig.Builder()
            .title("选择所在地区")
            .titleTextSize(17)
            .titleTextColor("#222222") //标题颜色
            .titleBackgroundColor("#FFFFFF") //头部颜色
            .confirTextColor("#ffffff")
            .confirmText("确定")
            .confirmTextSize(16)
            .cancelTextColor("#222222")
            .cancelText("取消")
            .cancelTextSize(16)
            .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
            .showBackground(true)
            .visibleItemsCount(3)
            .province(if (CommonUtil.isNoEmpty(defaultProvinceName)) defaultProvinceName else "广东省")
            .city(if (CommonUtil.isNoEmpty(defaultProvinceName)) defaultCityName else "广州市")
            .district(if (CommonUtil.isNoEmpty(defaultProvinceName)) defaultDistrict else "天河区")
            .provinceCyclic(false)
            .cityCyclic(false)
            .districtCyclic(false)
            .setCustomItemLayout(R.layout.layout_city)
            .setCustomItemTextViewId(R.id.item_city_name_tv)
            .drawShadows(false)
            .setLineColor("#FF3B42")
            .setLineHeigh(1)
            .setShowGAT(true)
            .build()

        mPicker.setConfig(cityConfig)

        cvCity.setOnClickListener {
            mPicker.showCityPicker()
        }
    }

    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {  //位置的回调方法
            logd("销毁后不在处理新接收的位置")
            // A fix is used only if it is non-null, the map view can still be found in the layout,
            // and no earlier fix has been handled.
            if (location != null && findViewById<MapView>(R.id.mapView) != null && isShowLocation) {
                // Rebuilding the picker here seeds its wheels with the located province, city and
                // district.
                city(location.province, location.city, location.district)

                val locData = MyLocationData.Builder()//地图参数
                    .accuracy(location.radius)
                    .direction(location.direction)
                    .latitude(location.latitude)
                    .longitude(location.longitude)
                    .build()
                // Feeds the my-location layer enabled in initView, drawing the accuracy radius and
                // heading from this fix.
                mapView.map.setMyLocationData(locData)

                mapView.map.setMapStatus(
                    MapStatusUpdateFactory
                        .newLatLng(
                            LatLng(
                                location.latitude,
                                location.longitude
                            )
                        )
                )

                // Cleared after the first handled fix, so the 1000 ms scan span and auto-notify
                // updates set in initLocationOption no longer move the map.
                isShowLocation = false
            }
        }
    }
}
