package Model.Language.XML;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Lädt Sprachdateien im XML-Format von java.util.Properties ("Sprache_fr_FR.xml"). Ein Basisname,
 * der eine URL ist (z. B. "file:/srv/lang/Sprache" oder "http://host/lang/Sprache"), wird von
 * dieser URL gelesen, jeder andere über den Classloader. Ohne XML-Datei werden die normalen
 * Properties-Dateien geladen.
 */
public class XMLResourceBundleControl extends ResourceBundle.Control {

    private static final String XML = "xml";

    @Override
    public List<String> getFormats(String baseName) {
        return Arrays.asList(XML, "java.properties");
    }

    @Override
    public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
            throws IllegalAccessException, InstantiationException, IOException {
        boolean isUrl = baseName.contains(":");
        if (!XML.equals(format)) {
            return isUrl ? null : super.newBundle(baseName, locale, format, loader, reload);
        }
        String bundleName = toBundleName(baseName, locale);
        URL url = isUrl ? new URL(bundleName + "." + XML) : loader.getResource(toResourceName(bundleName, XML));
        if (url == null) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            return new XMLResourceBundle(in);
        } catch (IOException ex) {
            // nicht vorhandene Datei unter der URL: kein Bundle für diese Sprache
            return null;
        }
    }

    private static class XMLResourceBundle extends ResourceBundle {

        private Properties props = new Properties();

        XMLResourceBundle(InputStream in) throws IOException {
            props.loadFromXML(in);
        }

        @Override
        protected Object handleGetObject(String key) {
            return props.getProperty(key);
        }

        @Override
        public Enumeration<String> getKeys() {
            return Collections.enumeration(props.stringPropertyNames());
        }
    }
}
