package com.zenbeno.job

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.sylario.frame.util.InitUtil
import com.sylario.frame.util.NetworkUtil
import com.zenbeno.job.util.ImUtil
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import me.jessyan.autosize.AutoSizeConfig

class MyApp : Application() {

    companion object {
        var instance: MyApp? = null

        fun instance() = instance!!
    }

    override fun onCreate() {
        super.onCreate()
        // Set before any initializer runs, so instance() works inside them; instance() throws if
        // called before onCreate.
        instance = this

        InitUtil.init(this)

        initAutoSize()
        initLeakCanary()
        NetworkUtil.init(this)
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
        ImUtil.init(this)

        SDKInitializer.initialize(this)
        // Map coordinates are BD09LL; set only after the SDK is initialized.
        SDKInitializer.setCoordType(CoordType.BD09LL)

        regToWx()

    }

    private lateinit var api: IWXAPI
    private fun regToWx() {
        api = WXAPIFactory.createWXAPI(this, BaseConstant.WeChatPay.APP_ID, true)
        api.registerApp(BaseConstant.WeChatPay.APP_ID)
        // Registers the app with WeChat again each time WeChat sends its refresh broadcast; this
        // receiver lives as long as the application.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                api.registerApp(BaseConstant.WeChatPay.APP_ID)
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    private fun initAutoSize() {
        AutoSizeConfig.getInstance().isUseDeviceSize = true
        AutoSizeConfig.getInstance().isLog = false
    }

    private fun initLeakCanary() {
    }


}
