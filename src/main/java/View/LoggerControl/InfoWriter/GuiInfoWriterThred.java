package View.LoggerControl.InfoWriter;

import Model.District;

/**
 * SKELETON - to be written.
 */
public class GuiInfoWriterThred extends Thread {

    public GuiInfoWriterThred(District district, String dayVersion, Object[] rows, ThradExceptionEvents events, boolean locationNames,
            GuiInfoWriter owner) {
    }
}
