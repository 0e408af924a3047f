package Model.Project;

import Model.Location;

import java.awt.Color;

/**
 * SKELETON - to be written: the location's state colour.
 */
public class CalculateLocationState {

    public Color calculateState(Location location, int baseLevel, int evaluationCorrection, String dayVersion) {
        return Color.lightGray;
    }
}
