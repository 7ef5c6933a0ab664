/*
 * Stand-in for the app's servers (the fixed plain-http addresses 203.0.113.x and *.example in the
 * code). Runs and tests set the JVM's proxy (http.proxyHost/http.proxyPort) to it, so each request
 * arrives here with its full URL and is answered by the endpoint registered for its path, from the
 * files in the data folder. Each part of the app registers its own endpoints in register().
 *
 * Run alone: java ... standin.StandInServer [port] [data folder]  (default 8080, stubs/standin/data)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Answers the requests for one path. */
    public interface Endpoint {
        void handle(StandInServer server, HttpExchange exchange) throws IOException;
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final File dataDir;
    private HttpServer http;

    public StandInServer(File dataDir) {
        this.dataDir = dataDir;
        register();
    }

    private void register() {
        SearchEndpoints.register(this);
        FeedbackEndpoints.register(this);
        ThemeEndpoints.register(this);
        WallpaperEndpoints.register(this);
        AdsEndpoints.register(this);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            Endpoint endpoint = endpoints.get(path);
            try {
                if (endpoint == null) {
                    send(exchange, 404, "not found: " + path);
                } else {
                    endpoint.handle(this, exchange);
                }
            } catch (RuntimeException | IOException e) {
                send(exchange, 500, String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Points the JVM's plain-http requests at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        http.stop(0);
    }

    public File dataDir() {
        return dataDir;
    }

    public File file(String name) {
        return new File(dataDir, name);
    }

    /** "METHOD url" of each request received, in order. */
    public List<String> requests() {
        return requests;
    }

    public static Map<String, String> query(HttpExchange exchange) {
        return parse(exchange.getRequestURI().getRawQuery());
    }

    public static Map<String, String> parse(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    public static void send(HttpExchange exchange, int code, String text) throws IOException {
        send(exchange, code, text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    public static void send(HttpExchange exchange, int code, byte[] bytes, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sends a data file, or 404 when it is missing. */
    public void sendFile(HttpExchange exchange, String name, String contentType) throws IOException {
        File f = file(name);
        if (!f.isFile()) {
            send(exchange, 404, "no such file: " + name);
            return;
        }
        send(exchange, 200, Files.readAllBytes(f.toPath()), contentType);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/standin/data");
        StandInServer server = new StandInServer(data).start(port);
        System.out.println("Stand-in server on 127.0.0.1:" + server.port() + " serving " + data.getAbsolutePath());
    }
}
