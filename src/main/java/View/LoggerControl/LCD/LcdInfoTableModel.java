package View.LoggerControl.LCD;

import Model.Language.LocationTransform;
import Model.com.Az.Event.LcdEventData;
import Model.com.Az.Event.LcdEventData1;
import Model.com.Az.Event.LcdEventData14;

import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Die Infospalten der gelesenen Logger. Die Zeilen sind der Vector des LcdValueTableModel, damit
 * beide Tabellen dieselben Zeilen zeigen: das letzte Element des Vectors ist Zeile 0 (der neueste
 * Logger oben). Ein Ein-Tages-Logger zeigt seinen einzigen Pegel in der Spalte Ist-Wert min.
 */
public class LcdInfoTableModel extends AbstractTableModel {

    private static final String[] COLUMN_KEYS = {"GuiLCDInfoSerialNumber", "GuiLCDInfoLeakState", "GuiLCDInfoReciveTime",
        "GuiLCDInfoAmply", "GuiLCDInfoBaseLevel", "GuiLCDInfoActualLow", "GuiLCDInfoActualHigh", "GuiLCDInfoText"};
    private static final String[] COLUMN_DEFAULTS = {"Seriennummer", "Leckstatus", "Empfangszeit",
        "Verst\u00e4rkung", "Grundpegel", "Ist-Wert min.", "Ist-Wert max.", "Info"};

    private Vector<Object> value;
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

    /**
     * @param value die Zeilen, dieselben wie die des LcdValueTableModel (getModelData)
     */
    public LcdInfoTableModel(Vector<Object> value) {
        this.value = value;
    }

    public Object getObjectForRow(int row) {
        return value.get(value.size() - 1 - row);
    }

    public int getRowCount() {
        return value.size();
    }

    public int getColumnCount() {
        return COLUMN_KEYS.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return LocationTransform.getInstance().getLangValue(COLUMN_KEYS[columnIndex], COLUMN_DEFAULTS[columnIndex]);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        LcdEventData data = (LcdEventData) getObjectForRow(rowIndex);
        // Der Ein-Tages-Empfänger liefert keine Verstärkung, keinen Grundpegel und keine Ist-Werte
        boolean oneDay = data instanceof LcdEventData1;
        switch (columnIndex) {
            case 0:
                return data.getSerialNumber();
            case 1:
                return data.getLeakState();
            case 2:
                return dateTimeFormat.format(data.getReciveTime());
            case 3:
                return oneDay ? "" : data.getAmply();
            case 4:
                return data instanceof LcdEventData14 ? ((LcdEventData14) data).getBaseLevel() : "";
            case 5:
                if (oneDay) {
                    short level = ((LcdEventData1) data).getLevel();
                    // wie im LcdValueTableModel: alles außerhalb 0 bis 100 ist kein Wert
                    return level >= 0 && level <= 100 ? Short.toString(level) : "----";
                }
                return data.getActualLow();
            case 6:
                return oneDay ? "" : data.getActualHigh();
            default:
                return data.getInfo();
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
}
