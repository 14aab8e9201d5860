package com.we.modoo.realname;

public interface RealNameListener {

    /**
     * Called on the main thread.
     */
    void onFinish(RealNameResponse response);
}
