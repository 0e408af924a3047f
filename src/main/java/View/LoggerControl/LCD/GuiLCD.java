package View.LoggerControl.LCD;

import Model.Utilities.WebStart.UserParameter;
import Model.com.SerialConnectionException;

import javax.swing.JFrame;

/**
 * SKELETON - to be written: the main window.
 */
public class GuiLCD extends JFrame {

    public GuiLCD(String title, boolean exitOnClose) throws SerialConnectionException {
        this(null, title, exitOnClose);
    }

    public GuiLCD(UserParameter userParameter, String title, boolean exitOnClose) throws SerialConnectionException {
        super(title);
    }
}
