package Model.Events.SelectedDistrict;

import Model.Location;

import java.util.EventObject;

/**
 * Meldet, dass der Zustand eines Standortes neu berechnet wurde.
 */
public class CalculateLocationStateEvent extends EventObject {

    private Location location;

    public CalculateLocationStateEvent(Object source, int id, Location location) {
        super(source);
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
