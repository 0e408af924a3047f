/*
 * Carries a color and one of two int constants that tell ColorChancheEventListener receivers to
 * disable or enable that color.
 */
package Model.Events.District;

import java.awt.Color;
import java.util.EventObject;

/**
 * Sperrt (8942563) oder gibt (3652498) eine Farbe des ColorChooser frei.
 */
public class ColorChancheEvent extends EventObject {

    public static final int DISABLE = 8942563;
    public static final int ENABLE = 3652498;

    private Color color;
    /**
     * Holds whatever int the caller passed; the constructor does not check that it is DISABLE or
     * ENABLE.
     */
    private int enableState;

    public ColorChancheEvent(Object source, Color color, int enableState) {
        super(source);
        this.color = color;
        this.enableState = enableState;
    }

    public Color getColor() {
        return color;
    }

    public int getEnableState() {
        return enableState;
    }
}
