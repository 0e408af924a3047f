/*
 * Background worker that writes one text per selected location into its logger through the
 * receiver. run builds an Aza100Connection over a new serial connection for the given day version,
 * then sends serial number and text row by row, in array order. The first timeout, serial or
 * receiver error ends the loop and is passed to the matching ThradExceptionEvents method, and a
 * finish event follows in every case. Each callback runs on the Swing event thread through
 * invokeAndWait, so the worker pauses until that handler has returned.
 */
package View.LoggerControl.InfoWriter;

import Model.District;
import Model.Location;
import Model.Properties.ProgramProperties;
import Model.com.Az.Aza100Connection;
import Model.com.Az.Aza100ConnectionException;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.SerialParametersAz;
import Model.com.TimeoutException;

import javax.swing.SwingUtilities;

/**
 * Schreibt über den Empfänger in den Logger jeder ausgewählten Zeile (Location) entweder den
 * Namen des Standortes (locationNames true) oder den Infotext des Loggers. Fehler und das Ende
 * werden dem Fenster im Swing-Thread gemeldet. district und owner braucht das Schreiben nicht.
 */
public class GuiInfoWriterThred extends Thread {

    private String dayVersion;
    private Object[] rows;
    private ThradExceptionEvents events;
    private boolean locationNames;

    public GuiInfoWriterThred(District district, String dayVersion, Object[] rows, ThradExceptionEvents events, boolean locationNames,
            GuiInfoWriter owner) {
        this.dayVersion = dayVersion;
        this.rows = rows;
        this.events = events;
        this.locationNames = locationNames;
    }

    @Override
    public void run() {
        try {
            Aza100Connection con = new Aza100Connection(new SerialIoConnection(new SerialParametersAz()), dayVersion);
            for (Object row : rows) {
                // Each row must be a Location that holds a logger; anything else fails here with
                // an unchecked exception that no catch handles, though the finally block still
                // sends the finish event.
                Location loc = (Location) row;
                // Example: with locationNames true, the location name is written; otherwise the
                // logger's own info text is written back to it.
                String text = locationNames ? loc.getName() : loc.getAcousticLogger().getInfoText();
                con.writeLoggerInfo(loc.getAcousticLogger().getSerialNumber(), text);
            }
        } catch (final TimeoutException ex) {
            fireToGui(new Runnable() {

                public void run() {
                    events.showTimeOutException(ex);
                }
            });
        } catch (final SerialConnectionException ex) {
            fireToGui(new Runnable() {

                public void run() {
                    events.showSerialException(ex);
                }
            });
        } catch (final Aza100ConnectionException ex) {
            fireToGui(new Runnable() {

                public void run() {
                    events.showAZAException(ex);
                }
            });
        } finally {
            // Because this sits in finally, the finish event follows success, each reported error,
            // and unchecked exceptions alike.
            fireToGui(new Runnable() {

                public void run() {
                    events.ThreadFinishEvent();
                }
            });
        }
    }

    private void fireToGui(Runnable call) {
        try {
            // invokeAndWait runs the calls one after another, so an error report always reaches
            // the window before the finish event.
            SwingUtilities.invokeAndWait(call);
        } catch (java.lang.reflect.InvocationTargetException ex) {
            ProgramProperties.getInstance().loggException("GuiInfoWriterThred fireToGui Methode", ex);
        } catch (java.lang.InterruptedException ex) {
            ProgramProperties.getInstance().loggException("GuiInfoWriterThred fireToGui Methode", ex);
        }
    }
}
