package de.java.print;

import java.awt.Frame;
import java.awt.print.Book;

import javax.swing.JDialog;

/**
 * SKELETON - to be written: stand-in for the print library's preview dialog.
 */
public class PreviewDialog extends JDialog {

    public PreviewDialog(String title, Frame owner, Book book) {
        super(owner, title, true);
    }

    public void setTextForCloseButton(String text) {
    }
}
