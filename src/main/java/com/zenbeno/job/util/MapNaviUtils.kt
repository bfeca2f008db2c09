/*
 * Each open call builds a scheme URI, pins the intent to that map app's package and starts it from
 * the given context. A null context does nothing, and an app that cannot be opened is only logged.
 * The install checks use the application's package manager rather than a passed context. Baidu's
 * URI marks its points as bd09ll, while the Gaode and Tencent URIs carry no coordinate type.
 */
package com.zenbeno.job.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.baidu.mapapi.model.LatLng
import com.sylario.frame.util.InitUtil
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Navigation in the Baidu, Gaode (Amap) and Tencent map apps through their URI schemes, and conversion between Baidu's BD-09
 * and the GCJ-02 coordinates the other two use. A start of 0.0, 0.0 means from where the user is.
 */
object MapNaviUtils {
    private const val PN_BAIDU_MAP = "com.baidu.BaiduMap"
    private const val PN_GAODE_MAP = "com.autonavi.minimap"
    private const val PN_QQ_MAP = "com.tencent.map"
    private const val X_PI = Math.PI * 3000.0 / 180.0

    fun isBaiduMapInstalled() = isInstalled(PN_BAIDU_MAP)

    fun isGdMapInstalled() = isInstalled(PN_GAODE_MAP)

    fun isQQMapInstalled() = isInstalled(PN_QQ_MAP)

    fun openBaiDuNavi(context: Context?, slat: Double, slon: Double, sname: String?, dlat: Double, dlon: Double, dname: String) {
        // The origin is dropped only when both values are exactly 0.0, so slat 0.0 with slon 116.4
        // still sends an origin at 0.0,116.4. Names are URI-encoded so that a | or & inside them
        // cannot split the parameters.
        val origin = if (slat == 0.0 && slon == 0.0) "" else "origin=name:${Uri.encode(sname ?: "")}|latlng:$slat,$slon&"
        open(context, PN_BAIDU_MAP, "baidumap://map/direction?${origin}destination=name:${Uri.encode(dname)}|latlng:$dlat,$dlon" +
                "&coord_type=bd09ll&mode=driving&src=${context?.packageName}")
    }

    fun openGaoDeNavi(context: Context?, slat: Double, slon: Double, sname: String?, dlat: Double, dlon: Double, dname: String) {
        // Gaode takes the start as separate slat, slon and sname parameters, and the same
        // both-zero rule omits all three.
        val origin = if (slat == 0.0 && slon == 0.0) "" else "&slat=$slat&slon=$slon&sname=${Uri.encode(sname ?: "")}"
        open(context, PN_GAODE_MAP, "amapuri://route/plan/?sourceApplication=${context?.packageName}$origin" +
                "&dlat=$dlat&dlon=$dlon&dname=${Uri.encode(dname)}&dev=0&t=0")
    }

    /**
     * No start point is sent, only the encoded address and the destination coordinates.
     */
    fun invokeQQMap(context: Context?, lat: Double, lng: Double, address: String) {
        open(context, PN_QQ_MAP, "qqmap://map/routeplan?type=drive&to=${Uri.encode(address)}&tocoord=$lat,$lng" +
                "&referer=${context?.packageName}")
    }

    /**
     * Removes the fixed offsets and the small sine and cosine terms. The result is built as
     * latitude then longitude, matching LatLng's constructor.
     */
    fun BD09ToGCJ02(bd: LatLng): LatLng {
        val x = bd.longitude - 0.0065
        val y = bd.latitude - 0.006
        val z = sqrt(x * x + y * y) - 0.00002 * sin(y * X_PI)
        val theta = atan2(y, x) - 0.000003 * cos(x * X_PI)
        return LatLng(z * sin(theta), z * cos(theta))
    }

    /**
     * Applies the terms to the unshifted values and adds the offsets last, so the two conversions
     * are close but not exact inverses.
     */
    fun GCJ02ToBD09(gcj: LatLng): LatLng {
        val x = gcj.longitude
        val y = gcj.latitude
        val z = sqrt(x * x + y * y) + 0.00002 * sin(y * X_PI)
        val theta = atan2(y, x) + 0.000003 * cos(x * X_PI)
        return LatLng(z * sin(theta) + 0.006, z * cos(theta) + 0.0065)
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that is
     * the only failure turned into false.
     */
    private fun isInstalled(packageName: String) = try {
        InitUtil.application.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun open(context: Context?, packageName: String, uri: String) {
        context ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName)
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // Only ActivityNotFoundException is caught here; other exceptions propagate to the
            // caller.
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            logd("MapNaviUtils", "无法打开地图: $uri")
        }
    }
}
