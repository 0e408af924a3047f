package View.LoggerControl.InfoWriter;

import static org.junit.Assert.assertEquals;

import Model.AcousticLogger;
import Model.District;
import Model.Location;
import Model.com.Az.Aza100Connection;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.SerialParametersAz;

import org.junit.Test;

import receiver.ReceiverStandInFixture;
import receiver.RecordingWindow;

public class GuiInfoWriterThredTest {

    private static Location location(District district, String name, int serial) {
        Location loc = new Location(name);
        if (serial > 0) {
            loc.setAcousticLogger(new AcousticLogger(serial));
        }
        district.addLocation(loc);
        return loc;
    }

    private static RecordingWindow write(District district, Object[] rows) throws InterruptedException {
        RecordingWindow window = new RecordingWindow();
        GuiInfoWriterThred thread = new GuiInfoWriterThred(district, "FOURTEEN_DAY_VERSION", rows, window, true, null);
        thread.start();
        thread.join();
        return window;
    }

    @Test
    public void writesTheSelectedLocationNamesIntoTheLoggers() throws Exception {
        District district = new District("Nord", 0);
        location(district, "Am Brunnen", 1001);
        location(district, "Ohne Logger", 0);
        location(district, "Kirchplatz", 1002);
        location(district, "Wiesenweg", 1003);
        InfoWriterTableModel model = new InfoWriterTableModel(district);
        model.setValueAt(true, 0, 0);
        model.setValueAt(true, 1, 0);

        try (ReceiverStandInFixture receiver = ReceiverStandInFixture.start(14)) {
            assertEquals("[finish]", write(district, model.getSelectedValues()).calls.toString());

            Aza100Connection con = new Aza100Connection(new SerialIoConnection(new SerialParametersAz()), "FOURTEEN_DAY_VERSION");
            con.setPointerToSerialnumber(0);
            AcousticLogger[] read = con.getLoggerFromPointer(3).getAcousticLoggerArray();
            assertEquals("Am Brunnen", read[0].getInfoText());
            assertEquals("Kirchplatz", read[1].getInfoText());
            assertEquals("", read[2].getInfoText());
        }
    }

    @Test
    public void loggerUnknownToTheReceiverReachesShowAZAExceptionAndFinish() throws Exception {
        District district = new District("Nord", 0);
        Location unknown = location(district, "Unbekannt", 9999);
        try (ReceiverStandInFixture receiver = ReceiverStandInFixture.start(14)) {
            assertEquals("[aza, finish]", write(district, new Object[]{unknown}).calls.toString());
        }
    }
}
