package Model.Print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.java.print.PageFormatDinA4;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import javax.swing.text.DefaultStyledDocument;

import org.junit.Test;

/**
 * How many A4 pages a document of the transfer log fills, and what they show.
 */
public class PrintDocumentTest {

    private static DefaultStyledDocument document(int lines, String text) throws Exception {
        DefaultStyledDocument doc = new DefaultStyledDocument();
        for (int i = 0; i < lines; i++) {
            doc.insertString(doc.getLength(), text.replace("%d", Integer.toString(1000 + i)), null);
        }
        return doc;
    }

    private static int pages(int lines) throws Exception {
        return new PrintDocument(document(lines, "| ( %d ) | logger line\n"), new PageFormatDinA4()).getNumberOfPages();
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

    /** A line that would be cut at a page's foot starts the next page: every line is printed once. */
    @Test
    public void everyLineIsPrintedOnceAcrossThePages() throws Exception {
        PageFormat format = new PageFormatDinA4();
        PrintDocument printer = new PrintDocument(document(150, "xxxx\n"), format);
        int printedLines = 0;
        for (int page = 0; page < printer.getNumberOfPages(); page++) {
            BufferedImage paper = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = paper.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, paper.getWidth(), paper.getHeight());
            g.setColor(Color.BLACK);
            printer.print(g, format, page);
            // each printed line is a band of rows with ink, with white rows between the lines
            boolean inLine = false;
            for (int y = 0; y < paper.getHeight(); y++) {
                boolean ink = false;
                for (int x = 0; x < paper.getWidth() && !ink; x++) {
                    ink = paper.getRGB(x, y) != Color.WHITE.getRGB();
                }
                if (ink && !inLine) {
                    printedLines++;
                }
                inLine = ink;
            }
        }
        assertTrue("pages " + printer.getNumberOfPages(), printer.getNumberOfPages() >= 2);
        assertEquals(150, printedLines);
    }
}
