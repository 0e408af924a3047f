package Model.com.Az.Event;

/**
 * Daten eines Loggers der 21-Tage-Version (ohne Grundpegel).
 */
public class LcdEventData21 extends LcdEventData {

    public LcdEventData21() {
        super(21);
    }
}
