package View.Utilities.php;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import Model.Utilities.WebStart.UserParameter;
import Model.com.Az.Event.LcdEventData14;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import webserver.LoggerWebServerStandIn;

/**
 * The send job: PhpPost posts the loggers to the web server stand-in and sorts the answers.
 */
public class PhpPostTest {

    public static ServerSocket server;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("FILE_PATH_FOR_ADD_LOGGER_IN_DB", "/logger/add.php");
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> LoggerWebServerStandIn.serve(server)).start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    public static LcdEventData14 logger(int serial, boolean withLevels) {
        LcdEventData14 data = new LcdEventData14();
        data.setSerialNumber(serial);
        data.setReciveTime(new Date());
        if (withLevels) {
            data.setLevel(0, (short) 25);
            data.setLevel(1, (short) 30);
        }
        return data;
    }

    public static void send(int userId, int port, Object... loggers) throws InterruptedException {
        UserParameter user = new UserParameter("test", userId, "localhost", port);
        for (Thread worker : PhpPost.getInstance().transmitDataToCloud(loggers, user)) {
            worker.join();
        }
    }

    @Test
    public void loggerWithLevelsIsProcessedAndEmptyLoggerIsNotSent() throws Exception {
        send(42, server.getLocalPort(), logger(1001, true), logger(1002, false));

        PhpPostTransmissionResult[] ok = PhpPost.getInstance().getErrorFreeTransfers();
        assertEquals(1, ok.length);
        assertEquals("1001", ok[0].getSerialNumber());
        assertNull(PhpPost.getInstance().getErrorTransfers());
        PhpPostTransmissionResult[] empty = PhpPost.getInstance().getEmptyLogger();
        assertEquals(1, empty.length);
        assertEquals("1002", empty[0].getSerialNumber());
        assertEquals(PhpPostTransmissionResult.LOGGER_NOT_SENT, empty[0].getSendResult());
    }

    @Test
    public void withoutUserIdTheServerReceivesButRejectsTheLogger() throws Exception {
        send(0, server.getLocalPort(), logger(1003, true));

        assertNull(PhpPost.getInstance().getErrorFreeTransfers());
        PhpPostTransmissionResult[] failed = PhpPost.getInstance().getErrorTransfers();
        assertEquals(1, failed.length);
        assertEquals(PhpPostTransmissionResult.LOGGER_RECEIVED, failed[0].getReceivedResult());
        assertEquals(PhpPostTransmissionResult.LOGGER_NOT_PROCESSED, failed[0].getProcessedResult());
    }
}
