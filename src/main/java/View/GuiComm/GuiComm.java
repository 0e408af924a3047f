package View.GuiComm;

import javax.swing.JFrame;

/**
 * SKELETON - to be written: the serial settings window.
 */
public class GuiComm extends JFrame {

    public GuiComm() {
    }
}
