/*
 * Wraps a jSerialComm port as a text-line channel to the receiver. openConnection resolves the
 * stored port name, sets 8 data bits, one stop bit, no parity and the stored baud rate with a
 * semi-blocking read timeout, opens the port and builds a reader on its input stream. After that,
 * writeLine and readLine exchange newline-terminated ISO-8859-1 text, and closeConnection releases
 * the port. The port field doubles as the open flag: it is null before opening, after a failed
 * open and after closing, and both I/O methods refuse to run while it is null.
 */
package Model.com.SerialIo;

import Model.com.SerialConnectionException;
import Model.com.SerialParametersAz;
import Model.com.TimeoutException;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;
import com.fazecast.jSerialComm.SerialPortTimeoutException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Die serielle Schnittstelle zum Empfänger (über jSerialComm): öffnen, zeilenweise schreiben und
 * lesen, schließen. Eine Zeile endet mit "\n", die Zeichen werden als ISO-8859-1 übertragen.
 */
public class SerialIoConnection {

    /** So lange wartet readLine auf eine Antwort des Empfängers. */
    private static final int READ_TIMEOUT_MS = 3000;
    private static final Charset CHARSET = StandardCharsets.ISO_8859_1;

    private SerialParametersAz parameters;
    private SerialPort port;
    private BufferedReader reader;

    public SerialIoConnection(SerialParametersAz parameters) {
        this.parameters = parameters;
    }

    public void openConnection() throws SerialConnectionException {
        try {
            // getCommPort only resolves the name and does not open anything; an unknown name
            // raises SerialPortInvalidPortException, which is turned into
            // SerialConnectionException.
            port = SerialPort.getCommPort(parameters.getPortName());
        } catch (SerialPortInvalidPortException ex) {
            port = null;
            throw new SerialConnectionException("Port " + parameters.getPortName() + " not found");
        }
        port.setComPortParameters(parameters.getBaudRate(), 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
        // In semi-blocking mode a read returns once at least one byte has arrived, or fails after
        // 3000 ms of silence, which readLine reports as TimeoutException.
        port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, READ_TIMEOUT_MS, 0);
        if (!port.openPort()) {
            port = null;
            throw new SerialConnectionException("Port " + parameters.getPortName() + " could not be opened");
        }
        // Antworten auf Befehle, die früher ohne Gegenstelle gesendet wurden, verwerfen
        port.flushIOBuffers();
        // The reader is created only after a successful open, so reader is non-null exactly when
        // port is.
        reader = new BufferedReader(new InputStreamReader(port.getInputStream(), CHARSET));
    }

    public void writeLine(String line) throws SerialConnectionException {
        if (port == null) {
            throw new SerialConnectionException("Port " + parameters.getPortName() + " is not open");
        }
        byte[] data = (line + "\n").getBytes(CHARSET);
        // writeBytes returns the number of bytes written (or -1), so any short or failed write is
        // reported as an error.
        if (port.writeBytes(data, data.length) != data.length) {
            throw new SerialConnectionException("Writing to port " + parameters.getPortName() + " failed");
        }
    }

    /**
     * Liest die nächste Zeile ohne Zeilenende.
     */
    public String readLine() throws TimeoutException, SerialConnectionException {
        if (port == null) {
            throw new SerialConnectionException("Port " + parameters.getPortName() + " is not open");
        }
        try {
            String line = reader.readLine();
            // BufferedReader returns null only at the end of the stream, which is reported as a
            // closed port rather than as an empty answer.
            if (line == null) {
                throw new SerialConnectionException("Port " + parameters.getPortName() + " was closed");
            }
            return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
        } catch (SerialPortTimeoutException ex) {
            throw new TimeoutException("No answer on port " + parameters.getPortName());
        } catch (IOException ex) {
            throw new SerialConnectionException("Reading from port " + parameters.getPortName() + " failed: " + ex.getMessage());
        }
    }

    public void closeConnection() {
        if (port != null) {
            port.closePort();
            // Clearing both fields makes a second call a no-op and lets openConnection build a
            // fresh port and reader later.
            port = null;
            reader = null;
        }
    }
}
