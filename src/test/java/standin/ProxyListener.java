package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.nio.file.Files;

/**
 * For the whole test run: a stand-in server with no data behind the JVM's http proxy, so that a
 * test without its own ServerRule still sends nothing to the code's fixed addresses.
 */
public class ProxyListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        new StandInServer(Files.createTempDirectory("standin-empty").toFile()).start(0).useAsProxy();
    }
}
