/*
 * Main window for reading acoustic loggers. The constructor first opens and closes the configured
 * serial port as a check, then builds a toolbar, language and help menus, and two side-by-side
 * tables with a status bar. The value and info models share one Vector of logger records, so each
 * change goes through the value model and is announced to both. Reading runs on LcdReadThread,
 * which calls back through the GuiLcdEvent methods with each record, with errors and at the end;
 * the buttons stay disabled from start until the finish callback. Files go through XmlDataSaver
 * together with the reset-date map, printing turns both tables into HTML for a preview, and
 * sending hands every row to PhpPost on a background thread and then opens the log window.
 */
package View.LoggerControl.LCD;

import Model.Language.LocationTransform;
import Model.Print.PrintDocument;
import Model.Properties.ProgramProperties;
import Model.Utilities.WebStart.UserParameter;
import Model.com.Az.Aza100ConnectionException;
import Model.com.Az.Event.AzaLcdEvent;
import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.SerialParametersAz;
import Model.com.TimeoutException;

import View.Utilities.JarManifestReader;
import View.Utilities.ProcessingBar;
import View.Utilities.php.PhpPost;

import de.java.print.PageFormatDinA4;
import de.java.print.PreviewDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Das Hauptfenster: liest die Logger über LcdReadThread und zeigt sie in zwei Tabellen mit
 * denselben Zeilen (links die Infos, rechts die Pegel je Tag, der neueste Logger oben); dazu Öffnen,
 * Speichern, Drucken, Senden zum Webserver, die Bibliotheken und die Sprache.
 */
public class GuiLCD extends JFrame implements GuiLcdEvent, ActionListener {

    private UserParameter userParameter;
    /**
     * true makes closing the window end the JVM; false only disposes this window.
     */
    private boolean exitOnClose;

    /**
     * valueModel owns the shared Vector and infoModel is built on it, so row r in both tables is
     * the same record.
     */
    LcdValueTableModel valueModel;
    LcdInfoTableModel infoModel;
    private JTable infoTable;
    private JTable valueTable;
    private LcdStatusBar statusBar;
    /** Die Reset-Daten der Logger (Seriennummer -> Datum), aus geöffneten Dateien. */
    HashMap<Integer, Date> resetDates = new HashMap<Integer, Date>();

    JButton btRead;
    JButton btOpen;
    JButton btSave;
    JButton btPrint;
    JButton btSend;
    private JMenuItem miLibraries;
    private JMenu muLanguage;

    /**
     * No user data is passed, so the send button is never enabled in windows built this way.
     */
    public GuiLCD(String title, boolean exitOnClose) throws SerialConnectionException {
        this(null, title, exitOnClose);
    }

    /**
     * Öffnet und schließt die eingestellte Schnittstelle einmal; geht das nicht, kommt die
     * SerialConnectionException und das Fenster wird nicht gezeigt.
     *
     * @param userParameter die Benutzerdaten für den Webserver, darf null sein (dann kein Senden)
     */
    public GuiLCD(UserParameter userParameter, String title, boolean exitOnClose) throws SerialConnectionException {
        super(title);
        SerialIoConnection con = new SerialIoConnection(new SerialParametersAz());
        con.openConnection();
        // The port is closed again at once, so the finished window holds no open connection; a
        // missing or busy port stops construction before any component is built.
        con.closeConnection();

        this.userParameter = userParameter;
        this.exitOnClose = exitOnClose;
        try {
            jbInit();
        } catch (Exception ex) {
            // jbInit makes the window visible as its last step, so a failure inside it leaves the
            // window hidden, and the error is only logged.
            ProgramProperties.getInstance().loggException("GuiLCD GuiLCD Methode", ex);
        }
    }

    private void jbInit() throws Exception {
        ClassLoader cl = this.getClass().getClassLoader();

        valueModel = new LcdValueTableModel();
        // openFile only adds to resetDates and never replaces the field, so the map handed over
        // here stays the one that gets filled.
        valueModel.setResetDates(resetDates);
        // Beide Modelle arbeiten auf demselben Vector
        infoModel = new LcdInfoTableModel(valueModel.getModelData());
        infoTable = new JTable(infoModel);
        valueTable = new JTable(valueModel);
        // With auto-resize off, the many day columns keep their width and the scroll pane scrolls
        // sideways instead of squeezing them.
        valueTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // gleiche Zeile in beiden Tabellen ausgewählt und gemeinsam gerollt
        valueTable.setSelectionModel(infoTable.getSelectionModel());
        JScrollPane infoScroll = new JScrollPane(infoTable);
        JScrollPane valueScroll = new JScrollPane(valueTable);
        // Sharing the scroll bar model keeps both tables at the same vertical position, which
        // matters because their rows line up one to one.
        valueScroll.getVerticalScrollBar().setModel(infoScroll.getVerticalScrollBar().getModel());
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, infoScroll, valueScroll);
        // A weight of 0.5 gives each side half of any extra width when the window is resized.
        split.setResizeWeight(0.5);

        statusBar = new LcdStatusBar();

        btRead = createButton("GuiLCDReadButton", "Logger lesen", null);
        btOpen = createButton("GuiLCDOpenButton", "\u00d6ffnen", null);
        btSave = createButton("GuiLCDSaveButton", "Speichern", null);
        btPrint = createButton("GuiLCDPrintButton", "Drucken", new ImageIcon(cl.getResource("images/GuiLcd/Print.png")));
        btSend = createButton("GuiLCDSendButton", "Zum Webserver senden",
                new ImageIcon(cl.getResource("images/WebStart/SendDataWeb.png")));
        JToolBar toolBar = new JToolBar();
        toolBar.add(btRead);
        toolBar.add(btOpen);
        toolBar.add(btSave);
        toolBar.add(btPrint);
        toolBar.add(btSend);
        // With true, every button is enabled except Send, which still needs user data.
        setButtonsEnabled(true);

        // Menü der Sprachen, die LocationTransform anbietet; jede in ihrer eigenen Sprache benannt
        muLanguage = new JMenu(LocationTransform.getInstance().getLangValue("GuiLCDLanguageMenu", "Sprache"));
        LocationTransform.getInstance().addItem(muLanguage, "GuiLCDLanguageMenu");
        Iterator<Map.Entry<Integer, Boolean>> iter = LocationTransform.getInstance().getAvailableLocals().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iter.next();
            // Only languages flagged true get a menu entry.
            if (entry.getValue().booleanValue()) {
                // A final copy is needed because the anonymous listener captures the value.
                final int language = entry.getKey().intValue();
                java.util.Locale loc = LocationTransform.getInstance().getLocalMapedObject(language);
                JMenuItem item = new JMenuItem(loc.getDisplayLanguage(loc));
                item.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        setLanguage(language);
                    }
                });
                muLanguage.add(item);
            }
        }
        JMenu muHelp = new JMenu(LocationTransform.getInstance().getLangValue("GuiLCDHelpMenu", "Hilfe"));
        LocationTransform.getInstance().addItem(muHelp, "GuiLCDHelpMenu");
        miLibraries = new JMenuItem(LocationTransform.getInstance().getLangValue("GuiLCDLibraries", "Bibliotheken"));
        LocationTransform.getInstance().addItem(miLibraries, "GuiLCDLibraries");
        miLibraries.addActionListener(this);
        muHelp.add(miLibraries);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(muLanguage);
        menuBar.add(muHelp);
        setJMenuBar(menuBar);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);

        setDefaultCloseOperation(exitOnClose ? JFrame.EXIT_ON_CLOSE : JFrame.DISPOSE_ON_CLOSE);
        setSize(new Dimension(1250, 650));
        // 620 of the 1250-pixel width puts the divider at about the middle.
        split.setDividerLocation(620);
        setLocationRelativeTo(null);
        // Showing the window last means every component already exists when it first appears.
        setVisible(true);
    }

    private JButton createButton(String key, String defaultText, ImageIcon icon) {
        JButton button = new JButton(LocationTransform.getInstance().getLangValue(key, defaultText), icon);
        LocationTransform.getInstance().addItem(button, key);
        button.addActionListener(this);
        return button;
    }

    /** Senden geht nur mit Benutzerdaten. */
    private void setButtonsEnabled(boolean enabled) {
        btRead.setEnabled(enabled);
        btOpen.setEnabled(enabled);
        btSave.setEnabled(enabled);
        btPrint.setEnabled(enabled);
        // Example: setButtonsEnabled(true) with userParameter null enables the other four buttons
        // but leaves Send off.
        btSend.setEnabled(enabled && userParameter != null);
    }

    /**
     * The sources are compared by identity, and each branch tests on its own.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btRead) {
            readLoggers();
        }
        if (e.getSource() == btOpen) {
            JFileChooser fc = new JFileChooser();
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                openFile(fc.getSelectedFile().getPath());
            }
        }
        if (e.getSource() == btSave) {
            JFileChooser fc = new JFileChooser();
            if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                saveFile(fc.getSelectedFile().getPath());
            }
        }
        if (e.getSource() == btPrint) {
            printTables();
        }
        if (e.getSource() == btSend) {
            sendToWebServer();
        }
        if (e.getSource() == miLibraries) {
            showLibraries();
        }
    }

    /** Startet das Lesen; die Schalter bleiben bis zum Ende gesperrt. */
    private void readLoggers() {
        // Disabling first prevents a second read or a file action from overlapping the running
        // one; only lcdReaderThreadFinishEvent turns the buttons back on.
        setButtonsEnabled(false);
        // The reset happens before the thread starts, so nothing the new read reports can arrive
        // before it.
        statusBar.reset();
        new LcdReadThread(this, statusBar).start();
    }

    /**
     * Ein Logger in beide Tabellen. Ein gleicher Logger ersetzt seine Zeile und kommt nach oben;
     * Ein-Tages-Logger, die das LcdValueTableModel nicht annimmt, kommen direkt in den Vector.
     */
    private void addLogger(Object data) {
        if (data instanceof LcdEventData14) {
            valueModel.addLoggerValue((LcdEventData14) data);
        } else if (data instanceof LcdEventData21) {
            valueModel.addLoggerValue((LcdEventData21) data);
        } else {
            // Vector.remove drops the first element that is equal by serial number, whatever its
            // subclass, and add appends the new record, so a logger read twice ends up with one
            // entry.
            valueModel.getModelData().remove(data);
            valueModel.getModelData().add(data);
            // The Vector was changed without going through the model's own methods, so its table
            // has to be told directly.
            valueModel.fireTableDataChanged();
        }
        // Both tables read the same Vector, so the info table is notified after every kind of
        // change.
        infoModel.fireTableDataChanged();
    }

    private void openFile(String path) {
        try {
            // XmlDataSaver is a shared instance that keeps the reset dates of the file it last
            // read.
            Object[] loggers = XmlDataSaver.getInstance().readLoggerFromFile(path);
            // Kopieren, denn das nächste Lesen einer Datei leert die Map des XmlDataSaver
            if (XmlDataSaver.getInstance().getLoadedResetDateas() != null) {
                resetDates.putAll(XmlDataSaver.getInstance().getLoadedResetDateas());
            }
            // Die Datei hat die Tabellenzeilen von oben nach unten, der zuletzt eingefügte steht oben
            if (loggers != null) {
                // Arrays.asList is backed by the array, so this reverses loggers in place.
                // Example: file order A, B, C is added as C, B, A.
                Collections.reverse(Arrays.asList(loggers));
            }
            valueModel.addLoggerValues(loggers);
            infoModel.fireTableDataChanged();
        } catch (NoAzLightFileException ex) {
            String frameText = LocationTransform.getInstance().getLangValue("GuiLCDNoAzLightFileFrameText", "Achtung !");
            String message = LocationTransform.getInstance().getLangValue("GuiLCDNoAzLightFileWarning",
                    "Die Datei ist keine Logger-Datei!");
            JOptionPane.showMessageDialog(this, message, frameText, JOptionPane.ERROR_MESSAGE);
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiLCD openFile Methode", ex);
        }
    }

    private void saveFile(String path) {
        try {
            // The JTable itself is passed along with the reset-date map, so the file takes the
            // rows as the info table shows them.
            XmlDataSaver.getInstance().writeLoggerToFile(path, infoTable, resetDates);
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiLCD saveFile Methode", ex);
        }
    }

    /** Beide Tabellen als HTML-Dokument in die Druckvorschau. */
    private void printTables() {
        try {
            HTMLEditorKit kit = new HTMLEditorKit();
            HTMLDocument htmlDoc = (HTMLDocument) kit.createDefaultDocument();
            // The HTML string is parsed into the empty document, starting at position 0.
            kit.read(new StringReader(tablesAsHtml()), htmlDoc, 0);

            PageFormatDinA4 pageFormat = new PageFormatDinA4();
            // quer, damit die Tagesspalten lesbar bleiben
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
            PrintDocument doc = new PrintDocument(htmlDoc, pageFormat);
            Book objBook = new Book();
            // The Book holds the whole document as one printable, for the number of landscape A4
            // pages PrintDocument reports.
            objBook.append(doc, pageFormat, doc.getNumberOfPages());
            String temp = LocationTransform.getInstance().getLangValue("GuiPrintDialogTitel", "Drucken");
            PreviewDialog printDia = new PreviewDialog(temp, this, objBook);
            temp = LocationTransform.getInstance().getLangValue("GuiPrintDialogCloseButton", "Schlie\u00dfen");
            printDia.setTextForCloseButton(temp);
            printDia.setVisible(true);
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiLCD printTables Methode", ex);
        }
    }

    /**
     * Die Infotabelle und darunter die Pegeltabelle, dieser die Seriennummer vorangestellt, damit
     * ihre Zeilen auf dem Papier zuzuordnen sind.
     */
    private String tablesAsHtml() {
        StringBuilder html = new StringBuilder("<html><body style=\"font-size:8pt\"><p><b>");
        // The title is escaped so that characters such as & or < in it cannot break the markup.
        html.append(escape(getTitle())).append("</b></p>");
        appendTable(html, infoModel, false);
        html.append("<p></p>");
        appendTable(html, valueModel, true);
        return html.append("</body></html>").toString();
    }

    private void appendTable(StringBuilder html, TableModel model, boolean withSerial) {
        html.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"1\"><tr>");
        // The extra column pairs row r of the info model with row r of the value model, which is
        // valid because both read the same Vector.
        if (withSerial) {
            html.append("<th>").append(escape(infoModel.getColumnName(0))).append("</th>");
        }
        for (int c = 0; c < model.getColumnCount(); c++) {
            html.append("<th>").append(escape(model.getColumnName(c))).append("</th>");
        }
        html.append("</tr>");
        for (int r = 0; r < model.getRowCount(); r++) {
            html.append("<tr>");
            if (withSerial) {
                html.append("<td>").append(infoModel.getValueAt(r, 0)).append("</td>");
            }
            for (int c = 0; c < model.getColumnCount(); c++) {
                // String.valueOf turns a null cell into the text "null" instead of making escape
                // fail.
                html.append("<td>").append(escape(String.valueOf(model.getValueAt(r, c)))).append("</td>");
            }
            html.append("</tr>");
        }
        html.append("</table>");
    }

    private String escape(String text) {
        // & must be replaced first; otherwise the & of "&lt;" would be escaped again, and "<"
        // would end up as "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Sendet alle Logger der Tabelle zum Webserver und zeigt danach das Protokoll. */
    private void sendToWebServer() {
        final Vector<Object> loggers = new Vector<Object>();
        // The rows are collected on the event thread before the worker starts, so the send uses a
        // snapshot of the table.
        for (int r = 0; r < infoModel.getRowCount(); r++) {
            loggers.add(infoModel.getObjectForRow(r));
        }
        String tmp = LocationTransform.getInstance().getLangValue("GuiLCDPhpPostProcessBar1", "Transfer data to the Web server.");
        final String tmp2 = LocationTransform.getInstance().getLangValue("GuiLCDPhpPostProcessBar2",
                "Waiting of the transmitting end.");
        final ProcessingBar processBar = new ProcessingBar(tmp);
        processBar.start();
        // The buttons come back only once every worker has ended and the log window is opened.
        setButtonsEnabled(false);

        (new Thread(new Runnable() {

            public void run() {
                Thread[] workerArray = PhpPost.getInstance().transmitDataToCloud(loggers.toArray(), userParameter);
                // A null result skips the waiting; the progress bar is still stopped and the log
                // window still opens.
                if (workerArray != null) {
                    processBar.setLabel(tmp2);
                    for (int i = 0; i < workerArray.length; i++) {
                        // Null entries and threads that have already ended are skipped; an
                        // interrupted join is logged, and the loop goes on to the next worker.
                        if (workerArray[i] != null && workerArray[i].isAlive()) {
                            try {
                                workerArray[i].join();
                            } catch (InterruptedException ex) {
                                ProgramProperties.getInstance().loggException("GuiLCD sendToWebServer Methode", ex);
                            }
                        }
                    }
                }
                processBar.stopProcessingBar();
                // Swing work is passed to the event thread because this code runs on the
                // background thread.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        setButtonsEnabled(true);
                        new GuiPhpLog(GuiLCD.this, true, userParameter);
                    }
                });
            }
        })).start();
    }

    private void showLibraries() {
        // The dialog is modal, so setVisible blocks until the user closes it.
        JDialog dialog = new JDialog(this, LocationTransform.getInstance().getLangValue("GuiLCDLibraries", "Bibliotheken"), true);
        dialog.getContentPane().add(new JarManifestReader(dialog));
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setSize(500, 400);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /** Wechselt die Sprache; die Spaltenköpfe der Infotabelle werden neu gelesen. */
    private void setLanguage(int language) {
        LocationTransform.getInstance().setCurrentLocal(language);
        // A structure change makes the JTable rebuild its columns from the model, which reads the
        // headers in the new language and also resets column widths.
        infoModel.fireTableStructureChanged();
    }

    // GuiLcdEvent, von LcdReadThread im Event-Thread aufgerufen
    public void reciveLcdEvent(AzaLcdEvent event) {
        addLogger(event.getDataObject());
        // The status bar counts the logger only after it is in both tables.
        statusBar.loggerArrived();
    }

    public void lcdReaderThreadFinishEvent() {
        setButtonsEnabled(true);
    }

    public void showAZAException(Aza100ConnectionException ex) {
        // The exception's details are not shown; each error type picks its own pair of language
        // keys, with German fallback texts.
        showError("LoggerReaderAza100AlertFrameText", "LoggerReaderAza100AlertWarning");
    }

    public void showTimeOutException(TimeoutException ex) {
        showError("LoggerReaderTimeoutAlertFrameText", "LoggerReaderTimeoutAlertWarning");
    }

    public void showSerialException(SerialConnectionException ex) {
        showError("LoggerReaderSerialAlertFrameText", "LoggerReaderSerialAlertWarning");
    }

    public void showOtherExceptions(Exception ex) {
        // Only unexpected exceptions are logged before the dialog appears.
        ProgramProperties.getInstance().loggException("GuiLCD showOtherExceptions Methode", ex);
        showError("LoggerReaderOtherAlertFrameText", "LoggerReaderOtherAlertWarning");
    }

    private void showError(String frameKey, String messageKey) {
        String frameText = LocationTransform.getInstance().getLangValue(frameKey, "Achtung ! ");
        String message = LocationTransform.getInstance().getLangValue(messageKey, "Warnung ein Fehler ist aufgetreten !");
        JOptionPane.showMessageDialog(this, message, frameText, JOptionPane.ERROR_MESSAGE);
    }
}
