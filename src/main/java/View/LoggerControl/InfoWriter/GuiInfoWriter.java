/*
 * Builds a fixed-size dialog that lists a district's entries in a table and lets the user start a
 * background write of the selected rows, either as locations or as logger info fields. Each accept
 * button reads the table model's selected values and hands them, with the district and day
 * version, to a GuiInfoWriterThred, passing this dialog twice, once of those as the
 * ThradExceptionEvents callback. The field thread allows one worker at a time; ThreadFinishEvent
 * clears it so another click can start a new one. The three show methods turn connection, timeout
 * and serial failures into localized error boxes.
 */
package View.LoggerControl.InfoWriter;

import Model.District;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.Az.Aza100ConnectionException;
import Model.com.SerialConnectionException;
import Model.com.TimeoutException;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class GuiInfoWriter extends JDialog implements ActionListener, ThradExceptionEvents {
    
    /**
     * Stays null in the two constructors that take no district, and actionPerformed then never
     * starts a worker.
     */
    private District district = null;
    /**
     * Passed unchanged to the worker; a blank value, after trimming, disables both accept buttons.
     */
    private String dayversion = "FOURTEEN_DAY_VERSION";
    private JPanel footerPanel;
    private JPanel centerPanel;
    
    private JButton chancelButton;
    private JButton acceptLocButton;
    private JButton acceptLogButton;
    private JTable fixedTable;
    private JScrollPane scroll;
    
    /**
     * Dialog width and height in pixels, used both for setSize and to centre the dialog on screen.
     */
    private int sizex = 420;
    private int sizey = 400;
    /**
     * Non-null while a write is running; ThreadFinishEvent sets it back to null. A second accept
     * click while it is set does nothing.
     */
    private GuiInfoWriterThred thread = null;
    
    /**
     * Any failure while building the dialog is only logged, so the constructor still returns a
     * dialog, possibly half built.
     */
    public GuiInfoWriter() {
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().
                    loggException("GuiInfoWriter GuiInfoWriter Methode", ex);
        }
    }
    
    /**
     * The fields are assigned before jbInit because the table model is created from the district
     * there.
     */
    public GuiInfoWriter(District district, String dayversion) {
        this.district = district;
        this.dayversion = dayversion;
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().
                    loggException("GuiInfoWriter GuiInfoWriter Methode", ex);
        }
    }
    
    public GuiInfoWriter(Frame owner, String title, boolean modal, District district, String dayversion) {
        super(owner, title, modal);
        this.district = district;
        this.dayversion = dayversion;
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().
                    loggException("GuiInfoWriter GuiInfoWriter Methode", ex);
        }
    }
    
    public GuiInfoWriter(Dialog owner, String title, boolean modal, District district, String dayversion) {
        super(owner, title, modal);
        this.district = district;
        this.dayversion = dayversion;
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().
                    loggException("GuiInfoWriter GuiInfoWriter Methode", ex);
        }
    }
    
    /**
     * Builds the table, the button row and the layout, and then shows the dialog as its last step.
     */
    private void jbInit() throws Exception {
        fixedTable = new InfoWriterTable(new InfoWriterTableModel(district));
        scroll = new JScrollPane(fixedTable);
        
        centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(scroll, BorderLayout.CENTER);
        
        footerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Each label is looked up by key, and the German text is used as the fallback.
        String temp = LocationTransform.getInstance().getLangValue("ChancelButton", "Abbrechen");
        chancelButton = new JButton(temp);
        temp = LocationTransform.getInstance().getLangValue("GuiInfoWriterTakeLocation", "Standorte \u00dcber.");
        acceptLocButton = new JButton(temp);
        temp = LocationTransform.getInstance().getLangValue("GuiInfoWriterTakeLogger", "Infofeld \u00dcber.");
        acceptLogButton = new JButton(temp);
        footerPanel.add(acceptLogButton);
        footerPanel.add(acceptLocButton);
        footerPanel.add(chancelButton);
        
        chancelButton.addActionListener(this);
        acceptLocButton.addActionListener(this);
        acceptLogButton.addActionListener(this);
        
        this.setLayout(new BorderLayout());
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        getContentPane().add(footerPanel, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        this.setSize(sizex, sizey);
        // Centres the dialog, for example on a 1920 x 1080 screen x = 960 - 210 = 750 and y = 540
        // - 200 = 340.
        this.setLocation(
                Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2,
                Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2);
        // For a modal dialog this call blocks, so the constructor returns only after the dialog
        // closes.
        this.setVisible(true);
    }
    
    
    //Action Listener Methode
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == chancelButton) {
            this.removeAll();
            this.dispose();
        }
        
        // Runs only if the table still has an InfoWriterTableModel and the day version is not
        // blank.
        if (e.getSource() == acceptLocButton && fixedTable.getModel() != null &&
                fixedTable.getModel() instanceof InfoWriterTableModel && !dayversion.trim().equals("")) {
            
            InfoWriterTableModel mod = (InfoWriterTableModel) fixedTable.getModel();
            Object[] data = mod.getSelectedValues();
            // A null selection, a missing district or a running worker each make the click a
            // no-op.
            if (data != null && district != null && thread == null) {
                // The true flag selects the location write; the logger button below passes false
                // instead.
                thread = new GuiInfoWriterThred(district, dayversion, data, this, true, this);
                thread.start();
            }
        }
        
        if (e.getSource() == acceptLogButton && fixedTable.getModel() != null &&
                fixedTable.getModel() instanceof InfoWriterTableModel && !dayversion.trim().equals("")) {
            
            InfoWriterTableModel mod = (InfoWriterTableModel) fixedTable.getModel();
            Object[] data = mod.getSelectedValues();
            if (data != null && district != null && thread == null) {
                thread = new GuiInfoWriterThred(district, dayversion, data, this, false, this);
                thread.start();
            }
        }
    }
    
    /**
     * Uses a null parent, so the box is centred on the screen rather than on this dialog.
     */
    public void showAZAException(Aza100ConnectionException ex) {
        String frameText = LocationTransform.getInstance().
                getLangValue("LoggerReaderAza100AlertFrameText", "Achtung ! ");
        String message = LocationTransform.getInstance().
                getLangValue("LoggerReaderAza100AlertWarning", "Warnung ein Fehler ist aufgetreten !");
        
        JOptionPane.showMessageDialog(null, message, frameText, JOptionPane.ERROR_MESSAGE);
    }
    
    public void showTimeOutException(TimeoutException ex) {
        String frameText = LocationTransform.getInstance().
                getLangValue("LoggerReaderTimeoutAlertFrameText", "Achtung ! ");
        String message = LocationTransform.getInstance().
                getLangValue("LoggerReaderTimeoutAlertWarning", "Warnung ein Fehler ist aufgetreten !");
        
        JOptionPane.showMessageDialog(null, message, frameText, JOptionPane.ERROR_MESSAGE);
    }
    
    public void showSerialException(SerialConnectionException ex) {
        String frameText = LocationTransform.getInstance().
                getLangValue("LoggerReaderSerialAlertFrameText", "Achtung ! ");
        String message = LocationTransform.getInstance().
                getLangValue("LoggerReaderSerialAlertWarning", "Warnung ein Fehler ist aufgetreten !");
        
        JOptionPane.showMessageDialog(null, message, frameText, JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Resets the worker guard so the next accept click can start a new thread.
     */
    public void ThreadFinishEvent() {
        thread = null;
    }
    
}
