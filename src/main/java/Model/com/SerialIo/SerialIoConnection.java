package Model.com.SerialIo;

import Model.com.SerialConnectionException;
import Model.com.SerialParametersAz;
import Model.com.TimeoutException;

/**
 * SKELETON - to be written: opens, writes, reads with timeout and closes the serial port via jSerialComm.
 */
public class SerialIoConnection {

    private SerialParametersAz parameters;

    public SerialIoConnection(SerialParametersAz parameters) {
        this.parameters = parameters;
    }

    public void openConnection() throws SerialConnectionException {
        throw new SerialConnectionException("not written");
    }

    public void writeLine(String line) throws SerialConnectionException {
    }

    public String readLine() throws TimeoutException, SerialConnectionException {
        throw new TimeoutException("not written");
    }

    public void closeConnection() {
    }
}
