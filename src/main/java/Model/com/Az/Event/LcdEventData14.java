package Model.com.Az.Event;

/**
 * Daten eines Loggers der 14-Tage-Version, mit Grundpegel.
 */
public class LcdEventData14 extends LcdEventData {

    private int baseLevel;

    public LcdEventData14() {
        super(14);
    }

    public int getBaseLevel() {
        return baseLevel;
    }

    public void setBaseLevel(int baseLevel) {
        this.baseLevel = baseLevel;
    }
}
