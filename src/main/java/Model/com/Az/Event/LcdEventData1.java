/*
 * One-day receiver record whose single level and quality sit in slot 0 of the base arrays, plus a
 * history level that starts at 112 ("no value"), just like the unset level.
 */
package Model.com.Az.Event;

/**
 * Daten eines Loggers eines Ein-Tages-Empfängers: ein Pegel, seine Qualität und der
 * Historienpegel.
 */
public class LcdEventData1 extends LcdEventData {

    private short historyLevel = NO_VALUE;

    public LcdEventData1() {
        super(1);
    }

    public short getLevel() {
        return getLevelArray()[0];
    }

    public void setLevel(short level) {
        // The one-argument form always writes day 0; the two-argument base method is still
        // reachable.
        setLevel(0, level);
    }

    public short getQuality() {
        return getQualityArray()[0];
    }

    public void setQuality(short quality) {
        setQuality(0, quality);
    }

    public short getHistoryLevel() {
        return historyLevel;
    }

    public void setHistoryLevel(short historyLevel) {
        this.historyLevel = historyLevel;
    }
}
