package View.LoggerControl.LCD;

import Model.Language.LocationTransform;
import Model.Print.PrintDocument;
import Model.Properties.ProgramProperties;
import Model.Utilities.WebStart.UserParameter;

import View.Utilities.ProcessingBar;
import View.Utilities.php.PhpPost;
import View.Utilities.php.PhpPostTransmissionResult;

import de.java.print.PageFormatDinA4;
import de.java.print.PreviewDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.Book;

import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 *
 * Dieses Fenster zeigt das Protokoll der Übertragungen der Logger Daten an den
 * Webserver an: erfolgreiche Übertragungen, fehlgeschlagene Übertragungen und
 * Logger ohne Messwerte.
 */
@SuppressWarnings("serial")
public class GuiPhpLog extends JDialog implements ActionListener {

	// Definition der Label
	private JLabel lbInfoGoodLogger, lbInfoBadLogger, lbInfoEmptyLogger;
	// Anlegen des Tabbed Pan
	private JTabbedPane tabbedPan;
	// Definition der Textbereiche für die TextPane
	private JTextPane taLogFail, taLogEmpty;
	// Definition der Buttonbereiche
	private JButton btClose, btPrint, btSendAgaine;

	// Variable für die Schriftgröße
	private int fontSize;
	// Definition des Dokumentform für die TextPane Fehleranzeige
	private DefaultStyledDocument docFail; // Document für den Loader übergeben
	// Definition des Dokumentform für die TextPane Ohne Daten
	private DefaultStyledDocument docEmpty; // Document für den Loader übergeben

	// Definition der ToolBar
	private JToolBar toolBar;
	// Übergabe der Bentzerparameter
	private UserParameter userPatameter;

	/**
	 * Anlegen des Dialoges
	 *
	 * @param owner     Di Übergordente Komponente von dem Dialog
	 * @param modal     Ist das Fenster ein Modaler oder Nichtmodaler Dialog
	 * @param userParam Di Benutzerparameter die für die Verbinung zum Server
	 *                  gebraucht Werden
	 *
	 */
	public GuiPhpLog(Dialog owner, boolean modal, UserParameter userParam) {

		// jbInit ends with setVisible(true). With modal set to true, the constructor returns only
		// after the dialog is closed. Exceptions from jbInit are logged, not rethrown, so the
		// dialog may be only partly built.
		super(owner, modal);
		// Übernahme der Benutzer Daten
		userPatameter = userParam;
		try {
			// Aufbau der grafischen Oberfläche
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiPhpLog GuiPhpLog Methode", e);
		}
	}
	/**
	 * Anlegen des Dialoges
	 *
	 * @param owner     Di Übergordente Komponente von dem Dialog
	 * @param modal     Ist das Fenster ein Modaler oder Nichtmodaler Dialog
	 * @param userParam Di Benutzerparameter die für die Verbinung zum Server
	 *                  gebraucht Werden
	 *
	 */
	public GuiPhpLog(Frame owner, boolean modal, UserParameter userParam) {

		super(owner, modal);
		// Übernahme der Benutzer Daten
		userPatameter = userParam;
		try {
			// Aufbau der grafischen Oberfläche
			jbInit();
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiPhpLog GuiPhpLog Methode", e);
		}
	}
	/**
	 * Anlegen und verbinden der Komponenten
	 */
	private void jbInit() throws Exception {

		fontSize = 16;
		// Anlegen des Rahmen Layout
		setLayout(new BorderLayout());

		// Anlegen des Pan für die Hauptanzeige der Information
		JPanel centerPan = new JPanel(new GridBagLayout());
		// Anlegen der GridBag für die Mitte
		GridBagConstraints gc = new GridBagConstraints();

		// Anlegen der ersten Anzeige Label
		lbInfoGoodLogger = new JLabel("Info 1", JLabel.CENTER);
		lbInfoGoodLogger.setFont(new Font(Font.DIALOG, Font.PLAIN, fontSize));
		// gc is reused for every component, so fill and insets set here also apply to everything
		// added later.
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(7, 5, 0, 5);
		gc.gridx = 0;
		gc.gridy = 0;
		centerPan.add(lbInfoGoodLogger, gc);

		// Anlegen des zweiten Label
		lbInfoEmptyLogger = new JLabel("Info 2", JLabel.CENTER);
		lbInfoEmptyLogger.setFont(new Font(Font.DIALOG, Font.PLAIN, fontSize));
		gc.gridx = 0;
		gc.gridy = 1;
		centerPan.add(lbInfoEmptyLogger, gc);

		// Anlegen des dritten Label
		lbInfoBadLogger = new JLabel("Info 3", JLabel.CENTER);
		lbInfoBadLogger.setFont(new Font(Font.DIALOG, Font.BOLD, fontSize));
		gc.gridx = 0;
		gc.gridy = 2;

		centerPan.add(lbInfoBadLogger, gc);

		// Anlegen der Tabelle für fehlerhafte Übertragung
		docFail = new DefaultStyledDocument();
		// The pane shows this field document, so loadLogInfo and printing work on the same content
		// the user sees.
		taLogFail = new JTextPane(docFail); // Document für den Loader übergeben
		taLogFail.setEditable(false);

		// Anlegen des Scroll für Mising Values
		JScrollPane spLog = new JScrollPane(taLogFail);
		spLog.setPreferredSize(new Dimension(350, 450));

		// Anlegen der Tabelle für leere Felder
		docEmpty = new DefaultStyledDocument();
		taLogEmpty = new JTextPane(docEmpty); // Document für den Loader übergeben
		taLogEmpty.setEditable(false);
		// Anlegen des Scroll für Missing Fields
		JScrollPane spLog2 = new JScrollPane(taLogEmpty);
		spLog2.setPreferredSize(new Dimension(350, 450));

		// Anlegen der Tastaturabfrage für Strg A & Strg C
		KeyStroke selectAllKey = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK);
		KeyStroke copyKey = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);

		// Gibt Tastenfolge weiter
		InputMap inputMap = taLogFail.getInputMap();
		// Ctrl+A and Ctrl+C are mapped to the standard text actions, so the read-only panes still
		// allow selecting all and copying.
		inputMap.put(selectAllKey, "select-all");
		inputMap.put(copyKey, "copy-to-clipboard");

		// Gibt Tastenfolge weiter
		inputMap = taLogEmpty.getInputMap();
		inputMap.put(selectAllKey, "select-all");
		inputMap.put(copyKey, "copy-to-clipboard");
		// Lade Bilder mit Classloader
		ClassLoader cl = this.getClass().getClassLoader();
		// Buttons
		// Anlegen des Button zum Drucken
		btPrint = new JButton();
		btPrint.addActionListener(this);
		btPrint.setIcon(new ImageIcon(cl.getResource("images/GuiLcd/Print.png")));
		btPrint.setMargin(new Insets(0, 0, 0, 0));
		btPrint.setBorderPainted(false);
		btPrint.setFocusPainted(false);

		btSendAgaine = new JButton();
		btSendAgaine.addActionListener(this);
		btSendAgaine.setIcon(new ImageIcon(cl.getResource("images/WebStart/SendDataWeb.png")));
		btSendAgaine.setMargin(new Insets(0, 0, 0, 0));
		btSendAgaine.setBorderPainted(false);
		btSendAgaine.setFocusPainted(false);

		tabbedPan = new JTabbedPane();
		tabbedPan.setFont(new Font(Font.DIALOG, Font.BOLD, fontSize));
		String tmp = LocationTransform.getInstance().getLangValue("GuiPhpTabOne", "Transmission errors");
		// Tab order is relied on elsewhere. Index 0 must be the failure list and index 1 the empty
		// list, for both the red tab colour and printButtonClick.
		tabbedPan.addTab(tmp, spLog);
		tmp = LocationTransform.getInstance().getLangValue("GuiPhpTabTwo", "no Level values");
		tabbedPan.addTab(tmp, spLog2);
		// Rote Schriftfarbe für das erste Tab
		tabbedPan.setForegroundAt(0, Color.RED);

		// Weights are set only now, so of all the components only the tabbed pane takes extra
		// space when the window grows. The labels keep their earlier constraints, because they
		// were added before this change.
		gc.gridx = 0;
		gc.gridy = 3;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		centerPan.add(tabbedPan, gc);

		// Pan für den gezentrierten Schliesen Button
		tmp = LocationTransform.getInstance().getLangValue("LaguageParserButtClose", "Close");
		btClose = new JButton(tmp);
		btClose.addActionListener(this);

		JPanel butPan = new JPanel(new FlowLayout(FlowLayout.CENTER));
		butPan.add(btClose);

		// Anlegen der Tollbar
		toolBar = new JToolBar();
		toolBar.add(btPrint);
		toolBar.add(btSendAgaine);

		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(centerPan, BorderLayout.CENTER);
		getContentPane().add(butPan, BorderLayout.SOUTH);

		// Closing through the window frame only disposes the dialog. The transfer lists in PhpPost
		// are cleared only by the Close button.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Lade Übertragungsinformation in die Label und Tab's
		loadLogInfo();

		pack();
		// Überprüfung der Fenstergröße und Korrektur
		Dimension dim = this.getSize();
		// This enforces a minimum width of 300 while keeping the packed height. The second pack
		// applies it.
		if (dim != null && dim.getHeight() > 0 && dim.getWidth() < 300) {
			this.setPreferredSize(new Dimension(300, (int) dim.getHeight()));
		}

		pack();
		// setzt das Fenster in die Mitte des Bildschirmes
		dim = this.getSize();
		// This centres the window. Example: a 1920x1080 screen and a 400x600 dialog give the
		// location (760, 240).
		if (dim != null && dim.getHeight() > 0 && dim.getWidth() > 0) {
			this.setLocation(
					(int) (Toolkit.getDefaultToolkit().getScreenSize().width / 2 - dim.getWidth() / 2),
					(int) (Toolkit.getDefaultToolkit().getScreenSize().height / 2 - dim.getHeight() / 2));
		}
		addWindowListener(new WindowListener() {

			// Of the window events, only opening is used: it puts the focus in the failure list.
			@Override
			public void windowOpened(final WindowEvent e) {
				// Setz Fokus in das erste Feld
				taLogFail.requestFocus();
			}

			@Override
			public void windowIconified(final WindowEvent e) {
				// Nicht benutzt wird nur als leer Definition gebraucht
			}

			@Override
			public void windowDeiconified(final WindowEvent e) {
				// Nicht benutzt wird nur als leer Definition gebraucht
			}

			@Override
			public void windowDeactivated(final WindowEvent e) {
				// Nicht benutzt wird nur als leer Definition gebraucht
			}

			@Override
			public void windowClosing(final WindowEvent e) {
				// Nicht benutzt wird nur als leer Definition gebraucht
			}

			@Override
			public void windowClosed(final WindowEvent e) {
				// Nicht benutzt wird nur als leer Definition gebraucht
			}

			@Override
			public void windowActivated(final WindowEvent e) {
				// Nicht benutzt wird nur als leer Definition gebraucht
			}
		});

		// Mache das Fenster sichtbar
		setVisible(true);
	}

	/**
	 * Einsetzen eines LCD Symbole als Anmerkung zur Übertragungsinformation! Die
	 * Übertragungsinformation wird genutzt um zu erkennen an welcher Stelle die
	 * Übertragung hängen geblieben ist und wo es einen Fehler gab.
	 *
	 * @throws BadLocationException
	 *
	 */
	private void insertErrorState(PhpPostTransmissionResult errorPostData, DefaultStyledDocument masterDocument)
			throws BadLocationException {

		// Wenn vorhanden Übertragungsinformation ausgeben
		if (errorPostData != null) {
			// Lade Bilder dynamisch über die JAR
			ClassLoader cl = this.getClass().getClassLoader();
			// A new StyleContext and one style serve all three status runs. The component is
			// swapped into that style before each insert, so each setComponent call must come
			// right before its own insertString.
			StyleContext context = new StyleContext();
			Style labelStyle = context.getStyle(StyleContext.DEFAULT_STYLE);

			// Deklaration der Label und Zustand
			JLabel sendingState = null;
			JLabel serverState = null;
			JLabel processState = null;

			// These defaults are always overwritten below, because every branch sets its text.
			String sendingStateText = "Ignored";
			String serverStateText = "Ignored";
			String processStateText = "Ignored";
			// Ist das senden erfolgreich
			if (errorPostData.getSendResult() == PhpPostTransmissionResult.LOGGER_SENT) {
				// A new JLabel is made for every entry, since one Swing component can sit in only
				// one parent at a time.
				sendingState = new JLabel(new ImageIcon(cl.getResource("images/WebStart/SendingOK.png")));
				sendingStateText = "sending OK";
			} else {
				sendingState = new JLabel(new ImageIcon(cl.getResource("images/WebStart/SendingError.png")));
				sendingStateText = "sending FAIL";
			}
			// Konnte der Server die Daten empfangen
			if (errorPostData.getReceivedResult() == PhpPostTransmissionResult.LOGGER_RECEIVED) {
				serverState = new JLabel(new ImageIcon(cl.getResource("images/WebStart/ServerOK.png")));
				serverStateText = "receive OK";
			} else {
				serverState = new JLabel(new ImageIcon(cl.getResource("images/WebStart/ServerError.png")));
				serverStateText = "receive FAIL";
			}
			// Wurden die Empfangenen Daten verarbeitet
			if (errorPostData.getProcessedResult() == PhpPostTransmissionResult.LOGGER_PROCESSED) {
				processState = new JLabel(new ImageIcon(cl.getResource("images/WebStart/ProcessOK.png")));
				processStateText = "process OK";
			} else {
				processState = new JLabel(new ImageIcon(cl.getResource("images/WebStart/ProcessError.png")));
				processStateText = "process FAIL";
			}
			// Einsetzen der Botschaft als Icon

			StyleConstants.setComponent(labelStyle, sendingState);
			// Because the style carries a component, the pane shows the JLabel icon in place of
			// this text run. The text still counts toward the document length.
			masterDocument.insertString(masterDocument.getLength(), sendingStateText, labelStyle);
			masterDocument.insertString(masterDocument.getLength(), " | ", null);

			StyleConstants.setComponent(labelStyle, serverState);
			masterDocument.insertString(masterDocument.getLength(), serverStateText, labelStyle);
			masterDocument.insertString(masterDocument.getLength(), " | ", null);

			StyleConstants.setComponent(labelStyle, processState);
			masterDocument.insertString(masterDocument.getLength(), processStateText, labelStyle);
		}

	}

	private String getLanguageKey(String languageKey, String message, int count) {
		String tmp = LocationTransform.getInstance().getLangValue(languageKey,
				message);
		// Every "%x" in the looked-up text is replaced by the count. For example, "%x loggers were
		// successfully transmitted!" with 3 gives "3 loggers were successfully transmitted!".
		tmp = tmp.replace("%x", Integer.toString(count));
		return tmp;
	}

	/**
	 * Lädt die Nutzungsinformation aus der übergeordent Klasse PhpPost
	 */
	private void loadLogInfo() {

		// A null array from PhpPost is shown as a count of 0, and its list stays empty.
		String tmp = "";
		// Hier sind die Daten welche mit gute Übertragungsnachricht vom Server
		if (PhpPost.getInstance().getErrorFreeTransfers() != null) {
			// Anzahl der Übertragung
			tmp = getLanguageKey("GuiPhpLogMessage1", "%x loggers were successfully transmitted!", PhpPost.getInstance().getErrorFreeTransfers().length);
			// Setzte die text auf das Label
			lbInfoGoodLogger.setText(tmp);
		} else {
			// Keine Übertragung
			tmp = getLanguageKey("GuiPhpLogMessage1", "%x loggers were successfully transmitted!", 0);
			// Setze die Nachricht aur das Label
			lbInfoGoodLogger.setText(tmp);
		}

		// Hier sind die Daten von Loggern welche nicht richtig Übertragen wurden.
		if (PhpPost.getInstance().getErrorTransfers() != null) {
			// The array is fetched once, and the label count and the list below both use it.
			PhpPostTransmissionResult[] result = PhpPost.getInstance().getErrorTransfers();
			// Anzahl an fehlgeschlagenen Übertragungen auf dem Label
			tmp = getLanguageKey("GuiPhpLogMessage2", "At %x loggers failed the transfer!", result.length);
			// Setzte die Nachricht auf das Label
			lbInfoBadLogger.setText(tmp);

			// This red bold style is used only for the serial number. The other text is inserted
			// without attributes.
			Style style = new StyleContext().getStyle(StyleContext.DEFAULT_STYLE);
			StyleConstants.setForeground(style, Color.RED);
			StyleConstants.setBold(style, true);

			// Lade die Fehlerhaften Übertragungen in die TextPane ein
			for (int i = 0; i < result.length; i++) {
				// A BadLocationException stops only the rest of this entry. The following entries
				// are still written.
				try {
					// Konnte nicht hoch geladen werden
					// Überschrift
					insertErrorState(result[i], docFail);
					docFail.insertString(docFail.getLength(), "  -->  ", null);
					// Seriennummer
					docFail.insertString(docFail.getLength(), "| ( " + result[i].getSerialNumber() + " ) |", style);
					// Nachricht
					docFail.insertString(docFail.getLength(), result[i].toString(), null);
					// Two line breaks leave one blank line between entries.
					docFail.insertString(docFail.getLength(), "\n", null);
					docFail.insertString(docFail.getLength(), "\n", null);

				} catch (BadLocationException e) {
					ProgramProperties.getInstance().loggException("GuiPhpLog GuiPhpLog Methode", e);
				}

			}
		} else {
			// Keine fehlgeschlagenen Transfers
			// Nachricht dazu auf dem Label
			tmp = getLanguageKey("GuiPhpLogMessage2", "At %x loggers failed the transfer!", 0);
			// Setzte die Nachricht auf dem Label
			lbInfoBadLogger.setText(tmp);
		}

		// Hier sind nur Logger ohne Werte / Leere Logger
		if (PhpPost.getInstance().getEmptyLogger() != null) {
			PhpPostTransmissionResult[] result = PhpPost.getInstance().getEmptyLogger();
			// Schreibe Nachricht auf das Label
			tmp = getLanguageKey("GuiPhpLogMessage3", "%x loggers have no measurement values.",
					result.length);
			// Setzte Nachricht auf dem Label
			lbInfoEmptyLogger.setText(tmp);

			Style style = new StyleContext().getStyle(StyleContext.DEFAULT_STYLE);
			StyleConstants.setForeground(style, Color.RED);
			StyleConstants.setBold(style, true);

			for (int i = 0; i < result.length; i++) {
				try {

					// Logger hat keine Daten überschrift
					insertErrorState(result[i], docEmpty);
					docEmpty.insertString(docEmpty.getLength(), "  -->  ", null);
					// Seriennummer
					docEmpty.insertString(docEmpty.getLength(), "| ( " + result[i].getSerialNumber() + " ) |", style);
					// Nachricht
					docEmpty.insertString(docEmpty.getLength(), result[i].toString(), null);
					docEmpty.insertString(docEmpty.getLength(), "\n", null);
					docEmpty.insertString(docEmpty.getLength(), "\n", null);

				} catch (BadLocationException e) {
					ProgramProperties.getInstance().loggException("GuiPhpLog GuiPhpLog Methode", e);
				}
			}
		} else {
			// Keine Logger ohne Messwerte
			// Schreibe Nachricht auf das Label
			tmp = getLanguageKey("GuiPhpLogMessage3", "%x loggers have no measurement values!", 0);
			lbInfoEmptyLogger.setText(tmp);
		}

	}

	/**
	 * Zeigt einen Druck Vorschau Dialog
	 */
	private void printButtonClick() {
		// Überprüfe in welchem Tab geklic wurde
		int tabIndex = tabbedPan.getSelectedIndex();
		// Tab 1 aktiv
		if (tabIndex == 0) {
			// Text Pane Dokument einmal Fail
			// Aufrufen des Dialogs zum Drucken
			showPrintDialog(docFail);

		} // Tab 2 aktiv
		else if (tabIndex == 1) {
			// Text Pane Dokument zweimal Empty
			// Aufrufen des Dialogs zum Druxken des Dokuments
			showPrintDialog(docEmpty);
		}

	}

	/**
	 * Öffnet den Druck Dialog
	 *
	 * @param dsdDocument Das zu druckende Dokument
	 */
	private void showPrintDialog(DefaultStyledDocument dsdDocument) {

		PageFormatDinA4 pageFormat = new PageFormatDinA4();

		// Lege Dokument an auf der Basis von JTextPane
		PrintDocument doc = new PrintDocument(dsdDocument, pageFormat);
		Book objBook = new Book();
		// Fuege das Document als append ein
		objBook.append(doc, pageFormat, doc.getNumberOfPages());
		String temp = LocationTransform.getInstance().getLangValue("GuiPrintDialogTitel", "Drucken");
		// The preview has no owner window.
		PreviewDialog printDia = new PreviewDialog(temp, null, objBook);
		temp = LocationTransform.getInstance().getLangValue("GuiPrintDialogCloseButton", "Schließen");
		printDia.setTextForCloseButton(temp);
		// show the dialog
		printDia.setVisible(true);
	}

	/**
	 * Sendet alle Dateien die beim letzen Mal nicht übertragen werden konnten,
	 * erneut zum Server!
	 */
	private void sendFailsAgaine() {

		// Only failed transfers are sent again. Loggers without values are not resent.
		PhpPostTransmissionResult[] errorOb = PhpPost.getInstance().getErrorTransfers();

		if (errorOb != null) {
			// Übertragen
			if (userPatameter != null) {
				// Leim Laden der Daten keinen Ergebnis in die Anzeige
				taLogFail.setText("");
				taLogEmpty.setText("");
				// Anlegen der Label
				String tmp = LocationTransform.getInstance().getLangValue("GuiLCDPhpPostProcessBar1",
						"Transfer data to the Web server.");
				String tmp2 = LocationTransform.getInstance().getLangValue("GuiLCDPhpPostProcessBar2",
						"Waiting of the transmitting end.");
				// Starte Laden Image
				// Fortschrittsbalken Threadgesteuert
				final ProcessingBar processBar = new ProcessingBar(tmp);
				processBar.start();
				// Schalter sperren solange die Übertragung läuft
				btPrint.setEnabled(false);
				btSendAgaine.setEnabled(false);

				// Übertragung in eigenem Thread
				(new Thread(new Runnable() {

					@Override
					public void run() {
						// Erzeuge die Übertragung und liefere die erzeugten Threads
						Thread[] workerArray = PhpPost.getInstance().transmitDataToCloud(
								errorOb, userPatameter);
						// Prüfe ob eine WorkerArray vorhanden ist
						if (workerArray != null) {
							// Setze neue Beschreibung
							processBar.setLabel(tmp2);
							// Solange Arbeit abarbeiten bis alle Transfers durch sind.
							for (int i = 0; i < workerArray.length; i++) {
								// Hole den einzelenen Worker Tread aus der Liste
								Thread worker = workerArray[i];
								// Kontrolle ob der Tread null ist oder Tot.
								if (worker != null && worker.isAlive()) {
									try {
										// Solange der Thread noch nicht zu ende gelaufen ist, Warte.
										worker.join();
									} catch (InterruptedException ec) {
										ProgramProperties.getInstance().loggException("GuiLCD actionPerformed Methode", ec);
									}
								}
							}
						}
						// Alle Threads sind fertig, Fortschrittsbalken beenden
						processBar.stopProcessingBar();
						// Schalter wieder freigeben und Anzeige aktualisieren, auf dem Event-Thread
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								btPrint.setEnabled(true);
								btSendAgaine.setEnabled(true);
								// Update die Loggerbezeichnungen nach Beendigung der Aktion.
								loadLogInfo();
							}
						});
					}
				})).start();
			}
		}
	}

	/**
	 * Sources are compared by identity with the three buttons. Any other source is ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Schliesen Button gedrückt
		if (e.getSource() == btClose) {
			// The lists are cleared before dispose, so a later dialog starts from an empty log.
			PhpPost.getInstance().clearTransfereList();
			dispose();
		}
		// Drucken Button gedrückt
		if (e.getSource() == btPrint) {
			printButtonClick();
		}
		// Übertrage Fails erneut
		if (e.getSource() == btSendAgaine) {
			sendFailsAgaine();
		}
	}
}
