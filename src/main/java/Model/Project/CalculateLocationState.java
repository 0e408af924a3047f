package Model.Project;

import Model.AcousticLogger;
import Model.Location;
import Model.com.Az.Event.LcdEventData;

import java.awt.Color;

/**
 * Berechnet die Zustandsfarbe eines Standortes aus dem letzten Pegel seines Loggers: hellgrau ohne
 * Wert (kein Logger oder Pegel 112), grün bis zur Grenze Grundpegel plus
 * Bewertungskorrektur, darüber rot.
 */
public class CalculateLocationState {

    public Color calculateState(Location location, int baseLevel, int evaluationCorrection, String dayVersion) {
        AcousticLogger logger = location.getAcousticLogger();
        if (logger == null || logger.getLevel() == LcdEventData.NO_VALUE) {
            return Color.lightGray;
        }
        return logger.getLevel() <= baseLevel + evaluationCorrection ? Color.green : Color.red;
    }
}
