package View.LoggerControl.LCD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Model.Language.LocationTransform;
import Model.Utilities.WebStart.UserParameter;
import Model.com.Az.Event.LcdEventData14;

import View.Dialogs;
import View.Utilities.php.PhpPost;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

import webserver.WebServerStandInFixture;

/**
 * The transfer log after a send: its counts, the failed list, Send again and Close.
 */
public class GuiPhpLogTest {

    /**
     * Without levels every level stays unset, and such a logger counts as empty.
     */
    private static LcdEventData14 logger(int serial, boolean withLevels) {
        LcdEventData14 data = new LcdEventData14();
        data.setSerialNumber(serial);
        data.setReciveTime(new Date());
        if (withLevels) {
            data.setLevel(0, (short) 25);
            data.setLevel(1, (short) 30);
        }
        return data;
    }

    private static List<String> labelTexts(GuiPhpLog log) {
        List<String> texts = new ArrayList<String>();
        for (JLabel label : Dialogs.find(log.getContentPane(), JLabel.class)) {
            // Labels with null or empty text are dropped, leaving only the count messages in their
            // order.
            if (label.getText() != null && !label.getText().isEmpty()) {
                texts.add(label.getText());
            }
        }
        return texts;
    }

    private static List<String> counts(int ok, int empty, int failed) {
        LocationTransform lang = LocationTransform.getInstance();
        // Each message has its %x replaced by the count, in the order ok, empty, failed that the
        // log shows them.
        return Arrays.asList(lang.getLangValue("GuiPhpLogMessage1", "").replace("%x", "" + ok),
                lang.getLangValue("GuiPhpLogMessage3", "").replace("%x", "" + empty),
                lang.getLangValue("GuiPhpLogMessage2", "").replace("%x", "" + failed));
    }

    @Test
    public void countsFailedListSendAgainAndClose() throws Exception {
        try (WebServerStandInFixture web = WebServerStandInFixture.start()) {
            // without a user ID the server receives the logger but rejects it
            for (Thread worker : PhpPost.getInstance().transmitDataToCloud(new Object[]{logger(2001, true), logger(2002, false)},
                    new UserParameter("test", 0, "localhost", web.getPort()))) {
                worker.join();
            }
            // The log gets user ID 42, which Send again uses.
            GuiPhpLog log = new GuiPhpLog((Frame) null, false, new UserParameter("test", 42, "localhost", web.getPort()));

            assertEquals(counts(0, 1, 1), labelTexts(log));
            List<JTextPane> lists = Dialogs.find(log.getContentPane(), JTextPane.class);
            // The first pane lists the failed transfers with their status, the second the empty
            // ones.
            assertTrue(lists.get(0).getText().contains("receive OK | process FAIL"));
            assertTrue(lists.get(0).getText().contains("( 2001 )"));
            assertTrue(lists.get(1).getText().contains("( 2002 )"));

            JToolBar toolBar = Dialogs.find(log.getContentPane(), JToolBar.class).get(0);
            // Toolbar component 1 is Send again.
            SwingUtilities.invokeAndWait(() -> ((JButton) toolBar.getComponentAtIndex(1)).doClick());
            // Polls up to 100 times at 200 ms, about 20 seconds, for the counts to become 1, 0, 0.
            for (int i = 0; i < 100 && !labelTexts(log).equals(counts(1, 0, 0)); i++) {
                Thread.sleep(200);
            }
            assertEquals(counts(1, 0, 0), labelTexts(log));

            List<JButton> buttons = Dialogs.find(log.getContentPane(), JButton.class);
            // The last button in the log is Close.
            JButton close = buttons.get(buttons.size() - 1);
            SwingUtilities.invokeAndWait(close::doClick);
            assertNull(PhpPost.getInstance().getErrorFreeTransfers());
        }
    }
}
