/*
 * Stand-in for the page format of the outside print-preview library de.java.print.
 */
package de.java.print;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * A portrait PageFormat on A4 paper (210 x 297 mm in points, 72 points per inch) with 20 mm
 * margins as its printable area.
 */
public class PageFormatDinA4 extends PageFormat {

    private static final double POINTS_PER_MM = 72 / 25.4;
    private static final double MARGIN = 20 * POINTS_PER_MM;

    public PageFormatDinA4() {
        Paper paper = new Paper();
        double width = 210 * POINTS_PER_MM;
        double height = 297 * POINTS_PER_MM;
        paper.setSize(width, height);
        paper.setImageableArea(MARGIN, MARGIN, width - 2 * MARGIN, height - 2 * MARGIN);
        setPaper(paper);
    }
}
