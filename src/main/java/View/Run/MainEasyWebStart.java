/*
 * Web Start variant of the splash launcher. It reads six positional arguments into optional team
 * database user data and two path system properties before showing the splash. As in the desktop
 * launcher, main starts the frame's run on its own thread and passes the frame to a
 * ProgramLoaderEasy. The interface methods are synchronized on the frame, and endofThread releases
 * run. run opens a GuiLCD window that also receives the user data, falling back to GuiComm on
 * SerialConnectionException. Any exception while starting up shows an error dialog and exits the
 * JVM.
 */
package View.Run;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Run.ProgramLoaderEasy;
import Model.Utilities.WebStart.UserParameter;
import Model.com.SerialConnectionException;

import View.GuiComm.GuiComm;
import View.LoggerControl.LCD.GuiLCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class MainEasyWebStart extends JFrame implements Runnable, MainEasyStartInterface {

    /**
     * Placeholder an argument slot carries when it has no value. main compares each of the six
     * arguments against it.
     */
    public static final String NO_PARAMETER_VALUES_AVALIBAL = "NO_VALUE";
    /**
     * Key of a system property that main always defines. Its value is args[5], or an empty string.
     */
    public static final String FILE_PATH_FOR_ADD_LOGGER_IN_DB = "FILE_PATH_FOR_ADD_LOGGER_IN_DB";
    /**
     * Key of a system property that main always defines. Its value is args[4], or an empty string.
     */
    public static final String LANGUAGE_PATH_ON_SERVER = "LANGUAGE_PATH_ON_SERVER";

    private JProgressBar jp;
    private JPanel mainPanel;

    private boolean flag = false;

    private GuiLCD lcd;
    private GuiComm com;

    private String programmVersion = "3.0.6.52";

    /**
     * Null unless main received all four user values. It is passed unchanged to GuiLCD.
     */
    private UserParameter userPatameter;

    /**
     *
     * @param userPm
     *            Teamdatenbank Benutzerdaten, darf null sein
     */
    public MainEasyWebStart(UserParameter userPm) throws HeadlessException {
        super();

        this.userPatameter = userPm;

        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("MainEasy MainEasy Methode", ex);
        }
    }

    public MainEasyWebStart(GraphicsConfiguration gc) {
        super(gc);
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("MainEasy MainEasy Methode", ex);
        }
    }

    public MainEasyWebStart(String title) throws HeadlessException {
        super(title);
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("MainEasy MainEasy Methode", ex);
        }
    }

    public MainEasyWebStart(String title, GraphicsConfiguration gc) {
        super(title, gc);
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("MainEasy MainEasy Methode", ex);
        }
    }

    // Interface methodes
    @Override
    public synchronized void setLoadingState(int state) {
        // Increments rather than sets: a value of 7 with state 1 becomes 8. JProgressBar clamps
        // the result to its maximum.
        int temp = jp.getValue();
        jp.setValue(temp + state);
        this.notifyAll();
    }

    @Override
    public synchronized void setSteps(int steps) {
        // The bar's maximum becomes the number of expected steps. The painted percentage is value
        // divided by this number.
        jp.setMaximum(steps);
        this.notifyAll();
    }

    @Override
    public synchronized void endofThread() throws InterruptedException {
        // Setting flag before notifyAll, both under the lock, guarantees the woken run loop sees
        // true and leaves its wait.
        this.flag = true;
        this.notifyAll();
    }

    // End of Interface
    private void jbInit() throws Exception {

        ClassLoader cl = this.getClass().getClassLoader();

        this.jp = new JProgressBar();
        this.jp.setStringPainted(true);
        this.mainPanel = new JPanel(new BorderLayout());
        this.setSize(400, 320);
        // Centers the fixed 400x320 window. On a 1920x1080 screen it is placed at (760, 390).
        this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 200, Toolkit.getDefaultToolkit().getScreenSize().height / 2 - 150);
        JLabel lab = new JLabel(new ImageIcon(cl.getResource("images/Splash.jpg")));
        this.mainPanel.add("Center", lab);
        this.mainPanel.add("South", this.jp);
        this.mainPanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        this.getContentPane().add(mainPanel);
        this.setResizable(false);
        // Must precede setVisible, because Swing refuses to undecorate a frame that is already
        // displayable.
        this.setUndecorated(true);
        this.setVisible(true);
    }

    @Override
    public void run() {
        // Blocks until endofThread has set flag. Testing flag under the lock also covers a call
        // made before this loop starts and any wake-up that leaves flag false.
        synchronized (this) {
            while (!flag) {
                try {
                    this.wait();
                } catch (InterruptedException interruptedEx) {
                    ProgramProperties.getInstance().loggException("MainEasy run Methode", interruptedEx);
                }
            }
        }
        try {
            String temp = LocationTransform.getInstance().getLangValue("GuiLCDTitel", "Logger empfangen");
            temp += " - " + this.programmVersion;

            if (this.lcd == null) {
                // userPatameter is null when any of the four user arguments was missing or
                // invalid, so GuiLCD gets null in that case.
                this.lcd = new GuiLCD(this.userPatameter, temp, true);
            } else {
                this.lcd.setVisible(true);
            }
        } catch (SerialConnectionException ex) {
            // Fallback when the try block throws SerialConnectionException. The communication
            // window opens instead of the LCD window.
            if (this.com == null) {
                this.com = new GuiComm();
                this.com.setVisible(true);
            } else {
                this.com.setVisible(true);
            }
        }
        // Closes the splash after either window has been shown.
        dispose();
    }

    public static void main(String[] args) {

        // Expects at least six arguments: user name, user ID, host name, host port, language path
        // and the path for adding loggers to the database. Extra arguments are ignored, and with
        // five or fewer the else branch starts without user data.
        if (args != null && args.length > 5) {

            try {
                String userName = null;
                if (!args[0].equals(NO_PARAMETER_VALUES_AVALIBAL)) {
                    userName = args[0];
                }

                int userID = -1;
                if (!args[1].equals(NO_PARAMETER_VALUES_AVALIBAL)) {
                    // A value that is neither NO_VALUE nor an integer throws
                    // NumberFormatException, which the catch below turns into an error dialog and
                    // exit.
                    userID = Integer.parseInt(args[1]);
                }

                String hostName = null;
                if (!args[2].equals(NO_PARAMETER_VALUES_AVALIBAL)) {
                    hostName = args[2];
                }
                int hostPort = -1;
                if (!args[3].equals(NO_PARAMETER_VALUES_AVALIBAL)) {
                    hostPort = Integer.parseInt(args[3]);
                }

                // Pfade als Java Property setzen
                if (args[4].equals(NO_PARAMETER_VALUES_AVALIBAL)) {
                    // NO_VALUE maps to an empty string, so the property is defined either way.
                    System.setProperty(LANGUAGE_PATH_ON_SERVER, "");
                } else {
                    System.setProperty(LANGUAGE_PATH_ON_SERVER, args[4]);
                }

                if (args[5].equals(NO_PARAMETER_VALUES_AVALIBAL)) {
                    System.setProperty(FILE_PATH_FOR_ADD_LOGGER_IN_DB, "");
                } else {
                    System.setProperty(FILE_PATH_FOR_ADD_LOGGER_IN_DB, args[5]);
                }

                UserParameter userPm = null;
                // User data is built only when all four values are present. For example, a port of
                // "NO_VALUE" leaves hostPort at -1, so userPm stays null and the GUI starts
                // without it. A user ID of 0 passes this check, but "-5" does not.
                if (userName != null && userID > -1 && hostName != null && hostPort > -1) {
                    userPm = new UserParameter(userName, userID, hostName, hostPort);
                }

                MainEasyWebStart gui = new MainEasyWebStart(userPm);

                // kick off the background task
                Thread mainThread = new Thread(gui);
                mainThread.start();

                new ProgramLoaderEasy(gui).start();
            } catch (Exception e) {
                String tmp = "";
                if (e.getStackTrace() != null && e.getStackTrace().length > 0) {
                    tmp = e.getStackTrace()[0].toString();
                }
                JOptionPane.showMessageDialog(null, "Achtung es ist ein Fehler beim Erzeugen der Eingabemaske passiert!\n" + tmp, "Error!",
                        JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }

        } else {
            try {

                // Without enough arguments both path properties are set to empty strings and no
                // user data is passed.
                System.setProperty(LANGUAGE_PATH_ON_SERVER, "");
                System.setProperty(FILE_PATH_FOR_ADD_LOGGER_IN_DB, "");
                UserParameter userPm = null;

                MainEasyWebStart gui = new MainEasyWebStart(userPm);

                // kick off the background task
                Thread mainThread = new Thread(gui);
                mainThread.start();

                new ProgramLoaderEasy(gui).start();

            } catch (Exception e) {
                // Unlike the branch above, this dialog shows the exception message instead of a
                // stack frame.
                JOptionPane.showMessageDialog(null, "Achtung es ist ein Fehler beim Erzeugen der Eingabemaske passiert!\n" + e.getMessage(),
                        "Error!", JOptionPane.ERROR_MESSAGE);
                System.exit(0);
            }
        }
    }
}
