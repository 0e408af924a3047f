/*
 * Value for one day of one logger, built by Aza100Connection.putLogger while filling a
 * MeasuredValuesMap. Only the reception day gets a real history level; earlier days get the
 * no-value constant.
 */
package Model;

import java.util.Date;

/**
 * Ein Messwert eines Loggers für einen Tag: Pegel, Qualität und Historienpegel.
 */
public class MeasuredValue {

    private int level;
    private int quality;
    private int levelHitory;
    /**
     * Same date that serves as this value's key in its MeasuredValuesMap.
     */
    private Date selectionDay;

    public MeasuredValue(Date selectionDay, int level, int quality, int levelHitory) {
        this.selectionDay = selectionDay;
        this.level = level;
        this.quality = quality;
        this.levelHitory = levelHitory;
    }

    public int getLevel() {
        return level;
    }

    public int getQuality() {
        return quality;
    }

    public int getLevelHitory() {
        return levelHitory;
    }

    public Date getSelectionDay() {
        return selectionDay;
    }
}
