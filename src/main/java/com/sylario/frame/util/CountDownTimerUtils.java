/*
 * Builder around Android's CountDownTimer: the setters store duration, interval and delegates,
 * start replaces any running timer with a new one, and cancel stops and forgets it. Callbacks read
 * the delegate fields when they fire, so a delegate set after start still gets later ticks.
 */
package com.sylario.frame.util;

import android.os.CountDownTimer;

/**
 * 倒计时工具，链式设置后start
 */
public class CountDownTimerUtils {
    private long millisInFuture;
    /**
     * Ticks default to one second apart; millisInFuture defaults to 0.
     */
    private long countDownInterval = 1000;
    private FinishDelegate finishDelegate;
    private TickDelegate tickDelegate;
    private CountDownTimer timer;

    public static CountDownTimerUtils getCountDownTimer() {
        return new CountDownTimerUtils();
    }

    public CountDownTimerUtils setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public CountDownTimerUtils setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
        return this;
    }

    public CountDownTimerUtils setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    public CountDownTimerUtils setTickDelegate(TickDelegate tickDelegate) {
        this.tickDelegate = tickDelegate;
        return this;
    }

    public CountDownTimerUtils start() {
        // Cancelling first keeps at most one timer per instance when start is called again.
        cancel();
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tickDelegate != null) tickDelegate.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (finishDelegate != null) finishDelegate.onFinish();
            }
        }.start();
        return this;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            // Clearing the reference makes a second cancel a no-op.
            timer = null;
        }
    }

    public interface FinishDelegate {
        void onFinish();
    }

    public interface TickDelegate {
        void onTick(long millisUntilFinished);
    }
}
