// Stand-in for the Tencent IM SDK (not served): callback of a call with a result.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
