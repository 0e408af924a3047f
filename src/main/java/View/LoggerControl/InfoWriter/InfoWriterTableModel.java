/*
 * Table model listing the district's locations that hold a logger, with a check-box flag for each.
 * The constructor fills the location list and the flag list together, so both always have the same
 * length and index i in each is row i. Only column 0 is editable, and editing it flips the flag.
 * getSelectedValues collects the checked locations in row order.
 */
package View.LoggerControl.InfoWriter;

import Model.District;
import Model.Language.LocationTransform;
import Model.Location;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Eine Zeile je Standort des Bezirks, der einen Logger hält: Auswahl, Standortname,
 * Seriennummer und Infotext des Loggers. Nur die Auswahl ist editierbar.
 */
public class InfoWriterTableModel extends AbstractTableModel {

    /**
     * The rows are fixed at construction; later changes to the district are not picked up.
     */
    private List<Location> locations = new ArrayList<Location>();
    private List<Boolean> selected = new ArrayList<Boolean>();

    public InfoWriterTableModel(District district) {
        // A null district gives an empty table rather than an exception.
        if (district != null) {
            for (Location loc : district.getLocations()) {
                if (loc.hasAcousticLogger()) {
                    locations.add(loc);
                    selected.add(Boolean.FALSE);
                }
            }
        }
    }

    /**
     * Die Standorte (Location) der ausgewählten Zeilen, oder null, wenn keine ausgewählt ist.
     */
    public Object[] getSelectedValues() {
        List<Location> result = new ArrayList<Location>();
        for (int i = 0; i < locations.size(); i++) {
            if (selected.get(i)) {
                result.add(locations.get(i));
            }
        }
        // null instead of an empty array when nothing is checked, so callers must test for null.
        // Example: rows A, B, C with B and C checked give [B, C].
        return result.isEmpty() ? null : result.toArray();
    }

    public int getRowCount() {
        return locations.size();
    }

    public int getColumnCount() {
        return 4;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return LocationTransform.getInstance().getLangValue("InfoWriterTableSelect", "Auswahl");
            case 1:
                return LocationTransform.getInstance().getLangValue("InfoWriterTableLocation", "Standort");
            case 2:
                return LocationTransform.getInstance().getLangValue("InfoWriterTableSerial", "Seriennummer");
            default:
                return LocationTransform.getInstance().getLangValue("InfoWriterTableInfo", "Infotext");
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Boolean makes JTable draw column 0 as a check box; Integer gives column 2 number
        // rendering.
        return column == 0 ? Boolean.class : column == 2 ? Integer.class : String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Values other than Boolean are ignored; the cell event lets the table repaint the new
        // check state.
        if (column == 0 && value instanceof Boolean) {
            selected.set(row, (Boolean) value);
            fireTableCellUpdated(row, column);
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Location loc = locations.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return selected.get(rowIndex);
            case 1:
                return loc.getName();
            case 2:
                // Autoboxing the serial number matches the Integer class declared for column 2.
                return loc.getAcousticLogger().getSerialNumber();
            default:
                return loc.getAcousticLogger().getInfoText();
        }
    }
}
