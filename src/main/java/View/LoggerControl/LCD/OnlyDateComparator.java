/*
 * Orders Date objects by calendar day alone, in the default time zone, with later days first; any
 * pair that is not two Dates compares as equal. getDayOffset gives the signed whole-day distance
 * using the same midnight truncation.
 */
package View.LoggerControl.LCD;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Eine einfache Compare Klasse, welche Datumswerte nur nach dem Tag vergleicht (absteigend sortiert)
 */
public class OnlyDateComparator implements Comparator <Object>{

    private Calendar calo1;
    private Calendar calo2;

    public OnlyDateComparator() {
    }

    /**
     * The result is positive when o1 is on a later day. The millisecond difference is divided by a
     * day's length and rounded, so a 23- or 25-hour day still counts as 1.
     */
    public int getDayOffset(Object o1, Object o2) {
        if (o1 instanceof Date && o2 instanceof Date) {
            calo1 = new GregorianCalendar();
            calo2 = new GregorianCalendar();

            calo1.setTime((Date)o1);
            calo1.set(Calendar.HOUR_OF_DAY, 0);
            calo1.set(Calendar.MINUTE, 0);
            calo1.set(Calendar.SECOND, 0);
            calo1.set(Calendar.MILLISECOND, 0);

            calo2.setTime((Date)o2);
            calo2.set(Calendar.HOUR_OF_DAY, 0);
            calo2.set(Calendar.MINUTE, 0);
            calo2.set(Calendar.SECOND, 0);
            calo2.set(Calendar.MILLISECOND, 0);

            return (int)(Math.round((calo1.getTimeInMillis() - calo2.getTimeInMillis())/86400000.0));
        }
        return 0;
    }

    /**
     * Both dates are cut to midnight, and the result of compareTo is negated to put later days
     * first. Times of 10:00 and 18:00 on the same day compare as 0, so a TreeMap keeps them under
     * a single key.
     */
    public int compare(Object o1, Object o2) {
        if (o1 instanceof Date && o2 instanceof Date) {
            calo1 = new GregorianCalendar();
            calo2 = new GregorianCalendar();

            calo1.setTime((Date)o1);
            calo1.set(Calendar.HOUR_OF_DAY, 0);
            calo1.set(Calendar.MINUTE, 0);
            calo1.set(Calendar.SECOND, 0);
            calo1.set(Calendar.MILLISECOND, 0);

            calo2.setTime((Date)o2);
            calo2.set(Calendar.HOUR_OF_DAY, 0);
            calo2.set(Calendar.MINUTE, 0);
            calo2.set(Calendar.SECOND, 0);
            calo2.set(Calendar.MILLISECOND, 0);
            
            return (calo1.getTime().compareTo(calo2.getTime()))*-1;
        }
        return 0;
    }

}
