package Model.com.Az.Event;

import java.util.EventObject;

/**
 * Meldet der Statusleiste die Anzahl der zu lesenden Logger und den Lesezustand.
 */
public class ReadingStateEvent extends EventObject {

    private int count;

    public ReadingStateEvent(Object source, int count, int state) {
        super(source);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
