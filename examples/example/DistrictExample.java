/*
 * Loads the first stored District, or seeds one, through the PersistenceManager from
 * ProgramProperties. It then registers a console LocationEventListener and builds the frame on the
 * Swing event thread. The frame puts a DistrictTree2 for the district in the center, and an east
 * column with a text field, the shared ColorChooser instance, a checkbox and an info button. The
 * checkbox and the end of jbInit both send red enable or disable through the
 * ColorChancheEventMulticaster singleton. As a result, any listener registered there follows the
 * checkbox state.
 */
package example;

import Model.AcousticLogger;
import Model.District;
import Model.Events.District.ColorChancheEvent;
import Model.Events.District.ColorChancheEventMulticaster;
import Model.Events.SelectedDistrict.CalculateLocationStateEvent;
import Model.Events.SelectedDistrict.LocationEventListener;
import Model.Events.SelectedDistrict.LocationEventMulticaster;
import Model.Language.LocationTransform;
import Model.Location;
import Model.Project.ColorChooser;
import Model.Properties.ProgramProperties;
import View.GuiProjekt.SelectetDistrict.DisTree.DistrictTree2;
import View.LoggerControl.InfoWriter.GuiInfoWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Beispiel der Projektteile: öffnet die Projektdatenbank im Einstellungsordner, legt beim ersten Start
 * einen Bezirk mit Standorten und den Loggern 1001..1005 an und zeigt den Bezirksbaum (Logger per
 * Drag and Drop auf einen Standort ziehen, Standort als Text in das Textfeld ziehen), den
 * ColorChooser (Rot ist gesperrt, solange der Haken gesetzt ist) und den Info-Schreiber des Bezirks.
 * Jedes Standort-Zustandsereignis wird auf der Konsole ausgegeben.
 */
public class DistrictExample extends JFrame {

    /**
     * Set once by the constructor and read by jbInit for the title, the tree and the info writer.
     */
    private District district;

    public DistrictExample(District district) {
        this.district = district;
        try {
            // Any exception while building the frame is written to the log file and not rethrown,
            // so main still shows a frame that may be only partly built.
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("DistrictExample DistrictExample Methode", ex);
        }
    }

    private void jbInit() throws Exception {
        LocationTransform lang = LocationTransform.getInstance();
        setTitle(lang.getLangValue("DistrictExampleTitel", "Bezirk") + " " + district.getName());
        JPanel east = new JPanel(new GridLayout(0, 1, 4, 4));
        east.add(new JLabel(lang.getLangValue("DistrictExampleLocationField", "Standort hierher ziehen:")));
        east.add(new JTextField(15));
        east.add(ColorChooser.getInstance());
        JCheckBox redDisabled = new JCheckBox(lang.getLangValue("DistrictExampleRedDisabled", "Rot gesperrt"), true);
        // isSelected is read after the click has toggled the box, so a checked box sends DISABLE
        // and an unchecked one sends ENABLE.
        redDisabled.addActionListener(e -> fireRed(redDisabled.isSelected()));
        east.add(redDisabled);
        JButton infoButton = new JButton(lang.getLangValue("DistrictExampleInfoWriter", "Info schreiben"));
        // Each click creates a new GuiInfoWriter with this frame, the button label, the district
        // and the fixed fourteen-day version string.
        infoButton.addActionListener(e -> new GuiInfoWriter(this, infoButton.getText(), false, district, "FOURTEEN_DAY_VERSION"));
        east.add(infoButton);
        JPanel eastTop = new JPanel(new BorderLayout());
        eastTop.add(east, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new DistrictTree2(district)), BorderLayout.CENTER);
        getContentPane().add(eastTop, BorderLayout.EAST);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(600, 400);
        // The checkbox is created checked, so one DISABLE is sent here to give listeners the same
        // starting state before the user touches it.
        fireRed(true);
    }

    private void fireRed(boolean disable) {
        // Maps the flag to one of the two event constants: true gives DISABLE, false gives ENABLE.
        ColorChancheEventMulticaster.getInstance().fireColorChancheEvent(new ColorChancheEvent(this, Color.red,
                disable ? ColorChancheEvent.DISABLE : ColorChancheEvent.ENABLE));
    }

    /** Der erste Bezirk der Datenbank; ist keiner da, wird einer angelegt. */
    private static District loadDistrict(PersistenceManager pm) {
        // Query.execute returns Object, so the result is cast to a list without a compile-time
        // check.
        @SuppressWarnings("unchecked")
        List<District> districts = (List<District>) pm.newQuery(District.class).execute();
        // No ordering is set on the query, so with several stored districts this code does not fix
        // which one comes first.
        if (!districts.isEmpty()) {
            return districts.get(0);
        }
        // Seed district with evaluation correction 3, which is added to a location's base level
        // when its state is calculated.
        District district = new District("Nord", 3);
        String[] names = { "Hauptstraße 12", "Bahnhofsplatz", "Schulweg 3", "Am Wasserturm" };
        for (int i = 0; i < names.length; i++) {
            Location loc = new Location(names[i]);
            // Only the first two locations get map positions, i=0 at (40,80) and i=1 at (100,80);
            // the other two keep -1 and report no position.
            if (i < 2) {
                loc.setPosition(40 + 60 * i, 80);
            }
            // addLocation also sets the location's back-reference to this district.
            district.addLocation(loc);
        }
        // One level per seeded logger; 112 is the logger's own "no value" level, so logger 1003
        // starts without a reading.
        int[] levels = { 18, 35, 112, 22, 40 };
        for (int i = 0; i < levels.length; i++) {
            // Serial numbers run 1001 to 1005. The loggers are only added to the district list and
            // are not attached to any location.
            AcousticLogger log = new AcousticLogger(1001 + i);
            log.setBaseLevel(20);
            log.setLevel(levels[i]);
            district.getAcousticLoggers().add(log);
        }
        // Persisting the district inside one transaction also stores the locations and loggers
        // reachable from it.
        pm.currentTransaction().begin();
        pm.makePersistent(district);
        pm.currentTransaction().commit();
        return district;
    }

    public static void main(String[] args) {
        District district = loadDistrict(ProgramProperties.getInstance().getPersistenceManager());
        // Prints the location name, its logger serial, its base level and the ARGB color in hex
        // for every state event the multicaster dispatches.
        LocationEventMulticaster.getInstance().add(new LocationEventListener() {
            public void calculateLocationState(CalculateLocationStateEvent event) {
                Location loc = event.getLocation();
                System.out.println("Standort-Zustand: " + loc.getName() + " Logger "
                        + loc.getAcousticLogger().getSerialNumber() + " Grundpegel " + loc.getBaseLevel()
                        + " Farbe " + Integer.toHexString(loc.getColor().getRGB()));
            }
        });
        // The frame is created and shown on the event dispatch thread, after the district has been
        // loaded on the main thread.
        SwingUtilities.invokeLater(() -> new DistrictExample(district).setVisible(true));
    }
}
