/*
 * Settings window for the receiver's serial link. jbInit fills an editable port box with the
 * system paths jSerialComm finds and a baud box with five fixed rates, preselects the values
 * already held in ProgramProperties, and lays out the labels, both boxes and OK/Cancel. One
 * actionPerformed serves both buttons: OK writes both choices through setSerialParameters and
 * closes the window, while Cancel only closes it. Errors while building are logged, not thrown, so
 * the window object still exists even when its content is incomplete.
 */
package View.GuiComm;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Fenster für die serielle Schnittstelle des Empfängers: Schnittstelle (die von jSerialComm
 * gefundenen oder ein eingegebener Pfad) und Baudrate (115200 für den AZA Local 200). OK speichert
 * beides in ProgramProperties, Abbrechen schließt ohne Speichern.
 */
public class GuiComm extends JFrame implements ActionListener {

    private static final Integer[] BAUD_RATES = {9600, 19200, 38400, 57600, 115200};

    JComboBox<String> cbPortName;
    JComboBox<Integer> cbBaudRate;
    JButton btOk;
    private JButton btCancel;

    public GuiComm() {
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiComm GuiComm Methode", ex);
        }
    }

    private void jbInit() throws Exception {
        setTitle(LocationTransform.getInstance().getLangValue("GuiCommTitel", "Serielle Schnittstelle"));

        cbPortName = new JComboBox<String>();
        cbPortName.setEditable(true);
        // The scan runs once, when the window is built; a port that appears later is only listed
        // after the window is opened again.
        SerialPort[] ports = SerialPort.getCommPorts();
        for (int i = 0; i < ports.length; i++) {
            // The full system path is stored; this same string later reaches
            // SerialPort.getCommPort through the saved settings.
            cbPortName.addItem(ports[i].getSystemPortPath());
        }
        // Because the box is editable, the stored name is shown even when the scan did not find
        // it.
        cbPortName.setSelectedItem(ProgramProperties.getInstance().getSerialPortName());

        cbBaudRate = new JComboBox<Integer>(BAUD_RATES);
        // On this non-editable box, a stored rate missing from BAUD_RATES leaves the first entry,
        // 9600, selected, and OK would then save 9600.
        cbBaudRate.setSelectedItem(ProgramProperties.getInstance().getBaudRate());

        JPanel centerPanel = new JPanel(new GridLayout(2, 2, 5, 5));
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        centerPanel.add(new JLabel(LocationTransform.getInstance().getLangValue("GuiCommPortName", "Schnittstelle:")));
        centerPanel.add(cbPortName);
        centerPanel.add(new JLabel(LocationTransform.getInstance().getLangValue("GuiCommBaudRate", "Baudrate:")));
        centerPanel.add(cbBaudRate);

        btOk = new JButton(LocationTransform.getInstance().getLangValue("GuiCommOkButton", "OK"));
        btCancel = new JButton(LocationTransform.getInstance().getLangValue("ChancelButton", "Abbrechen"));
        btOk.addActionListener(this);
        btCancel.addActionListener(this);
        JPanel footerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        footerPanel.add(btOk);
        footerPanel.add(btCancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        getContentPane().add(footerPanel, BorderLayout.SOUTH);
        // Closing the window with its title-bar button behaves like Cancel: nothing is saved.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btOk) {
            // auch ein getippter, noch nicht bestätigter Pfad zählt
            Object port = cbPortName.getEditor().getItem();
            // A null editor item becomes an empty name; leading and trailing blanks are trimmed.
            String portName = port == null ? "" : port.toString().trim();
            // The cast holds because the baud box is not editable and contains only Integer
            // entries from BAUD_RATES.
            ProgramProperties.getInstance().setSerialParameters(portName, ((Integer) cbBaudRate.getSelectedItem()).intValue());
            dispose();
        }
        if (e.getSource() == btCancel) {
            dispose();
        }
    }
}
