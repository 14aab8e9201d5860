/* Stand-in for the device-id SDK's answer callback (see Main). */
package cn.shuzilm.core;

public interface Listener {

    void handler(String id);
}
