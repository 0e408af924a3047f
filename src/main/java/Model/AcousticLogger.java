/*
 * Holds one logger's values from its last reception. Aza100Connection.putLogger fills it from a
 * LOGGER line, and its level comes from the first day's value. JDO stores it with a
 * datastore-generated id. hasLocation matches by serial number, not by object identity, so any
 * instance with the same serial counts as placed.
 */
package Model;

import Model.com.Az.Event.LcdEventData;

import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Ein akustischer Logger mit den Werten seines letzten Empfangs. Wird vom Empfänger gelesen und im
 * Projekt (JDO) einem Standort eines Bezirks zugeordnet.
 */
@PersistenceCapable(detachable = "true")
public class AcousticLogger {

    /**
     * Assigned by the datastore when the object is persisted; it stays at the default 0 before
     * that.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.NATIVE)
    private long id;

    /**
     * There is no setter, so the serial is fixed at construction; hasLocation and toString both
     * rely on it.
     */
    private int serialNumber;
    private int currentHigh;
    private int currentLow;
    /** Verstärkung */
    private int statusReinforcement;
    /**
     * The logger's own base level; CalculateLocationState compares against the location's base
     * level instead.
     */
    private int baseLevel;
    /**
     * Starts empty; putLogger overwrites it with the rest of the LOGGER line.
     */
    private String infoText = "";
    private int statusLeak;
    private Date timeLogger;
    /**
     * Defaults to the fourteen-day string, which putLogger reads as 14 days of values.
     */
    private String dayVersion = "FOURTEEN_DAY_VERSION";
    /** Letzter Pegel, 112 = kein Wert */
    private int level = LcdEventData.NO_VALUE;

    public AcousticLogger() {
    }

    public AcousticLogger(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * true, wenn ein Standort des Bezirks diesen Logger hält.
     */
    public boolean hasLocation(District district) {
        // A null district simply yields false.
        if (district != null) {
            for (Location loc : district.getLocations()) {
                // Locations without a logger are skipped; a match needs an equal serial number,
                // e.g. 1001 on both sides.
                if (loc.hasAcousticLogger() && loc.getAcousticLogger().getSerialNumber() == serialNumber) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public int getCurrentHigh() {
        return currentHigh;
    }

    public void setCurrentHigh(int currentHigh) {
        this.currentHigh = currentHigh;
    }

    public int getCurrentLow() {
        return currentLow;
    }

    public void setCurrentLow(int currentLow) {
        this.currentLow = currentLow;
    }

    public int getStatusReinforcement() {
        return statusReinforcement;
    }

    public void setStatusReinforcement(int statusReinforcement) {
        this.statusReinforcement = statusReinforcement;
    }

    public int getBaseLevel() {
        return baseLevel;
    }

    public void setBaseLevel(int baseLevel) {
        this.baseLevel = baseLevel;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public int getStatusLeak() {
        return statusLeak;
    }

    public void setStatusLeak(int statusLeak) {
        this.statusLeak = statusLeak;
    }

    public Date getTimeLogger() {
        return timeLogger;
    }

    public void setTimeLogger(Date timeLogger) {
        this.timeLogger = timeLogger;
    }

    public String getDayVersion() {
        return dayVersion;
    }

    public void setDayVersion(String dayVersion) {
        this.dayVersion = dayVersion;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // The label is just the serial, e.g. "1001".
        return Integer.toString(serialNumber);
    }
}
