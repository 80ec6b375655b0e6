package localserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

/**
 * Stand-in for the remote services the app talks to. Starts the small servers of stubs/ on free
 * 127.0.0.1 ports and tells ClientResource which one serves a placeholder host of the code
 * ({@code *.example}), by the setting {@code hosts.properties} (host = server class). A system
 * property {@code localserver.<host>=host:port} points a host somewhere else on this machine.
 */
public final class LocalServers {
    private static final Properties HOSTS = new Properties();
    private static final Map<String, HttpServer> SERVERS = new HashMap<>();
    private static final Map<String, HttpHandler> HANDLERS = new HashMap<>();

    static {
        try (InputStream in = LocalServers.class.getResourceAsStream("/hosts.properties")) {
            HOSTS.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("hosts.properties is missing from the class path", e);
        }
    }

    private LocalServers() {
    }

    /** Starts every server that hosts.properties names, once. */
    public static synchronized void start() {
        for (String className : HOSTS.stringPropertyNames().stream().map(HOSTS::getProperty).toList()) {
            if (SERVERS.containsKey(className)) {
                continue;
            }
            try {
                HttpHandler handler = (HttpHandler) Class.forName(className).getDeclaredConstructor().newInstance();
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", handler);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "localserver");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                SERVERS.put(className, server);
                HANDLERS.put(className, handler);
            } catch (Exception e) {
                throw new IllegalStateException("cannot start " + className, e);
            }
        }
    }

    /** "127.0.0.1:port" of the server for a host of the code, or null when no setting names it. */
    public static synchronized String address(String host) {
        String override = System.getProperty("localserver." + host);
        if (override != null) {
            return override;
        }
        String className = HOSTS.getProperty(host);
        if (className == null) {
            return null;
        }
        start();
        InetSocketAddress a = SERVERS.get(className).getAddress();
        return a.getAddress().getHostAddress() + ":" + a.getPort();
    }

    /** The running server of the given class (tests read or set its state through it). */
    public static synchronized <T extends HttpHandler> T server(Class<T> type) {
        start();
        return type.cast(HANDLERS.get(type.getName()));
    }
}
