package com.zenbeno.job.bean;

/**
 * succeed reads false until setSucceed is called.
 */
public class WxPayEvent {

    private boolean succeed;

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }
}
