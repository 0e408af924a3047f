package Model.Project;

import Model.AcousticLogger;
import Model.Location;

import java.awt.Color;

/**
 * Berechnet die Zustandsfarbe eines Standortes aus dem letzten Pegel seines Loggers: hellgrau ohne
 * Wert (kein Logger, Pegel 112 oder unbekannte Tagesversion), grün bis zur Grenze Grundpegel plus
 * Bewertungskorrektur, darüber rot.
 */
public class CalculateLocationState {

    public Color calculateState(Location location, int baseLevel, int evaluationCorrection, String dayVersion) {
        AcousticLogger logger = location.getAcousticLogger();
        // nur die Tagesversionen der Empfänger werden bewertet
        boolean knownVersion = "ONE_DAY_VERSION".equals(dayVersion) || "FOURTEEN_DAY_VERSION".equals(dayVersion)
                || "TWENTYONE_DAY_VERSION".equals(dayVersion);
        if (logger == null || logger.getLevel() == 112 || !knownVersion) {
            return Color.lightGray;
        }
        return logger.getLevel() <= baseLevel + evaluationCorrection ? Color.green : Color.red;
    }
}
