package org.cocos2dx.javascript;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What reaches the game: the JavaScript that the engine bridge's stand-in prints ("evalString: ..."), read
 * while a test runs.
 */
public class GameBridge extends ExternalResource {

    private static final String PREFIX = "evalString: cc.NativeBridge.call(\"";

    private final List<String> calls = new CopyOnWriteArrayList<>();
    private PrintStream out;

    @Override
    protected void before() {
        out = System.out;
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                if (line != null && line.startsWith(PREFIX)) {
                    calls.add(line.substring(PREFIX.length(), line.length() - "\");".length()));
                }
                super.println(line);
            }
        });
    }

    @Override
    protected void after() {
        System.setOut(out);
    }

    /** The game's answer under this callback reference ({code, reference, res}); waits up to 10 s for it. */
    public JSONObject answer(int reference) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            for (String call : calls) {
                JSONObject answer = new JSONObject(call);
                if (answer.getInt("reference") == reference) {
                    return answer;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer under reference " + reference + " in " + calls);
    }
}
