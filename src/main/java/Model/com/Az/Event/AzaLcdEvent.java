package Model.com.Az.Event;

import java.util.EventObject;

/**
 * Ereignis mit den Daten eines gelesenen Loggers (LcdEventData14, LcdEventData21 oder
 * LcdEventData1) für das Fenster.
 */
public class AzaLcdEvent extends EventObject {

    private Object dataObject;

    public AzaLcdEvent(Object source, Object dataObject) {
        super(source);
        this.dataObject = dataObject;
    }

    public Object getDataObject() {
        return dataObject;
    }

    public void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
    }
}
