package View.Run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Model.Language.LocationTransform;

import View.Dialogs;
import View.LoggerControl.LCD.GuiLCD;
import View.LoggerControl.LCD.GuiPhpLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import receiver.ReceiverStandInFixture;
import webserver.WebServerStandInFixture;

/**
 * The web start: with six arguments the main window sends with the user's ID; a non-numeric ID
 * ends in the error dialog.
 */
public class MainEasyWebStartTest {

    private static String[] args(String userId, int port) {
        return new String[]{"anna", userId, "localhost", Integer.toString(port), MainEasyWebStart.NO_PARAMETER_VALUES_AVALIBAL, "/logger/add.php"};
    }

    /**
     * The button is matched by the same language text the window shows, so a changed language
     * value makes findFirst().get() throw NoSuchElementException.
     */
    private static JButton button(GuiLCD lcd, String key) {
        String text = LocationTransform.getInstance().getLangValue(key, "");
        return Dialogs.find(lcd.getContentPane(), JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    @Test
    public void sixArgumentsOpenTheMainWindowAndSendCarriesTheUserId() throws Exception {
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        PrintStream console = System.out;
        try (ReceiverStandInFixture receiver = ReceiverStandInFixture.start(14); WebServerStandInFixture web = WebServerStandInFixture.start()) {
            MainEasyWebStart.main(args("42", web.getPort()));
            GuiLCD lcd = Dialogs.await(GuiLCD.class);
            JButton send = button(lcd, "GuiLCDSendButton");
            assertTrue(send.isEnabled());
            SwingUtilities.invokeAndWait(button(lcd, "GuiLCDReadButton")::doClick);
            // Polls at most 100 times at 100 ms, about 10 s, for the send button to be enabled
            // again after reading, then goes on regardless.
            for (int i = 0; i < 100 && !send.isEnabled(); i++) {
                Thread.sleep(100);
            }
            // the stand-in prints each logger it accepts
            System.setOut(new PrintStream(served, true));
            SwingUtilities.invokeAndWait(send::doClick);
            Dialogs.close(Dialogs.await(GuiPhpLog.class));
            Dialogs.close(lcd);
        } finally {
            // The console is restored even when the try block fails, so later output is not lost
            // in served.
            System.setOut(console);
        }
        // The check runs after the fixtures are closed. An accepted post prints "accepted logger
        // <SERNUM> <fields>", and the fields map must hold MASTERID=SW-42-1, built from the ID
        // "42" given in args.
        assertTrue(served.toString().lines().anyMatch(line -> line.startsWith("accepted logger 1001 ") && line.contains("MASTERID=SW-42-1")));
    }

    @Test
    @SuppressWarnings("removal")
    public void aNonNumericIdShowsTheErrorDialog() throws Exception {
        AtomicInteger exit = new AtomicInteger(-1);
        // main ends the program with System.exit after the dialog; here that ends only its thread
        System.setSecurityManager(new SecurityManager() {

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit.set(status);
                throw new SecurityException("System.exit");
            }
        });
        try {
            // main runs on a separate thread so that this thread stays free to find and close the
            // error dialog.
            Thread start = new Thread(() -> {
                try {
                    MainEasyWebStart.main(args("anna", 8080));
                } catch (SecurityException ex) {
                    // System.exit
                }
            });
            start.start();
            JOptionPane message = Dialogs.awaitMessage();
            assertTrue(message.getMessage().toString().contains("NumberFormatException"));
            Dialogs.close(SwingUtilities.getWindowAncestor(message));
            start.join(10000);
            // exit stays -1 unless checkExit ran, so 0 proves main called System.exit(0).
            assertEquals(0, exit.get());
        } finally {
            // Removes the manager so that later tests see System.exit behave normally.
            System.setSecurityManager(null);
        }
    }
}
