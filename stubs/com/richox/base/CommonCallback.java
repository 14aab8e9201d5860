/* Stand-in for the rewards SDK's result callback (see RichOX). */
package com.richox.base;

public interface CommonCallback<T> {

    void onSuccess(T result);

    void onFailed(int code, String message);
}
