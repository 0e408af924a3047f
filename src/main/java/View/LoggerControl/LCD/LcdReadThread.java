/*
 * Reads logger records from a serial receiver on a background thread and hands each one to the GUI
 * as an AzaLcdEvent. The constructor picks one of two connection types from the configured baud
 * rate. run queries that connection and reports progress to the optional status bar, then
 * parseLoggerData turns each AcousticLogger and its MeasuredValuesMap into a one-, fourteen- or
 * twenty-one-day LcdEventData object. Results, errors and the final finish notice all pass through
 * the Swing event thread, and every call except the status update waits there until it is handled,
 * so the thread must be started rather than run on the event thread.
 */
package View.LoggerControl.LCD;

import Model.AcousticLogger;
import Model.MeasuredValue;
import Model.MeasuredValuesMap;
import Model.Properties.ProgramProperties;
import Model.Utilities.LoggerReadingResult;
import Model.com.Az.AZALocal200Connection;
import Model.com.Az.Aza100Connection;
import Model.com.Az.Aza100ConnectionException;
import Model.com.Az.Event.AzaLcdEvent;
import Model.com.Az.Event.LcdEventData1;
import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;
import Model.com.Az.Event.ReadingStateEvent;
import Model.com.Az.Event.StatebarEventInterface;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.SerialParametersAz;
import Model.com.TimeoutException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 *
 *
 * Diese Klasse dient zum abholen der Loggerdaten
 * nach den Abholvorgang wird eine Eventobject erzeugt um die AzaLcdEvent überblick zu bekommen
 * und dann wird dieses Eventobject an den Frame geschickt, der die Loggerdaten sammelt
 */
public class LcdReadThread extends Thread implements Runnable {

    /**
     * Stays null when the one-argument constructor is used; run and fireStatebarEvent both check
     * for null before sending progress.
     */
    private StatebarEventInterface statebarObject;
    private GuiLcdEvent eventObject;
    /**
     * The constructors set exactly one of con and conLoc200; the other is null, and run tests con
     * first to pick the read path.
     */
    private Aza100Connection con;
    private AZALocal200Connection conLoc200;

    /**
     * The status bar is left null, so no progress events are sent.
     */
    public LcdReadThread(GuiLcdEvent eventObject) {
        String dayVersion = "FOURTEEN_DAY_VERSION";
        final SerialParametersAz param = new SerialParametersAz();
        // A baud rate of exactly 115200 selects the Local200 connection; any other rate opens an
        // Aza100 connection with the fourteen-day version, which run may switch after asking the
        // receiver.
        if (param.getBaudRate() == 115200) {
            this.con = null;
            this.conLoc200 = new AZALocal200Connection(new SerialIoConnection(param));
        } else {
            this.con = new Aza100Connection(new SerialIoConnection(param), dayVersion);
            this.conLoc200 = null;
        }
        this.eventObject = eventObject;
        this.statebarObject = null;
    }

    /**
     * Same connection choice as the one-argument constructor, but progress is also reported to the
     * given status bar.
     */
    public LcdReadThread(GuiLcdEvent eventObject, StatebarEventInterface statebarObject) {
        String dayVersion = "FOURTEEN_DAY_VERSION";
        final SerialParametersAz param = new SerialParametersAz();
        if (param.getBaudRate() == 115200) {
            this.con = null;
            this.conLoc200 = new AZALocal200Connection(new SerialIoConnection(param));
        } else {
            this.con = new Aza100Connection(new SerialIoConnection(param), dayVersion);
            this.conLoc200 = null;
        }
        this.eventObject = eventObject;
        this.statebarObject = statebarObject;
    }

    /**
     * Walks the logger and measured-value arrays in parallel by index, so both arrays must have at
     * least as many entries as the logger array. The dayVersion string selects which data object
     * is built; a null logger entry or an unknown version string produces no event for that index.
     */
    private void parseLoggerData(LoggerReadingResult loggerDataArray, String dayVersion) {
        if (loggerDataArray != null) {
            for (int i = 0; i < loggerDataArray.getAcousticLoggerArray().length; i++) {
                final AcousticLogger logRecive = loggerDataArray.getAcousticLoggerArray()[i];
                final MeasuredValuesMap measuredValuesMap = loggerDataArray.getMeasuredValuesMapArray()[i];

                // All three branches require a non-null logger, so null slots in the result array
                // are skipped silently.
                if (dayVersion.equals("FOURTEEN_DAY_VERSION") && logRecive != null) {

                    LcdEventData14 obj = new LcdEventData14();
                    obj.setSerialNumber(logRecive.getSerialNumber());
                    obj.setActualHigh(logRecive.getCurrentHigh());
                    obj.setActualLow(logRecive.getCurrentLow());
                    obj.setAmply(logRecive.getStatusReinforcement());
                    obj.setBaseLevel(logRecive.getBaseLevel());
                    obj.setDayVersion("FOURTEEN_DAY_VERSION");
                    obj.setInfo(logRecive.getInfoText());
                    obj.setLeakState(logRecive.getStatusLeak());
                    obj.setReciveTime(logRecive.getTimeLogger());

                    // The dates are sorted ascending and then reversed, giving newest first, so
                    // level index 0 holds the newest day. If the level array holds n entries, only
                    // the n newest dates are stored and older ones are ignored.
                    ArrayList<Date> list = new ArrayList(measuredValuesMap.keySet());
                    Collections.sort(list);
                    Collections.reverse(list);
                    Iterator iter = list.iterator();
                   
                    int j = 0;
                    while (iter.hasNext()) {
                        Object key = iter.next();
                        MeasuredValue val = measuredValuesMap.get(key);
 
                        if (j < obj.getLevelArray().length) {
                            obj.setLevel(j, (short) val.getLevel());
                            obj.setQuality(j, (short) val.getQuality());
                        }
                        j++;
                    }
                    
                    // Only data objects that report isInit are sent, and each send blocks until
                    // the event thread has delivered it, so events reach the GUI in logger order.
                    if (eventObject != null && obj != null && obj.isInit()) {
                       
                        final AzaLcdEvent eventObj = new AzaLcdEvent(this, obj);
                        fireAzaLcdEventToGui(eventObj);
                       
                    }
                }
                else if (dayVersion.equals("TWENTYONE_DAY_VERSION") && logRecive != null) {
                    // Filled like the fourteen-day object except that no base level is set.
                    LcdEventData21 obj = new LcdEventData21();
                    obj.setSerialNumber(logRecive.getSerialNumber());
                    obj.setActualHigh(logRecive.getCurrentHigh());
                    obj.setActualLow(logRecive.getCurrentLow());
                    obj.setAmply(logRecive.getStatusReinforcement());
                    obj.setDayVersion("TWENTYONE_DAY_VERSION");
                    obj.setInfo(logRecive.getInfoText());
                    obj.setLeakState(logRecive.getStatusLeak());
                    obj.setReciveTime(logRecive.getTimeLogger());
                    
                    ArrayList<Date> list = new ArrayList(measuredValuesMap.keySet());
                    Collections.sort(list);
                    Collections.reverse(list);
                    Iterator iter = list.iterator();
                    
                    int j = 0;
                    while (iter.hasNext()) {
                       
                        Object key = iter.next();
                        MeasuredValue val = measuredValuesMap.get(key);
 
                        if (j < obj.getLevelArray().length) {
                            obj.setLevel(j, (short) val.getLevel());
                            obj.setQuality(j, (short) val.getQuality());
                        }
                        j++;
                    }
                    
                    if (eventObject != null && obj != null && obj.isInit()) {
                        final AzaLcdEvent eventObj = new AzaLcdEvent(this, obj);
                        fireAzaLcdEventToGui(eventObj);
                    }
                }
                else if (dayVersion.equals("ONE_DAY_VERSION") && logRecive != null) {
                    // A single-day object has one level, quality and history level instead of
                    // per-day arrays, and its receive time comes from the measured value rather
                    // than from the logger.
                    LcdEventData1 obj = new LcdEventData1();
                    obj.setSerialNumber(logRecive.getSerialNumber());
                    obj.setDayVersion("ONE_DAY_VERSION");
                    obj.setInfo(logRecive.getInfoText());
                    obj.setLeakState(logRecive.getStatusLeak());
                    
                    ArrayList<Date> list = new ArrayList(measuredValuesMap.keySet());
                    Collections.sort(list);
                    Collections.reverse(list);
                    Iterator iter = list.iterator();
                      
                   // Each pass overwrites the same fields, and the keys run newest first, so after
                   // the loop the object holds the values and selection day of the oldest date in
                   // the map.
                   while (iter.hasNext()) {
                      
                        Object key = iter.next();
                        MeasuredValue val = measuredValuesMap.get(key);
 
                        obj.setLevel((short) val.getLevel());
                        obj.setQuality((short) val.getQuality());
                        obj.setHistoryLevel((short) val.getLevelHitory());
                        obj.setReciveTime(val.getSelectionDay());                     

                    }
                   if (eventObject != null && obj != null && obj.isInit()) {
                        final AzaLcdEvent eventObj = new AzaLcdEvent(this, obj);
                        // The data object is attached a second time through setDataObject after
                        // being passed to the constructor.
                        eventObj.setDataObject(obj);
                        fireAzaLcdEventToGui(eventObj);
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        // Stays null if neither connection exists or the read returns nothing, which leads to the
        // TimeoutException below.
        LoggerReadingResult loggerResultArray = null;
        try {
            // Default used for parsing on the Local200 path, where the receiver is never asked for
            // its day version.
            String dayVersion = "FOURTEEN_DAY_VERSION";

            if (con != null) {
                // The version reported by the receiver is copied into the connection before any
                // loggers are read, so the read and the later parse use the same format.
                dayVersion = con.getReciverDayVersion();
                if (dayVersion.equals("ONE_DAY_VERSION")) {
                    if (con != null) {
                        con.setDayVersion("ONE_DAY_VERSION");
                    }
                }
                else if (dayVersion.equals("FOURTEEN_DAY_VERSION")) {
                    if (con != null) {
                        con.setDayVersion("FOURTEEN_DAY_VERSION");
                    }
                }
                else if (dayVersion.equals("TWENTYONE_DAY_VERSION")) {
                    if (con != null) {
                        con.setDayVersion("TWENTYONE_DAY_VERSION");
                    }
                }
                // count[1] is both reported to the status bar and passed to getLoggerFromPointer;
                // count[0] is sent to setPointerToSerialnumber first, so the order of these calls
                // must stay.
                int[] count = con.getLoggerCount();
                if (this.statebarObject != null) {
                    this.fireStatebarEvent(new ReadingStateEvent(this, count[1], 0));
                }
                con.setPointerToSerialnumber(count[0]);
                loggerResultArray = con.getLoggerFromPointer(count[1]);
            } else if (conLoc200 != null){
                // Progress is reported only after the read, using the length of the returned
                // logger array, since this path gives no count beforehand.
                loggerResultArray = conLoc200.getLastLogger();
                if (this.statebarObject != null && loggerResultArray != null && loggerResultArray.getAcousticLoggerArray() != null) {
                    int tmp = loggerResultArray.getAcousticLoggerArray().length;
                    this.fireStatebarEvent(new ReadingStateEvent(this, tmp, 0));
                }
            }

            // An empty read is turned into a timeout so the GUI shows it through
            // showTimeOutException.
            if (loggerResultArray == null) {
                throw new TimeoutException("No data recived!");
            }
            this.parseLoggerData(loggerResultArray, dayVersion);

        } catch (TimeoutException ex) {

            fireExceptionsToGui(ex);
        } catch (SerialConnectionException ex) {

            fireExceptionsToGui(ex);
        } catch (Aza100ConnectionException ex) {

            fireExceptionsToGui(ex);
        } catch (StringIndexOutOfBoundsException ex) {
            // A StringIndexOutOfBoundsException is also shown to the user as a timeout, keeping
            // only its message.
            this.fireExceptionsToGui(new TimeoutException(ex.getMessage()));
        } finally {
            // Runs after any of the handled errors or normal parsing, so the GUI always gets the
            // finish notice once the error or data events have been delivered.
            this.fireThreadEnd();
        }

    }

    /**
     * Waits on the event thread until lcdReaderThreadFinishEvent has run; exceptions from that
     * wait are only logged, so the thread still ends normally.
     */
    private void fireThreadEnd() {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {
                    if (eventObject != null) {
                        eventObject.lcdReaderThreadFinishEvent();
                    }
                }
            });
        } catch (java.lang.reflect.InvocationTargetException ex1) {
            ProgramProperties.getInstance().loggException("LcdReadThread fireThreadEnd Methode", ex1);
        } catch (java.lang.InterruptedException ex1) {
            ProgramProperties.getInstance().loggException("LcdReadThread fireThreadEnd Methode", ex1);
        }
    }

    /**
     * Blocks until the GUI has shown the error; a failure during that wait is logged rather than
     * rethrown.
     */
    private void fireExceptionsToGui(Exception ex) {
        try {
            SwingUtilities.invokeAndWait(this.new GuiExceptionUpdate(ex));
        } catch (java.lang.reflect.InvocationTargetException ex1) {
            ProgramProperties.getInstance().loggException("LcdReadThread fireExceptionsToGui Methode", ex1);
        } catch (java.lang.InterruptedException ex1) {
            ProgramProperties.getInstance().loggException("LcdReadThread fireExceptionsToGui Methode", ex1);
        }
    }

    /**
     * Blocks until the GUI has received the event, so parseLoggerData does not build the next
     * object while the GUI is still handling the previous one.
     */
    private void fireAzaLcdEventToGui(AzaLcdEvent eventObj) {
        try {
            SwingUtilities.invokeAndWait(this.new GuiUpdate(eventObj));
        } catch (java.lang.reflect.InvocationTargetException ex) {
            ProgramProperties.getInstance().loggException("LcdReadThread fireAzaLcdEventToGui Methode", ex);
        } catch (java.lang.InterruptedException ex) {
            ProgramProperties.getInstance().loggException("LcdReadThread fireAzaLcdEventToGui Methode", ex);
        }
    }

    /**
     * Uses invokeLater, so the worker does not wait for the status bar. Because the event queue is
     * first in, first out, the update is still handled before any later invokeAndWait task from
     * this thread.
     */
    private void fireStatebarEvent(final ReadingStateEvent eventObj) {

        try {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    if (eventObj != null && statebarObject != null) {
                        statebarObject.readingStateEvent(eventObj);
                    }
                }
            });
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("LcdReadThread fireStatebarEvent Methode", e);

        }
    }

    /**
     * Runs on the event thread and forwards one data event to the GuiLcdEvent receiver passed to
     * the constructor.
     */
    private class GuiUpdate implements Runnable {

        private AzaLcdEvent eventObj;

        public GuiUpdate(AzaLcdEvent eventObj) {
            this.eventObj = eventObj;
        }

        public void run() {
            if (eventObject != null) {
                eventObject.reciveLcdEvent(eventObj);
            }
        }
    }

    /**
     * Runs on the event thread and chooses the GUI display method by the exception's runtime type.
     */
    private class GuiExceptionUpdate implements Runnable {

        private Exception exObj;

        public GuiExceptionUpdate(Exception exObj) {
            this.exObj = exObj;
        }

        public void run() {
            if (eventObject != null) {
                // The checks run in this order and the first match wins; any type not listed goes
                // to showOtherExceptions.
                if (exObj instanceof Aza100ConnectionException) {
                    eventObject.showAZAException((Aza100ConnectionException) exObj);
                } else if (exObj instanceof TimeoutException) {
                    eventObject.showTimeOutException((TimeoutException) exObj);
                } else if (exObj instanceof SerialConnectionException) {
                    eventObject.showSerialException((SerialConnectionException) exObj);
                } else {
                    eventObject.showOtherExceptions(exObj);
                }
            }
        }
    }
}
