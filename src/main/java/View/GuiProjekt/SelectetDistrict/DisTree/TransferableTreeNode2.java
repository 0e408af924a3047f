/*
 * Carries one dragged value and offers exactly one flavor, chosen by the value's runtime type: an
 * Integer goes under a custom serial-number flavor, and anything else under the string flavor. A
 * request for any other flavor gets UnsupportedFlavorException.
 */
package View.GuiProjekt.SelectetDistrict.DisTree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Der Inhalt eines Zuges aus dem DistrictTree2: die Seriennummer eines Loggers (Integer) oder der
 * Name eines Standortes als Text.
 */
public class TransferableTreeNode2 implements Transferable {

    public static final DataFlavor LOGGER_SERIAL_NUMBER_FLAVOR = new DataFlavor(Integer.class, "Logger serial number");

    private Object data;

    public TransferableTreeNode2(Object data) {
        this.data = data;
    }

    private DataFlavor getFlavor() {
        // The object is handed over unchanged, so data offered under stringFlavor has to be a
        // String already for text receivers.
        return data instanceof Integer ? LOGGER_SERIAL_NUMBER_FLAVOR : DataFlavor.stringFlavor;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { getFlavor() };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return getFlavor().equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return data;
    }
}
