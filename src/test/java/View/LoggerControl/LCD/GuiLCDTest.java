package View.LoggerControl.LCD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilities.WebStart.UserParameter;
import Model.com.Az.Event.AzaLcdEvent;
import Model.com.Az.Event.LcdEventData;
import Model.com.Az.Event.LcdEventData1;
import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;
import Model.com.SerialConnectionException;

import View.Dialogs;
import View.Utilities.php.PhpPost;

import de.java.print.PreviewDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import receiver.ReceiverStandInFixture;

import webserver.WebServerStandInFixture;

/**
 * The main window's jobs, each started as the user starts it.
 */
public class GuiLCDTest {

    /**
     * TemporaryFolder gives each test its own folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ReceiverStandInFixture receiver;

    @Before
    public void startReceiver() throws Exception {
        // Started before every test, since the window's constructor already opens the port;
        // withoutThePortTheWindowDoesNotOpen expects the constructor to throw without it.
        receiver = ReceiverStandInFixture.start(14);
    }

    @After
    public void stopReceiver() throws Exception {
        receiver.close();
    }

    private GuiLCD window() throws Exception {
        return new GuiLCD("Logger empfangen", false);
    }

    private static void add(GuiLCD lcd, LcdEventData data, String dayVersion, int serial, int level) throws Exception {
        // Every added reading gets the same receive time, so rows compare equal between the saving
        // and the reopening window.
        Calendar received = new GregorianCalendar(2026, Calendar.DECEMBER, 10, 8, 30, 0);
        data.setSerialNumber(serial);
        data.setDayVersion(dayVersion);
        data.setReciveTime(received.getTime());
        data.setInfo("Str. " + serial);
        // a negative level leaves all levels at 112 (no value)
        for (int day = 0; level >= 0 && day < data.getLevelArray().length && day < 10; day++) {
            data.setLevel(day, (short) (level + day));
        }
        // The event is delivered on the event thread, and invokeAndWait returns only after the
        // window has handled it.
        SwingUtilities.invokeAndWait(() -> lcd.reciveLcdEvent(new AzaLcdEvent(lcd, data)));
    }

    /**
     * Flattens every row from firstRow on into "column=value" strings, so two models compare cell
     * by cell, headers included.
     */
    private static List<Object> shown(TableModel model, int firstRow) {
        List<Object> cells = new ArrayList<Object>();
        for (int r = firstRow; r < model.getRowCount(); r++) {
            for (int c = 0; c < model.getColumnCount(); c++) {
                cells.add(model.getColumnName(c) + "=" + model.getValueAt(r, c));
            }
        }
        return cells;
    }

    /** Clicks the button (on the event thread, not waiting) and answers its file chooser. */
    private static void chooseFile(JButton button, File file) throws Exception {
        // invokeLater instead of invokeAndWait: the click opens a modal chooser that blocks until
        // closed, and the test thread must stay free to answer it.
        SwingUtilities.invokeLater(button::doClick);
        JFileChooser chooser = Dialogs.find(Dialogs.await(JDialog.class), JFileChooser.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            // approveSelection closes the chooser as its approve button would.
            chooser.approveSelection();
        });
    }

    @Test
    public void readFillsBothTablesNewestOnTopAndTheStatusBar() throws Exception {
        GuiLCD lcd = window();
        // Read starts a background read; Open is expected to stay disabled until it ends.
        SwingUtilities.invokeAndWait(lcd.btRead::doClick);
        assertFalse(lcd.btOpen.isEnabled());
        // Polls up to 100 times at 100 ms, about 10 seconds, for Open to come back enabled, taken
        // as the sign the read finished.
        for (int i = 0; i < 100 && !lcd.btOpen.isEnabled(); i++) {
            Thread.sleep(100);
        }
        // An empty invokeAndWait returns only after the event thread has run the tasks queued
        // before it, so table updates posted by the read are applied before the models are
        // checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(5, lcd.infoModel.getRowCount());
        assertEquals(5, lcd.valueModel.getRowCount());
        // Newest on top: serial 1005 stands in row 0, and column 7 holds its info text.
        assertEquals(1005, lcd.infoModel.getValueAt(0, 0));
        assertEquals("Wiesenweg 3", lcd.infoModel.getValueAt(0, 7));
        // 1005 was received a day before the others: its receive-day level stands in the second column
        assertEquals("33", lcd.valueModel.getValueAt(0, 1));
        List<JLabel> status = Dialogs.find(Dialogs.find(lcd.getContentPane(), LcdStatusBar.class).get(0), JLabel.class);
        // Labels 1 and 3 of the status bar hold the two counts, both expected as 5.
        assertEquals("5", status.get(1).getText());
        assertEquals("5", status.get(3).getText());
    }

    @Test(expected = SerialConnectionException.class)
    public void withoutThePortTheWindowDoesNotOpen() throws Exception {
        // Points the stored serial settings at a path that does not exist, so the constructor
        // throws.
        ProgramProperties.getInstance().setSerialParameters("/tmp/h2-no-such-port", 9600);
        window();
    }

    @Test
    public void savedFileOpensWithTheSameRowsAndResetDates() throws Exception {
        GuiLCD lcd = window();
        add(lcd, new LcdEventData14(), "FOURTEEN_DAY_VERSION", 4711, 20);
        add(lcd, new LcdEventData21(), "TWENTYONE_DAY_VERSION", 815, 40);
        // a one-day logger, shown on top, has no place in the file
        add(lcd, new LcdEventData1(), "ONE_DAY_VERSION", 99, 30);
        // A reset date for 4711 lets the test check that resetDates survive saving and opening.
        lcd.resetDates.put(4711, new GregorianCalendar(2026, Calendar.DECEMBER, 5, 23, 59, 59).getTime());
        File file = tmp.newFile("loggers.xml");
        chooseFile(lcd.btSave, file);

        // Saving does not enable Send in a window built without user parameters.
        assertFalse(lcd.btSend.isEnabled());
        GuiLCD opened = window();
        chooseFile(opened.btOpen, file);
        SwingUtilities.invokeAndWait(() -> { });
        // The saving window keeps all three rows, while the opened one holds only the two saved
        // readings.
        assertEquals(3, lcd.infoModel.getRowCount());
        assertEquals(2, opened.infoModel.getRowCount());
        // Row 0 of the saving window is the one-day reading, so its rows are compared from row 1
        // against the opened window's rows from row 0.
        assertEquals(shown(lcd.infoModel, 1), shown(opened.infoModel, 0));
        assertEquals(shown(lcd.valueModel, 1), shown(opened.valueModel, 0));
        assertEquals(lcd.resetDates, opened.resetDates);
        // the saved file is closed again
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                assertFalse(Files.readSymbolicLink(fd.toPath()).equals(file.getCanonicalFile().toPath()));
            } catch (IOException closedMeanwhile) {
            }
        }
    }

    @Test
    public void openingAnotherFileShowsItsMessage() throws Exception {
        GuiLCD lcd = window();
        // An empty new file stands for a file the window does not recognise.
        chooseFile(lcd.btOpen, tmp.newFile("other.xml"));
        JOptionPane message = Dialogs.find(Dialogs.await(JDialog.class), JOptionPane.class).get(0);
        assertEquals(LocationTransform.getInstance().getLangValue("GuiLCDNoAzLightFileWarning", ""), message.getMessage());
        Dialogs.close(SwingUtilities.getWindowAncestor(message));
        // Nothing from the file is loaded.
        assertEquals(0, lcd.infoModel.getRowCount());
    }

    @Test
    public void printShowsTheTablesInThePreview() throws Exception {
        GuiLCD lcd = window();
        add(lcd, new LcdEventData14(), "FOURTEEN_DAY_VERSION", 4711, 20);
        // invokeLater keeps the test thread free to find the preview while the click may still be
        // running.
        SwingUtilities.invokeLater(lcd.btPrint::doClick);
        PreviewDialog preview = Dialogs.await(PreviewDialog.class);
        // One reading fits on a single page, so the preview is expected to say so.
        String onePage = "Page 1 of 1";
        assertTrue(Dialogs.find(preview, JLabel.class).stream().anyMatch(label -> onePage.equals(label.getText())));
        Dialogs.close(preview);
    }

    @Test
    public void sendPostsEveryLoggerAndShowsTheTransferLog() throws Exception {
        try (WebServerStandInFixture web = WebServerStandInFixture.start()) {
            GuiLCD lcd = new GuiLCD(new UserParameter("test", 42, "localhost", web.getPort()), "Logger", false);
            add(lcd, new LcdEventData14(), "FOURTEEN_DAY_VERSION", 4711, 20);
            // Logger 815 gets no levels, the case the transfer log lists as empty.
            add(lcd, new LcdEventData21(), "TWENTYONE_DAY_VERSION", 815, -1);
            SwingUtilities.invokeAndWait(lcd.btSend::doClick);
            GuiPhpLog log = Dialogs.await(GuiPhpLog.class);
            List<String> texts = new ArrayList<String>();
            Dialogs.find(log, JLabel.class).forEach(label -> texts.add(label.getText()));
            LocationTransform lang = LocationTransform.getInstance();
            // One logger sent without error, one empty and none failed, in the order
            // GuiPhpLogTest's counts uses for these keys.
            assertTrue(texts.contains(lang.getLangValue("GuiPhpLogMessage1", "").replace("%x", "1")));
            assertTrue(texts.contains(lang.getLangValue("GuiPhpLogMessage3", "").replace("%x", "1")));
            assertTrue(texts.contains(lang.getLangValue("GuiPhpLogMessage2", "").replace("%x", "0")));
            // PhpPost keeps the results after the send; the first error-free one is 4711.
            assertEquals("4711", PhpPost.getInstance().getErrorFreeTransfers()[0].getSerialNumber());
            // the logger without levels is listed as not sent
            String empty = Dialogs.find(log, JTextPane.class).get(1).getText();
            assertTrue(empty.contains("sending FAIL") && empty.contains("( 815 )"));
            Dialogs.close(log);
        }
    }

    @Test
    public void choosingEnglishRelabelsTheWindow() throws Exception {
        GuiLCD lcd = window();
        // Menu 0 is the language menu; its items are matched by their label.
        JMenu languages = lcd.getJMenuBar().getMenu(0);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < languages.getItemCount(); i++) {
                if (languages.getItem(i).getText().equals("English")) {
                    languages.getItem(i).doClick();
                }
            }
        });
        assertEquals("Read loggers", lcd.btRead.getText());
        assertEquals("Language", languages.getText());
        assertEquals("Serial number", lcd.infoModel.getColumnName(0));
        // Restores German in the shared LocationTransform, since other tests match German labels
        // such as the libraries dialog's close button.
        LocationTransform.getInstance().setCurrentLocal(LocationTransform.GERMAN);
    }

    @Test
    public void librariesShowTheJarsAndClose() throws Exception {
        GuiLCD lcd = window();
        // Menu 1, item 0 opens the libraries dialog; invokeLater because the dialog is awaited
        // from the test thread.
        SwingUtilities.invokeLater(lcd.getJMenuBar().getMenu(1).getItem(0)::doClick);
        JDialog dialog = Dialogs.await(JDialog.class);
        JTree tree = Dialogs.find(dialog, JTree.class).get(0);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // At least two levels below the root: folders and the jars inside them.
        assertTrue(root.getDepth() >= 2);
        for (JButton button : Dialogs.find(dialog, JButton.class)) {
            // The close button is found by its German label.
            if (button.getText().equals("Schlie\u00dfen")) {
                SwingUtilities.invokeAndWait(button::doClick);
            }
        }
        assertFalse(dialog.isShowing());
    }

    /** Started with a class path of several jars, the window lists them under their folder. */
    @Test
    public void librariesListTheClassPathJarsUnderTheirFolder() throws Exception {
        File folder = tmp.newFolder("classpath-jars");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // Empty jars holding only a manifest are enough to appear in the list.
        new JarOutputStream(new FileOutputStream(new File(folder, "a.jar")), manifest).close();
        new JarOutputStream(new FileOutputStream(new File(folder, "b.jar")), manifest).close();
        String classPath = System.getProperty("java.class.path");
        // java.class.path is replaced before the window is built and restored in finally, because
        // the property is shared by the whole JVM.
        System.setProperty("java.class.path", new File(folder, "a.jar") + File.pathSeparator + new File(folder, "b.jar"));
        try {
            GuiLCD lcd = window();
            SwingUtilities.invokeLater(lcd.getJMenuBar().getMenu(1).getItem(0)::doClick);
            JDialog dialog = Dialogs.await(JDialog.class);
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) Dialogs.find(dialog, JTree.class).get(0).getModel().getRoot();
            assertEquals(1, root.getChildCount());
            // The single folder node reads as the folder's name followed by the number of jars in
            // it.
            assertEquals("classpath-jars / 2", root.getChildAt(0).toString());
            Dialogs.close(dialog);
        } finally {
            System.setProperty("java.class.path", classPath);
        }
    }
}
