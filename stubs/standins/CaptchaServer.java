package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the captcha server, on loopback: answers init (when the app id and client id
 * headers came), the version check with the page files it holds, the downloads of those files,
 * and the error upload. It prints and keeps what it receives.
 */
public class CaptchaServer {
    private final HttpServer server;
    private final JSONObject versions = new JSONObject();
    private final Map<String, String> files = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public CaptchaServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Holds a newer page ("h5") or script ("js") for the version check to offer. */
    public synchronized void publish(String kind, String version, String minor, String content) throws JSONException {
        String url = "/files/" + kind;
        versions.put(kind, new JSONObject().put("version", version).put("minor", minor).put("url", url));
        files.put(url, content);
    }

    /** What it received, a line a request: the path, then the body. */
    public List<String> getReceived() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = exchange.getRequestMethod() + " " + path + " " + body;
        System.out.println("Captcha server received: " + line + " " + exchange.getRequestHeaders().get("x-captcha-id"));
        received.add(line);
        int code = 200;
        String answer = "{\"code\":200,\"msg\":\"ok\"}";
        if (path.equals("/init")) {
            if (exchange.getRequestHeaders().getFirst("x-captcha-id") == null
                    || exchange.getRequestHeaders().getFirst("x-client-id") == null) {
                code = 400;
                answer = "{\"code\":400,\"msg\":\"app id and client id are required\"}";
            }
        } else if (path.equals("/version")) {
            answer = versions.toString();
        } else if (files.containsKey(path)) {
            answer = files.get(path);
        } else if (!path.equals("/error")) {
            code = 404;
            answer = "{\"code\":404,\"msg\":\"not found\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
