/*
 * Writes a French XML properties file into a temporary directory and points
 * LANGUAGE_PATH_ON_SERVER at it. The test then checks that LocationTransform reports French as
 * available and Spanish as not, and that it resolves one key in French and in English.
 */
package Model.Language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * An extra language as an XML file under the path that MainEasyWebStart's fifth argument gives.
 */
public class XMLResourceBundleControlTest {

    @Test
    public void anXmlLanguageUnderTheServerPathIsAvailableAndChosen() throws Exception {
        File dir = Files.createTempDirectory("lang").toFile();
        Properties french = new Properties();
        french.setProperty("GuiLCDTitel", "Recevoir les enregistreurs");
        try (OutputStream out = new FileOutputStream(new File(dir, "Sprache_fr_FR.xml"))) {
            french.storeToXML(out, null);
        }
        // The value is the directory URI plus the base name "Sprache", so the file name is that
        // base name plus the "_fr_FR.xml" suffix; it is set before LocationTransform is first
        // fetched here.
        System.setProperty("LANGUAGE_PATH_ON_SERVER", dir.toURI() + "Sprache");

        LocationTransform transform = LocationTransform.getInstance();
        assertTrue(transform.getAvailableLocals().get(LocationTransform.FRENCH));
        assertFalse(transform.getAvailableLocals().get(LocationTransform.SPANISH));

        transform.setCurrentLocal(LocationTransform.FRENCH);
        assertEquals("Recevoir les enregistreurs", transform.getLangValue("GuiLCDTitel", "Logger empfangen"));
        // The temporary directory holds only French, so the English text comes from elsewhere and
        // not from the default argument.
        transform.setCurrentLocal(LocationTransform.ENGLISH);
        assertEquals("Receive loggers", transform.getLangValue("GuiLCDTitel", "Logger empfangen"));
    }
}
