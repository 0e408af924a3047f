package View.GuiComm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import Model.Properties.ProgramProperties;
import Model.com.SerialParametersAz;

import View.Dialogs;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class GuiCommTest {

    @Test
    public void okStoresWhatSerialParametersReadsAndAnEmptyNameStoresNothing() throws Exception {
        ProgramProperties.getInstance().setSerialParameters("/tmp/h2-before", 9600);
        GuiComm comm = new GuiComm();
        SwingUtilities.invokeAndWait(() -> {
            comm.setVisible(true);
            comm.cbPortName.getEditor().setItem(" ");
        });
        SwingUtilities.invokeLater(comm.btOk::doClick);
        JDialog message = Dialogs.await(JDialog.class);
        assertEquals(1, Dialogs.find(message, JOptionPane.class).size());
        Dialogs.close(message);
        assertEquals("/tmp/h2-before", new SerialParametersAz().getPortName());

        SwingUtilities.invokeAndWait(() -> {
            comm.cbPortName.getEditor().setItem("/tmp/ttyAZA");
            comm.cbBaudRate.setSelectedItem(115200);
            comm.btOk.doClick();
        });
        assertEquals("/tmp/ttyAZA", new SerialParametersAz().getPortName());
        assertEquals(115200, new SerialParametersAz().getBaudRate());
        assertFalse(comm.isDisplayable());
    }
}
