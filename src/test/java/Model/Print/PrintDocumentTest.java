package Model.Print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.java.print.PageFormatDinA4;

import javax.swing.text.DefaultStyledDocument;

import org.junit.Test;

/**
 * How many A4 pages a document of the transfer log fills.
 */
public class PrintDocumentTest {

    private static int pages(int lines) throws Exception {
        DefaultStyledDocument doc = new DefaultStyledDocument();
        for (int i = 0; i < lines; i++) {
            doc.insertString(doc.getLength(), "| ( " + (1000 + i) + " ) | logger line\n", null);
        }
        return new PrintDocument(doc, new PageFormatDinA4()).getNumberOfPages();
    }

    @Test
    public void shortDocumentFillsOnePage() throws Exception {
        assertEquals(1, pages(3));
    }

    @Test
    public void longDocumentRunsOverSeveralPages() throws Exception {
        int pages = pages(300);
        assertTrue("pages " + pages, pages >= 5 && pages <= 10);
    }
}
