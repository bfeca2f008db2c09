/*
 * start() spawns one thread that opens the file with MediaMetadataRetriever, reads the frame
 * nearest each 66 ms step and hands it to TRTCCloud.sendCustomVideoData. stop() clears the running
 * flag and interrupts the sleep. A second start() while running, or a null or empty path, does
 * nothing.
 */
package com.zenbeno.job.trtc.customcapture

import android.content.Context
import android.media.MediaMetadataRetriever
import com.zenbeno.job.util.logd
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef

/**
 * Custom capture: sends the frames of a video file to the SDK instead of the camera, about 15 a second, from the start again
 * at the end when looping.
 */
class TestSendCustomData(context: Context, private val videoFilePath: String?, private val loop: Boolean) {
    private val trtcCloud = TRTCCloud.sharedInstance(context)

    @Volatile
    private var running = false
    private var thread: Thread? = null

    fun start() {
        if (running || videoFilePath.isNullOrEmpty()) return
        running = true
        thread = Thread {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(videoFilePath)
                // Duration is in milliseconds; if it cannot be read it is 0, so the first step
                // already passes the end.
                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                var time = 0L
                while (running) {
                    // getFrameAtTime takes microseconds, so a step time of 132 ms asks for 132000;
                    // a null frame is skipped.
                    retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)?.let {
                        trtcCloud.sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame(it, time))
                    }
                    time += FRAME_MS
                    if (time > duration) {
                        if (!loop) break
                        time = 0
                    }
                    // At 66 ms per frame the rate is 1000 / 66, about 15.2 frames a second.
                    Thread.sleep(FRAME_MS)
                }
            } catch (e: InterruptedException) {
            } catch (e: Exception) {
                logd("TestSendCustomData", "读取视频失败: $e")
            } finally {
                // The retriever is released on every exit, whether by stop, end of file or error.
                retriever.release()
            }
        }.apply { start() }
    }

    fun stop() {
        running = false
        thread?.interrupt()
        thread = null
    }

    companion object {
        private const val FRAME_MS = 66L
    }
}
