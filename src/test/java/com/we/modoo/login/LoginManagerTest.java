package com.we.modoo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.we.modoo.callback.LoginCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void eachWechatLoginAnswersANewCode() {
        List<String> codes = new ArrayList<>();
        LoginCallback callback = new LoginCallback() {
            @Override
            public void loginSuccess(String code) {
                codes.add(code);
            }

            @Override
            public void loginFailed(String result) {
                codes.add("failed");
            }

            @Override
            public void loginCancel(String result) {
                codes.add("cancel");
            }
        };
        LoginManager manager = LoginManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.login(callback);
        manager.login(callback);

        assertEquals(2, codes.size());
        assertNotNull(codes.get(0));
        assertNotEquals(codes.get(0), codes.get(1));
    }
}
