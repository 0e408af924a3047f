package View.LoggerControl.InfoWriter;

import javax.swing.JTable;

/**
 * SKELETON - to be written.
 */
public class InfoWriterTable extends JTable {

    public InfoWriterTable(InfoWriterTableModel model) {
        super(model);
    }
}
