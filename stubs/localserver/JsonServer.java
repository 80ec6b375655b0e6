package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.NullNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the JSON stand-in servers: decodes the request (method, path, query, JSON body), hands it
 * to {@link #handle}, and writes the result as JSON with status 200, or an {@link Error} as
 * {@code {"code":..., "message":...}} with its status.
 */
public abstract class JsonServer implements HttpHandler {
    protected static final ObjectMapper JSON = new ObjectMapper();

    /** A refused request: the status and the body {code, message} the client turns into its error. */
    public static class Error extends RuntimeException {
        final int status;
        final String code;

        public Error(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** The request being handled, for its headers (set while {@link #handle} runs). */
    protected HttpExchange exchange;

    protected abstract Object handle(String method, String path, Map<String, String> query, JsonNode body)
            throws IOException;

    /** Reads a seed data file shipped beside the stand-ins (on the class path). */
    protected static JsonNode seed(String resource) {
        try {
            return JSON.readTree(file(resource));
        } catch (IOException e) {
            throw new IllegalStateException("seed " + resource + " is unreadable", e);
        }
    }

    /** The bytes of a file shipped beside the stand-ins (on the class path). */
    protected static byte[] file(String resource) {
        try (InputStream in = JsonServer.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException(resource + " is missing");
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(resource + " is unreadable", e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object result;
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            JsonNode body = raw.length == 0 ? NullNode.getInstance() : JSON.readTree(raw);
            synchronized (this) {
                this.exchange = exchange;
                result = handle(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                        query(exchange.getRequestURI().getRawQuery()), body);
            }
        } catch (Error e) {
            status = e.status;
            Map<String, String> error = new LinkedHashMap<>();
            error.put("code", e.code);
            error.put("message", e.getMessage());
            result = error;
        } catch (RuntimeException e) {
            status = 500;
            result = Map.of("code", "SERVER/INTERNAL_ERROR", "message", String.valueOf(e));
        }
        reply(exchange, status, "application/json; charset=utf-8", JSON.writeValueAsBytes(result));
    }

    /** Writes a whole reply: status, content type and body (none when empty). */
    static void reply(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
