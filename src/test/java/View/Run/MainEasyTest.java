package View.Run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Model.Properties.ProgramProperties;
import Model.Run.ProgramLoaderEasy;

import View.GuiComm.GuiComm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JProgressBar;

import org.junit.Test;

/**
 * The start: the loader's steps fill the splash, then the splash opens the next window.
 */
public class MainEasyTest {

    private static JProgressBar findBar(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JProgressBar) {
                return (JProgressBar) c;
            }
            if (c instanceof Container && findBar((Container) c) != null) {
                return findBar((Container) c);
            }
        }
        return null;
    }

    @Test
    public void loaderFillsTheSplashThenTheSerialSettingsOpenWithoutAPort() throws Exception {
        ProgramProperties.getInstance().setSerialParameters("/tmp/no-such-port-for-main-easy", 9600);
        MainEasy splash = new MainEasy();
        Thread main = new Thread(splash);
        main.start();
        new ProgramLoaderEasy(splash).start();
        main.join(20000);

        JProgressBar bar = findBar(splash.getContentPane());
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
