package View.LoggerControl.LCD;

import static View.Utilities.php.PhpPostTest.logger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Model.Language.LocationTransform;
import Model.Utilities.WebStart.UserParameter;

import View.Utilities.php.PhpPost;
import View.Utilities.php.PhpPostTest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The transfer log after a send: its counts, the failed list, Send again and Close.
 */
public class GuiPhpLogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PhpPostTest.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        PhpPostTest.stopServer();
    }

    private static <T> List<T> find(Container container, Class<T> type, List<T> found) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                find((Container) c, type, found);
            }
        }
        return found;
    }

    private static List<String> labelTexts(GuiPhpLog log) {
        List<String> texts = new ArrayList<String>();
        for (JLabel label : find(log.getContentPane(), JLabel.class, new ArrayList<JLabel>())) {
            if (label.getText() != null && !label.getText().isEmpty()) {
                texts.add(label.getText());
            }
        }
        return texts;
    }

    private static List<String> counts(int ok, int empty, int failed) {
        LocationTransform lang = LocationTransform.getInstance();
        return Arrays.asList(lang.getLangValue("GuiPhpLogMessage1", "").replace("%x", "" + ok),
                lang.getLangValue("GuiPhpLogMessage3", "").replace("%x", "" + empty),
                lang.getLangValue("GuiPhpLogMessage2", "").replace("%x", "" + failed));
    }

    @Test
    public void countsFailedListSendAgainAndClose() throws Exception {
        int port = PhpPostTest.server.getLocalPort();
        PhpPostTest.send(0, port, logger(2001, true), logger(2002, false));
        GuiPhpLog log = new GuiPhpLog((Frame) null, false, new UserParameter("test", 42, "localhost", port));

        assertEquals(counts(0, 1, 1), labelTexts(log));
        List<JTextPane> lists = find(log.getContentPane(), JTextPane.class, new ArrayList<JTextPane>());
        assertTrue(lists.get(0).getText().contains("( 2001 )"));
        assertTrue(lists.get(1).getText().contains("( 2002 )"));

        JToolBar toolBar = find(log.getContentPane(), JToolBar.class, new ArrayList<JToolBar>()).get(0);
        SwingUtilities.invokeAndWait(() -> ((JButton) toolBar.getComponentAtIndex(1)).doClick());
        for (int i = 0; i < 100 && !labelTexts(log).equals(counts(1, 0, 0)); i++) {
            Thread.sleep(200);
        }
        assertEquals(counts(1, 0, 0), labelTexts(log));

        List<JButton> buttons = find(log.getContentPane(), JButton.class, new ArrayList<JButton>());
        JButton close = buttons.get(buttons.size() - 1);
        SwingUtilities.invokeAndWait(close::doClick);
        assertNull(PhpPost.getInstance().getErrorFreeTransfers());
    }
}
