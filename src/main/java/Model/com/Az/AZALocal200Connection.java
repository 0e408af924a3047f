package Model.com.Az;

import Model.Utilities.LoggerReadingResult;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.TimeoutException;

/**
 * SKELETON - to be written: the AZA Local 200 receiver (115200 baud).
 */
public class AZALocal200Connection {

    private SerialIoConnection connection;

    public AZALocal200Connection(SerialIoConnection connection) {
        this.connection = connection;
    }

    public LoggerReadingResult getLastLogger() throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        return null;
    }
}
