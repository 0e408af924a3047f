/*
 * Supplies a read-only Swing table in which each row is one logger's fourteen- or twenty-one-day
 * data and each column is one calendar day. Rows are kept in a Vector in arrival order and shown
 * newest first. Columns are keys of a TreeMap ordered by OnlyDateComparator, so all times on the
 * same day share one column, the newest day comes first, and each key maps to a medium
 * German-locale date string. Adding loggers rebuilds this day set from their receive times and
 * fires a structure change. Optional reset dates per serial number blank out days before a
 * logger's reset.
 */
package View.LoggerControl.LCD;

import Model.com.Az.Event.LcdEventData;
import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Diese Klasse dient zum zurverfügungsstellen der Werte fuer die JTabel-View
 */
public class LcdValueTableModel extends AbstractTableModel {

    /**
     * Rows in arrival order; getValueAt reads it from the end, so the last added entry is row 0.
     */
    private Vector<Object> value;
    /**
     * Column days, newest first; entries are only ever added, so the column set grows as loggers
     * with new receive dates arrive.
     */
    private SortedMap<Date, String> map;
    /**
     * Keyed by logger serial number; stays null until setResetDates is called.
     */
    private HashMap <Integer, Date> resetDates;

    public LcdValueTableModel() {
        value = new Vector<Object>();
        // The comparator makes containsKey and put treat any two times on the same day as one key.
        map = new TreeMap(new OnlyDateComparator());
    }

    /**
     * Builds the column days for every given row, walking from the last element to the first. A
     * fourteen-day entry adds its receive day plus the 13 days before it; a twenty-one-day entry
     * adds its receive day plus 14 days before it. Unlike buildHeader, it does not check hasLevel.
     */
    public LcdValueTableModel(Vector<Object> values) {
        this.value = values;
        this.map = new TreeMap(new OnlyDateComparator());
        DateFormat formater = DateFormat.getDateInstance(DateFormat.MEDIUM, new Locale("de", "DE"));

        for (int i = 0; i < value.size(); i++) {
            Object obj = value.get(value.size() - 1 - i);
            if (obj instanceof LcdEventData14) {
                Date firstdate = ((LcdEventData14) obj).getReciveTime();
                Calendar calreciver = new GregorianCalendar();
                calreciver.setTime(firstdate);
                if (map != null && !map.containsKey(firstdate)) {
                    map.put(firstdate, formater.format(firstdate));
                }
                // g runs 1 to 13, each step moving one day back, so together with the receive day
                // this gives 14 columns.
                for (int g = 1; g < 14; g++) {
                    calreciver.add(Calendar.DATE, -1);
                    calreciver.setTime(calreciver.getTime());
                    if (map != null && !map.containsKey(calreciver.getTime())) {
                        map.put(calreciver.getTime(), formater.format(calreciver.getTime()));
                    }
                }
            } else {
                if (obj instanceof LcdEventData21) {
                    Date firstdate = ((LcdEventData21) obj).getReciveTime();
                    Calendar calreciver = new GregorianCalendar();
                    calreciver.setTime(firstdate);
                    if (map != null && !map.containsKey(firstdate)) {
                        map.put(firstdate, formater.format(firstdate));
                    }

                    // g runs 1 to 14 here, giving 15 columns including the receive day.
                    for (int g = 1; g < 15; g++) {
                        calreciver.add(Calendar.DATE, -1);
                        calreciver.setTime(calreciver.getTime());
                        if (map != null && !map.containsKey(calreciver.getTime())) {
                            map.put(calreciver.getTime(), formater.format(calreciver.getTime()));
                        }
                    }
                }

            }
        }
    }

    /**
     * Adds column days only for the most recently added row, which is enough when a single logger
     * was appended; rows without levels add no columns. Existing columns are never removed.
     */
    private void buildHeader() {
        DateFormat formater = DateFormat.getDateInstance(DateFormat.MEDIUM, new Locale("de", "DE"));
        if (value != null && value.size() > 0) {
            Object tempObj = value.lastElement();
            if (tempObj != null) {
                if (tempObj instanceof LcdEventData14) {
                    LcdEventData14 val = (LcdEventData14)tempObj;
                    Date firstdate = val.getReciveTime();
                    if (val.hasLevel() == true) {
                        if (map != null && !map.containsKey(firstdate)) {
                            map.put(firstdate, formater.format(firstdate));
                        } // erstellen des letzten Datum

                        Calendar calreciver = new GregorianCalendar();
                        calreciver.setTime(firstdate);

                        // Same day range as the constructor: the receive day plus 13 earlier days,
                        // one column per day.
                        for (int i = 1; i < 14; i++) {

                            calreciver.add(Calendar.DATE, -1);
                            calreciver.setTime(calreciver.getTime());
                            if (map != null && !map.containsKey(calreciver.getTime())) {
                                map.put(calreciver.getTime(), formater.format(calreciver.getTime()));
                            }

                        }
                    }

                } else {
                    if (tempObj instanceof LcdEventData21) {
                        LcdEventData21 val = (LcdEventData21) tempObj;
                        if (val.hasLevel() == true) {
                            Date firstdate = val.getReciveTime();
                            if (map != null && !map.containsKey(firstdate)) {
                                map.put(firstdate, formater.format(firstdate));
                            }// erstellen des letzten Datum

                            Calendar calreciver = new GregorianCalendar();
                            calreciver.setTime(firstdate);

                            // The receive day plus 14 earlier days, matching the constructor's
                            // twenty-one-day range.
                            for (int i = 1; i < 15; i++) {
                                calreciver.add(Calendar.DATE, -1);
                                calreciver.setTime(calreciver.getTime());
                                if (map != null && !map.containsKey(calreciver.getTime())) {
                                    map.put(calreciver.getTime(), formater.format(calreciver.getTime()));
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns NO_VALUE (112) for days before the logger's reset date, and getValueAt shows that as "----".
     * The comparison uses the full timestamp of the column key, not only the day.
     */
    private int getValueForDate(Date date, LcdEventData14 value) {
        // The reset date is looked up by serial number; a logger with no entry, or a null date,
        // always gets its stored level.
        Integer ser = new Integer(value.getSerialNumber());
        if (this.resetDates != null && this.resetDates.containsKey(ser)){
            Date tmpDate = this.resetDates.get(ser);
            if (tmpDate != null && tmpDate.after(date)){
               return LcdEventData.NO_VALUE;
            }
            return value.getLevelForDate(date);
        } else {
            return value.getLevelForDate(date);
        }
    }

    /**
     * Same reset-date rule as the fourteen-day overload.
     */
    private int getValueForDate(Date date, LcdEventData21 value) {
        Integer ser = new Integer(value.getSerialNumber());
        if (this.resetDates != null && this.resetDates.containsKey(ser)){
            Date tmpDate = this.resetDates.get(ser);
            if (tmpDate != null && tmpDate.after(date)){
               return LcdEventData.NO_VALUE;
            }
            return value.getLevelForDate(date);
        } else {
            return value.getLevelForDate(date);
        }
    }

    /**
     * A logger already present, judged by equals, is removed and appended again, moving it to the
     * end and so to row 0. Vector.add always returns true, so the result is true whenever the row
     * vector exists. A structure event is fired because the column set may have grown.
     */
    public boolean addLoggerValue(LcdEventData14 value) {
        boolean tempFlag = false;
        
        if (this.value != null) {
            if (this.value.size() <= 0) {
                tempFlag = this.value.add(value);
                this.buildHeader();
                this.fireTableStructureChanged();
                return tempFlag;
            }
            if (this.value.contains(value) == false) {
                tempFlag = this.value.add(value);
                this.buildHeader();
                this.fireTableStructureChanged();
                return tempFlag;
            }
            this.value.remove(value);
            tempFlag = this.value.add(value);
            this.buildHeader();
            this.fireTableStructureChanged();
            return tempFlag;
        }
        
        return tempFlag;
    }

    /**
     * Same add-or-move rule as the fourteen-day overload, with the wider day range applied in
     * buildHeader.
     */
    public boolean addLoggerValue(LcdEventData21 value) {
        boolean tempFlag = false;
        
        if (this.value != null) {
            if (this.value.size() <= 0) {
                tempFlag = this.value.add(value);
                this.buildHeader();
                this.fireTableStructureChanged();
                return tempFlag;
            }
            if (this.value.contains(value) == false) {
                tempFlag = this.value.add(value);
                this.buildHeader();
                this.fireTableStructureChanged();
                return tempFlag;
            }
            this.value.remove(value);
            tempFlag = this.value.add(value);
            this.buildHeader();
            this.fireTableStructureChanged();
            return tempFlag;
        }
        
        return tempFlag;
    }

    /**
     * Objects of any other type are ignored. Duplicates are moved to the end as in addLoggerValue.
     * Columns are then rebuilt from all rows and a single structure event is fired; a null or
     * empty array changes nothing and fires no event.
     */
    public void addLoggerValues(Object[] values) {
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] instanceof LcdEventData14 || values[i] instanceof LcdEventData21) {
                    if (value.size() <= 0) {
                        value.add(values[i]);
                    } else {
                        if (value.contains(values[i]) == false) {
                            value.add(values[i]);
                        } else {
                            value.remove(values[i]);
                            value.add(values[i]);
                        }
                    }
                }
            }
            this.buildHeaderForAll();
            this.fireTableStructureChanged();
        }
    }

    public Vector<Object> getModelData() {
        return value;
    }

    /**
     * Values in column order, newest day first.
     */
    public Vector<String> getHeaderData() {
        return new Vector(map.values());
    }

    public int getColumnCount() {
        if (map != null && map.isEmpty() == false) {
            return map.size();
        }
        return 0;
    }

    public int getRowCount() {
        if (value != null && value.size() > 0) {
            return value.size();
        }
        return 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        
        // A row index past the end gives "----" instead of an exception.
        if (value != null && rowIndex < value.size()) {
            
            // Rows are read from the end: with three rows, row 0 is element 2 and row 2 is element
            // 0.
            Object tempObj = value.get(value.size() - 1 - rowIndex);
            if (tempObj != null) {
                if (tempObj instanceof LcdEventData14) {
                    LcdEventData14 val = (LcdEventData14)tempObj;
                    // The column key is taken from the same TreeMap order as getColumnName, so a
                    // cell and its header name the same day.
                    int tempint = getValueForDate((Date) map.keySet().toArray()[columnIndex], val);
                    // Only levels from 0 to 100 are printed, so 42 shows as "42" while 101, a
                    // negative value or the reset marker shows "----".
                    if (tempint <= 100 && tempint >= 0) {
                        return Integer.toString(tempint);
                    }
                    return "----";
                }else {
                    if (tempObj instanceof LcdEventData21) {
                        LcdEventData21 val = (LcdEventData21)tempObj;
                        int tempint = getValueForDate((Date) map.keySet().toArray()[columnIndex], val);
                        if (tempint <= 100 && tempint >= 0) {
                        return Integer.toString(tempint);
                        }
                        return "----";
                    }
                }                
            }
            return "----";
        }
        
        return "----";
    }

    public String getColumnName(int columnIndex) {
        // An index at or past the column count gives an empty header instead of an exception.
        if (map != null && columnIndex < map.size()) {
            return map.values().toArray()[columnIndex].toString();
        }
        return "";
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * The map is stored by reference and no table event is fired here, so the table shows the new
     * reset dates the next time its cells are redrawn.
     */
    public void setResetDates(HashMap<Integer, Date> resetDates) {
        this.resetDates = resetDates;
    }

    /**
     * Scans every row instead of only the last, as addLoggerValues may add several at once. One
     * Calendar is reused, since setTime resets it for each row.
     */
    private void buildHeaderForAll() {
        DateFormat formater = DateFormat.getDateInstance(DateFormat.MEDIUM, new Locale("de", "DE"));

        if (value != null && value.size() > 0) {
            Calendar calreciver = new GregorianCalendar();
            Iterator iter = value.iterator();
            while (iter.hasNext()) {
                Object tempObj = iter.next();
                if (tempObj instanceof LcdEventData14) {
                    LcdEventData14 val = (LcdEventData14) tempObj;
                    if (val.hasLevel() == true) {
                        Date firstdate = val.getReciveTime();
                        if (map != null && !map.containsKey(firstdate)) {
                            map.put(firstdate, formater.format(firstdate));
                        }// erstellen des letzten Datum                    
                        calreciver.setTime(firstdate);
                        for (int i = 1; i < 14; i++) {

                            calreciver.add(Calendar.DATE, -1);
                            calreciver.setTime(calreciver.getTime());
                            if (map != null && !map.containsKey(calreciver.getTime())) {
                                map.put(calreciver.getTime(), formater.format(calreciver.getTime()));
                            }

                        }
                    }
                } else if (tempObj instanceof LcdEventData21) {
                    LcdEventData21 val = (LcdEventData21) tempObj;                    
                    if (val.hasLevel() == true) {
                        Date firstdate = val.getReciveTime();
                        if (map != null && !map.containsKey(firstdate)) {
                            map.put(firstdate, formater.format(firstdate));
                        }// erstellen des letzten Datum
                        calreciver.setTime(firstdate);
                        for (int i = 1; i < 15; i++) {

                            calreciver.add(Calendar.DATE, -1);
                            calreciver.setTime(calreciver.getTime());
                            if (map != null && !map.containsKey(calreciver.getTime())) {
                                map.put(calreciver.getTime(), formater.format(calreciver.getTime()));
                            }

                        }
                    }
                }
            }
        }
    }
}
