/*
 * Checks that pressing OK in the serial port dialog stores the port typed into the port box's
 * editor and the baud rate picked in the rate box, then disposes the dialog; a fresh
 * SerialParametersAz reads the stored values back.
 */
package View.GuiComm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import Model.Properties.ProgramProperties;
import Model.com.SerialParametersAz;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class GuiCommTest {

    @Test
    public void okStoresTheTypedPortAndChosenBaudRateForSerialParameters() throws Exception {
        // Seeds other values first, so the assertions can only pass if OK overwrote them.
        ProgramProperties.getInstance().setSerialParameters("/tmp/h2-before", 9600);
        GuiComm comm = new GuiComm();
        // invokeAndWait runs every step on the event thread and blocks until the click has been
        // handled.
        SwingUtilities.invokeAndWait(() -> {
            comm.setVisible(true);
            comm.cbPortName.getEditor().setItem("/tmp/ttyAZA");
            comm.cbBaudRate.setSelectedItem(115200);
            comm.btOk.doClick();
        });
        assertEquals("/tmp/ttyAZA", new SerialParametersAz().getPortName());
        assertEquals(115200, new SerialParametersAz().getBaudRate());
        // A disposed window is no longer displayable, so this shows OK disposed the dialog rather
        // than only hiding it.
        assertFalse(comm.isDisplayable());
    }
}
