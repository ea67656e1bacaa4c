package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands for the feedback server: a local HTTP server on the loopback address. POST /feedback
 * with JSON {"content", "type", "image" (Base64, optional)} is kept in {@link #received} and
 * answered 200 with {"received": count}; a body without content, or with an image that is not
 * Base64, gets 400.
 */
public final class FeedbackServer {
    public static final String SERVER = "feedback.server";
    public static final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    /** Starts the server once, sets the system property {@link #SERVER} and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
            server.createContext("/feedback", FeedbackServer::handle);
            server.start();
        }
        String base = "http://localhost:" + server.getAddress().getPort();
        System.setProperty(SERVER, base);
        return base;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String answer = null;
        try {
            JSONObject message = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if ("POST".equals(exchange.getRequestMethod()) && !message.optString("content").trim().isEmpty()) {
                Base64.getDecoder().decode(message.optString("image"));
                received.add(message);
                answer = new JSONObject().put("received", received.size()).toString();
            }
        } catch (Exception e) {
            answer = null;
        }
        byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
