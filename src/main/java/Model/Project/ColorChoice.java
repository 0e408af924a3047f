package Model.Project;

import java.awt.Color;

/**
 * Eine Farbe des ColorChooser mit Namen, Index und Freigabe. Eine gesperrte Farbe wird grau
 * gezeigt und bei der Auswahl übersprungen.
 */
public class ColorChoice {

    private Color color;
    private String name;
    private boolean enable;
    private int index;
    private ColorChooser chooser;

    public ColorChoice(Color color, String name, boolean enable) {
        this.color = color;
        this.name = name;
        this.enable = enable;
    }

    public Color getColor() {
        return color;
    }

    public String getStringColor() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Sperrt oder gibt frei und zeichnet den ColorChooser neu.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        if (chooser != null) {
            chooser.repaint();
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setChooser(ColorChooser chooser) {
        this.chooser = chooser;
    }
}
