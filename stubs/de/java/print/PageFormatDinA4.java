package de.java.print;

import java.awt.print.PageFormat;

/**
 * SKELETON - to be written: stand-in for the print library's A4 page format.
 */
public class PageFormatDinA4 extends PageFormat {
}
