package View.LoggerControl.InfoWriter;

import static org.junit.Assert.assertEquals;

import Model.AcousticLogger;
import Model.District;
import Model.Language.LocationTransform;
import Model.Location;
import Model.com.Az.Aza100Connection;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.SerialParametersAz;

import View.Dialogs;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import receiver.ReceiverStandInFixture;

/**
 * The info writer as the district window opens it: tick rows, take over the location names.
 */
public class GuiInfoWriterTest {

    private static void location(District district, String name, int serial) {
        Location loc = new Location(name);
        // A serial of 0 or below leaves the location without a logger.
        if (serial > 0) {
            loc.setAcousticLogger(new AcousticLogger(serial));
        }
        district.addLocation(loc);
    }

    /** Opens the writer as the district window does, ticks the rows and clicks its location button. */
    private static void takeLocationNames(District district, int... rows) throws Exception {
        // The button is matched by its translated label, so the lookup follows whichever language
        // is current.
        String take = LocationTransform.getInstance().getLangValue("GuiInfoWriterTakeLocation", "");
        SwingUtilities.invokeAndWait(() -> {
            GuiInfoWriter writer = new GuiInfoWriter((Frame) null, "Info", false, district, "FOURTEEN_DAY_VERSION");
            JTable table = Dialogs.find(writer.getContentPane(), JTable.class).get(0);
            for (int row : rows) {
                // Column 0 holds the tick box; rows are table indexes, not location indexes.
                table.setValueAt(true, row, 0);
            }
            // findFirst().get() throws NoSuchElementException if no button carries the label.
            Dialogs.find(writer.getContentPane(), JButton.class).stream().filter(b -> take.equals(b.getText())).findFirst().get().doClick();
        });
    }

    /** Waits for the writer's worker to end. */
    private static void awaitWorker() throws InterruptedException {
        // getAllStackTraces lists only live threads, so a worker that has already ended is skipped
        // and needs no wait.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof GuiInfoWriterThred) {
                thread.join();
            }
        }
    }

    @Test
    public void writesTheTickedLocationNamesIntoTheLoggers() throws Exception {
        District district = new District("Nord", 0);
        location(district, "Am Brunnen", 1001);
        location(district, "Ohne Logger", 0);
        location(district, "Kirchplatz", 1002);
        location(district, "Wiesenweg", 1003);

        try (ReceiverStandInFixture receiver = ReceiverStandInFixture.start(14)) {
            // Per the assertions below, ticked rows 0 and 1 carry the names "Am Brunnen" and
            // "Kirchplatz", while the third logger read back keeps an empty info text.
            takeLocationNames(district, 0, 1);
            awaitWorker();

            Aza100Connection con = new Aza100Connection(new SerialIoConnection(new SerialParametersAz()), "FOURTEEN_DAY_VERSION");
            // Points the receiver at the first logger, then reads three in a row from there.
            con.setPointerToSerialnumber(0);
            AcousticLogger[] read = con.getLoggerFromPointer(3).getAcousticLoggerArray();
            assertEquals("Am Brunnen", read[0].getInfoText());
            assertEquals("Kirchplatz", read[1].getInfoText());
            assertEquals("", read[2].getInfoText());
        }
    }

    @Test
    public void loggerUnknownToTheReceiverShowsTheErrorMessage() throws Exception {
        District district = new District("Nord", 0);
        location(district, "Unbekannt", 9999);
        try (ReceiverStandInFixture receiver = ReceiverStandInFixture.start(14)) {
            takeLocationNames(district, 0);
            JOptionPane message = Dialogs.awaitMessage();
            assertEquals(LocationTransform.getInstance().getLangValue("LoggerReaderAza100AlertWarning", ""), message.getMessage());
            // The message is closed first and only then is the worker joined.
            Dialogs.close(SwingUtilities.getWindowAncestor(message));
            awaitWorker();
        }
    }
}
