// Stand-in for AndroidAutoSize's config (not served): holds the flags; no density adaptation.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private boolean useDeviceSize, log;

    public static AutoSizeConfig getInstance() { return INSTANCE; }
    public boolean isUseDeviceSize() { return useDeviceSize; }
    public void setUseDeviceSize(boolean v) { useDeviceSize = v; }
    public boolean isLog() { return log; }
    public void setLog(boolean v) { log = v; }
}
