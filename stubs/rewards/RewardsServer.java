/*
 * Stand-in for the rewards service (the game's cash-out server, not rebuilt here): a small HTTP server on this
 * machine's loopback, where the system property richox.custom.domain points. It takes the missions' and
 * withdrawals' POSTs and answers each with a JSON {"code", "msg"}: code 1 when the body is no JSON object or
 * names no device (device_id) or no task (task_id), else code 2, as it keeps no tasks or assets to grant from.
 */
package rewards;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class RewardsServer {

    private final HttpServer server;

    /** Starts on 127.0.0.1 (port 0: any free port). */
    public RewardsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        String msg;
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject request = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (request.optString("device_id").isEmpty() || request.optString("task_id").isEmpty()) {
                code = 1;
                msg = "the request names no device_id or no task_id";
            } else {
                code = 2;
                msg = "unknown task " + request.optString("task_id");
            }
        } catch (Exception e) {
            code = 1;
            msg = String.valueOf(e);
        }
        String answer = "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}";
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
