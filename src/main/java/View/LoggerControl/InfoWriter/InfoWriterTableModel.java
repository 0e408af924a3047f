package View.LoggerControl.InfoWriter;

import Model.District;

import javax.swing.table.AbstractTableModel;

/**
 * SKELETON - to be written.
 */
public class InfoWriterTableModel extends AbstractTableModel {

    public InfoWriterTableModel(District district) {
    }

    public Object[] getSelectedValues() {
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
