package Model.com.Az;

import Model.AcousticLogger;
import Model.MeasuredValue;
import Model.MeasuredValuesMap;
import Model.Utilities.LoggerReadingResult;
import Model.com.Az.Event.LcdEventData;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.TimeoutException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Das Zeilenprotokoll des Empfängers AZA 100 über SerialIoConnection. Jede Methode öffnet die
 * Schnittstelle, sendet ihre Befehle, liest die Antworten und schließt die Schnittstelle wieder.
 * Befehle und Antworten (eine Zeile je Antwort):
 * <pre>
 * VERSION              -> VERSION &lt;1|14|21&gt;
 * COUNT                -> COUNT &lt;pointer&gt; &lt;count&gt;
 * POINTER &lt;pointer&gt;    -> POINTER &lt;pointer&gt;
 * READ                 -> LOGGER ... (der Logger am Zeiger, der Zeiger rückt eins weiter)
 * LAST                 -> LAST &lt;n&gt; und n Zeilen LOGGER ... (AZA Local 200)
 * INFO &lt;serial&gt; &lt;text&gt; -> INFO &lt;serial&gt;
 * Fehler               -> ERROR &lt;text&gt;
 * LOGGER &lt;serial&gt; &lt;leak&gt; &lt;amply&gt; &lt;base&gt; &lt;low&gt; &lt;high&gt; &lt;yyyyMMddHHmm&gt; &lt;history&gt; &lt;levels&gt; &lt;qualities&gt; &lt;info&gt;
 * </pre>
 * levels und qualities sind durch Komma getrennt, je Tag ein Wert, erst der Empfangstag, dann die
 * Tage davor; info ist der Rest der Zeile.
 */
public class Aza100Connection {

    private SerialIoConnection connection;
    private String dayVersion;

    public Aza100Connection(SerialIoConnection connection, String dayVersion) {
        this.connection = connection;
        this.dayVersion = dayVersion;
    }

    public String getReciverDayVersion() throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        connection.openConnection();
        try {
            String[] answer = ask(connection, "VERSION", "VERSION", 2);
            if (answer[1].equals("1")) {
                return "ONE_DAY_VERSION";
            } else if (answer[1].equals("14")) {
                return "FOURTEEN_DAY_VERSION";
            } else if (answer[1].equals("21")) {
                return "TWENTYONE_DAY_VERSION";
            }
            throw new Aza100ConnectionException("Unknown day version: " + answer[1]);
        } finally {
            connection.closeConnection();
        }
    }

    public void setDayVersion(String dayVersion) {
        this.dayVersion = dayVersion;
    }

    /**
     * [0] der Lesezeiger auf den ersten Logger, [1] die Anzahl der Logger.
     */
    public int[] getLoggerCount() throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        connection.openConnection();
        try {
            String[] answer = ask(connection, "COUNT", "COUNT", 3);
            return new int[]{number(answer[1], answer), number(answer[2], answer)};
        } finally {
            connection.closeConnection();
        }
    }

    public void setPointerToSerialnumber(int pointer) throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        connection.openConnection();
        try {
            ask(connection, "POINTER " + pointer, "POINTER", 2);
        } finally {
            connection.closeConnection();
        }
    }

    /**
     * Liest count Logger ab dem Lesezeiger.
     */
    public LoggerReadingResult getLoggerFromPointer(int count) throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        AcousticLogger[] loggers = new AcousticLogger[count];
        MeasuredValuesMap[] values = new MeasuredValuesMap[count];
        connection.openConnection();
        try {
            for (int i = 0; i < count; i++) {
                putLogger(ask(connection, "READ", "LOGGER", 12), dayVersion, loggers, values, i);
            }
        } finally {
            connection.closeConnection();
        }
        return new LoggerReadingResult(loggers, values);
    }

    /**
     * Schreibt den Infotext in den Logger mit der Seriennummer.
     */
    public void writeLoggerInfo(int serialNumber, String info) throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        connection.openConnection();
        try {
            ask(connection, "INFO " + serialNumber + " " + info, "INFO", 2);
        } finally {
            connection.closeConnection();
        }
    }

    /**
     * Sendet den Befehl und liest die Antwort.
     */
    static String[] ask(SerialIoConnection con, String command, String answerWord, int fields)
            throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        con.writeLine(command);
        return answer(con, answerWord, fields);
    }

    /**
     * Liest eine Antwortzeile, die mit answerWord beginnt und aus fields durch Leerzeichen
     * getrennten Teilen besteht (der letzte Teil ist der Rest der Zeile).
     */
    static String[] answer(SerialIoConnection con, String answerWord, int fields)
            throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        String line = con.readLine();
        String[] parts = line.split(" ", fields);
        if (parts.length != fields || !parts[0].equals(answerWord)) {
            throw new Aza100ConnectionException("Unexpected answer: " + line);
        }
        return parts;
    }

    static int number(String text, String[] answer) throws Aza100ConnectionException {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            throw new Aza100ConnectionException("No number: " + text + " in " + String.join(" ", answer));
        }
    }

    /**
     * Legt den Logger einer LOGGER-Antwort als Eintrag i ab: den AcousticLogger und seine
     * Messwerte, deren Tage vom Empfangstag an zurückgezählt werden.
     */
    static void putLogger(String[] answer, String dayVersion, AcousticLogger[] loggers, MeasuredValuesMap[] values, int i)
            throws Aza100ConnectionException {
        int days = dayVersion.equals("ONE_DAY_VERSION") ? 1 : dayVersion.equals("TWENTYONE_DAY_VERSION") ? 21 : 14;
        String[] levels = answer[9].split(",");
        String[] qualities = answer[10].split(",");
        if (levels.length != days || qualities.length != days) {
            throw new Aza100ConnectionException("Expected " + days + " days: " + String.join(" ", answer));
        }
        Date reciveTime;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
            format.setLenient(false);
            reciveTime = format.parse(answer[7]);
        } catch (ParseException ex) {
            throw new Aza100ConnectionException("No receive time: " + String.join(" ", answer));
        }

        AcousticLogger logger = new AcousticLogger(number(answer[1], answer));
        logger.setStatusLeak(number(answer[2], answer));
        logger.setStatusReinforcement(number(answer[3], answer));
        logger.setBaseLevel(number(answer[4], answer));
        logger.setCurrentLow(number(answer[5], answer));
        logger.setCurrentHigh(number(answer[6], answer));
        logger.setTimeLogger(reciveTime);
        logger.setInfoText(answer[11]);
        logger.setDayVersion(dayVersion);
        logger.setLevel(number(levels[0], answer));

        // Der Historienpegel gehört zum Empfangstag.
        MeasuredValuesMap map = new MeasuredValuesMap();
        Calendar day = new GregorianCalendar();
        day.setTime(reciveTime);
        for (int d = 0; d < days; d++) {
            Date date = day.getTime();
            int history = d == 0 ? number(answer[8], answer) : LcdEventData.NO_VALUE;
            map.put(date, new MeasuredValue(date, number(levels[d], answer), number(qualities[d], answer), history));
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        loggers[i] = logger;
        values[i] = map;
    }
}
