/*
 * Builds a location, optionally with an acoustic logger at a given level, and checks its state
 * colour for base level 20 and correction 3.
 */
package Model.Project;

import static org.junit.Assert.assertEquals;

import Model.AcousticLogger;
import Model.Location;

import java.awt.Color;

import org.junit.Test;

/**
 * The state colour of a location: no value grey, up to base level plus correction green, above red.
 */
public class CalculateLocationStateTest {

    private static Color state(Integer level, String dayVersion) {
        Location loc = new Location("L");
        if (level != null) {
            AcousticLogger log = new AcousticLogger(1);
            log.setLevel(level);
            loc.setAcousticLogger(log);
        }
        // 20 + 3 = 23 is the highest green level.
        return new CalculateLocationState().calculateState(loc, 20, 3, dayVersion);
    }

    @Test
    public void colourFollowsLevelAgainstBaseLevelPlusCorrection() {
        assertEquals(Color.lightGray, state(null, "FOURTEEN_DAY_VERSION"));
        // A level of 112 gives grey like a missing logger, so it counts as no value.
        assertEquals(Color.lightGray, state(112, "FOURTEEN_DAY_VERSION"));
        assertEquals(Color.green, state(23, "TWENTYONE_DAY_VERSION"));
        // 24 is one above 23, so red.
        assertEquals(Color.red, state(24, "ONE_DAY_VERSION"));
    }
}
