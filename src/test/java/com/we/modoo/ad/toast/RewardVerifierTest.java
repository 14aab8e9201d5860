/*
 * Checks that when the poll handler receives a reply that cannot be parsed as JSON, the network
 * check reports no reward with failure code 19 to its callback.
 */
package com.we.modoo.ad.toast;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVerifierTest {

    @Test
    public void aReplyThatIsNotJsonFailsTheVerification() {
        List<String> results = new ArrayList<>();
        NetworkCheckListener check = new NetworkCheckListener(null, null, RuntimeEnvironment.getApplication(),
                (rewardReceived, failureCode) -> results.add(rewardReceived + " " + failureCode));
        new PollHandler(check, null, null, "", "").onResponse("not json");
        // The callback joins its two arguments with a space, so exactly one call with false and 19
        // gives [false 19]; no call, or a second one, would change the list.
        assertEquals("[false 19]", results.toString());
    }
}
