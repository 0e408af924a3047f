/*
 * Lazily created singleton for the program settings. The constructor fixes the settings folder,
 * settings file and log file paths, and loads any existing settings. Serial settings are read with
 * defaults and saved through setSerialParameters. loggException appends to the log file and is
 * used across the program. getPersistenceManager opens one project store in the same folder on
 * first use and returns that instance on every later call.
 */
package Model.Properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Properties;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;

/**
 * Die Einstellungen des Programms (Singleton). Sie liegen in einer Properties-Datei im Ordner
 * ".logger-empfangen" unter dem Home-Verzeichnis des Benutzers, der beim ersten Zugriff angelegt
 * wird. Dort liegen auch die Log-Datei und die Projektdatenbank.
 */
public class ProgramProperties {

    /**
     * Property keys under which the serial port name and baud rate are stored in the settings
     * file.
     */
    public static final String SERIAL_PORT_NAME = "SerialPortName";
    public static final String SERIAL_BAUD_RATE = "SerialBaudRate";

    private static ProgramProperties instance;

    private File folder;
    private File propertiesFile;
    private File logFile;
    private Properties properties = new Properties();
    private PersistenceManager persistenceManager;

    /**
     * Failures to create the folder are not checked here; later file writes would then fail and be
     * logged or printed.
     */
    private ProgramProperties() {
        folder = new File(System.getProperty("user.home"), ".logger-empfangen");
        folder.mkdirs();
        propertiesFile = new File(folder, "settings.properties");
        // logFile is set before the load below, so loggException can already be used if that load
        // fails.
        logFile = new File(folder, "logger-empfangen.log");
        // Without a settings file the properties stay empty and the getters return their defaults.
        if (propertiesFile.exists()) {
            try (InputStream in = new FileInputStream(propertiesFile)) {
                properties.load(in);
            } catch (IOException ex) {
                loggException("ProgramProperties ProgramProperties Methode", ex);
            }
        }
    }

    public static synchronized ProgramProperties getInstance() {
        if (instance == null) {
            instance = new ProgramProperties();
        }
        return instance;
    }

    public String getSerialPortName() {
        // Falls back to /dev/ttyUSB0 when no port has been saved.
        return properties.getProperty(SERIAL_PORT_NAME, "/dev/ttyUSB0");
    }

    public int getBaudRate() {
        // Falls back to 9600; a stored value that is not a number makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(properties.getProperty(SERIAL_BAUD_RATE, "9600"));
    }

    /**
     * Speichert Schnittstelle und Baudrate in der Einstellungsdatei.
     */
    public synchronized void setSerialParameters(String portName, int baudRate) {
        // Only these two keys change, but store writes every loaded property back to the file.
        properties.setProperty(SERIAL_PORT_NAME, portName);
        properties.setProperty(SERIAL_BAUD_RATE, Integer.toString(baudRate));
        // The settings file is overwritten in full on each save.
        try (OutputStream out = new FileOutputStream(propertiesFile)) {
            properties.store(out, "Logger empfangen");
        } catch (IOException ex) {
            loggException("ProgramProperties setSerialParameters Methode", ex);
        }
    }

    /**
     * Schreibt Ort, Meldung und Stacktrace einer Exception in die Log-Datei.
     */
    public synchronized void loggException(String where, Exception ex) {
        // Opened in append mode, so each entry adds a timestamped line and a stack trace to the
        // existing log.
        try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
            out.println(new Date() + " " + where + ": " + ex.getMessage());
            ex.printStackTrace(out);
        } catch (IOException ioEx) {
            // If the log file cannot be written, the original exception goes to standard error
            // instead.
            ex.printStackTrace();
        }
    }

    /**
     * Der PersistenceManager des Projekts. Die Einstellungen kommen aus jdo.properties, die
     * H2-Datenbank liegt im Einstellungsordner.
     */
    public synchronized PersistenceManager getPersistenceManager() {
        // Created only once under the lock; later calls get the same manager.
        if (persistenceManager == null) {
            Properties jdo = new Properties();
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("jdo.properties")) {
                jdo.load(in);
            } catch (IOException ex) {
                loggException("ProgramProperties getPersistenceManager Methode", ex);
            }
            // The connection URL is always replaced, pointing to an H2 database file named projekt
            // in the settings folder, whatever jdo.properties says.
            jdo.setProperty("javax.jdo.option.ConnectionURL", "jdbc:h2:" + new File(folder, "projekt").getAbsolutePath());
            persistenceManager = JDOHelper.getPersistenceManagerFactory(jdo).getPersistenceManager();
        }
        return persistenceManager;
    }
}
