/*
 * Starts the MainEasy splash on its own thread, runs ProgramLoaderEasy against it and waits up to
 * 20 seconds for that thread to end. It then checks three things: the splash's progress bar was
 * filled to its maximum of 2, the splash was disposed, and a GuiComm frame is showing.
 */
package View.Run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Model.Properties.ProgramProperties;
import Model.Run.ProgramLoaderEasy;

import View.Dialogs;
import View.GuiComm.GuiComm;

import java.awt.Frame;

import javax.swing.JProgressBar;

import org.junit.Test;

/**
 * The start: the loader's steps fill the splash, then the splash opens the next window.
 */
public class MainEasyTest {

    @Test
    public void loaderFillsTheSplashThenTheSerialSettingsOpenWithoutAPort() throws Exception {
        // The port path is one where no device is expected, so the start has no working serial
        // port.
        ProgramProperties.getInstance().setSerialParameters("/tmp/no-such-port-for-main-easy", 9600);
        MainEasy splash = new MainEasy();
        Thread main = new Thread(splash);
        main.start();
        new ProgramLoaderEasy(splash).start();
        // join returns after 20 s even if the splash thread is still running, and the assertions
        // below then see that state.
        main.join(20000);

        JProgressBar bar = Dialogs.find(splash.getContentPane(), JProgressBar.class).get(0);
        assertEquals(2, bar.getMaximum());
        assertEquals(2, bar.getValue());
        assertFalse(splash.isDisplayable());
        boolean commShown = false;
        for (Frame frame : Frame.getFrames()) {
            commShown |= frame instanceof GuiComm && frame.isVisible();
        }
        assertTrue(commShown);
    }
}
