package Model.Utilities;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Hilfsmethoden zur Umwandlung von Werten.
 */
public class ConverterUtilities {

    /**
     * Das Standard-Datum "kein Datum": lokale Mitternacht des 01.01.1970, damit es das Format
     * "dd.MM.yyyy" unverändert übersteht.
     */
    public static Date getZeroDate() {
        return new GregorianCalendar(1970, 0, 1).getTime();
    }
}
