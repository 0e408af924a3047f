/*
 * Saves the rows of a logger info table to an XML file and loads such files back into logger event
 * objects, all through one shared instance. Writing opens the file and root element in
 * initXmlOutputfile, then writeDataToXML emits one AZ_LOGGER element per 14 or 21 day row, filled
 * by writeLoggerInfos and writeLoggerPegel, and writeLoggerToFile closes the stream kept in
 * xmlOutputStream afterwards. Reading parses the file into a DOM and checks the root's program and
 * file version attributes; parseLoggerData then turns each AZ_LOGGER element into an
 * LcdEventData14 or LcdEventData21. Reset dates go out through a serial-keyed map passed by the
 * caller and come back in loadedResetDates, which each read starts afresh and getLoadedResetDateas
 * exposes afterwards.
 */
package View.LoggerControl.LCD;

import Model.Utilities.ConverterUtilities;
import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JTable;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * One shared instance is reached through getInstance, so reads and writes share its date formats,
 * the open file stream and the reset-date map.
 */
public class XmlDataSaver
{
	
	/**
	 * The root element carries these as Program and Version attributes; saving always writes
	 * AZ_FILE_VERSION, while isAzLightDataFile accepts this program value with either of the two
	 * file versions.
	 */
	public static final String		AZ_PROGRAMM_VERSION		= "AZA100 light";
	public static final String		AZ_FILE_VERSION			= "File version 1.0";
	public static final String		AZ_FILE_VERSION_V2_3	= "File version 2.3";
	
	/**
	 * AZ_LOGGER_FILE names the root element, each AZ_LOGGER element holds one logger, and the
	 * names that follow are that logger's children.
	 */
	public static final String		AZ_LOGGER_FILE			= "Az-Logger-File";
	public static final String		AZ_LOGGER				= "AZ-Logger";
	
	public static final String		AZ_SERIALNUMBER			= "AZ-Serialnumber";
	public static final String		AZ_LEAKSTATE			= "AZ-Leakstate";
	public static final String		RECEIVING_TIME			= "Receiving-Time";
	public static final String		AMPLIFICATION			= "Amplification";
	public static final String		BASELEVEL				= "Base-Level";
	public static final String		ACTUAL_LOW				= "Actual-Low";
	public static final String		ACTUAL_HIGH				= "Actual-High";
	public static final String		AZ_PEGEL				= "Pegel";
	public static final String		AZ_LOGGER_INFO			= "AZ-Logger-Info";
	public static final String		AZ_RESETDATE			= "AZ-Reset-Date";
	
	/**
	 * Date and Quality sit on each Pegel element, Day-Version on each AZ_LOGGER element, and
	 * Program and Version on the root.
	 */
	public static final String		ATTRIBUTE_PROGRAMM_VERSION	= "Program";
	public static final String		ATTRIBUTE_FILE_VERSION		= "Version";
	public static final String		ATTRIBUTE_DATE				= "Date";
	public static final String		ATTRIBUTE_QUALITY			= "Quality";
	public static final String		ATTRIBUTE_DAY_VERSION		= "Day-Version";
	
	
	
	/**
	 * Writing and reading use the same formats so that dates round-trip through the same patterns;
	 * dateformat serves Pegel and reset dates, dateTimeFormat the receiving time.
	 */
	private SimpleDateFormat	dateformat				= new SimpleDateFormat("dd.MM.yyyy");
	private SimpleDateFormat	dateTimeFormat			= new SimpleDateFormat("dd.MM.yyyy - HH:mm:ss");
	
	/**
	 * Holds the reset dates found by the last read, keyed by serial number; it stays null until a
	 * read finds at least one usable date.
	 */
	private HashMap<Integer,Date>	loadedResetDates	= null;
	
	/**
	 * The file stream of the last save. XMLStreamWriter.close does not close it, so
	 * writeLoggerToFile does.
	 */
	private FileOutputStream	xmlOutputStream			= null;
	
	/**
	 * Created on the first getInstance call; because that method is synchronized, concurrent first
	 * calls cannot create two instances.
	 */
	private static XmlDataSaver	instance				= null;
	
	/**
	 * Singleton
	 *
	 */
	public static synchronized XmlDataSaver getInstance()
	{
		if (instance == null)
		{
			instance = new XmlDataSaver();
		}
		return instance;
	}
	
	
	/**
	 * Schreibt alle Informationen aus der übergebenen JTable in einen XML Datei
	 * 
	 * @param filePath
	 * @param infoTable
	 * @throws FileNotFoundException
	 * @throws XMLStreamException
	 */
	public void writeLoggerToFile(String filePath, JTable infoTable, HashMap<Integer,Date> resetDates) throws FileNotFoundException, XMLStreamException
	{
		// An empty path or a null table writes nothing and leaves any existing file untouched.
		if ((filePath.isEmpty() == false) && (infoTable != null))
		{
			try
			{
				writeDataToXML(filePath, infoTable, resetDates);
			}
			finally
			{
				// Also when a write fails, the file is closed.
				try
				{
					// Null when no file has been opened yet, for example when the first save fails
					// to create the file.
					if (xmlOutputStream != null)
					{
						xmlOutputStream.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Liest Daten aus einer XML Datei ein, falls die entsprechenden Tags "existstieren"
	 * @param filePath
	 * @return
	 * @throws XMLStreamException
	 * @throws FileNotFoundException
	 * @throws ParseException
	 * @throws NoAzLightFileException
	 */
	public Object[] readLoggerFromFile(String filePath) throws XMLStreamException, FileNotFoundException, ParseException, NoAzLightFileException
	{
		// The previous read's map is emptied and dropped first, so a caller still holding it from
		// getLoadedResetDateas sees it emptied, and a read that finds no reset dates leaves null
		// rather than stale entries.
		if (this.loadedResetDates != null)
		{
			this.loadedResetDates.clear();
		}
		this.loadedResetDates = null;
		
		// An empty path returns null without touching the file system.
		if (filePath.isEmpty() == false)
		{
			return readDataFromXML(filePath);
		}
		return null;
	}
	
	/**
	 * Meaningful only after readLoggerFromFile; returns null when the last read stored no reset
	 * date.
	 */
	public HashMap<Integer,Date> getLoadedResetDateas()
	{
		return this.loadedResetDates;
	}


	/**
	 * Versteckter Konstruktor
	 */
	private XmlDataSaver()
	{
		super();
	}

	
	/**
	 * Kapselt das generelle Einlesen der Logger-Daten aus der XML Datei.
	 * 
	 * Es wird geprüft, ob die Datei das richtige Format hat und anschliessend die Daten eingelesen
	 * 
	 * @param filePath
	 * @throws FileNotFoundException
	 * @throws XMLStreamException    
	 * @throws ParseException        
	 * @throws NoAzLightFileException
	 */
	private Object[] readDataFromXML(String filePath) throws FileNotFoundException, XMLStreamException, ParseException, NoAzLightFileException
	{
		try
		{
			// Parse errors and a failed version check both end in the catch below, so callers see
			// every problem here as NoAzLightFileException, with the stack trace printed.
			Document doc = getDomElement(filePath);
			
			// Erst prüfen ob die Datei überhuapt ein AZA-Light-Datei ist.
			if (isAzLightDataFile(doc) == false)
			{
				throw new NoAzLightFileException("The selected file was no AZA-Light data file!");
			}

			return parseLoggerData(doc);
		}
		catch (Exception e)
		{
			 e.printStackTrace();
			 throw new NoAzLightFileException("The selected file was no AZA-Light data file!");
		}
	}
	
	
	/**
	 * Öffnet die übergebene Datei und schreibt den Header in die Datei
	 * 
	 * @param filePath
	 * @return           - XMLStreamWriter
	 * @throws FileNotFoundException
	 * @throws XMLStreamException
	 */
	private XMLStreamWriter initXmlOutputfile(String filePath) throws FileNotFoundException, XMLStreamException
	{
		XMLOutputFactory factory = XMLOutputFactory.newInstance();
		// The stream is kept in the field so that writeLoggerToFile can close it; an existing file
		// at the path is truncated.
		xmlOutputStream = new FileOutputStream(filePath);
		// The bytes are encoded as UTF8 to match the utf-8 declaration written next.
		XMLStreamWriter writer = factory.createXMLStreamWriter(xmlOutputStream, "UTF8");

		// Dokumentenstart
		writer.writeStartDocument("utf-8", "1.0");

		// The tab and newline characters written throughout only indent the file; reading finds
		// elements by tag name and trims text, so they do not affect loading.
		writer.writeCharacters("\n");

		// The root element is left open here and closed by writeEndDocument at the end of
		// writeDataToXML.
		writer.writeStartElement(AZ_LOGGER_FILE);
		writer.writeAttribute(ATTRIBUTE_PROGRAMM_VERSION, AZ_PROGRAMM_VERSION);
		writer.writeAttribute(ATTRIBUTE_FILE_VERSION, AZ_FILE_VERSION);
		
		writer.writeCharacters("\n");
		
		return writer;
	}

	/**
	 * Schreibt die einzelnen Logger-Daten in die XML-Datei
	 * 
	 * @param filePath
	 * @param infoTable
	 * @throws XMLStreamException
	 * @throws FileNotFoundException
	 */
	private void writeDataToXML(String filePath, JTable infoTable, HashMap<Integer,Date> resetDates) throws XMLStreamException, FileNotFoundException
	{
		XMLStreamWriter writer = initXmlOutputfile(filePath);
		
		// The table's model must be an LcdInfoTableModel, otherwise the cast throws
		// ClassCastException after the header has already been written to the file.
		LcdInfoTableModel tempModel = ((LcdInfoTableModel) infoTable.getModel());
		
		for (int r=0; r<infoTable.getRowCount(); r++)
		{
			Object obj = tempModel.getObjectForRow(r);

			// The 14 and 21 day branches differ only in the overloads they call; the 14 day
			// writeLoggerInfos also writes Base-Level.
			if (obj instanceof LcdEventData14)
			{
				writer.writeCharacters("\t");
				
				writer.writeStartElement(AZ_LOGGER);
				// Die Daten werden nicht über die Anzahl der Tage mit Pegelwerten definiert, sondern über
				// das dayVersion-Attribute 
				writer.writeAttribute(ATTRIBUTE_DAY_VERSION, ((LcdEventData14) obj).getDayVersion());
				
				writer.writeCharacters("\n");

				// Both helpers return the writer they receive, so the reassignment keeps the same
				// writer.
				writer = writeLoggerInfos(writer, (LcdEventData14) obj, resetDates);
				writer = writeLoggerPegel(writer, (LcdEventData14) obj);				
			}
			else
				if (obj instanceof LcdEventData21)
				{
					writer.writeCharacters("\t");
					
					writer.writeStartElement(AZ_LOGGER);
					// Die Daten werden nicht über die Anzahl der Tage mit Pegelwerten definiert, sondern über
					// das dayVersion-Attribute 
					writer.writeAttribute(ATTRIBUTE_DAY_VERSION, ((LcdEventData21) obj).getDayVersion());
					
					writer.writeCharacters("\n");

					writer = writeLoggerInfos(writer, (LcdEventData21) obj, resetDates);
					writer = writeLoggerPegel(writer, (LcdEventData21) obj);
				}
				else
				{
					continue; // Ein-Tages-Logger: kein Element, also kein Endtag
				}

			// Only reached for rows that opened an AZ_LOGGER element, so this end tag always
			// matches that element.
			writer.writeCharacters("\t");
			
			// Ende Logger Daten
			writer.writeEndElement();
			writer.writeCharacters("\n");
		}
		
    // Dokumentenende
		writer.writeEndDocument();
		// The preceding writeEndDocument also closes the still open root element, so a table
		// without 14 or 21 day rows yields a well-formed file with an empty root.
		writer.flush();
		writer.close();
	}


	/**
	 * Schreibt die allgemeinen Logger-Informationen in den XML-Output
	 * 
	 * @param writer
	 * @param obj
	 * @return
	 * @throws XMLStreamException
	 */
	private XMLStreamWriter writeLoggerInfos(XMLStreamWriter writer, LcdEventData21 obj, HashMap<Integer,Date> resetDates) throws XMLStreamException
	{
		// Logger-Serial-Number
		writer.writeCharacters("\t\t");
		// Writes the children in a fixed order, without Base-Level; parseLoggerData looks each
		// child up by name, so the order does not matter when reading.
		writer.writeStartElement(AZ_SERIALNUMBER);
		writer.writeCharacters(Integer.toString(obj.getSerialNumber()));
		writer.writeEndElement();
		writer.writeCharacters("\n");
		
 		// Leakstate
		writer.writeCharacters("\t\t");
		writer.writeStartElement(AZ_LEAKSTATE);
		writer.writeCharacters(Integer.toString(obj.getLeakState()));
		writer.writeEndElement();
		writer.writeCharacters("\n");
		
		// Übertragungszeit
		writer.writeCharacters("\t\t");
		writer.writeStartElement(RECEIVING_TIME);
			// Written with dateTimeFormat and read back with the same pattern, so seconds survive
			// but milliseconds are dropped.
			writer.writeCharacters(dateTimeFormat.format(obj.getReciveTime()));
		writer.writeEndElement();
		writer.writeCharacters("\n");

		// Verstärkung
		writer.writeCharacters("\t\t");
		writer.writeStartElement(AMPLIFICATION);
			writer.writeCharacters(Integer.toString(obj.getAmply()));
		writer.writeEndElement();
		writer.writeCharacters("\n");
		
		// Actual-low
		writer.writeCharacters("\t\t");
		writer.writeStartElement(ACTUAL_LOW);
			writer.writeCharacters(Integer.toString(obj.getActualLow()));
		writer.writeEndElement();
		writer.writeCharacters("\n");
		
		// Actual-high
		writer.writeCharacters("\t\t");
			writer.writeStartElement(ACTUAL_HIGH);
			writer.writeCharacters(Integer.toString(obj.getActualHigh()));
		writer.writeEndElement();
		writer.writeCharacters("\n");
		
		// AZ-Logger Info
		writer.writeCharacters("\t\t");
		writer.writeStartElement(AZ_LOGGER_INFO);
			// The info text is written as character data, so the writer escapes markup characters;
			// reading trims surrounding whitespace off it.
			writer.writeCharacters(obj.getInfo());
		writer.writeEndElement();
		writer.writeCharacters("\n");
		
		// Reset Date
		writer.writeCharacters("\t\t");
		writer.writeStartElement(AZ_RESETDATE);
			// When the serial has no reset date, the formatted getZeroDate() value is written
			// instead, so this element is present for every logger.
			writer.writeCharacters(getLoggerResetDate(obj.getSerialNumber(), resetDates));
		writer.writeEndElement();
		writer.writeCharacters("\n");
		
		return writer;		
	}
	
	
	/**
	 * Schreibt die errechneten Pegelwerte in den XML-Output
	 * @param writer
	 * @param obj
	 * @return
	 * @throws XMLStreamException
	 */
	private XMLStreamWriter writeLoggerPegel(XMLStreamWriter writer, LcdEventData21 obj) throws XMLStreamException
	{
		
		// level and quality are read in parallel by index, so quality must have at least as many
		// entries as level.
		short[] level = obj.getLevelArray();
		short[] quality = obj.getQualityArray();

		// Dating starts from midnight of the receiving day and entry i gets the date i days before
		// it; with three levels, index 0 gets the receiving day, index 1 the day before and index
		// 2 two days before.
		GregorianCalendar cal = new GregorianCalendar(new Locale("DE"));
		cal.setTime(obj.getReciveTime());
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		
		for (int i=0; i<level.length; i++)
		{

			writer.writeCharacters("\t\t\t");
			
			writer.writeStartElement(AZ_PEGEL);
				writer.writeAttribute(ATTRIBUTE_DATE, dateformat.format(cal.getTime()));
				writer.writeAttribute(ATTRIBUTE_QUALITY, Short.toString(quality[i]));
				writer.writeCharacters(Short.toString(level[i]));
			writer.writeEndElement();
			writer.writeCharacters("\n");

			// einen Tag zurück
			cal.add(Calendar.DATE, -1);
		}		
		return writer;
	}

	
	/**
	 * Schreibt die allgemeinen Logger-Informationen in den XML-Output
	 * 
	 * @param writer
	 * @param obj
	 * @return
	 * @throws XMLStreamException
	 */
	private XMLStreamWriter writeLoggerInfos(XMLStreamWriter writer, LcdEventData14 obj, HashMap<Integer,Date> resetDates) throws XMLStreamException
	{
		// Logger-Serial-Number
		writer.writeCharacters("\t\t");
		// Same layout as the 21 day overload plus a Base-Level element, which parseLoggerData
		// requires only for 14 day loggers.
		writer.writeStartElement(AZ_SERIALNUMBER);
		writer.writeCharacters(Integer.toString(obj.getSerialNumber()));
		writer.writeEndElement();
		writer.writeCharacters("\n");
		
 		// Leakstate
		writer.writeCharacters("\t\t");
		writer.writeStartElement(AZ_LEAKSTATE);
		writer.writeCharacters(Integer.toString(obj.getLeakState()));
		writer.writeEndElement();
		writer.writeCharacters("\n");
		
		// Übertragungszeit
		writer.writeCharacters("\t\t");
		writer.writeStartElement(RECEIVING_TIME);
			writer.writeCharacters(dateTimeFormat.format(obj.getReciveTime()));
		writer.writeEndElement();
		writer.writeCharacters("\n");

		// Verstärkung
		writer.writeCharacters("\t\t");
		writer.writeStartElement(AMPLIFICATION);
			writer.writeCharacters(Integer.toString(obj.getAmply()));
		writer.writeEndElement();
		writer.writeCharacters("\n");
		
		// Base-Level
		writer.writeCharacters("\t\t");
			writer.writeStartElement(BASELEVEL);
			writer.writeCharacters(Integer.toString(obj.getBaseLevel()));
		writer.writeEndElement();
		writer.writeCharacters("\n");
	
		// Actual-low
		writer.writeCharacters("\t\t");
		writer.writeStartElement(ACTUAL_LOW);
			writer.writeCharacters(Integer.toString(obj.getActualLow()));
		writer.writeEndElement();
		writer.writeCharacters("\n");
		
		// Actual-high
		writer.writeCharacters("\t\t");
			writer.writeStartElement(ACTUAL_HIGH);
			writer.writeCharacters(Integer.toString(obj.getActualHigh()));
		writer.writeEndElement();
		writer.writeCharacters("\n");
		
		// AZ-Logger Info
		writer.writeCharacters("\t\t");
		writer.writeStartElement(AZ_LOGGER_INFO);
			writer.writeCharacters(obj.getInfo());
		writer.writeEndElement();
		writer.writeCharacters("\n");
		
		// Reset Date
		writer.writeCharacters("\t\t");
		writer.writeStartElement(AZ_RESETDATE);
			writer.writeCharacters(getLoggerResetDate(obj.getSerialNumber(), resetDates));
		writer.writeEndElement();
		writer.writeCharacters("\n");
		
		return writer;		
	}
	
	/**
	 * Schreibt die errechneten Pegelwerte in den XML-Output
	 * @param writer
	 * @param obj
	 * @return
	 * @throws XMLStreamException
	 */
	private XMLStreamWriter writeLoggerPegel(XMLStreamWriter writer, LcdEventData14 obj) throws XMLStreamException
	{
		
		// Same dating as the 21 day overload: midnight of the receiving day, stepping one day back
		// per index.
		short[] level = obj.getLevelArray();
		short[] quality = obj.getQualityArray();

		GregorianCalendar cal = new GregorianCalendar(new Locale("DE"));
		cal.setTime(obj.getReciveTime());
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		
		for (int i=0; i<level.length; i++)
		{

			writer.writeCharacters("\t\t\t");
			
			writer.writeStartElement(AZ_PEGEL);
				writer.writeAttribute(ATTRIBUTE_DATE, dateformat.format(cal.getTime()));
				writer.writeAttribute(ATTRIBUTE_QUALITY, Short.toString(quality[i]));
				writer.writeCharacters(Short.toString(level[i]));
			writer.writeEndElement();
			writer.writeCharacters("\n");

			// einen Tag zurück
			cal.add(Calendar.DATE, -1);
		}		
		return writer;
	}

	/**
	 * Liefert das ResetDatum als String, wenn es vorhanden ist, wenn nicht, wird das Standard-Datum
	 * verwendet.
	 * 
	 * @param loggerSerialNum
	 * @param resetDates
	 * @return
	 */
	private String getLoggerResetDate(int loggerSerialNum, HashMap<Integer,Date> resetDates)
	{
		// This default is used both when no map is given and when the map lacks the serial;
		// getParsedResetDate drops the value again on load.
		Date result = ConverterUtilities.getZeroDate();
		
		if (resetDates != null)
		{
			// The lookup uses the serial number as an Integer key, matching how parseLoggerData
			// fills loadedResetDates.
			Integer ser = new Integer(loggerSerialNum);
			if (resetDates.containsKey(ser))
			{
				return this.dateformat.format(resetDates.get(ser));
			}
			
			return this.dateformat.format(result);
		}

		return this.dateformat.format(result);
	}

	/**
	 * Liefert das ResetDatum als Datumswert, wenn es vorhanden ist, wenn nicht, wird null
	 * verwendet.
	 * 
	 * @param resetDateText
	 * @return
	 */
	private Date getParsedResetDate(String resetDateText)
	{
		// A missing element arrives from getValue as "NULL", matched here in any letter case, and
		// yields null just like a null text.
		if ((resetDateText != null) && (resetDateText.equalsIgnoreCase("NULL") == false))
		{
			Date date = null;

			try
			{
				// Text that does not parse as dd.MM.yyyy yields null rather than making the whole
				// logger fail.
				date = dateformat.parse(resetDateText);
			}
			catch (ParseException e)
			{
				return null;
			}

			// A date equal to getZeroDate() is the placeholder written for loggers without a reset
			// date, so it is not loaded as one.
			if(ConverterUtilities.getZeroDate().equals(date) == false)
			{

				GregorianCalendar cal = new GregorianCalendar();
				cal.setTime(date);
			
				// A parsed date lies at midnight of its day; moving it to 23:59:59.000 of the same
				// day makes it cover the whole reset day.
				cal.set(Calendar.HOUR_OF_DAY, 23);
				cal.set(Calendar.MINUTE, 59);
				cal.set(Calendar.SECOND, 59);
				cal.set(Calendar.MILLISECOND, 0);

				return cal.getTime();
			}
			
			// Standard-Datum wird übersprungen
			return null;
		}
		return null;
	}

	
	/**
	 * Prüft, ob der übergebene Text der angegebenen DayVersion entspricht.
	 * 
	 * @param dayText
	 * @param dayVersion
	 * @return
	 */
	private boolean isDayVersion(String dayText, String dayVersion)
	{
		// Accepts either the constant name or the day count as text, so "14" and
		// "FOURTEEN_DAY_VERSION" both match the 14 day version; any other requested version gives
		// false.
		if ((dayVersion != null) && (dayVersion.equals("") == false))
		{
			if (dayVersion.equals("FOURTEEN_DAY_VERSION"))
			{
				if (dayText.equals("FOURTEEN_DAY_VERSION"))
				{
					return true;
				}

				if (dayText.equals("14"))
				{
					return true;
				}
				return false;
			}

			else if (dayVersion.equals("TWENTYONE_DAY_VERSION"))
			{
				if (dayText.equals("TWENTYONE_DAY_VERSION"))
				{
					return true;
				}
				
				if (dayText.equals("21"))
				{
					return true;
				}
				return false;
			}
			return false;
		}
		return false;
	}	

	
	/** Die übergebene XML-Datei in ein DOM-Objekt wandeln ** */
	private Document getDomElement(String fileName) throws ParserConfigurationException, SAXException, IOException
	{
		Document doc = null;
		// Validation and namespace handling are off, so elements are matched by their plain tag
		// names.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setValidating(false);
		dbf.setNamespaceAware(false);
		// Externe Entities und DTDs nicht auflösen
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// setFeature throws ParserConfigurationException on a parser that lacks a feature, and
		// readDataFromXML reports that as NoAzLightFileException.
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setXIncludeAware(false);
		dbf.setExpandEntityReferences(false);

		DocumentBuilder db = dbf.newDocumentBuilder();
		// Parses the whole file into memory; malformed XML throws SAXException.
		doc = db.parse(new File(fileName));
		return doc;
	}

	/**
	 * Liefert den Textwert des ersten Kind-Elements mit dem übergebenen Tag-Namen oder "NULL".
	 */
	private String getValue(Element item, String tagName)
	{
		// getElementsByTagName searches all descendants, not only direct children, and the first
		// match in document order wins.
		NodeList n = item.getElementsByTagName(tagName);

		if ((n != null) && (n.getLength() > 0))
		{
			return this.getElementValue(n.item(0));
		}
		// The "NULL" marker lets callers tell a missing element apart from an empty one, which
		// yields "".
		return ("NULL");
	}

	/**
	 * Liefert den ersten Textinhalt des übergebenen Knotens.
	 */
	private final String getElementValue(Node elem)
	{
		if ((elem != null) && (elem.hasChildNodes()))
		{
			// The first text child is returned trimmed even if it is only whitespace, so a value
			// must sit directly inside its element; an element with no text child gives "".
			for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling())
			{
				if (child.getNodeType() == Node.TEXT_NODE)
				{
					String res = child.getNodeValue();
					if (res != null)
					{
						return res.trim();
					}
				}
			}
		}
		return "";
	}

	/**
	 * Liefert für den übergebenen String den einen String eines Attributes.
	 * */
	private final String getElementAttributeValue(Node elem, String attributeName)
	{
		// Attribute names are compared exactly; a missing attribute gives "" instead of null.
		NamedNodeMap attributeList = elem.getAttributes();
		int size = attributeList.getLength();
		// Attribute in einer Schleife durchsuchen und abfragen ...
		for (int i = 0; i < size; i++)
		{
			Node n = attributeList.item(i);

			if ((n.getNodeName() != null) && (n.getNodeName().equals(attributeName)))
			{
				String res = n.getNodeValue();
				if (res != null)
				{
					return res.trim();
				}
			}
		}

		return "";
	}
	
	/**
	 * Prüft, ob der Root-Tag der Datei eine AzLight-Daten enthält
	 * 
	 * @param doc
	 * @return
	 */
	private boolean isAzLightDataFile(Document doc)
	{
		// Only the first AZ_LOGGER_FILE element is checked, which is the root in files written by
		// initXmlOutputfile.
		NodeList nl = doc.getElementsByTagName(AZ_LOGGER_FILE);
		if ((nl != null) && (nl.getLength() > 0))
		{
			 Element e = (Element) nl.item(0);

			 if (e != null)
			 {
				 String progVer = getElementAttributeValue(e, ATTRIBUTE_PROGRAMM_VERSION);
				 String fileVer = getElementAttributeValue(e, ATTRIBUTE_FILE_VERSION);

				 // getElementAttributeValue returns "" rather than null, so a missing attribute
				 // fails the equals tests below rather than this check.
				 if ((progVer != null) && (fileVer != null))
				 {
					 // The program value must match exactly; either known file version is
					 // accepted, and both are then read the same way.
					 if (progVer.equals(AZ_PROGRAMM_VERSION) && fileVer.equals(AZ_FILE_VERSION))
					 {
						 return true;
					 }
					 else if(progVer.equals(AZ_PROGRAMM_VERSION) && fileVer.equals(AZ_FILE_VERSION_V2_3))
					 {
						 return true;
					 }
                     else
                     {
                    		 return false;
                     }
				 }
			 }
       }
		
		return false;
	}

	
	/**
	 * Liest die einzelnen Logger-Node ein und speichert deren Inhalt in jeweins ein 
	 * @param doc
	 * @return
	 */
	private Object[] parseLoggerData(Document doc)
	{
		ArrayList<Object> result = null;
		
		LcdEventData14 tmpObj14 = null;
		LcdEventData21 tmpObj21 = null;
		
		// Each AZ_LOGGER element becomes one object; an element whose Day-Version matches neither
		// version is skipped.
		NodeList nl = doc.getElementsByTagName(AZ_LOGGER);

		if ((nl != null) && (nl.getLength() > 0))
		{
			for (int i=0; i<nl.getLength(); i++)
			{
				Element e = (Element) nl.item(i);
				String dayVersion = getElementAttributeValue(e, ATTRIBUTE_DAY_VERSION);

				try
				{
					// All texts are fetched up front; a missing element gives "NULL", which makes
					// the matching parseInt throw.
					String serText = getValue(e, AZ_SERIALNUMBER);
					String leakText = getValue(e, AZ_LEAKSTATE);
					String reciveTimeText = getValue(e, RECEIVING_TIME);
					String ampText = getValue(e, AMPLIFICATION);
					String baseLevelText = getValue(e, BASELEVEL);
					String actLowText = getValue(e, ACTUAL_LOW);
					String actHighText = getValue(e, ACTUAL_HIGH);
					// hat keine Auswirkung auf das weitere Einlesen der Werte
					String infoText = getValue(e, AZ_LOGGER_INFO);
					String resetDateText = getValue(e, AZ_RESETDATE);
					
					
					// Any exception in a branch, such as a missing or non-numeric field or an
					// unparsable receiving time, lands in the empty catch below and leaves only
					// that logger out; a reset date stored before the failure stays in
					// loadedResetDates.
					if (isDayVersion(dayVersion, "FOURTEEN_DAY_VERSION"))
					{
						tmpObj14 = new LcdEventData14();
						tmpObj14.setDayVersion("FOURTEEN_DAY_VERSION");
						tmpObj14.setSerialNumber(Integer.parseInt(serText));
						tmpObj14.setLeakState(Integer.parseInt(leakText));
						tmpObj14.setReciveTime(dateTimeFormat.parse(reciveTimeText));
						tmpObj14.setAmply(Integer.parseInt(ampText));
						// Base-Level is required only in this branch; the 21 day branch never
						// parses it.
						tmpObj14.setBaseLevel(Integer.parseInt(baseLevelText));
						tmpObj14.setActualLow(Integer.parseInt(actLowText));
						tmpObj14.setActualHigh(Integer.parseInt(actHighText));
						tmpObj14.setInfo(infoText);
					
						Date date = this.getParsedResetDate(resetDateText);
						if(date != null)
						{
							if(this.loadedResetDates == null)
							{
								this.loadedResetDates = new HashMap<Integer, Date>();
							}
							// A later logger with the same serial overwrites the earlier logger's
							// reset date.
							this.loadedResetDates.put(new Integer(tmpObj14.getSerialNumber()), date);
						}

						
						// Pegel einlesen...
						
						NodeList pegelList = e.getElementsByTagName(AZ_PEGEL);
						if ((pegelList != null) && (pegelList.getLength() > 0))
						{
							// Levels are placed by their position among the Pegel elements, and
							// the Date attribute is not read, so order alone assigns the days,
							// matching the newest-first order writeLoggerPegel uses.
							for (int l=0; l<pegelList.getLength(); l++)
							{
								Element pE = (Element) pegelList.item(l);
								
								String pegelText = getElementValue(pE);
								String pegelQuali = getElementAttributeValue(pE, ATTRIBUTE_QUALITY);
								
								if ((pegelText != null) && (pegelQuali != null))
								{
									// Entries whose text or quality is "NULL" in any case are not
									// set and keep what the new object holds; an empty text or
									// missing quality gives "", which parseShort rejects.
									if ((pegelText.equalsIgnoreCase("NULL")==false) && (pegelQuali.equalsIgnoreCase("NULL") == false))
									{
										tmpObj14.setLevel(l, Short.parseShort(pegelText));
										tmpObj14.setQuality(l, Short.parseShort(pegelQuali));
									}
								}
							}
						}
						
						
						if (result == null)
						{
							result = new ArrayList<Object>();
						}
						result.add(tmpObj14);
					}
					else if (isDayVersion(dayVersion, "TWENTYONE_DAY_VERSION"))
					{
						// Built like the 14 day object, but without Base-Level.
						tmpObj21 = new LcdEventData21();
						tmpObj21.setDayVersion("TWENTYONE_DAY_VERSION");
						tmpObj21.setSerialNumber(Integer.parseInt(serText));
						tmpObj21.setLeakState(Integer.parseInt(leakText));
						tmpObj21.setReciveTime(dateTimeFormat.parse(reciveTimeText));
						tmpObj21.setAmply(Integer.parseInt(ampText));
						tmpObj21.setActualLow(Integer.parseInt(actLowText));
						tmpObj21.setActualHigh(Integer.parseInt(actHighText));
						tmpObj21.setInfo(infoText);

						
						Date date = this.getParsedResetDate(resetDateText);
						if(date != null)
						{
							if(this.loadedResetDates == null)
							{
								this.loadedResetDates = new HashMap<Integer, Date>();
							}
							this.loadedResetDates.put(new Integer(tmpObj21.getSerialNumber()), date);
						}

						// Pegel einlesen...
						
						NodeList pegelList = e.getElementsByTagName(AZ_PEGEL);
						if ((pegelList != null) && (pegelList.getLength() > 0))
						{
							for (int l=0; l<pegelList.getLength(); l++)
							{
								Element pE = (Element) pegelList.item(l);
								
								String pegelText = getElementValue(pE);
								String pegelQuali = getElementAttributeValue(pE, ATTRIBUTE_QUALITY);
								
								if ((pegelText != null) && (pegelQuali != null))
								{
									if ((pegelText.equalsIgnoreCase("NULL")==false) && (pegelQuali.equalsIgnoreCase("NULL") == false))
									{
										tmpObj21.setLevel(l, Short.parseShort(pegelText));
										tmpObj21.setQuality(l, Short.parseShort(pegelQuali));
									}
								}
							}							
						}
						
						if (result == null)
						{
							result = new ArrayList<Object>();
						}
						result.add(tmpObj21);
					}
				}
				catch(Exception ex)
				{
					
				}
						
			}
		}

		// If no logger was read, the method returns null rather than an empty array.
		if (result != null)
		{
			return result.toArray();
		}		
		return null;
	}


}
