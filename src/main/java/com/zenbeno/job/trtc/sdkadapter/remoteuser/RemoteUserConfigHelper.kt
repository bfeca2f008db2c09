package com.zenbeno.job.trtc.sdkadapter.remoteuser

/**
 * The remote users in the room, each with whether their video is being played.
 */
class RemoteUserConfigHelper private constructor() {
    val remoteUsers = LinkedHashMap<String, Boolean>()

    fun clear() = remoteUsers.clear()

    companion object {
        private val instance = RemoteUserConfigHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
