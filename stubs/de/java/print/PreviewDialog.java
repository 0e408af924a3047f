/*
 * Stand-in for the preview dialog of the outside print-preview library de.java.print.
 */
package de.java.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * A modal dialog that draws the pages of a Book (each page's Printable on its PageFormat, on white paper)
 * one at a time with buttons to the previous and next page, a Print button that hands the Book to
 * the PrinterJob after its print dialog, and a close button.
 */
@SuppressWarnings("serial")
public class PreviewDialog extends JDialog implements ActionListener {

    private static final int BORDER = 20;

    private Book book;
    private int pageIndex;
    private JButton btPrint, btPrevious, btNext, btClose;
    private JLabel lbPage;
    private JPanel pagePanel;

    public PreviewDialog(String title, Frame owner, Book book) {
        super(owner, title, true);
        this.book = book;
        jbInit();
    }

    private void jbInit() {
        btPrint = new JButton("Print");
        btPrevious = new JButton("< Previous");
        btNext = new JButton("Next >");
        btClose = new JButton("Close");
        lbPage = new JLabel();
        JToolBar toolBar = new JToolBar();
        toolBar.add(btPrint);
        toolBar.addSeparator();
        toolBar.add(btPrevious);
        toolBar.add(btNext);
        toolBar.addSeparator();
        toolBar.add(lbPage);
        for (JButton button : new JButton[] { btPrint, btPrevious, btNext, btClose }) {
            button.addActionListener(this);
        }

        // Die Seite wird in ein weißes Bild gezeichnet, damit der Printable seinen Clip frei setzen kann
        pagePanel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (pageIndex < PreviewDialog.this.book.getNumberOfPages()) {
                    PageFormat format = PreviewDialog.this.book.getPageFormat(pageIndex);
                    BufferedImage paper = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
                    Graphics2D g2 = paper.createGraphics();
                    g2.setColor(Color.WHITE);
                    g2.fillRect(0, 0, paper.getWidth(), paper.getHeight());
                    g2.setColor(Color.BLACK);
                    try {
                        PreviewDialog.this.book.getPrintable(pageIndex).print(g2, format, pageIndex);
                    } catch (PrinterException e) {
                        e.printStackTrace();
                    }
                    g2.dispose();
                    g.drawImage(paper, BORDER, BORDER, null);
                }
            }
        };
        pagePanel.setBackground(Color.GRAY);
        if (book.getNumberOfPages() > 0) {
            PageFormat format = book.getPageFormat(0);
            pagePanel.setPreferredSize(new Dimension((int) format.getWidth() + 2 * BORDER, (int) format.getHeight() + 2 * BORDER));
        }
        JScrollPane scroll = new JScrollPane(pagePanel);
        scroll.getVerticalScrollBar().setUnitIncrement(16);
        scroll.setPreferredSize(new Dimension(pagePanel.getPreferredSize().width + 30, 700));

        JPanel butPan = new JPanel(new FlowLayout(FlowLayout.CENTER));
        butPan.add(btClose);

        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(butPan, BorderLayout.SOUTH);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        showPage(0);
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void showPage(int index) {
        pageIndex = index;
        int count = book.getNumberOfPages();
        lbPage.setText("Page " + (count == 0 ? 0 : index + 1) + " of " + count);
        btPrevious.setEnabled(index > 0);
        btNext.setEnabled(index < count - 1);
        btPrint.setEnabled(count > 0);
        pagePanel.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
        pagePanel.repaint();
    }

    public void setTextForCloseButton(String text) {
        btClose.setText(text);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btPrevious) {
            showPage(pageIndex - 1);
        } else if (e.getSource() == btNext) {
            showPage(pageIndex + 1);
        } else if (e.getSource() == btPrint) {
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPageable(book);
            try {
                if (job.printDialog()) {
                    job.print();
                }
            } catch (PrinterException ex) {
                ex.printStackTrace();
            }
        } else if (e.getSource() == btClose) {
            dispose();
        }
    }
}
