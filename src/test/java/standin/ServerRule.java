package standin;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/** Starts the stand-in server on a copy of stubs/standin/data and points the JVM's http proxy at it. */
public class ServerRule extends ExternalResource {
    public StandInServer server;
    private Path data;
    private HttpServer down;
    private String proxyHost, proxyPort;

    @Override
    protected void before() throws IOException {
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
        data = Files.createTempDirectory("standin");
        Path source = new File("stubs/standin/data").toPath();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, data.resolve(source.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        server = new StandInServer(data.toFile()).start(0);
        server.useAsProxy();
    }

    /**
     * The servers are down: from now on every request gets 503. (The proxy stays set: a closed proxy
     * port would make HttpURLConnection fall back to the code's real addresses.)
     */
    public void down() throws IOException {
        server.stop();
        down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(down.getAddress().getPort()));
    }

    @Override
    protected void after() {
        if (down != null) {
            down.stop(0);
        } else {
            server.stop();
        }
        // back to the run's own server (ProxyListener), which has no data
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
        try (Stream<Path> files = Files.walk(data)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
