/*
 * Keeps one shared set of localized strings and writes them into registered Swing components,
 * JFreeChart axes and StringHolder objects. Callers get the single instance through getInstance
 * and register each target with a property key through addItem or addToolTipItem. They then call
 * updateLastObject or updateAllObjects to write the text. Switching language with setCurrentLocal
 * or updateAllObjects(int) replaces the current Locale and ResourceBundle together and then
 * rewrites the registered targets, so the two lists are the shared state every update walks.
 * German and US English come from the bundled Model.Language.Sprache, while other languages are
 * looked up as XML bundles under a configurable base name, with the bundled one as fallback.
 */
package Model.Language;

import Model.Language.XML.XMLResourceBundleControl;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.PeriodAxis;

/**
 * Diese Klasse bietet die Lokalisierung der Applikation mit Java Properties auf
 * allen Komponenten der GUI. Zusätzlich wird auch die Lokalisisierung der
 * Tool-Tips unterstuetzt.
 */
public class LocationTransform {

	/**
	 * Created lazily on the first getInstance call and never reset, so the locale and both
	 * registration lists persist for as long as the class is loaded.
	 */
	private static LocationTransform instance;

	/** Ein Vector zum eintragen der zustellenden Objekten für die Lokalisierung. */
	private Vector<LocaleComponent> vector = new Vector<LocaleComponent>();

	/**
	 * Ein Vector zum eintragen der zustellenden Objekten die lokalsisisiert
	 * werden sollen.
	 */
	private Vector<LocaleComponent> toolTipVector = new Vector<LocaleComponent>();

	/** Ein Locale beschreibt ein Sprache. */
	private Locale currentLocale;

	/**
	 * Eine Resieder Bundel enthält Paare von Keys und values. Die language und
	 * country sind standart Lokalisierung für deutsch in Deutschland.
	 */
	private ResourceBundle messages;

	/**
	 * Default language and country, read only by the constructor to build the startup Locale
	 * de_DE.
	 */
	private String language = "de";

	private String country = "DE";

	/**
	 * Language codes used by setCurrentLocal, updateAllObjects(int) and getLocalMapedObject. The
	 * values 0 to 16 must stay contiguous, because getAvailableLocals steps from FRENCH through
	 * CROATIAN by incrementing the code.
	 */
	public static final int GERMAN = 0;
	public static final int ENGLISH = 1;
	public static final int FRENCH = 2;
	public static final int SPANISH = 3;
	public static final int ITALIAN = 4;
	public static final int DANISH = 5;
	public static final int NORWEGIAN = 6;
	public static final int SWEDISH = 7;
	public static final int PORTUGUESE = 8;
	public static final int POLISH = 9;
	public static final int RUSSIAN = 10;
	public static final int CHINESE = 11;
	public static final int CZECH = 12;
	public static final int SLOVENIAN = 13;
	public static final int TURKISH = 14;
	public static final int SLOVAK = 15;
	public static final int CROATIAN = 16;

	/** Privater Konstruktor für Singleton. */
	private LocationTransform() {
		// The startup bundle uses the default ResourceBundle lookup rather than the XML control
		// used elsewhere. If no Model.Language.Sprache bundle is found, getBundle throws
		// MissingResourceException out of the constructor.
		currentLocale = new Locale(language, country);
		messages = ResourceBundle.getBundle("Model.Language.Sprache",
				currentLocale);
	}

	/**
	 * Statische Methode, dessen Rückgabe der einzige instanz dieser Klasse
	 * enthält, welche lokalisierung machen darf.
	 * 
	 * @return gibt der einzige instanz dieser Klasse immer zurück.
	 */
	public static synchronized LocationTransform getInstance() {
		// Synchronized so two threads cannot both see null and build two instances. If the
		// constructor throws, instance stays null and the next call tries again.
		if (instance == null) {
			instance = new LocationTransform();
		}
		return instance;
	}

	/** Liefert die von uns angebotene Sprachen bzw. Lokalisierung. */
	public HashMap<Integer, Boolean> getAvailableLocals() {
		HashMap<Integer, Boolean> langMap = new HashMap<Integer, Boolean>(15);

		// German and English are reported available without any lookup, since they come from the
		// bundled Sprache resources.
		langMap.put(new Integer(GERMAN), Boolean.TRUE);
		langMap.put(new Integer(ENGLISH), Boolean.TRUE);

		// Each other language counts as available only if the loaded bundle's locale equals the
		// requested one. For example, asking for fr_FR and receiving a bundle resolved to any
		// other locale, such as a parent or fallback, records false.
		for (int i = FRENCH; i <= CROATIAN; i++) {
			Locale loc = getLocalMapedObject(i);
			if (loc != null) {
				try {
					ResourceBundle res = loadResourceBundelFromFile(loc);

					if (res.getLocale().equals(loc)) {
						langMap.put(new Integer(i), true);
					} else {
						langMap.put(new Integer(i), false);
					}
				} catch (MissingResourceException e) {
					langMap.put(new Integer(i), false);
				}
			} else {
				langMap.put(new Integer(i), false);
			}

		}

		return langMap;
	}

	/**
	 * Maps a language code to its Locale. Any code outside 0 to 16 returns null, which
	 * getAvailableLocals records as unavailable.
	 */
	public Locale getLocalMapedObject(int locale) {
		switch (locale) {
		case LocationTransform.GERMAN:
			return new Locale("de", "DE");
		case LocationTransform.ENGLISH:
			return new Locale("en", "US");
		case LocationTransform.FRENCH:
			return new Locale("fr", "FR");
		case LocationTransform.SPANISH:
			return new Locale("es", "ES");
		case LocationTransform.ITALIAN:
			return new Locale("it", "IT");
		case LocationTransform.DANISH:
			return new Locale("da", "DK");
		case LocationTransform.NORWEGIAN:
			return new Locale("no", "NO");
		case LocationTransform.SWEDISH:
			return new Locale("sv", "SE");
		case LocationTransform.PORTUGUESE:
			return new Locale("pt", "PT");
		case LocationTransform.POLISH:
			return new Locale("pl", "PL");
		case LocationTransform.RUSSIAN:
			return new Locale("ru", "RU");
		case LocationTransform.CHINESE:
			return new Locale("zh", "CN");
		case LocationTransform.CZECH:
			return new Locale("cs", "CZ");
		case LocationTransform.SLOVENIAN:
			return new Locale("sl", "SI");
		case LocationTransform.TURKISH:
			return new Locale("tr", "TR");
		case LocationTransform.SLOVAK:
			return new Locale("sk", "SK");
		case LocationTransform.CROATIAN:
			return new Locale("hr", "HR");
		default:
			return null;
		}

	}

	/**
	 * Liefert die aktuelle Sprache zurück.
	 */
	public Locale getCurrentLocal() {
		return currentLocale;
	}

	/**
	 * Setzt die Lokalisierung.
	 * 
	 * @param location
	 *            Geben Sie eine ganze Zahl ein für das Sprache und Land.
	 */
	public void setCurrentLocal(int location) {
		// German and English load the bundled Sprache resources directly, and every other language
		// goes through loadResourceBundelFromFile. An unknown code falls back to German rather
		// than keeping the previous language.
		switch (location) {
		case LocationTransform.GERMAN:
			currentLocale = new Locale("de", "DE");
			messages = ResourceBundle.getBundle("Model.Language.Sprache",
					currentLocale);
			break;
		case LocationTransform.ENGLISH:
			currentLocale = new Locale("en", "US");
			messages = ResourceBundle.getBundle("Model.Language.Sprache",
					currentLocale);
			break;
		case LocationTransform.FRENCH:
			currentLocale = new Locale("fr", "FR");
			// loadResourceBundelFromFile may resolve to a fallback locale while currentLocale
			// still names the requested one, so getCurrentLocal reports the requested locale.
			messages = loadResourceBundelFromFile(currentLocale);
			break;
		case LocationTransform.SPANISH:
			currentLocale = new Locale("es", "ES");
			messages = loadResourceBundelFromFile(currentLocale);
			break;
		case LocationTransform.ITALIAN:
			currentLocale = new Locale("it", "IT");
			messages = loadResourceBundelFromFile(currentLocale);
			break;
		case LocationTransform.DANISH:
			currentLocale = new Locale("da", "DK");
			messages = loadResourceBundelFromFile(currentLocale);
			break;
		case LocationTransform.NORWEGIAN:
			currentLocale = new Locale("no", "NO");
			messages = loadResourceBundelFromFile(currentLocale);
			break;
		case LocationTransform.SWEDISH:
			currentLocale = new Locale("sv", "SE");
			messages = loadResourceBundelFromFile(currentLocale);
			break;
		case LocationTransform.PORTUGUESE:
			currentLocale = new Locale("pt", "PT");
			messages = loadResourceBundelFromFile(currentLocale);
			break;
		case LocationTransform.POLISH:
			currentLocale = new Locale("pl", "PL");
			messages = loadResourceBundelFromFile(currentLocale);
			break;
		case LocationTransform.RUSSIAN:
			currentLocale = new Locale("ru", "RU");
			messages = loadResourceBundelFromFile(currentLocale);
			break;
		case LocationTransform.CHINESE:
			currentLocale = new Locale("zh", "CN");
			messages = loadResourceBundelFromFile(currentLocale);
			break;
		case LocationTransform.CZECH:
			currentLocale = new Locale("cs", "CZ");
			messages = loadResourceBundelFromFile(currentLocale);
			break;
		case LocationTransform.SLOVENIAN:
			currentLocale = new Locale("sl", "SI");
			messages = loadResourceBundelFromFile(currentLocale);
			break;
		case LocationTransform.TURKISH:
			currentLocale = new Locale("tr", "TR");
			messages = loadResourceBundelFromFile(currentLocale);
			break;
		case LocationTransform.SLOVAK:
			currentLocale = new Locale("sk", "SK");
			messages = loadResourceBundelFromFile(currentLocale);
			break;
		case LocationTransform.CROATIAN:
			currentLocale = new Locale("hr", "HR");
			messages = loadResourceBundelFromFile(currentLocale);
			break;
		default:
			currentLocale = new Locale("de", "DE");
			messages = ResourceBundle.getBundle("Model.Language.Sprache",
					currentLocale);
			break;
		}

		// Pushes the new language into every registered target. updateAllObjects first reloads the
		// bundle if it is null, then rewrites text entries and tooltip entries.
		updateAllObjects();
		updateAllToolTip();

	}

	/**
	 * Soll Objekte zustellen, dass lokalisiert werden müssen.
	 * 
	 * @param item
	 *            die Komponente beziehungsweise das Objekt, welches lokalisiert
	 *            werden soll.
	 * @param fildKey
	 *            der Key wird benötigt, um die eigentliche Werte in den Property
	 *            Dateien zuzuordnen.
	 */
	public void addItem(Object item, String fildKey) {
		// Entries are compared with LocaleComponent.equals, so registering the same object with
		// the same key twice keeps one entry. Nothing is displayed until an update runs. If this
		// entry was a duplicate, a following updateLastObject refreshes whichever entry is already
		// last.
		LocaleComponent localeComp = new LocaleComponent(item, fildKey);
		if (!vector.contains(localeComp)) {
			vector.add(localeComp);
		}
	}

	/**
	 * Hinzufügen von Objekten, deren Tool-Tipps lokalisiert werden soll.
	 * 
	 * @param item
	 *            das Objekt wir benötigt, um zustellen.
	 * @param fildKey
	 *            der Key wird benötigt, um die eigentliche Werte in den Property
	 *            Dateien zuzuordnen.
	 */
	public void addToolTipItem(Object item, String fildKey) {
		// Kept apart from the text list because only the tooltip is set on these entries, and the
		// tooltip updates handle only JButton entries.
		LocaleComponent localeComp = new LocaleComponent(item, fildKey);
		if (!toolTipVector.contains(localeComp)) {
			toolTipVector.add(localeComp);
		}
	}

	/**
	 * Diese Methode ermöglicht es, zur Laufzeit die Sprache zu ändern.
	 * 
	 * @param location
	 *            Definiert das sprache, wohin ausgewechselt werden soll.
	 */
	public void updateAllObjects(int location) {
		// Unlike setCurrentLocal, a code matching none of the branches changes nothing: locale,
		// bundle and components keep their state. Each branch refreshes text and tooltip targets
		// without the null check done by updateAllObjects().
		if (ENGLISH == location) {
			currentLocale = new Locale("en", "US");
			messages = ResourceBundle.getBundle("Model.Language.Sprache",
					currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (GERMAN == location) {
			currentLocale = new Locale("de", "DE");
			messages = ResourceBundle.getBundle("Model.Language.Sprache",
					currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (FRENCH == location) {
			currentLocale = new Locale("fr", "FR");
			messages = loadResourceBundelFromFile(currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (SPANISH == location) {
			currentLocale = new Locale("es", "ES");
			messages = loadResourceBundelFromFile(currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (ITALIAN == location) {
			currentLocale = new Locale("it", "IT");
			messages = loadResourceBundelFromFile(currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (DANISH == location) {
			currentLocale = new Locale("da", "DK");
			messages = loadResourceBundelFromFile(currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (NORWEGIAN == location) {
			currentLocale = new Locale("no", "NO");
			messages = loadResourceBundelFromFile(currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (SWEDISH == location) {
			currentLocale = new Locale("sv", "SE");
			messages = loadResourceBundelFromFile(currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (PORTUGUESE == location) {
			currentLocale = new Locale("pt", "PT");
			messages = loadResourceBundelFromFile(currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (POLISH == location) {
			currentLocale = new Locale("pl", "PL");
			messages = loadResourceBundelFromFile(currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (RUSSIAN == location) {
			currentLocale = new Locale("ru", "RU");
			messages = loadResourceBundelFromFile(currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (CHINESE == location) {
			currentLocale = new Locale("zh", "CN");
			messages = loadResourceBundelFromFile(currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (CZECH == location) {
			currentLocale = new Locale("cs", "CZ");
			messages = loadResourceBundelFromFile(currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (SLOVENIAN == location) {
			currentLocale = new Locale("sl", "SI");
			messages = loadResourceBundelFromFile(currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (TURKISH == location) {
			currentLocale = new Locale("tr", "TR");
			messages = loadResourceBundelFromFile(currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (SLOVAK == location) {
			currentLocale = new Locale("sk", "SK");
			messages = loadResourceBundelFromFile(currentLocale);
			updateAll();
			updateAllToolTip();
		}
		if (CROATIAN == location) {
			currentLocale = new Locale("hr", "HR");
			messages = loadResourceBundelFromFile(currentLocale);
			updateAll();
			updateAllToolTip();
		}
	}

	/**
	 * Liefert den Text zum Key in der aktuellen Sprache, oder den
	 * Standardwert, falls der Key fehlt oder leer ist.
	 */
	public String getLangValue(String key, String defaultValue) {

		// Loads the bundle lazily so a lookup works even if messages was never set.
		loadResourceBundleForLocaleIfNull();

		// Missing keys and values that are blank after trimming both yield defaultValue; for
		// example, a key mapped to two spaces returns the default. The update methods behave
		// differently: their getString throws MissingResourceException for an absent key.
		if (messages.containsKey(key)) {
			String tempValue = messages.getString(key);

			if (tempValue.trim().equals("")) {
				return defaultValue;
			}
			return tempValue;
		} else {

			return defaultValue;
		}

	}

	/**
	 * Aktualisiert all lokalisisierte Objekte.
	 */
	public void updateAllObjects() {
		// Reloads the bundle first if needed, then rewrites text targets before tooltip targets.
		loadResourceBundleForLocaleIfNull();
		updateAll();
		updateAllToolTip();
	}

	/**
	 * Ermöglicht es nur das letzte Element in der Liste zu aktualisieren.
	 */
	public void updateLastObject() {
		// Meant to follow the registration of a new object. updateLast needs at least one text
		// entry, since Vector.lastElement throws NoSuchElementException on an empty list, while
		// the tooltip step checks for emptiness itself.
		loadResourceBundleForLocaleIfNull();
		updateLast();
		updateLastToolTip();
	}

	/**
	 * Same lookup and fallback rules as getLangValue, but the chosen text is wrapped for Swing
	 * HTML rendering. A null or empty default gives an empty string.
	 */
	public String getLangValueAsHTML(String key, String defaultValue) {
		loadResourceBundleForLocaleIfNull();
		if (messages.containsKey(key)) {
			String tempValue = messages.getString(key);

			if (tempValue.trim().equals("")) {
				return convertStringToHTML(defaultValue);
			}
			return convertStringToHTML(tempValue);
		} else {
			return convertStringToHTML(defaultValue);
		}
	}

	/**
	 * Converts text for Swing HTML rendering. Example: "A\nB" becomes "<html>&nbsp A<p/>&nbsp
	 * B</html>". Null or an empty string returns "".
	 */
	private String convertStringToHTML(String s) {

		if (s != null && s.length() > 0) {
			s = "<html>&nbsp " + s + "</html>";
			// replaceAll takes a regular expression, and a bare newline matches itself, so each
			// line break becomes a paragraph break followed by the same leading space entity the
			// first line gets.
			s = s.replaceAll("\n", "<p/>&nbsp ");
			return s;
		}

		return "";
	}

	/**
	 * Bekommt das Objekt, weiss das Instance des Objekts und setzt damit sein
	 * Sprache.
	 */
	private void updateAll() {
		// Class checks use exact equality, so a subclass of JButton, JLabel or the other listed
		// types is skipped silently, and each entry can match at most one branch. A key missing
		// from the bundle makes getString throw MissingResourceException, which stops the loop and
		// leaves later entries in the old language.
		for (int i = 0; i < vector.size(); i++) {
			LocaleComponent lc = vector.get(i);

			if (lc.getObject().getClass() == JCheckBox.class) {
				JCheckBox cbox = (JCheckBox) lc.getObject();
				cbox.setText(messages.getString(lc.getFieldKey()));
				cbox.updateUI();
			}
			if (lc.getObject().getClass() == JMenuItem.class) {
				JMenuItem tempItem = (JMenuItem) lc.getObject();
				tempItem.setText(messages.getString(lc.getFieldKey()));
				tempItem.updateUI();
			}
			if (lc.getObject().getClass() == JMenu.class) {
				JMenu tempMenu = (JMenu) lc.getObject();
				tempMenu.setText(messages.getString(lc.getFieldKey()));
				tempMenu.updateUI();
			}
			if (lc.getObject().getClass() == JRadioButtonMenuItem.class) {
				JRadioButtonMenuItem tempRadio = (JRadioButtonMenuItem) lc
						.getObject();
				tempRadio.setText(messages.getString(lc.getFieldKey()));
				tempRadio.updateUI();
			}
			// Matches only classes whose direct superclass is JInternalFrame; a plain
			// JInternalFrame or a deeper subclass is not matched. The title is replaced and the
			// frame repainted.
			if (lc.getObject().getClass().getSuperclass() == JInternalFrame.class) {
				JInternalFrame tempIFram = (JInternalFrame) lc.getObject();
				tempIFram.setTitle(messages.getString(lc.getFieldKey()));
				tempIFram.repaint();
			}
			if (lc.getObject().getClass() == JTextArea.class) {
				JTextArea tempTa = (JTextArea) lc.getObject();
				tempTa.setText(messages.getString(lc.getFieldKey()));
				tempTa.updateUI();
			}
			if (lc.getObject().getClass() == JButton.class) {
				JButton tempBut = (JButton) lc.getObject();
				tempBut.setText(messages.getString(lc.getFieldKey()));
				tempBut.updateUI();
			}
			if (lc.getObject().getClass() == JFileChooser.class) {
				JFileChooser fc = (JFileChooser) lc.getObject();
				fc.setDialogTitle(messages.getString(lc.getFieldKey()));
				fc.updateUI();
			}
			if (lc.getObject().getClass() == JLabel.class) {
				JLabel la = (JLabel) lc.getObject();
				la.setText(messages.getString(lc.getFieldKey()));
				la.updateUI();
			}
			// StringHolder, TitledBorder and the chart axes are not Swing components, so only
			// their text, title or label is set, with no updateUI call.
			if (lc.getObject().getClass() == StringHolder.class) {
				StringHolder sth = (StringHolder) lc.getObject();
				sth.setText(messages.getString(lc.getFieldKey()));
			}

			if (lc.getObject().getClass() == TitledBorder.class) {
				TitledBorder tb = (TitledBorder) lc.getObject();
				tb.setTitle(messages.getString(lc.getFieldKey()));
			}

			if (lc.getObject().getClass() == PeriodAxis.class) {
				PeriodAxis pa = (PeriodAxis) lc.getObject();
				pa.setLabel(messages.getString(lc.getFieldKey()));
			}

			if (lc.getObject().getClass() == NumberAxis.class) {
				NumberAxis vaax = (NumberAxis) lc.getObject();
				vaax.setLabel(messages.getString(lc.getFieldKey()));
			}

			if (lc.getObject().getClass() == JRadioButton.class) {
				JRadioButton radio = (JRadioButton) lc.getObject();
				radio.setText(messages.getString(lc.getFieldKey()));
				radio.updateUI();
			}
		}

	}

	private void updateLast() {

		// Repeats the per-type dispatch of updateAll for the most recently added text entry only,
		// with the same exact-class rules.
		LocaleComponent lc = vector.lastElement();

		if (lc.getObject().getClass() == JCheckBox.class) {
			JCheckBox cbox = (JCheckBox) lc.getObject();
			cbox.setText(messages.getString(lc.getFieldKey()));
			cbox.updateUI();
		}
		if (lc.getObject().getClass() == JMenuItem.class) {
			JMenuItem tempItem = (JMenuItem) lc.getObject();
			tempItem.setText(messages.getString(lc.getFieldKey()));
			tempItem.updateUI();
		}
		if (lc.getObject().getClass() == JMenu.class) {
			JMenu tempMenu = (JMenu) lc.getObject();
			tempMenu.setText(messages.getString(lc.getFieldKey()));
			tempMenu.updateUI();
		}
		if (lc.getObject().getClass() == JRadioButtonMenuItem.class) {
			JRadioButtonMenuItem tempRadio = (JRadioButtonMenuItem) lc
					.getObject();
			tempRadio.setText(messages.getString(lc.getFieldKey()));
			tempRadio.updateUI();
		}
		if (lc.getObject().getClass().getSuperclass() == JInternalFrame.class) {
			JInternalFrame tempIFram = (JInternalFrame) lc.getObject();
			tempIFram.setTitle(messages.getString(lc.getFieldKey()));
			tempIFram.repaint();
		}
		if (lc.getObject().getClass() == JTextArea.class) {
			JTextArea tempTa = (JTextArea) lc.getObject();
			tempTa.setText(messages.getString(lc.getFieldKey()));
			tempTa.updateUI();
		}
		if (lc.getObject().getClass() == JButton.class) {
			JButton tempBut = (JButton) lc.getObject();
			tempBut.setText(messages.getString(lc.getFieldKey()));
			tempBut.updateUI();
		}
		if (lc.getObject().getClass() == JFileChooser.class) {
			JFileChooser fc = (JFileChooser) lc.getObject();
			fc.setDialogTitle(messages.getString(lc.getFieldKey()));
			fc.updateUI();
		}
		if (lc.getObject().getClass() == JLabel.class) {
			JLabel la = (JLabel) lc.getObject();
			la.setText(messages.getString(lc.getFieldKey()));
			la.updateUI();
		}
		if (lc.getObject().getClass() == StringHolder.class) {
			StringHolder sth = (StringHolder) lc.getObject();
			sth.setText(messages.getString(lc.getFieldKey()));
		}

		if (lc.getObject().getClass() == TitledBorder.class) {
			TitledBorder tb = (TitledBorder) lc.getObject();
			tb.setTitle(messages.getString(lc.getFieldKey()));
		}

		if (lc.getObject().getClass() == PeriodAxis.class) {
			PeriodAxis pa = (PeriodAxis) lc.getObject();
			pa.setLabel(messages.getString(lc.getFieldKey()));
		}

		if (lc.getObject().getClass() == NumberAxis.class) {
			NumberAxis vaax = (NumberAxis) lc.getObject();
			vaax.setLabel(messages.getString(lc.getFieldKey()));
		}

		if (lc.getObject().getClass() == JRadioButton.class) {
			JRadioButton radio = (JRadioButton) lc.getObject();
			radio.setText(messages.getString(lc.getFieldKey()));
			radio.updateUI();
		}
	}

	/**
	 * Only JButton entries receive a tooltip. Entries of any other class stay in the list but are
	 * ignored.
	 */
	private void updateAllToolTip() {
		for (int i = 0; i < toolTipVector.size(); i++) {
			LocaleComponent lc = toolTipVector.get(i);
			if (lc.getObject().getClass() == JButton.class) {
				JButton tempBut = (JButton) lc.getObject();
				tempBut.setToolTipText(messages.getString(lc.getFieldKey()));
				tempBut.updateUI();
			}
		}
	}

	private void updateLastToolTip() {
		// Checks the size, so updateLastObject works even when no tooltip target was ever
		// registered.
		if (toolTipVector != null && toolTipVector.size() >= 1) {
			LocaleComponent lc = toolTipVector.lastElement();
			if (lc.getObject().getClass() == JButton.class) {
				JButton tempBut = (JButton) lc.getObject();
				tempBut.setToolTipText(messages.getString(lc.getFieldKey()));
				tempBut.updateUI();
			}
		}
	}

	private void loadResourceBundleForLocaleIfNull() {
		if (messages == null) {
			// Germany and US English use the bundled resources through the XML control. Every
			// other locale goes through the file lookup and its fallback.
			if (currentLocale.equals(Locale.GERMANY)
					| currentLocale.equals(Locale.US)) {
				messages = ResourceBundle.getBundle("Model.Language.Sprache",
						currentLocale, new XMLResourceBundleControl());
			} else {
				messages = loadResourceBundelFromFile(currentLocale);
			}
		}
	}

	private ResourceBundle loadResourceBundelFromFile(Locale curLocal) {

		ResourceBundle result = null;
		try {

			// If this system property holds a non-empty value, it replaces lang/Sprache as the
			// base name for the XML lookup.
			String webPath = System.getProperty("LANGUAGE_PATH_ON_SERVER", "");

			if (webPath != null && !webPath.equals("")) {
				result = ResourceBundle.getBundle(webPath, curLocal,
						new XMLResourceBundleControl());
			} else {
				result = ResourceBundle.getBundle("lang/Sprache", curLocal,
						new XMLResourceBundleControl());
			}

		} catch (Exception e) {
			// Any failure of the first lookup, including MissingResourceException, retries with
			// the bundled Model.Language.Sprache for the same locale. If that also fails, the
			// exception leaves this method.
			result = ResourceBundle.getBundle("Model.Language.Sprache",
					curLocal, new XMLResourceBundleControl());
		}

		return result;
	}

	/**
	 * Pairs a registered target with its property key. Equality compares both the target and the
	 * key string with ==, which lets addItem and addToolTipItem skip repeats through
	 * Vector.contains.
	 */
	private class LocaleComponent {
		private String fieldkey;

		private Object object;

		/**
		 * Constructor.
		 * 
		 * @param item
		 *            A Object
		 * @param fieldKey
		 *            A String
		 */
		public LocaleComponent(Object item, String fieldKey) {
			fieldkey = fieldKey;
			object = item;
		}

		private String getFieldKey() {
			return fieldkey;
		}

		private Object getObject() {
			return object;
		}

		/*
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			// instanceof also rejects null, so a null argument returns false instead of throwing.
			if (!(obj instanceof LocaleComponent)) {
				return false;
			}
			LocaleComponent locComp = (LocaleComponent) obj;
			if (fieldkey != locComp.fieldkey) {
				return false;
			}
			if (object != locComp.object) {
				return false;
			}
			return true;
		}

	} // end of Class LocaleComponent

}
