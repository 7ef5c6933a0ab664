package standin;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/** Starts the stand-in server on a copy of stubs/standin/data and points the JVM's http proxy at it. */
public class ServerRule extends ExternalResource {
    public StandInServer server;
    private Path data;

    @Override
    protected void before() throws IOException {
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

    @Override
    protected void after() {
        server.stop();
        try (Stream<Path> files = Files.walk(data)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }
}
