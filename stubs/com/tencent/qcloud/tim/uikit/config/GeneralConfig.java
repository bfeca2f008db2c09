// Stand-in for the Tencent IM UI kit (not served): general settings (the stand-in logs nothing and shows no read receipts).
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
    private boolean logPrint, showRead;

    public GeneralConfig enableLogPrint(boolean logPrint) {
        this.logPrint = logPrint;
        return this;
    }

    public GeneralConfig setShowRead(boolean showRead) {
        this.showRead = showRead;
        return this;
    }
}
