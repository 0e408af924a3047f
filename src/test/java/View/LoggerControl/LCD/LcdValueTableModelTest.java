/*
 * Checks how LcdValueTableModel places logger levels under day columns. Column 0 is the receive
 * day and column n holds the level of day n counted back; unset levels and days before a logger's
 * reset date show as four dashes. Each test builds readings by hand with a fixed receive time, and
 * the last one swaps the default time zone and restores it.
 */
package View.LoggerControl.LCD;

import static org.junit.Assert.assertEquals;

import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

/**
 * The day rules of the logger data as the level table shows them.
 */
public class LcdValueTableModelTest {

    /**
     * Shared receive time; the header of column 0 is this date in German medium format.
     */
    private static final Date RECEIVED = new GregorianCalendar(2026, Calendar.DECEMBER, 17, 10, 30).getTime();

    private static LcdEventData14 logger14(int serial, short levelDay0) {
        LcdEventData14 data = new LcdEventData14();
        data.setSerialNumber(serial);
        data.setReciveTime(RECEIVED);
        data.setLevel(0, levelDay0);
        // Day 3 is set to 40 in every reading built here, while days 1, 2 and 4 to 13 stay unset.
        data.setLevel(3, (short) 40);
        return data;
    }

    @Test
    public void levelsStandUnderTheirDayAndNoValueShowsDashes() {
        LcdValueTableModel model = new LcdValueTableModel();
        model.addLoggerValue(logger14(1001, (short) 10));

        assertEquals(14, model.getColumnCount());
        // The header is compared in the German medium date format, whatever the default locale is.
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, new Locale("de", "DE"));
        assertEquals(format.format(RECEIVED), model.getColumnName(0));
        assertEquals("10", model.getValueAt(0, 0));
        assertEquals("40", model.getValueAt(0, 3));
        assertEquals("----", model.getValueAt(0, 1));
        assertEquals("----", model.getValueAt(0, 13));
    }

    @Test
    public void daysBeforeTheResetDateShowDashes() {
        LcdValueTableModel model = new LcdValueTableModel();
        model.addLoggerValue(logger14(1001, (short) 10));
        // The reset lands on the last second of the day two days before the receive day: day 0
        // keeps its value, day 3 turns into dashes.
        GregorianCalendar reset = new GregorianCalendar(2026, Calendar.DECEMBER, 15, 23, 59, 59);
        HashMap<Integer, Date> resetDates = new HashMap<Integer, Date>();
        resetDates.put(1001, reset.getTime());
        model.setResetDates(resetDates);

        assertEquals("10", model.getValueAt(0, 0));
        assertEquals("----", model.getValueAt(0, 3));
    }

    @Test
    public void aLoggerReadAgainReplacesItsRowAndTheNewestStandsOnTop() {
        LcdValueTableModel model = new LcdValueTableModel();
        model.addLoggerValue(logger14(1001, (short) 10));
        LcdEventData21 other = new LcdEventData21();
        other.setSerialNumber(2001);
        other.setReciveTime(RECEIVED);
        other.setLevel(0, (short) 55);
        model.addLoggerValue(other);
        // A second reading of 1001 replaces its row and moves it to the top, pushing 2001 down to
        // row 1.
        model.addLoggerValue(logger14(1001, (short) 20));

        assertEquals(2, model.getRowCount());
        assertEquals(15, model.getColumnCount());
        assertEquals("20", model.getValueAt(0, 0));
        assertEquals("55", model.getValueAt(1, 0));
    }

    /** The 23-hour day of the spring clock change lies between the receive day and the older days. */
    @Test
    public void levelsStandUnderTheirDayAcrossTheSpringClockChange() {
        TimeZone zone = TimeZone.getDefault();
        // The receive day lies shortly after the spring clock change in this zone, so counting
        // back from it crosses a 23-hour day.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            LcdEventData14 data = new LcdEventData14();
            data.setSerialNumber(1001);
            data.setReciveTime(new GregorianCalendar(2026, Calendar.APRIL, 5, 8, 0).getTime());
            for (int day = 0; day < 14; day++) {
                // Day n gets level n + 1, so a value standing under the wrong day shows as a wrong
                // number: column 5 must show "6".
                data.setLevel(day, (short) (day + 1));
            }
            LcdValueTableModel model = new LcdValueTableModel();
            model.addLoggerValue(data);

            for (int day = 0; day < 14; day++) {
                assertEquals(String.valueOf(day + 1), model.getValueAt(0, day));
            }
        } finally {
            // Restored in finally, because the default time zone is shared by the whole JVM.
            TimeZone.setDefault(zone);
        }
    }
}
