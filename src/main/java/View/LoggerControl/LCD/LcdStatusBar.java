/*
 * Shows two counters in one left-aligned row: the logger count announced by a reading-state event
 * and how many loggers have arrived since. Only the arrivals are counted here, in received, which
 * loggerArrived raises by one; the announced count is copied straight from each event into its
 * label. Calling reset before a new reading sets both back to 0, so arrivals do not carry over
 * from the last reading.
 */
package View.LoggerControl.LCD;

import Model.Language.LocationTransform;
import Model.com.Az.Event.ReadingStateEvent;
import Model.com.Az.Event.StatebarEventInterface;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Statusleiste des Hauptfensters: die Anzahl der Logger, die ein Lesen ankündigt, und wie viele
 * davon angekommen sind.
 */
public class LcdStatusBar extends JPanel implements StatebarEventInterface {

    private JLabel lbCountText;
    private JLabel lbCount;
    private JLabel lbReceivedText;
    private JLabel lbReceived;
    /**
     * The only counter kept as a field; lbCount holds no copy of the announced number beyond its
     * text.
     */
    private int received = 0;

    public LcdStatusBar() {
        // Left-aligned flow with 8-pixel horizontal and 2-pixel vertical gaps between the labels.
        super(new FlowLayout(FlowLayout.LEFT, 8, 2));
        jbInit();
    }

    private void jbInit() {
        String temp = LocationTransform.getInstance().getLangValue("GuiLCDStatusCount", "Angek\u00fcndigte Logger:");
        lbCountText = new JLabel(temp);
        // The caption is registered with LocationTransform under the same key that gave its text.
        LocationTransform.getInstance().addItem(lbCountText, "GuiLCDStatusCount");
        lbCount = new JLabel("0");
        temp = LocationTransform.getInstance().getLangValue("GuiLCDStatusReceived", "Empfangene Logger:");
        lbReceivedText = new JLabel(temp);
        LocationTransform.getInstance().addItem(lbReceivedText, "GuiLCDStatusReceived");
        lbReceived = new JLabel("0");

        add(lbCountText);
        add(lbCount);
        add(lbReceivedText);
        add(lbReceived);
        setBorder(BorderFactory.createLoweredBevelBorder());
    }

    /** Die Anzahl, die das Lesen ankündigt. */
    public void readingStateEvent(ReadingStateEvent event) {
        lbCount.setText(Integer.toString(event.getCount()));
    }

    /** Ein Logger ist angekommen. */
    public void loggerArrived() {
        // For example, after reset and three calls the label reads 3.
        received++;
        lbReceived.setText(Integer.toString(received));
    }

    /** Vor einem neuen Lesen beide Zähler auf 0. */
    public void reset() {
        received = 0;
        // The announced count is cleared through its label alone, since it has no field.
        lbCount.setText("0");
        lbReceived.setText("0");
    }
}
