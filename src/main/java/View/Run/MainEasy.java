/*
 * Shows an undecorated splash window with an image and a progress bar while the program loads,
 * then opens the main window. main builds the frame, runs it on its own thread, and hands the same
 * frame to a ProgramLoaderEasy as a MainEasyStartInterface. The three interface methods
 * synchronize on the frame. endofThread sets flag and wakes run, which then opens a GuiLCD window,
 * or a GuiComm window if that throws SerialConnectionException, and closes the splash.
 */
package View.Run;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Run.ProgramLoaderEasy;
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
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class MainEasy extends JFrame implements Runnable, MainEasyStartInterface {

    private JProgressBar jp;
    private JPanel mainPanel;
    /**
     * Set by endofThread and read by run under the frame's lock. Nothing resets it, so once true,
     * run never waits again.
     */
    private boolean flag = false;

    private GuiLCD lcd;
    private GuiComm com;

    private String programmVersion = "3.0.6.52";

    public MainEasy() throws HeadlessException {
        super();

        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("MainEasy MainEasy Methode", ex);
        }
    }

    public MainEasy(GraphicsConfiguration gc) {
        super(gc);
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("MainEasy MainEasy Methode", ex);
        }
    }

    public MainEasy(String title) throws HeadlessException {
        super(title);
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("MainEasy MainEasy Methode", ex);
        }
    }

    public MainEasy(String title, GraphicsConfiguration gc) {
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
        // Adds to the current value instead of replacing it, so each call is an increment: a value
        // of 3 with state 2 becomes 5. The bar's model clamps the sum into its minimum..maximum
        // range.
        int temp = jp.getValue();
        jp.setValue(temp + state);
        this.notifyAll();
    }

    @Override
    public synchronized void setSteps(int steps) {
        // The step count becomes the bar's maximum. With the default minimum of 0 and string
        // painting on, 5 of 20 steps reads 25%.
        jp.setMaximum(steps);
        this.notifyAll();
    }

    @Override
    public synchronized void endofThread() throws InterruptedException {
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
        // Centers the 400x320 window by subtracting half its size from the screen center. On a
        // 1920x1080 screen the origin is (760, 390).
        this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - 200, Toolkit.getDefaultToolkit().getScreenSize().height / 2 - 150);
        JLabel lab = new JLabel(new ImageIcon(cl.getResource("images/Splash.jpg")));
        this.mainPanel.add("Center", lab);
        this.mainPanel.add("South", this.jp);
        this.mainPanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        this.getContentPane().add(mainPanel);
        this.setResizable(false);
        // Swing only allows undecorating a frame before it becomes displayable, so this must come
        // before setVisible.
        this.setUndecorated(true);
        this.setVisible(true);
    }

    @Override
    public void run() {
        // flag is tested under the lock before every wait, so an endofThread() that happens before
        // this loop is entered, or between the test and the wait, is not missed.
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

            // On the first pass both windows are null and get created. The else branches only
            // re-show a window that already exists.
            if (this.lcd == null) {
                this.lcd = new GuiLCD(temp, true);
            } else {
                this.lcd.setVisible(true);
            }
        } catch (SerialConnectionException ex) {
            // Reached when anything in the try block throws SerialConnectionException. The GuiComm
            // window replaces the LCD window.
            if (this.com == null) {
                this.com = new GuiComm();
                this.com.setVisible(true);
            } else {
                this.com.setVisible(true);
            }
        }
        // Runs after either branch, so the splash closes whichever window was opened.
        dispose();
    }

    public static void main(String args[]) {

        MainEasy gui = new MainEasy();

        // kick off the background task
        Thread mainThread = new Thread(gui);
        mainThread.start();

        new ProgramLoaderEasy(gui).start();

    }
}
