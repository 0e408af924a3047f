/*
 * Persistent location with a name, a base level, a state color, an optional map position and at
 * most one logger. The color is kept as a packed RGB int and converted to and from java.awt.Color
 * in the accessors. The back-reference to the district is the owning side of District's location
 * list.
 */
package Model;

import java.awt.Color;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Ein Standort eines Bezirks mit Grundpegel, Zustandsfarbe, optionaler Kartenposition und
 * höchstens einem Logger.
 */
@PersistenceCapable(detachable = "true")
public class Location {

    /**
     * Datastore-generated id, 0 until the location is persisted.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.NATIVE)
    private long id;

    private String name;
    private int baseLevel;
    /** Zustandsfarbe als RGB */
    private int color = Color.lightGray.getRGB();
    /** Kartenposition, -1 = keine */
    private int positionX = -1;
    /**
     * Both coordinates start at -1, meaning the location has no map position.
     */
    private int positionY = -1;

    /**
     * Set by District.addLocation; it is null for a location not yet added to a district.
     */
    private District district;
    /**
     * Null means no logger is assigned; hasAcousticLogger tests exactly this.
     */
    private AcousticLogger acousticLogger;

    public Location() {
    }

    public Location(String name) {
        this.name = name;
    }

    public boolean hasAcousticLogger() {
        return acousticLogger != null;
    }

    public boolean hasPosition() {
        // Both coordinates must be non-negative, e.g. (40,80) is a position, while (-1,-1) or
        // (0,-1) is not.
        return positionX >= 0 && positionY >= 0;
    }

    public void setPosition(int x, int y) {
        this.positionX = x;
        this.positionY = y;
    }

    public String getName() {
        return name;
    }

    public District getDistrict() {
        return district;
    }

    public void setDistrict(District district) {
        this.district = district;
    }

    public AcousticLogger getAcousticLogger() {
        return acousticLogger;
    }

    public void setAcousticLogger(AcousticLogger acousticLogger) {
        this.acousticLogger = acousticLogger;
    }

    public int getBaseLevel() {
        return baseLevel;
    }

    public void setBaseLevel(int baseLevel) {
        this.baseLevel = baseLevel;
    }

    public Color getColor() {
        // Builds a new Color from the stored packed int each call, so changing the returned object
        // does not change the location.
        return new Color(color);
    }

    public void setColor(Color color) {
        // Stores the packed RGB value; a null color throws NullPointerException here.
        this.color = color.getRGB();
    }

    @Override
    public String toString() {
        return name;
    }
}
