/*
 * One eagerly created instance holds the call's flags, and all of them start false. Every
 * getInstance caller shares and changes the same three objects, so values set during one room stay
 * until something changes them. PkConfig.reset clears only isConnected.
 */
package com.zenbeno.job.trtc.sdkadapter

/**
 * The call's audio, video and cross-room settings, shared by the room screen.
 */
class ConfigHelper private constructor() {
    val audioConfig = AudioConfig()
    val videoConfig = VideoConfig()
    val pkConfig = PkConfig()

    class AudioConfig {
        var isEnableAudio = false
        var isEnableEarMonitoring = false
    }

    class VideoConfig {
        var isEnableVideo = false
    }

    class PkConfig {
        var isConnected = false

        fun reset() {
            isConnected = false
        }
    }

    companion object {
        private val instance = ConfigHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
