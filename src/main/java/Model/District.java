/*
 * Groups locations and acoustic loggers and carries the evaluation correction used in state
 * colors. Locations are linked through their own district field, which addLocation sets along with
 * the list entry. Loggers sit in a separate join table, independent of which location holds them.
 * Both getters return the live lists, so callers such as the example's seeding code add to them
 * directly.
 */
package Model;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.Join;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Ein Bezirk des Projekts: seine Standorte, seine Logger und die Bewertungskorrektur, die bei der
 * Zustandsberechnung zum Grundpegel eines Standortes addiert wird.
 */
@PersistenceCapable(detachable = "true")
public class District {

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.NATIVE)
    private long id;

    private String name;
    /**
     * Added to a location's base level to get the green/red limit, e.g. base 20 plus correction 3
     * gives green up to a level of 23.
     */
    private int evaluationCorrection;

    /**
     * The relation is mapped by Location's district field, so new locations should go through
     * addLocation, which sets both sides.
     */
    @Persistent(mappedBy = "district")
    private List<Location> locations = new ArrayList<Location>();

    @Persistent(table = "DISTRICT_LOGGERS")
    @Join
    private List<AcousticLogger> acousticLoggers = new ArrayList<AcousticLogger>();

    public District() {
    }

    public District(String name, int evaluationCorrection) {
        this.name = name;
        this.evaluationCorrection = evaluationCorrection;
    }

    public void addLocation(Location location) {
        // Sets the back-reference before adding, so the owning side is set whenever the location
        // is in the list.
        location.setDistrict(this);
        locations.add(location);
    }

    public String getName() {
        return name;
    }

    public int getEvaluationCorrection() {
        return evaluationCorrection;
    }

    /**
     * The live list, not a copy; changes made through it change the district.
     */
    public List<Location> getLocations() {
        return locations;
    }

    public List<AcousticLogger> getAcousticLoggers() {
        return acousticLoggers;
    }

    @Override
    public String toString() {
        return name;
    }
}
