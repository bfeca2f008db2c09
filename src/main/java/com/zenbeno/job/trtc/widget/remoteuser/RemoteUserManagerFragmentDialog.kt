package com.zenbeno.job.trtc.widget.remoteuser

import androidx.fragment.app.DialogFragment
import com.zenbeno.job.trtc.sdkadapter.remoteuser.TRTCRemoteUserManager

/**
 * Dialog to manage the remote users; the room screen creates it and hands it the manager, but never shows it.
 */
class RemoteUserManagerFragmentDialog : DialogFragment() {
    private var remoteUserManager: TRTCRemoteUserManager? = null

    fun setTRTCRemoteUserManager(manager: TRTCRemoteUserManager?) {
        remoteUserManager = manager
    }
}
