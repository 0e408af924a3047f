package View.LoggerControl.LCD;

import Model.com.Az.Aza100ConnectionException;
import Model.com.Az.Event.AzaLcdEvent;
import Model.com.SerialConnectionException;
import Model.com.TimeoutException;

/**
 * Das Fenster, dem LcdReadThread die gelesenen Logger, das Ende des Lesens und die Fehler meldet.
 */
public interface GuiLcdEvent {

    void reciveLcdEvent(AzaLcdEvent event);

    void lcdReaderThreadFinishEvent();

    void showAZAException(Aza100ConnectionException ex);

    void showTimeOutException(TimeoutException ex);

    void showSerialException(SerialConnectionException ex);

    void showOtherExceptions(Exception ex);
}
