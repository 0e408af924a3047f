/*
 * Fires a DISABLE and then an ENABLE event for red through the multicaster singleton and checks
 * the ColorChooser singleton after each one. While red is disabled, selecting red gives white;
 * once it is enabled again, selecting red gives red.
 */
package Model.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import Model.Events.District.ColorChancheEvent;
import Model.Events.District.ColorChancheEventMulticaster;

import java.awt.Color;

import javax.swing.DefaultComboBoxModel;

import org.junit.Test;

/**
 * Colour-change events through the multicaster disable and enable a colour of the chooser.
 */
public class ColorChooserTest {

    @Test
    public void disabledColourIsSkippedUntilEnabledAgain() {
        ColorChooser chooser = ColorChooser.getInstance();
        // The entry's index is looked up by the string "red" in the chooser's combo model.
        int red = ((DefaultComboBoxModel<Object>) chooser.getModel()).getIndexOf("red");

        // The chooser is never told directly, so this passes only if it already listens on the
        // multicaster.
        ColorChancheEventMulticaster.getInstance().fireColorChancheEvent(new ColorChancheEvent(this, Color.red, ColorChancheEvent.DISABLE));
        assertFalse(chooser.getColorChoice(Color.red).isEnable());
        chooser.setSelectedIndex(red);
        // A disabled entry yields white as the chosen colour.
        assertEquals(Color.white, chooser.getChosenColor().getColor());

        ColorChancheEventMulticaster.getInstance().fireColorChancheEvent(new ColorChancheEvent(this, Color.red, ColorChancheEvent.ENABLE));
        chooser.setSelectedIndex(red);
        assertEquals(Color.red, chooser.getChosenColor().getColor());
    }
}
