package Model.com.Az.Event;

import View.LoggerControl.LCD.OnlyDateComparator;

import java.util.Arrays;
import java.util.Date;

/**
 * Gemeinsame Daten eines empfangenen Loggers: Seriennummer, Leckstatus, Verstärkung, Ist-Werte,
 * Infotext, Tagesversion, Empfangszeit und die Pegel- und Qualitätswerte je Tag. Index 0 der
 * Felder ist der Empfangstag, Index i der Tag i Tage davor. Ein Pegel von 112 bedeutet "kein
 * Wert". Zwei Einträge mit derselben Seriennummer sind gleich, damit ein erneut
 * gelesener Logger seine Zeile ersetzt.
 */
public abstract class LcdEventData {

    /** Pegelwert für "kein Wert". */
    public static final short NO_VALUE = 112;

    private int serialNumber = -1;
    private int leakState;
    private int amply;
    private int actualLow;
    private int actualHigh;
    private String info = "";
    private String dayVersion;
    private Date reciveTime;
    private short[] level;
    private short[] quality;

    protected LcdEventData(int days) {
        level = new short[days];
        quality = new short[days];
        Arrays.fill(level, NO_VALUE);
    }

    /**
     * Pegel des Kalendertages, vom Empfangstag zurückgezählt; 112 für einen Tag außerhalb des
     * Feldes.
     */
    public int getLevelForDate(Date date) {
        if (reciveTime == null || date == null) {
            return NO_VALUE;
        }
        int offset = new OnlyDateComparator().getDayOffset(reciveTime, date);
        if (offset >= 0 && offset < level.length) {
            return level[offset];
        }
        return NO_VALUE;
    }

    /** true, wenn mindestens ein Pegel ungleich 112 vorhanden ist. */
    public boolean hasLevel() {
        for (short l : level) {
            if (l != NO_VALUE) {
                return true;
            }
        }
        return false;
    }

    /** true, wenn Seriennummer und Empfangszeit gesetzt sind. */
    public boolean isInit() {
        return serialNumber >= 0 && reciveTime != null;
    }

    public short[] getLevelArray() {
        return level;
    }

    public short[] getQualityArray() {
        return quality;
    }

    public void setLevel(int day, short value) {
        level[day] = value;
    }

    public void setQuality(int day, short value) {
        quality[day] = value;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getLeakState() {
        return leakState;
    }

    public void setLeakState(int leakState) {
        this.leakState = leakState;
    }

    public int getAmply() {
        return amply;
    }

    public void setAmply(int amply) {
        this.amply = amply;
    }

    public int getActualLow() {
        return actualLow;
    }

    public void setActualLow(int actualLow) {
        this.actualLow = actualLow;
    }

    public int getActualHigh() {
        return actualHigh;
    }

    public void setActualHigh(int actualHigh) {
        this.actualHigh = actualHigh;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDayVersion() {
        return dayVersion;
    }

    public void setDayVersion(String dayVersion) {
        this.dayVersion = dayVersion;
    }

    public Date getReciveTime() {
        return reciveTime;
    }

    public void setReciveTime(Date reciveTime) {
        this.reciveTime = reciveTime;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LcdEventData && ((LcdEventData) obj).serialNumber == serialNumber;
    }

    @Override
    public int hashCode() {
        return serialNumber;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [serialNumber=" + serialNumber + ", dayVersion=" + dayVersion + ", reciveTime=" + reciveTime
                + ", levels=" + Arrays.toString(level) + "]";
    }
}
