package webserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Test helper: the web server stand-in on a free port of localhost, in this JVM. close() stops it.
 * <pre>
 * try (WebServerStandInFixture web = WebServerStandInFixture.start()) { ... web.getPort() ... }
 * </pre>
 */
public class WebServerStandInFixture implements AutoCloseable {

    private final ServerSocket server;

    private WebServerStandInFixture() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> LoggerWebServerStandIn.serve(server)).start();
    }

    public static WebServerStandInFixture start() throws IOException {
        return new WebServerStandInFixture();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
