/*
 * Pairs each read logger with its daily values by array index; both arrays come from one read loop
 * and have the same length.
 */
package Model.Utilities;

import Model.AcousticLogger;
import Model.MeasuredValuesMap;

/**
 * Ergebnis eines Lesevorgangs: Eintrag i beider Felder gehört zu Logger i.
 */
public class LoggerReadingResult {

    private AcousticLogger[] acousticLoggerArray;
    private MeasuredValuesMap[] measuredValuesMapArray;

    /**
     * The arrays are stored as passed, so the creator and the readers share them.
     */
    public LoggerReadingResult(AcousticLogger[] acousticLoggerArray, MeasuredValuesMap[] measuredValuesMapArray) {
        this.acousticLoggerArray = acousticLoggerArray;
        this.measuredValuesMapArray = measuredValuesMapArray;
    }

    public AcousticLogger[] getAcousticLoggerArray() {
        return acousticLoggerArray;
    }

    public MeasuredValuesMap[] getMeasuredValuesMapArray() {
        return measuredValuesMapArray;
    }
}
