package com.zenbeno.job.trtc

/**
 * EventBus event: MainActivity opens ReportActivity on it.
 */
class ReportEvent
