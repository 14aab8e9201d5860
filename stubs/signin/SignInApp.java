/*
 * Stand-in for the outside sign-in services' apps (WeChat and Alipay sign-in, not rebuilt here). It plays the
 * service's app on this device: the app is present, and each sign-in is granted with a new one-time
 * authorization code.
 */
package signin;

import java.security.SecureRandom;

public class SignInApp {

    private final SecureRandom random = new SecureRandom();

    public interface CodeListener {
        void onCode(String code);
    }

    public boolean isInstalled() {
        return true;
    }

    public void authorize(CodeListener listener) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder code = new StringBuilder();
        for (byte b : bytes) {
            code.append(String.format("%02x", b));
        }
        listener.onCode(code.toString());
    }
}
