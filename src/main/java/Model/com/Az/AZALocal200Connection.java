/*
 * Reads the reception list of an AZA Local 200 receiver over a SerialIoConnection, reusing
 * Aza100Connection's static parsing helpers. It sends one LAST command, then reads the announced
 * number of LOGGER lines without sending further commands. Each line is parsed as fourteen-day
 * data.
 */
package Model.com.Az;

import Model.AcousticLogger;
import Model.MeasuredValuesMap;
import Model.Utilities.LoggerReadingResult;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.TimeoutException;

/**
 * Der Empfänger AZA Local 200 (115200 Baud, 14-Tage-Logger). Er spricht das Zeilenprotokoll von
 * Aza100Connection und liefert mit LAST die Logger seines letzten Empfangstages.
 */
public class AZALocal200Connection {

    private SerialIoConnection connection;

    public AZALocal200Connection(SerialIoConnection connection) {
        this.connection = connection;
    }

    public LoggerReadingResult getLastLogger() throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        // The connection is closed in finally, so it is released even when parsing throws.
        connection.openConnection();
        try {
            // The answer must be exactly two fields starting with LAST, e.g. "LAST 3".
            String[] answer = Aza100Connection.ask(connection, "LAST", "LAST", 2);
            // A non-numeric count raises Aza100ConnectionException; a negative one makes the array
            // creation throw NegativeArraySizeException.
            int count = Aza100Connection.number(answer[1], answer);
            AcousticLogger[] loggers = new AcousticLogger[count];
            MeasuredValuesMap[] values = new MeasuredValuesMap[count];
            for (int i = 0; i < count; i++) {
                // Reads the next line with answer, not ask, because the single LAST command
                // already announced these lines. Each line must hold 12 fields with 14 levels and
                // 14 qualities.
                Aza100Connection.putLogger(Aza100Connection.answer(connection, "LOGGER", 12), "FOURTEEN_DAY_VERSION", loggers, values, i);
            }
            // Entry i of both arrays belongs to the i-th LOGGER line, e.g. three loggers for "LAST
            // 3".
            return new LoggerReadingResult(loggers, values);
        } finally {
            connection.closeConnection();
        }
    }
}
