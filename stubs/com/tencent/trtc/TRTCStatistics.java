// Stand-in for the Tencent TRTC SDK's call statistics (not served): the stand-in reports none.
package com.tencent.trtc;

public class TRTCStatistics {
}
