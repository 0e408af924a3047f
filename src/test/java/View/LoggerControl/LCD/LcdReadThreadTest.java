package View.LoggerControl.LCD;

import static org.junit.Assert.assertEquals;

import Model.Properties.ProgramProperties;
import Model.com.Az.Event.LcdEventData1;

import java.text.SimpleDateFormat;

import org.junit.Test;

import receiver.ReceiverStandInFixture;
import receiver.RecordingWindow;

public class LcdReadThreadTest {

    private RecordingWindow read() throws InterruptedException {
        RecordingWindow window = new RecordingWindow();
        LcdReadThread thread = new LcdReadThread(window);
        thread.start();
        // join also makes everything the thread wrote to the window visible to the test thread.
        thread.join();
        return window;
    }

    @Test
    public void readsTheOneDayLevelWithItsHistoryLevel() throws Exception {
        RecordingWindow window;
        try (ReceiverStandInFixture receiver = ReceiverStandInFixture.start(1)) {
            // The receiver is closed before the assertions; the readings are already recorded.
            window = read();
        }
        LcdEventData1 first = (LcdEventData1) window.loggers.get(0);
        assertEquals(24, first.getLevel());
        // The one-day reading carries its level, 24, and a separate history level, 25.
        assertEquals(25, first.getHistoryLevel());
        assertEquals("15.12.2026 07:42", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(first.getReciveTime()));
    }

    @Test
    public void missingPortReachesShowSerialException() throws Exception {
        ProgramProperties.getInstance().setSerialParameters("/tmp/ttyAZA-missing", 9600);
        // The expected calls show the serial error reported first and finish called after it.
        assertEquals("[serial, finish]", read().calls.toString());
    }

    @Test
    public void silentReceiverReachesShowTimeOutException() throws Exception {
        try (ReceiverStandInFixture receiver = ReceiverStandInFixture.startWithoutStandIn()) {
            // The timeout is reported, then finish, as in the missing port case.
            assertEquals("[timeout, finish]", read().calls.toString());
        }
    }
}
