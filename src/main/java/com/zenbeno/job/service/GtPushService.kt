package com.zenbeno.job.service

import com.igexin.sdk.PushService

/**
 * The Getui push service, run under the app's own name as the SDK asks.
 */
class GtPushService : PushService()
