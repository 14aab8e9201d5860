/*
 * Stand-in for the anti-addiction service, a remote server that can't be had: a small HTTP server on this
 * machine's loopback. It serves the game's compliance info from game_compliance.json beside this file,
 * answers the heartbeat with its own time, takes the players' online and offline events, and verifies a
 * real-name submission by the ID number's own rules (check digit, birth date, hence the age). Request
 * bodies come sealed as the app seals them: AES/CBC over gzip, with the key and IV the service shares
 * with the app.
 */
package antiaddiction;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AntiAddictionServer {
    public static final String COMPLIANCE_PATH = "/game_compliance";
    public static final String HEARTBEAT_PATH = "/heartbeat";
    public static final String USER_EVENT_PATH = "/user_event";
    public static final String REAL_NAME_PATH = "/real_name";

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    /** The user events received, oldest first. */
    public final List<JSONObject> userEvents = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final Path complianceFile;
    private final byte[] key;
    private final byte[] iv;

    /** Starts on 127.0.0.1 (port 0: any free port) serving the compliance info that ships with it. */
    public static AntiAddictionServer start(int port, byte[] key, byte[] iv) throws IOException {
        return new AntiAddictionServer(port, Paths.get("stubs/antiaddiction/game_compliance.json"), key, iv);
    }

    public AntiAddictionServer(int port, Path complianceFile, byte[] key, byte[] iv) throws IOException {
        this.complianceFile = complianceFile;
        this.key = key;
        this.iv = iv;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String path = exchange.getRequestURI().getPath();
            JSONObject request = readJson(exchange.getRequestBody());
            if (path.equals(COMPLIANCE_PATH)) {
                answer = new String(Files.readAllBytes(complianceFile), StandardCharsets.UTF_8);
            } else if (path.equals(HEARTBEAT_PATH)) {
                answer = reply(0, "ok").put("server_ts", System.currentTimeMillis()).toString();
            } else if (path.equals(USER_EVENT_PATH)) {
                userEvents.add(request);
                answer = reply(0, "ok").toString();
            } else if (path.equals(REAL_NAME_PATH)) {
                answer = verify(request.optString("name"), request.optString("id_number")).toString();
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (Exception e) {
            answer = reply(1, String.valueOf(e)).toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject reply(int code, String msg) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    private JSONObject readJson(InputStream in) throws Exception {
        byte[] body = in.readAllBytes();
        if (body.length > 0) {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            body = new GZIPInputStream(new ByteArrayInputStream(cipher.doFinal(body))).readAllBytes();
        }
        return body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8));
    }

    /**
     * Code 0 with the player id and age when the name is given and the ID number is valid, else code 2.
     */
    static JSONObject verify(String name, String idNumber) throws Exception {
        int age = ageOf(idNumber, LocalDate.now());
        if (name.trim().isEmpty() || age < 0) {
            return reply(2, "身份信息校验未通过");
        }
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        StringBuilder playerId = new StringBuilder();
        for (byte b : digest.digest(idNumber.toUpperCase().getBytes(StandardCharsets.UTF_8))) {
            playerId.append(String.format("%02x", b));
        }
        return reply(0, "ok")
                .put("player_id", playerId.substring(0, 32))
                .put("age", age)
                .put("adult", age >= 18);
    }

    /**
     * The age on the given day of the holder of an 18-character resident ID number (17 digits, then a
     * check character by ISO 7064 MOD 11-2, the birth date at characters 7 to 14), or -1 for a number
     * that breaks those rules.
     */
    static int ageOf(String idNumber, LocalDate today) {
        if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_DIGITS.charAt(sum % 11) != Character.toUpperCase(idNumber.charAt(17))) {
            return -1;
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return -1;
        }
        return birth.isAfter(today) ? -1 : Period.between(birth, today).getYears();
    }
}
