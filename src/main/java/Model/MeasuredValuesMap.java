package Model;

import java.util.Date;
import java.util.TreeMap;

/**
 * Die Messwerte eines Loggers nach Tag.
 */
public class MeasuredValuesMap extends TreeMap<Date, MeasuredValue> {
}
