package Model.com.Az;

import Model.Utilities.LoggerReadingResult;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.TimeoutException;

/**
 * SKELETON - to be written: the AZA 100 receiver's command protocol over SerialIoConnection.
 */
public class Aza100Connection {

    private SerialIoConnection connection;
    private String dayVersion;

    public Aza100Connection(SerialIoConnection connection, String dayVersion) {
        this.connection = connection;
        this.dayVersion = dayVersion;
    }

    public String getReciverDayVersion() throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        return dayVersion;
    }

    public void setDayVersion(String dayVersion) {
        this.dayVersion = dayVersion;
    }

    public int[] getLoggerCount() throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        return new int[2];
    }

    public void setPointerToSerialnumber(int pointer) throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
    }

    public LoggerReadingResult getLoggerFromPointer(int count) throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        return null;
    }

    public void writeLoggerInfo(int serialNumber, String info) throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
    }
}
