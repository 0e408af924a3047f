package receiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * STAND-IN for the serial logger receiver (the AZA 100 and the AZA Local 200), a device we don't
 * have. It runs on the far end of a socat pty pair and answers the program's serial commands from
 * the loggers of a text file, held in memory under one day version:
 * <pre>
 * socat -d pty,raw,echo=0,link=/tmp/ttyAZA pty,raw,echo=0,link=/tmp/ttyAZA-receiver &amp;
 * java -cp "target/logger-empfangen.jar:target/lib/*" receiver.AzaReceiverStandIn /tmp/ttyAZA-receiver 14 stubs/receiver/loggers.txt
 * </pre>
 * The program then uses the port /tmp/ttyAZA (baud rate 115200 makes it talk as AZA Local 200,
 * which reads 14-day loggers). Arguments: pty device path, day version (1, 14 or 21), logger file.
 * It serves until killed.
 * <p>
 * Protocol: lines of ISO-8859-1 text ending with "\n", one answer line per command (LAST: a header
 * and n logger lines). The read pointer is the memory slot of the next logger to read (0 = first).
 * <pre>
 * VERSION              -> VERSION &lt;1|14|21&gt;
 * COUNT                -> COUNT &lt;first slot = 0&gt; &lt;number of loggers&gt;
 * POINTER &lt;slot&gt;       -> POINTER &lt;slot&gt;                 (sets the read pointer)
 * READ                 -> LOGGER ...                     (the logger at the pointer; the pointer moves on by one)
 * LAST                 -> LAST &lt;n&gt;, then n lines LOGGER ... (the loggers received on the newest receive day)
 * INFO &lt;serial&gt; &lt;text&gt; -> INFO &lt;serial&gt;                  (stores the info text in the logger)
 * anything else or a bad argument -> ERROR &lt;text&gt;
 *
 * LOGGER &lt;serial&gt; &lt;leak&gt; &lt;amply&gt; &lt;base&gt; &lt;low&gt; &lt;high&gt; &lt;receive time yyyyMMddHHmm&gt; &lt;history&gt; &lt;levels&gt; &lt;qualities&gt; &lt;info&gt;
 * </pre>
 * levels and qualities: comma separated, one per day of the day version, the receive day first and
 * then the days before it; 112 = no value. history: the level of the day before the receive day
 * (used by one-day receivers). info: the rest of the line, may be empty.
 * <p>
 * Logger file: one logger a line, '#' starts a comment line, fields separated by ';':
 * serial;leak;amply;base;low;high;receive time dd.MM.yyyy HH:mm;21 levels;21 qualities;info text
 */
public class AzaReceiverStandIn {

    private static final int FILE_DAYS = 21;

    private final int days;
    private final List<StoredLogger> loggers;
    private int pointer = 0;

    private AzaReceiverStandIn(int days, List<StoredLogger> loggers) {
        this.days = days;
        this.loggers = loggers;
    }

    public static void main(String[] args) throws IOException, ParseException {
        if (args.length != 3 || !(args[1].equals("1") || args[1].equals("14") || args[1].equals("21"))) {
            throw new IllegalArgumentException("Arguments: <pty device path> <day version 1|14|21> <logger text file>");
        }
        AzaReceiverStandIn receiver = new AzaReceiverStandIn(Integer.parseInt(args[1]), load(new File(args[2])));
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.ISO_8859_1));
                Writer out = new OutputStreamWriter(new FileOutputStream(args[0]), StandardCharsets.ISO_8859_1)) {
            String line;
            while ((line = in.readLine()) != null) {
                out.write(receiver.answer(line.trim()) + "\n");
                out.flush();
            }
        }
    }

    private static List<StoredLogger> load(File file) throws IOException, ParseException {
        List<StoredLogger> result = new ArrayList<StoredLogger>();
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(";", 10);
            StoredLogger logger = new StoredLogger();
            logger.serial = Integer.parseInt(f[0].trim());
            logger.leak = Integer.parseInt(f[1].trim());
            logger.amply = Integer.parseInt(f[2].trim());
            logger.base = Integer.parseInt(f[3].trim());
            logger.low = Integer.parseInt(f[4].trim());
            logger.high = Integer.parseInt(f[5].trim());
            logger.receiveTime = format.parse(f[6].trim());
            logger.levels = f[7].trim().split(",");
            logger.qualities = f[8].trim().split(",");
            logger.info = f[9].trim();
            if (logger.levels.length != FILE_DAYS || logger.qualities.length != FILE_DAYS) {
                throw new IllegalArgumentException(FILE_DAYS + " levels and qualities expected: " + line);
            }
            result.add(logger);
        }
        return result;
    }

    private String answer(String command) {
        String[] parts = command.split(" ", 3);
        try {
            switch (parts[0]) {
                case "VERSION":
                    return "VERSION " + days;
                case "COUNT":
                    return "COUNT 0 " + loggers.size();
                case "POINTER":
                    int slot = Integer.parseInt(parts[1]);
                    if (slot < 0 || slot > loggers.size()) {
                        return "ERROR pointer out of range: " + slot;
                    }
                    pointer = slot;
                    return "POINTER " + pointer;
                case "READ":
                    if (pointer >= loggers.size()) {
                        return "ERROR no logger at pointer " + pointer;
                    }
                    return loggerLine(loggers.get(pointer++));
                case "LAST":
                    return lastLoggers();
                case "INFO":
                    int serial = Integer.parseInt(parts[1]);
                    for (StoredLogger logger : loggers) {
                        if (logger.serial == serial) {
                            logger.info = parts.length > 2 ? parts[2] : "";
                            return "INFO " + serial;
                        }
                    }
                    return "ERROR unknown logger " + serial;
                default:
                    return "ERROR unknown command: " + command;
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            return "ERROR bad argument: " + command;
        }
    }

    private String lastLoggers() {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String newest = "";
        for (StoredLogger logger : loggers) {
            String d = day.format(logger.receiveTime);
            if (d.compareTo(newest) > 0) {
                newest = d;
            }
        }
        StringBuilder lines = new StringBuilder();
        int n = 0;
        for (StoredLogger logger : loggers) {
            if (day.format(logger.receiveTime).equals(newest)) {
                lines.append("\n").append(loggerLine(logger));
                n++;
            }
        }
        return "LAST " + n + lines;
    }

    private String loggerLine(StoredLogger l) {
        return "LOGGER " + l.serial + " " + l.leak + " " + l.amply + " " + l.base + " " + l.low + " " + l.high + " "
                + new SimpleDateFormat("yyyyMMddHHmm").format(l.receiveTime) + " " + l.levels[1].trim() + " "
                + dayValues(l.levels) + " " + dayValues(l.qualities) + " " + l.info;
    }

    /** The values of the first days of the day version, comma separated. */
    private String dayValues(String[] values) {
        StringBuilder text = new StringBuilder();
        for (int d = 0; d < days; d++) {
            text.append(d == 0 ? "" : ",").append(values[d].trim());
        }
        return text.toString();
    }

    private static class StoredLogger {
        int serial;
        int leak;
        int amply;
        int base;
        int low;
        int high;
        Date receiveTime;
        String[] levels;
        String[] qualities;
        String info;
    }
}
