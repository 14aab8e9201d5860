package com.we.modoo.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import antiaddiction.AntiAddictionServer;

import com.we.modoo.account.UserAccount;
import com.we.modoo.account.UserAccountManager;
import com.we.modoo.request.DecryptParams;
import com.we.modoo.user.UserImpl;
import com.we.modoo.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RealNameManagerTest {

    @Test
    public void validAdultIdMarksTheUserAdultAndMalformedOneIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("请输入正确的 18 位身份证号", RealNameManager.checkNameAndIdNumber(app, "张三", "11010119900307123"));
        assertEquals("请输入真实姓名", RealNameManager.checkNameAndIdNumber(app, " ", "110101199003071233"));
        assertEquals("", RealNameManager.checkNameAndIdNumber(app, "张三", "110101199003071233"));

        AntiAddictionServer service = AntiAddictionServer.start(0, DecryptParams.KEY, DecryptParams.IV);
        try {
            DecryptParams.setTestServer(service.getUrl());
            final RealNameResponse[] answer = new RealNameResponse[1];
            RealNameManager.instance.submitRealName(app, "张三", "110101199003071233", new RealNameListener() {
                @Override
                public void onFinish(RealNameResponse response) {
                    answer[0] = response;
                }
            });
            for (int i = 0; i < 250 && answer[0] == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull(answer[0]);
            UserImpl user = UserManager.instance.getUser(app);
            user.setRealNameResult(answer[0]);
            UserManager.instance.saveUser(app, user);
        } finally {
            service.stop();
        }

        UserManager.instance.clear();
        UserAccount account = UserAccountManager.instance.getUserAccount(app);
        assertFalse(account.isTourist());
        assertFalse(account.isChild());
        assertEquals(32, account.getRealNameResult().getPlayerId().length());
    }
}
