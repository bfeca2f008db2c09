/*
 * Declares the room callbacks that a screen implements. TRTCCloudManager's SDK listener calls only
 * onEnterRoom, onUserEnter, onUserExit, onUserVideoAvailable and onUserAudioAvailable, and it
 * passes each SDK value through unchanged. The remaining methods receive nothing through that
 * class.
 */
package com.zenbeno.job.trtc.sdkadapter;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * The room events TRTCCloudManager hands to its screen (Java, so implementers may read the strings and arrays as nullable or not).
 */
public interface TRTCCloudManagerListener {
    /**
     * elapsed is the SDK's onEnterRoom result, passed on as is.
     */
    void onEnterRoom(long elapsed);

    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onUserEnter(String userId);

    /**
     * reason comes straight from the SDK's onRemoteUserLeaveRoom.
     */
    void onUserExit(String userId, int reason);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserSubStreamAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, boolean available);

    void onFirstVideoFrame(String userId, int streamType, int width, int height);

    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

    void onStatistics(TRTCStatistics statistics);

    void onConnectOtherRoom(String userId, int err, String errMsg);

    void onDisConnectOtherRoom(int err, String errMsg);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onAudioEffectFinished(int effectId, int code);

    void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message);

    void onRecvSEIMsg(String userId, byte[] data);
}
