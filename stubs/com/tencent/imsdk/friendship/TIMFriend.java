// Stand-in for the Tencent IM SDK (not served): a black-list entry.
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.TIMUserProfile;

public class TIMFriend {
    private final TIMUserProfile timUserProfile;

    public TIMFriend(TIMUserProfile profile) {
        timUserProfile = profile;
    }

    public TIMUserProfile getTimUserProfile() {
        return timUserProfile;
    }
}
