/*
 * Asks the Cocos2dx WebView helper whether the view with viewTag may load url, writes the answer
 * to results[0] and then releases the latch.
 */
package com.we.modoo.webview;

import java.util.concurrent.CountDownLatch;

import org.cocos2dx.lib.Cocos2dxWebViewHelper;

public class ShouldStartLoadTask implements Runnable {
    public CountDownLatch latch;
    public boolean[] results;
    public final String url;
    public final int viewTag;

    public ShouldStartLoadTask(CountDownLatch latch, boolean[] results, int viewTag, String url) {
        this.latch = latch;
        this.results = results;
        this.viewTag = viewTag;
        this.url = url;
    }

    @Override
    public void run() {
        // The caller supplies results with at least one slot and awaits the latch before reading
        // it. Writing before countDown makes the value visible to that waiting thread.
        this.results[0] = Cocos2dxWebViewHelper._shouldStartLoading(this.viewTag, this.url);
        this.latch.countDown();
    }
}
