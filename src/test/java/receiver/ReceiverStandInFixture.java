package receiver;

import Model.Properties.ProgramProperties;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test helper: a socat pty pair with the receiver stand-in on its far end, the near end stored as
 * the program's serial port (9600 baud). close() stops socat, which also ends the stand-in.
 * <pre>
 * try (ReceiverStandInFixture receiver = ReceiverStandInFixture.start(14)) { ... }
 * </pre>
 */
public class ReceiverStandInFixture implements AutoCloseable {

    public static final String LOGGER_FILE = "stubs/receiver/loggers.txt";
    private static final AtomicInteger COUNT = new AtomicInteger();

    private final String portPath;
    private final Process socat;

    private ReceiverStandInFixture() throws Exception {
        portPath = "/tmp/ttyAZA-test-" + ProcessHandle.current().pid() + "-" + COUNT.incrementAndGet();
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + portPath, "pty,raw,echo=0,link=" + portPath + "-receiver")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 100 && !(new File(portPath).exists() && new File(portPath + "-receiver").exists()); i++) {
            Thread.sleep(50);
        }
        ProgramProperties.getInstance().setSerialParameters(portPath, 9600);
    }

    /**
     * socat, the stand-in with LOGGER_FILE under the day version (1, 14 or 21), and the port
     * setting.
     */
    public static ReceiverStandInFixture start(final int dayVersion) throws Exception {
        final ReceiverStandInFixture fixture = new ReceiverStandInFixture();
        Thread standIn = new Thread() {

            @Override
            public void run() {
                try {
                    AzaReceiverStandIn.main(new String[]{fixture.portPath + "-receiver", Integer.toString(dayVersion), LOGGER_FILE});
                } catch (Exception ex) {
                    // ends when socat is stopped
                }
            }
        };
        standIn.setDaemon(true);
        standIn.start();
        return fixture;
    }

    /**
     * socat and the port setting without a stand-in: the port opens but nothing answers.
     */
    public static ReceiverStandInFixture startWithoutStandIn() throws Exception {
        return new ReceiverStandInFixture();
    }

    @Override
    public void close() throws InterruptedException {
        socat.destroy();
        socat.waitFor();
    }
}
