package View.LoggerControl.InfoWriter;

import javax.swing.JTable;

/**
 * Die Tabelle des GuiInfoWriter: die Auswahlspalte ist schmal, die Spalten bleiben an ihrem Platz.
 */
public class InfoWriterTable extends JTable {

    public InfoWriterTable(InfoWriterTableModel model) {
        super(model);
        getColumnModel().getColumn(0).setMaxWidth(60);
        getTableHeader().setReorderingAllowed(false);
    }
}
