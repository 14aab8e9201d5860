package com.fenvitro.unified.antiaddiction.internal.manger.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import antiaddiction.AntiAddictionServer;

import com.fenvitro.unified.antiaddiction.R$id;
import com.we.modoo.realname.RealNameListener;
import com.we.modoo.realname.RealNameManager;
import com.we.modoo.realname.RealNameResponse;
import com.we.modoo.request.DecryptParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {

    @Test
    public void formKeepsAMalformedIdAndTellsTheListenerOfAVerifiedMinor() throws Exception {
        AntiAddictionServer service = AntiAddictionServer.start(0, DecryptParams.KEY, DecryptParams.IV);
        DecryptParams.setTestServer(service.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        final List<RealNameResponse> answers = new ArrayList<>();
        RealNameManager.instance.showRealNamePage(app, 0, new RealNameListener() {
            @Override
            public void onFinish(RealNameResponse response) {
                answers.add(response);
            }
        });
        ActivityController<RealNameActivity> controller = Robolectric.buildActivity(RealNameActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        RealNameActivity page = controller.get();
        EditText name = (EditText) page.findViewById(R$id.real_name_name);
        EditText idNumber = (EditText) page.findViewById(R$id.real_name_id_number);
        TextView error = (TextView) page.findViewById(R$id.real_name_error);
        assertTrue(RealNameActivity.isShowing);

        name.setText("李四");
        idNumber.setText("1101012015030712");
        page.findViewById(R$id.real_name_submit).performClick();
        assertEquals("请输入正确的 18 位身份证号", error.getText().toString());

        idNumber.setText("11010120150307123X");
        page.findViewById(R$id.real_name_submit).performClick();
        for (int i = 0; i < 250 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        service.stop();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(RealNameActivity.isShowing);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).isSuccess());
        assertTrue(answers.get(0).getAge() < 18);
        assertFalse(answers.get(0).getPlayerId().isEmpty());
    }
}
