/*
 * Shows a small undecorated, always-on-top window with a text line and a progress bar that sweeps
 * from 0 to 99 and restarts, unrelated to real progress. The constructor builds and shows the
 * window on the calling thread. Starting the thread runs the animation loop, which posts every bar
 * change to the Swing event thread. The loop disposes the window and ends once flag is true, set
 * through stopProcessingBar or setFlag, or on its own after six minutes.
 */
package View.Utilities;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProcessingBar extends Thread {

    private JProgressBar processBar;
    private JFrame frame;
    private JLabel discription;
    private JPanel mainPanel;

    private int sizex = 250;
    private int sizey = 45;

    /**
     * Written by other threads and read by the loop on every tick, so it must be volatile for the
     * change to be seen.
     */
    private volatile boolean flag = false;

    /**
     * Start time in milliseconds, taken when run begins. It is the base for the six-minute limit.
     */
    private long runtime;

    public ProcessingBar(String searchText) {

        this.frame = new JFrame();
        this.mainPanel = new JPanel(new GridBagLayout());

        this.discription = new JLabel(searchText);
        this.processBar = new JProgressBar();

        this.processBar.setMaximum(100);
        this.processBar.setMinimum(0);

        this.mainPanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.weightx = 1.0;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        this.mainPanel.add(this.discription, gbc);

        gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 0, 0, 0);
        gbc.weightx = 1.0;
        gbc.gridheight = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        this.mainPanel.add(this.processBar, gbc);


        this.frame.getContentPane().add(mainPanel);
        this.frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.frame.setSize(sizex, sizey);
        this.frame.setResizable(false);
        // Centers using sizex and sizey: on a 1920x1080 screen the origin is (835, 518), since
        // 45/2 is 22. pack on the next line then resizes to the preferred size but keeps this
        // origin.
        this.frame.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2, Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2);
        this.frame.setUndecorated(true);
        this.frame.setAlwaysOnTop(true);
        this.frame.pack();

        this.frame.setVisible(true);
    }

    @Override
    public void run() {

        this.runtime = System.currentTimeMillis();

        int i = 0;
        for (;;) {
            try {
                // 30 ms per tick, so a full sweep of 100 steps takes about 3 seconds.
                Thread.sleep(30);
            } catch (InterruptedException ex) {
                // An interrupt does not stop the bar. It skips this tick's update and stop checks,
                // and the loop goes on.
                continue;
            }
            // Copied into a final local because the posted Runnable must capture a value that i,
            // which keeps changing, cannot provide.
            final int step = i;

            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    ProcessingBar.this.processBar.setValue(step);
                    ProcessingBar.this.processBar.repaint();
                }
            });
            i++;

            // After step 99 is posted, a reset to 0 follows and counting restarts from 0.
            if (i == 100) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        ProcessingBar.this.processBar.setValue(0);
                        ProcessingBar.this.processBar.repaint();
                    }
                });
                i = 0;
            }

            // nach spätestens sechs Minuten beenden
            long diff = (System.currentTimeMillis() - this.runtime) / 1000;
            // diff is in whole seconds, so the loop stops on the first tick after 360 seconds have
            // passed.
            if (diff > 60 * 6) {
                this.flag = true;
            }

            if (this.flag) {
                this.frame.dispose();


                return;
            }
        }

    }

    /**
     * Setting true stops the loop within one tick. Once run has returned, further calls change
     * only the field.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void stopProcessingBar() {
        // The text is cleared on the event thread. The frame closes on the bar thread's next tick,
        // about 30 ms later.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                ProcessingBar.this.discription.setText("");
                ProcessingBar.this.discription.repaint();
            }
        });
        setFlag(true);
    }

    /**
     * True after a stop request or the timeout, and it stays true unless setFlag(false) is called.
     */
    public boolean isFlag() {
        return flag;
    }

    /**
     * text is final so the posted Runnable can capture it. pack lets the window grow or shrink to
     * fit the new text.
     */
    public void setLabel(final String text) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                ProcessingBar.this.discription.setText(text);
                ProcessingBar.this.discription.repaint();
                ProcessingBar.this.frame.pack();
            }
        });

    }

}
