package receiver;

import Model.com.Az.Aza100ConnectionException;
import Model.com.Az.Event.AzaLcdEvent;
import Model.com.Az.Event.LcdEventData;
import Model.com.SerialConnectionException;
import Model.com.TimeoutException;
import View.LoggerControl.LCD.GuiLcdEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: records what LcdReadThread reports to its window. calls holds "aza", "timeout",
 * "serial", "other" and "finish" in the order of the reports.
 */
public class RecordingWindow implements GuiLcdEvent {

    public final List<LcdEventData> loggers = new ArrayList<LcdEventData>();
    public final List<String> calls = new ArrayList<String>();

    public void reciveLcdEvent(AzaLcdEvent event) {
        loggers.add((LcdEventData) event.getDataObject());
    }

    public void lcdReaderThreadFinishEvent() {
        calls.add("finish");
    }

    public void showAZAException(Aza100ConnectionException ex) {
        calls.add("aza");
    }

    public void showTimeOutException(TimeoutException ex) {
        calls.add("timeout");
    }

    public void showSerialException(SerialConnectionException ex) {
        calls.add("serial");
    }

    public void showOtherExceptions(Exception ex) {
        calls.add("other");
    }
}
