/*
 * Runnable that performs the configured request on whichever thread runs it, calling GET or POST
 * by the config's method; any other method value does nothing.
 */
package com.we.modoo.request;

public class RequestRunner implements Runnable {
    public final HttpRequest request;
    
    public RequestRunner(HttpRequest request) {
        this.request = request;
    }
    
    @Override
    public void run() {
        if (((RequestConfig) this.request.config).method == HttpRequest.RequestConfigHolder.Method.GET) {
            request.executeGet();
        } else if ((((RequestConfig) this.request.config).method == HttpRequest.RequestConfigHolder.Method.POST)){
            request.executePost();
        }
    }
}
