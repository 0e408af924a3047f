/*
 * Offers one shared drop-down of named colors, with an empty entry first, whose entries can be
 * greyed out and skipped. Color change events sent through the shared multicaster enable or
 * disable the matching entry. The renderer draws disabled entries in light grey, and the item
 * listener moves any selection that lands on a disabled entry to the next one. Item indexes match
 * positions in choices because both are filled in the same loop.
 */
package Model.Project;

import Model.Events.District.ColorChancheEvent;
import Model.Events.District.ColorChancheEventListener;
import Model.Events.District.ColorChancheEventMulticaster;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class ColorChooser extends JComboBox<Object>implements ColorChancheEventListener{
	private ComboListener comListener = new ComboListener();
	private ColorChoice[] choices;
	/**
	 * The single shared chooser, created on first use by getInstance.
	 */
	private static ColorChooser instance;

	/**
	 * Synchronized so that two threads calling this at the same time on first use create only one
	 * chooser.
	 */
	public static synchronized ColorChooser getInstance(){
		if (instance == null) {
			instance = new ColorChooser();
		}
		return instance;
	}

	private ColorChooser(){
		super();
		choices = new ColorChoice[] {
			new ColorChoice(null, "", true),
			new ColorChoice(Color.black, "black", true),
			new ColorChoice(Color.blue, "blue", true),
			new ColorChoice(Color.cyan, "cyan", true),
			new ColorChoice(Color.darkGray, "darkGray", true),
			new ColorChoice(Color.green, "green", true),
			new ColorChoice(Color.lightGray, "lightGray", true),
			new ColorChoice(Color.magenta, "magenta", true),
			new ColorChoice(Color.orange, "orange", true),
			new ColorChoice(Color.pink, "pink", true),
			new ColorChoice(Color.red, "red", true),
			new ColorChoice(Color.white, "white", true),
			new ColorChoice(Color.yellow, "yellow", true),
			new ColorChoice(new Color(70, 130, 180), "steelblue", true),
			new ColorChoice(new Color(230, 240, 140), "khaki", true),
			new ColorChoice(new Color(255, 127, 80), "coral", true),
			new ColorChoice(new Color(32, 178, 170), "lightseagreen", true),
			new ColorChoice(new Color(210, 180, 140), "tan", true)
		};

		// Item i in the combo box is the label of choices[i], so a list index can be used directly
		// as a choices index; each choice also learns its own position and its owning chooser.
		for (int i = 0; i < choices.length; i++) {
			choices[i].setIndex(i);
			choices[i].setChooser(this);
			addItem(choices[i].getStringColor());
		}

		setRenderer(new ListCellRender());
		addItemListener(comListener);
		// The item listener is already attached, so selecting black here already goes through the
		// disabled-entry check.
		setSelectedIndex(1);
		// Registering with the multicaster lets color change events fired elsewhere reach
		// handelColorChancheEvent.
		addColorChancheEventListener(this);
	}

	public void clear() {
		choices = null;
		removeItemListener(comListener);
		removeColorChancheEventListener(this);
		this.removeAll();
	}

	public ColorChoice getChosenColor() {
		return choices[getSelectedIndex()];
	}

	/**
	 * Linear search by Color.equals, which compares red, green, blue and alpha, returning the
	 * first match; the empty entry is never matched, and null comes back for a null or unlisted
	 * color. For example, new Color(70, 130, 180) finds steelblue.
	 */
	public ColorChoice getColorChoice(Color color) {
		if (color != null) {
			for (int i = 0; i < choices.length; i++) {
				if (choices[i].getColor() != null && choices[i].getColor().equals(color)) {
					return choices[i];
				}
			}
			return null;
		}
		else{
			return null;
		}
	}
	
	public void addColorChancheEventListener(ColorChancheEventListener listener){
		ColorChancheEventMulticaster.getInstance().add(listener);
	}
	
	public void removeColorChancheEventListener(ColorChancheEventListener listener){
		ColorChancheEventMulticaster.getInstance().remove(listener);
	}

	protected void fireItemStateChanged() {		
		actionPreformedItemStateChaned(this);
	}

	// Skips a disabled selection by moving to the next entry, wrapping to the first.
	private void actionPreformedItemStateChaned(JComboBox<Object> combo) {
		int sel = combo.getSelectedIndex();
		if (!getColorChoice(sel).isEnable()){
			// setSelectedIndex fires a new SELECTED event, so this check runs again on the new
			// entry and keeps skipping while entries are disabled. With 18 items, a disabled tan
			// at index 17 wraps to index 0.
			if((sel + 1) > (combo.getItemCount() - 1)){
				sel = -1;
			}
			combo.setSelectedIndex((sel + 1));
		}
	}

	private ColorChoice getColorChoice(int index){
		return choices[index];
	}

	@Override
	public void handelColorChancheEvent(ColorChancheEvent colorEvent){
		// Events without a color are ignored, as are enable states other than DISABLE and ENABLE;
		// the new state shows the next time entries are rendered or selected.
		if(colorEvent.getColor() != null){
			if(colorEvent.getEnableState() == ColorChancheEvent.DISABLE){
				getColorChoice(colorEvent.getColor()).setEnable(false);
			}
			else if(colorEvent.getEnableState() == ColorChancheEvent.ENABLE){
				getColorChoice(colorEvent.getColor()).setEnable(true);
			}
		}
	}

	private class ListCellRender extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList<?> list,Object value,int index,boolean isSelected,boolean cellHasFocus){
			// Index -1 is the value shown in the closed box, which is always drawn black; list
			// rows use the enabled flag of the choice at the same index.
			if(index > -1){
				if (!getColorChoice(index).isEnable()) {
					setText(value.toString());
					setForeground(Color.lightGray);
					return this;
				}
				else{
					setText(value.toString());
					setForeground(Color.black);
					return this;
				}
			}
			else{
				setText(value.toString());
				setForeground(Color.black);
				return this;
			}
		}
	}

	private class ComboListener implements ItemListener{
		public void itemStateChanged(ItemEvent event){
			// Only selections are handled; the DESELECTED event that Swing also sends for the
			// previous entry is ignored.
			if (ItemEvent.SELECTED == event.getStateChange()) {
				@SuppressWarnings("unchecked")
				JComboBox<Object> selectedChoice = (JComboBox<Object>) event.getSource();
				if (selectedChoice != null) {
					actionPreformedItemStateChaned(selectedChoice);
				}
			}
		}
	}

}
