package com.nd.smartcan.core.restful;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import localserver.LocalServers;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's SDK REST client com.nd.smartcan.core.restful.ClientResource. Expands
 * {@code ${name}} in the URL (bound arguments, then the global ones of GlobalHttpConfig),
 * applies the SecurityDelegate hooks and sends a JSON request with java.net.http (which, unlike
 * HttpURLConnection, can send PATCH). No request leaves the machine: a host ending in ".example" goes to
 * the local stand-in server that LocalServers names for it (the code's host travels in the header
 * X-Forwarded-Host), a loopback host is called as is, and any other host fails as a network failure.
 */
public class ClientResource {
    private static final ObjectMapper JSON = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static final Map<Integer, HttpClient> CLIENTS = new ConcurrentHashMap<>();
    private static final Pattern ARGUMENT = Pattern.compile("\\$\\{([\\w.]+)}");
    private static final String UNSAFE = "\"<>\\^`{|}";

    private final String uri;
    private final Map<String, Object> arguments = new HashMap<>();
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private Object content;
    private int connectionTimeout = 10000;
    private int readTimeout = 30000;
    private int retryAttempts;
    private int retryDelay = 1000;

    public ClientResource(String uri) {
        this.uri = uri;
    }

    /** A null value removes the name. */
    public static void bindGlobalArgument(String name, String value) {
        GlobalHttpConfig.bindArgument(name, value);
    }

    public void bindArgument(String name, Object value) {
        arguments.put(name, value);
    }

    public void bindArgument(Map<String, ?> args) {
        if (args != null) {
            arguments.putAll(args);
        }
    }

    /** The request body: a String is sent as it is (JSON text), anything else as Jackson writes it. */
    public void addField(Object content) {
        this.content = content;
    }

    /** One member of a JSON object body. */
    public void addField(String name, String value) {
        fields.put(name, value);
    }

    public void setConnectionTimeout(int millis) {
        connectionTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    /** How many times a request that got no reply is sent again. */
    public void setRetryAttempts(int attempts) {
        retryAttempts = attempts;
    }

    public void setRetryDelay(int millis) {
        retryDelay = millis;
    }

    public <T> T get(Class<T> type) throws ResourceException {
        return map(send(IRequestDelegate.Method.GET, null), type);
    }

    public <T> T get(IResponseConverter<T> converter) throws ResourceException {
        return convert(send(IRequestDelegate.Method.GET, null), converter);
    }

    public void post() throws ResourceException {
        send(IRequestDelegate.Method.POST, body());
    }

    public void post(String body) throws ResourceException {
        send(IRequestDelegate.Method.POST, body);
    }

    public <T> T post(Class<T> type) throws ResourceException {
        return map(send(IRequestDelegate.Method.POST, body()), type);
    }

    public <T> T post(IResponseConverter<T> converter) throws ResourceException {
        return convert(send(IRequestDelegate.Method.POST, body()), converter);
    }

    public <T> T post(String body, IResponseConverter<T> converter) throws ResourceException {
        return convert(send(IRequestDelegate.Method.POST, body), converter);
    }

    public void put() throws ResourceException {
        send(IRequestDelegate.Method.PUT, body());
    }

    public <T> T put(Class<T> type) throws ResourceException {
        return map(send(IRequestDelegate.Method.PUT, body()), type);
    }

    public <T> T patch(Class<T> type) throws ResourceException {
        return map(send(IRequestDelegate.Method.PATCH, body()), type);
    }

    public void delete() throws ResourceException {
        send(IRequestDelegate.Method.DELETE, body());
    }

    public <T> T delete(Class<T> type) throws ResourceException {
        return map(send(IRequestDelegate.Method.DELETE, body()), type);
    }

    private Object body() {
        return content != null || fields.isEmpty() ? content : fields;
    }

    /** Sends the request; on an error reply that an ErrorHandler mends, sends it once more. Gives the reply body. */
    private String send(IRequestDelegate.Method method, Object body) throws ResourceException {
        String payload;
        URI target;
        try {
            payload = body == null || body instanceof String ? (String) body : JSON.writeValueAsString(body);
            target = URI.create(escape(expand(uri)));
        } catch (IOException | IllegalArgumentException e) {
            throw failure(Status.CONNECTOR_ERROR_UNKNOWN, e);
        }
        Request request = new Request(method, target);
        try {
            return exchange(request, payload);
        } catch (ResourceException e) {
            boolean replied = e.getStatus() != null
                    && e.getStatus().getCode() < Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode();
            if (replied && SecurityDelegate.getInstance().shouldRetry(request, e)) {
                return exchange(new Request(method, target), payload);
            }
            throw e;
        }
    }

    private String exchange(Request request, String payload) throws ResourceException {
        SecurityDelegate.getInstance().beforeSend(request);
        HttpRequest.Builder builder = HttpRequest.newBuilder(route(request.uri))
                .method(request.method.name(), payload == null ? HttpRequest.BodyPublishers.noBody()
                        : HttpRequest.BodyPublishers.ofString(payload, StandardCharsets.UTF_8))
                .header("Accept", "application/json")
                .header("X-Forwarded-Host", request.getHost());
        if (payload != null) {
            builder.header("Content-Type", "application/json; charset=utf-8");
        }
        if (readTimeout > 0) {
            builder.timeout(Duration.ofMillis(readTimeout));
        }
        request.headers.forEach(builder::header);
        HttpResponse<String> response;
        for (int attempt = 0; ; attempt++) {
            try {
                response = client().send(builder.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
                break;
            } catch (IOException e) {
                if (attempt >= retryAttempts) {
                    throw failure(e instanceof HttpTimeoutException ? Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT
                            : Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED, e);
                }
                pause(retryDelay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw failure(Status.CONNECTOR_ERROR_UNKNOWN, e);
            }
        }
        if (response.statusCode() / 100 == 2) {
            return response.body();
        }
        ResourceException error = new ResourceException(new Status(response.statusCode()));
        error.setExtraErrorInfo(errorInfo(response.body()));
        throw error;
    }

    private HttpClient client() {
        return CLIENTS.computeIfAbsent(connectionTimeout, millis -> {
            HttpClient.Builder builder = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1);
            if (millis > 0) {
                builder.connectTimeout(Duration.ofMillis(millis));
            }
            return builder.build();
        });
    }

    /** Where the request really goes: the local server of a *.example host, or a loopback host itself. */
    private static URI route(URI target) throws ResourceException {
        String host = target.getHost() == null ? "" : target.getHost();
        if (host.endsWith(".example")) {
            String address = LocalServers.address(host);
            if (address != null) {
                String query = target.getRawQuery() == null ? "" : "?" + target.getRawQuery();
                return URI.create("http://" + address + target.getRawPath() + query);
            }
        } else if (host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]")) {
            return target;
        }
        throw failure(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED,
                new IOException("no local server for host '" + host + "'"));
    }

    private String expand(String template) {
        Matcher m = ARGUMENT.matcher(template);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            Object value = arguments.get(m.group(1));
            if (value == null) {
                value = GlobalHttpConfig.getArgument(m.group(1));
            }
            // An unbound name stays in the URL (escaped), so the failing request shows it.
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : String.valueOf(value)));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Percent-encodes the bytes that may not stand in a URI (spaces, non-ASCII, braces and the like). */
    private static String escape(String url) {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            boolean unsafe = b <= ' ' || b == 127 || UNSAFE.indexOf(b) >= 0;
            out.append(unsafe ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
        }
        return out.toString();
    }

    private static <T> T map(String reply, Class<T> type) throws ResourceException {
        if (type == String.class) {
            return type.cast(reply);
        }
        if (reply == null || reply.isBlank() || type == null || type == Void.class) {
            return null;
        }
        try {
            return JSON.readValue(reply, type);
        } catch (IOException e) {
            throw failure(Status.CONNECTOR_ERROR_UNKNOWN, e);
        }
    }

    private static <T> T convert(String reply, IResponseConverter<T> converter) throws ResourceException {
        try {
            return converter.convert(reply);
        } catch (IOException e) {
            throw failure(Status.CONNECTOR_ERROR_UNKNOWN, e);
        }
    }

    /** The {code, message} a server sends with an error, or null when the body is not such an object. */
    private static ExtraErrorInfo errorInfo(String body) {
        try {
            JsonNode node = JSON.readTree(body);
            if (node != null && node.isObject()) {
                return new ExtraErrorInfo(node.path("code").asText(null), node.path("message").asText(null),
                        null, null, null, null);
            }
        } catch (IOException e) {
            // not JSON: no error info
        }
        return null;
    }

    private static ResourceException failure(Status status, Exception cause) {
        ResourceException e = new ResourceException(status);
        e.initCause(cause);
        return e;
    }

    private static void pause(int millis) throws ResourceException {
        try {
            Thread.sleep(Math.max(0, millis));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw failure(Status.CONNECTOR_ERROR_UNKNOWN, e);
        }
    }

    /** The request as the security hooks see it: the code's URL, method and headers. */
    private static final class Request implements IRequestDelegate {
        final Method method;
        final URI uri;
        final Map<String, String> headers = new LinkedHashMap<>();

        Request(Method method, URI uri) {
            this.method = method;
            this.uri = uri;
        }

        @Override
        public String getHost() {
            return uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
        }

        @Override
        public String getURI() {
            return uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        }

        @Override
        public Method getMethod() {
            return method;
        }

        @Override
        public void setRequestHead(String name, String value) {
            if (value == null) {
                headers.remove(name);
            } else {
                headers.put(name, value);
            }
        }
    }
}
