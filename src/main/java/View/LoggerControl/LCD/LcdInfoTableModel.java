package View.LoggerControl.LCD;

import javax.swing.table.AbstractTableModel;

/**
 * SKELETON - to be written.
 */
public class LcdInfoTableModel extends AbstractTableModel {

    public Object getObjectForRow(int row) {
        return null;
    }

    public int getRowCount() {
        return 0;
    }

    public int getColumnCount() {
        return 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return null;
    }
}
