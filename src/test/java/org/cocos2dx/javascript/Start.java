package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import antiaddiction.AntiAddictionServer;

import com.sun.net.httpserver.HttpServer;
import com.we.modoo.request.DecryptParams;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import rewards.RewardsServer;

/**
 * The start example: plays Android's part and the JavaScript game's part, no more. Android starts the app
 * from its manifest (MyApplication, then the launcher activity) and every activity the app starts; the game
 * calls public static Java methods by name, as the engine's reflection bridge does, one call a line of the
 * calls file: {@code ClassName.method arg ...} (a short class name is looked up in the game's util package;
 * quote an argument that holds spaces; {@code null} is null), or {@code tap <view id name>}, which clicks that
 * view in the top window, or {@code grant} / {@code deny}, the user's answer to the system's permission dialog
 * that the app opened last. At the end the top window is saved as a PNG. The stand-ins of the anti-addiction
 * and the rewards services and the policy host (the files in examples/policy) run on loopback meanwhile, and
 * the app's settings point at them (a policy.host or richox.custom.domain given to the run wins).
 *
 * <p>{@code mvn -q test -Dtest=Start -Dcalls=examples/calls.txt -Dshot=target/start.png}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * A double-quoted run, a single-quoted run or a run of non-space characters, with the quotes
     * dropped: Foo.bar "a b" 3 gives [Foo.bar, a b, 3].
     */
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)");

    /**
     * Activities started and not yet destroyed, in start order; settle scans them for new intents
     * and for finishing.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * The controller of each listed activity, kept so a finished one can be driven through pause,
     * stop and destroy.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** The activity whose permission request waits for the user's answer. */
    private Activity asking;

    @Test
    public void start() throws Exception {
        AntiAddictionServer service = AntiAddictionServer.start(0, DecryptParams.KEY, DecryptParams.IV);
        DecryptParams.setTestServer(service.getUrl());
        // Set only when the run left it unset, so a value given on the command line wins.
        if (System.getProperty("richox.custom.domain") == null) {
            System.setProperty("richox.custom.domain", new RewardsServer(0).getUrl());
        }
        if (System.getProperty("policy.host") == null) {
            System.setProperty("policy.host", serveFiles(Paths.get("examples/policy")));
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName());
        // The manifest's launcher intent, as the home screen uses it; settle then follows whatever
        // that activity starts.
        startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        String calls = System.getProperty("calls");
        if (calls != null) {
            // Lines are trimmed; blank lines and lines starting with # are skipped, so play never
            // gets an empty line.
            for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    play(line);
                } catch (Throwable e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    System.out.println("  threw " + cause);
                }
                // Runs after every line, failing ones too, so later lines see the activities it
                // started.
                settle();
            }
        }
        String shot = System.getProperty("shot");
        // With no window open topWindow would have no last element to take, so nothing is drawn.
        if (shot != null && WindowManagerGlobal.getInstance().getWindowViews().isEmpty()) {
            System.out.println("no window is open: no picture saved");
        } else if (shot != null) {
            saveTopWindow(shot);
            System.out.println("saved " + shot);
        }
    }

    private void play(String line) throws Exception {
        List<String> args = new ArrayList<>();
        Matcher m = TOKEN.matcher(line);
        while (m.find()) {
            args.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
        }
        String head = args.remove(0);
        if (head.equals("tap")) {
            tap(args.get(0));
            return;
        }
        if (head.equals("grant") || head.equals("deny")) {
            answerPermissions(head.equals("grant"));
            return;
        }
        // The last dot splits class from method: NativeUtil.requestPermissions 7 finds
        // org.cocos2dx.javascript.util.NativeUtil, a static requestPermissions with one parameter,
        // and passes 7 converted to that parameter's type. A head without a dot makes substring
        // throw, and start reports it.
        int dot = head.lastIndexOf('.');
        Class<?> cls = findClass(head.substring(0, dot));
        Method method = findMethod(cls, head.substring(dot + 1), args.size());
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = convert(args.get(i), types[i]);
        }
        // null target, since findMethod returns only static methods.
        Object result = method.invoke(null, values);
        if (method.getReturnType() != void.class) {
            System.out.println("  returned " + result);
        }
    }

    /**
     * A full class name is tried first; if it fails, the short name is looked up in the util
     * package.
     */
    private static Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return Class.forName("org.cocos2dx.javascript.util." + name);
        }
    }

    /**
     * Matches only name, static modifier and parameter count. Among overloads with equal count the
     * first returned by getMethods is taken, and that order is unspecified.
     */
    private static Method findMethod(Class<?> cls, String name, int count) throws NoSuchMethodException {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == count) {
                return method;
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + count + " arguments");
    }

    private static Object convert(String text, Class<?> type) {
        // "null" becomes null only for reference types. For int it reaches parseInt and throws;
        // for boolean it parses as false.
        if (text.equals("null") && !type.isPrimitive()) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(text);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(text);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(text);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(text);
        } else if (type == boolean.class || type == Boolean.class) {
            // parseBoolean gives true only for "true" in any letter case; any other text gives
            // false.
            return Boolean.parseBoolean(text);
        }
        // Any other type, String included, gets the text unchanged.
        return text;
    }

    private void tap(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier gives 0 for an unknown name, which is reported like a missing view.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = id == 0 ? null : topWindow().findViewById(id);
        if (view == null) {
            System.out.println("  no view " + idName + " in the top window");
            return;
        }
        // performClick's result tells whether a click listener ran.
        System.out.println("  clicked " + idName + ": " + view.performClick());
    }

    /** Answers the request the way the system's dialog does, through the activity's result dispatch. */
    private void answerPermissions(boolean grant) {
        if (asking == null) {
            System.out.println("  no permission request");
            return;
        }
        // Answers the request as a whole: every permission in it gets the same result.
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting also updates the application's permission state, so later checks by the app
            // see it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        Activity activity = asking;
        // Cleared before dispatch, so a second grant or deny cannot answer the same request again.
        asking = null;
        // The same route the system's answer takes: this key sends the result to
        // onRequestPermissionsResult rather than to onActivityResult.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, answer);
    }

    /** A plain file host on loopback: a GET of a path answers the file under root, or 404. */
    private static String serveFiles(Path root) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL; backlog 0 means
        // the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The leading slash is cut so the path resolves under root, and normalize folds ..
            // segments: /../x becomes examples/x, fails the startsWith check and answers 404.
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            // A length of -1 sends headers only, with no body, for the 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs what the app posted, starts the activities it asked for, and closes those it finished. */
    private void settle() {
        Application app = RuntimeEnvironment.getApplication();
        // At most 20 rounds, each starting at most one activity, so an app that keeps starting
        // activities cannot hold the run forever.
        for (int round = 0; round < 20; round++) {
            ShadowLooper.idleMainLooper();
            // An intent started from the application context wins; otherwise the first one taken
            // from the listed activities, in start order, is used.
            Intent next = shadowOf(app).getNextStartedActivity();
            for (Activity activity : activities) {
                Intent started = shadowOf(activity).getNextStartedActivity();
                next = next != null ? next : started;
            }
            // A permission request shows up as a started intent with this action. It is not an
            // activity to build, so the last listed activity with a recorded request becomes
            // asking and the intent is dropped.
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                for (Activity activity : activities) {
                    asking = shadowOf(activity).getLastRequestedPermission() != null ? activity : asking;
                }
                System.out.println("  asked for " + Arrays.toString(
                        shadowOf(asking).getLastRequestedPermission().requestedPermissions));
                next = null;
            }
            List<Activity> finished = new ArrayList<>();
            for (Activity activity : activities) {
                // isDestroyed leaves out activities that are already torn down.
                if (activity.isFinishing() && !activity.isDestroyed()) {
                    finished.add(activity);
                }
            }
            // Collected first and removed afterwards, so the list is not changed while it is being
            // iterated.
            for (Activity activity : finished) {
                System.out.println("  finished " + activity.getClass().getName());
                activities.remove(activity);
                // Runs the rest of the lifecycle, so onDestroy runs as it does on a device.
                controllers.remove(activity).pause().stop().destroy();
            }
            // Nothing was started and nothing finished, so the app is idle.
            if (next == null && finished.isEmpty()) {
                return;
            }
            if (next != null) {
                startActivity(next);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        try {
            // The intent must name a component. An implicit intent makes getComponent() null, and
            // the resulting exception is caught and printed below.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("  started " + cls.getName());
            // setup() takes the new activity through create, start and resume before it is listed.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            activities.add(controller.get());
            controllers.put(controller.get(), controller);
        } catch (ClassNotFoundException | RuntimeException e) {
            System.out.println("  could not start " + intent + ": " + e);
        }
    }

    /** The last window's activity is on top, and over that activity's own window, a dialog it shows. */
    private static View topWindow() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        View top = views.get(views.size() - 1);
        IBinder token = ((WindowManager.LayoutParams) top.getLayoutParams()).token;
        for (View view : views) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            // Among windows sharing the last window's token, those of the same or a higher type
            // take over. If the activity's own window (base application type) was added last and
            // its dialog (application type) earlier, the dialog is returned.
            if (params.token == token && params.type >= ((WindowManager.LayoutParams) top.getLayoutParams()).type) {
                top = view;
            }
        }
        return top;
    }

    private static void saveTopWindow(String path) throws Exception {
        View root = topWindow();
        // At least 1×1, because creating a bitmap with a zero side throws.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Under the native graphics mode this draws real pixels, not an empty bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
