/*
 * Subclasses must implement onNext, while onError does nothing unless overridden.
 */
package com.zenbeno.learnbai.net;

/**
 * 接口回调：onNext 为成功结果，onError 为失败码与提示
 */
public abstract class BaseNetObserver<T> {
    public abstract void onNext(int code, String message, T bean);

    public void onError(int errType, String errMessage) {
    }
}
