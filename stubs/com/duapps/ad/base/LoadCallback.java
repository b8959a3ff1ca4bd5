// Stand-in for the ad SDK's load callback.
package com.duapps.ad.base;

public interface LoadCallback<T> {
    void onStart();

    void onSuccess(int code, T data);

    void onFail(int status, String message);
}
