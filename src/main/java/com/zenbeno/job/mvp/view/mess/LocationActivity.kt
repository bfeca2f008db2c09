/*
 * Lets the user pick a place on a Baidu map and returns it to the caller as JSON. Once both
 * location permissions are granted, initMapView sets up the map and list and starts a
 * LocationClient. The first location fix centres the map and asks the GeoCoder for nearby places.
 * A map drag, a search result or the locate button triggers a new reverse geocode.
 * onGetReverseGeoCodeResult refills placeListAdapter with those places, and "发送" serialises the
 * selected one into a SendJobBean.
 */
package com.zenbeno.job.mvp.view.mess

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.sylario.frame.base.activity.BaseActivity
import com.sylario.frame.util.CollectionUtil
import com.google.gson.Gson
import com.zenbeno.job.R
import com.zenbeno.job.bean.SendJobBean
import com.zenbeno.job.mvp.view.adapter.PlaceListAdapter
import com.zenbeno.job.util.logd
import com.zenbeno.job.util.showToast
import com.zenbeno.job.util.startIntentResult
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 定位
 */
class LocationActivity : BaseActivity() {
    /**
     * Only the fix that arrives while this is true moves the map and runs a reverse geocode, after
     * which it is cleared. The locate button sets it again, so the next fix re-centres the map.
     */
    var isFirstLoc = true
    /**
     * Assigned only in initMapView, which runs after permission is granted. The touch listener and
     * item clicks read it, and they can only fire once the map is set up.
     */
    lateinit var baiduMap: BaiduMap

    /**
     * Holds the nearby places shown in the list. Its data is replaced on each reverse-geocode
     * result, and the send button reads its current entry.
     */
    private val placeListAdapter: PlaceListAdapter by lazy {
        PlaceListAdapter()
    }

    override fun initData() {
    }

    override fun initLayoutRes(): Int {
        return R.layout.activity_location
    }

    override fun titleName(): String {
        return "定位"
    }

    private val conversationId: String? by lazy {
        intent.getStringExtra("conversationId")
    }

    /**
     * Stays null until initMapView runs, which is why the touch handler and onActivityResult reach
     * it through safe calls.
     */
    var mGeoCoder: GeoCoder? = null
    override fun initView(savedInstanceState: Bundle?) {
        // The request emits a single Boolean that is true only when both permissions are granted.
        // Any denial shows a toast and closes the screen, so the map is never built.
        RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(object : Observer<Boolean> {
            override fun onNext(t: Boolean) {
                if (t) {
                    initMapView()
                } else {
                    showToast("获取权限失败,无法使用此功能")
                    finish()
                }
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onError(e: Throwable) {
            }
        })

    }


    override fun initEvent() {
        // Opens the address search with request code 999. Its result comes back through
        // onActivityResult.
        setRightLeftImage(R.drawable.address_icon_search).setOnClickListener {
            startIntentResult(this, SearchAddressActivity::class.java, 999)
        }

        setRightTitle("发送", Color.parseColor("#FF3B42")).setOnClickListener {
            // An empty list means the last reverse geocode failed or found no POIs, because
            // onGetReverseGeoCodeResult clears the list before checking the result.
            if (placeListAdapter.data.isEmpty()) {
                showToast("当前位置没有检索到结果")
            } else {
                val curLocation = placeListAdapter.getCurLocation()
                // Latitude and longitude are sent as strings, taken from the PoiInfo that
                // getCurLocation returns.
                val sendJobBean = SendJobBean(3, curLocation.name, curLocation.address, curLocation.location.latitude.toString(), curLocation.location.longitude.toString())
                val json = Gson().toJson(sendJobBean)
                logd("json:${json}")
                // The caller receives result code 100 with the JSON under the "json" extra.
                setResult(100, Intent().putExtra("json", json))
                finish()
            }
        }

        // Restarts location with isFirstLoc set, so the next fix re-centres the map and reloads
        // nearby places.
        findViewById<ImageView>(R.id.ivLocation).setOnClickListener {
            isFirstLoc = true
            initLocationOption()
        }

        // Selecting a row marks it through setNotifyTip and pans the map to it. Panning alone does
        // not trigger a new reverse geocode.
        placeListAdapter.setOnItemClickListener { _, _, position ->
            placeListAdapter.setNotifyTip(position)
            val item = placeListAdapter.getItem(position)
            val mapStatusUpdate = MapStatusUpdateFactory.newLatLng(item.location)
            baiduMap.animateMapStatus(mapStatusUpdate)
        }
    }


    private fun initRv() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = placeListAdapter
    }

    private fun initMapView() {
        initRv()
        findViewById<MapView>(R.id.mapView).showZoomControls(false)
        findViewById<MapView>(R.id.mapView).showScaleControl(false)
        // Must be assigned before the touch listener is attached, because that listener reads
        // baiduMap.mapStatus.
        baiduMap = findViewById<MapView>(R.id.mapView).map
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18f))

        baiduMap.setOnMapTouchListener(touchListener)
        //隐藏指南针
        baiduMap.uiSettings.isCompassEnabled = false
        baiduMap.uiSettings.isOverlookingGesturesEnabled = false
        baiduMap.isMyLocationEnabled = true
        findViewById<MapView>(R.id.mapView).showZoomControls(false)
        initLocationOption()
        mGeoCoder = GeoCoder.newInstance()
        mGeoCoder!!.setOnGetGeoCodeResultListener(GeoListener)
    }

    private var locationClient: LocationClient? = null

    private fun initLocationOption() {
        // The locate button starts a new client: the one before it stops.
        this.locationClient?.stop()
        // A fresh client gets a fresh listener each time, so only the newest client delivers
        // fixes.
        val locationClient = LocationClient(this.applicationContext)
        this.locationClient = locationClient
        val option = LocationClientOption()
        locationClient.registerLocationListener(MyBDLocationListener())
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy) //设置定位模式为高精度
        option.setCoorType("gcj02") //设置返回的定位结果坐标系
        // Requests a fix every 1000 ms. The listener keeps updating the location marker but only
        // acts on the map when isFirstLoc is set.
        option.setScanSpan(1000) //设置发起定位请求的间隔
        option.setIsNeedAddress(true) //设置是否需要地址信息
        option.setIsNeedLocationDescribe(true) //设置是否需要地址描述
        option.setNeedDeviceDirect(false) //设置是否需要设备方向结果
        option.setLocationNotify(true) //设置是否当GPS有效时输出GPS结果
        option.setIgnoreKillProcess(true) //设置是否在stop的时候杀死定位进程
        option.setIsNeedLocationDescribe(true) //设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true) //设置是否需要POI结果
        option.SetIgnoreCacheException(false)
        option.setOpenGps(true) //设置是否开启Gps定位
        option.setIsNeedAltitude(false) //设置定位时是否需要海拔信息
        option.setOpenAutoNotifyMode() //设置打开自动回调定位模式
        // Sets the auto-notify interval to 3000 ms, with a displacement of 1 and a sensitivity of
        // 1.
        option.setOpenAutoNotifyMode(3000, 1, 1) //设置自动回调的时间间隔、位移和灵敏度
        locationClient.locOption = option

        //开始定位
        locationClient.start()
    }

    inner class MyBDLocationListener : BDLocationListener {
        override fun onReceiveLocation(location: BDLocation?) {
            // Ignores empty fixes, and also skips them if the layout has no map view.
            if (location == null || findViewById<MapView>(R.id.mapView) == null) {
                return
            }
            val locData = MyLocationData.Builder()
                    .accuracy(location.radius)
                    .latitude(location.latitude)
                    .longitude(location.longitude)
                    .build()
            findViewById<MapView>(R.id.mapView).map.setMyLocationData(locData)

            // 第一次定位时，将地图位置移动到当前位置
            if (isFirstLoc) {
                isFirstLoc = false
                findViewById<MapView>(R.id.mapView).map.setMapStatus(MapStatusUpdateFactory.newLatLng(LatLng(location.latitude, location.longitude)))
                // Reverse geocodes the first fix's coordinates, which fills the place list.
                mGeoCoder!!.reverseGeoCode(ReverseGeoCodeOption().location(LatLng(location.latitude, location.longitude)))
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned Intent is treated as a search result, whatever the request code.
        if (data != null) {
            // A missing "lat" or "lon" extra falls back to 0.0.
            val point = LatLng(data.getDoubleExtra("lat", 0.0), data.getDoubleExtra("lon", 0.0))
            findViewById<MapView>(R.id.mapView).map.setMapStatus(MapStatusUpdateFactory.newLatLng(point))
            mGeoCoder?.reverseGeoCode(ReverseGeoCodeOption().location(point))
        }
    }


    var touchListener = object : BaiduMap.OnMapTouchListener {
        override fun onTouch(motionEvent: MotionEvent?) {
            // Acts only when the finger lifts. At that point the map centre is where the user
            // dragged to, and that point is reverse geocoded.
            if (motionEvent?.action == MotionEvent.ACTION_UP) {
                //获取经纬度
                val target = baiduMap.mapStatus.target
                println("----" + target.latitude)
                mGeoCoder?.reverseGeoCode(ReverseGeoCodeOption().location(target))
            }
        }
    }

    val GeoListener = object : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(result: GeoCodeResult?) {
            if (result != null) {
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {

                }
            }
        }

        override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
            // Clears the list and resets the selection to index 0 before the result is checked. A
            // failed or empty lookup therefore leaves the list empty rather than stale.
            placeListAdapter.replaceData(mutableListOf())
            placeListAdapter.setNotifyTip(0)
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || CollectionUtil.isEmpty(result.poiList)) return
            val list = mutableListOf<PoiInfo>()
            result.poiList.forEachIndexed { index, poiInfo ->

                if (list.size < 10) {
                    list.add(poiInfo)
                }

            }
            placeListAdapter.replaceData(list)
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
    }

    /**
     * Releases the geocoder, stops the current location client and destroys the map view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mGeoCoder?.destroy()
        locationClient?.stop()
        findViewById<MapView>(R.id.mapView).onDestroy()
    }

}
