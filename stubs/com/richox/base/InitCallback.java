/* Stand-in for the rewards SDK's init callback (see RichOX). */
package com.richox.base;

public interface InitCallback {

    void onSuccess();

    void onFailed(int code, String message);
}
