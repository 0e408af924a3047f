package View.LoggerControl.InfoWriter;

import Model.com.Az.Aza100ConnectionException;
import Model.com.SerialConnectionException;
import Model.com.TimeoutException;

/**
 * Das Fenster, dem der GuiInfoWriterThred Fehler und sein Ende meldet.
 */
public interface ThradExceptionEvents {

    void showAZAException(Aza100ConnectionException ex);

    void showTimeOutException(TimeoutException ex);

    void showSerialException(SerialConnectionException ex);

    void ThreadFinishEvent();
}
