/*
 * Wraps a receiver for the system's close-dialogs broadcast and maps its "reason" extra to the
 * KeyFun callbacks. startListen() registers the receiver and stopListen() unregisters it.
 */
package com.zenbeno.job.mvp.view.mess

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * Tells when the home key, the recent-apps key or a long press on home closes the system dialogs.
 */
class HomeListener(private val context: Context) {
    interface KeyFun {
        fun home()
        fun recent()
        fun longHome()
    }

    private var keyFun: KeyFun? = null
    /**
     * Guards against registering twice and against unregistering a receiver that was never
     * registered, which the platform rejects.
     */
    private var listening = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Other reasons, or none, are ignored, as is any broadcast that arrives before
            // setInterface().
            when (intent.getStringExtra("reason")) {
                "homekey" -> keyFun?.home()
                "recentapps" -> keyFun?.recent()
                "assist" -> keyFun?.longHome()
            }
        }
    }

    fun setInterface(keyFun: KeyFun) {
        this.keyFun = keyFun
    }

    fun startListen() {
        if (listening) return
        val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // The overload that takes a flag exists from API 33; earlier releases use the two-argument
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
        listening = true
    }

    fun stopListen() {
        if (!listening) return
        context.unregisterReceiver(receiver)
        listening = false
    }
}
