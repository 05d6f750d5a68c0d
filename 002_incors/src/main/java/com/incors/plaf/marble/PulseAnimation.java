package com.incors.plaf.marble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.Timer;

/**
 * Makes the default button's indicator pulse: while running it repaints the button every 50 ms,
 * and getAlpha goes from 1 down to 0.2 and back once a second.
 */
class PulseAnimation implements ActionListener {
    private static final int REPAINT_INTERVAL = 50;    // in ms
    private static final int PERIOD = 1000;            // in ms

    private final JButton button;
    private final Timer timer;
    private long startTime;

    PulseAnimation(JButton button) {
        this.button = button;
        timer = new Timer(REPAINT_INTERVAL, this);
        // Coalescing merges queued ticks when the event thread falls behind, so repaints do not
        // pile up.
        timer.setCoalesce(true);
    }

    /**
     * 1 when the pulse starts, 0.2 half a period later.
     */
    double getAlpha() {
        // Example: 250 ms after start the phase is 0.25, the cosine is 0 and alpha is 0.6; at 500
        // ms alpha is 0.2.
        double phase = ((System.currentTimeMillis() - startTime) % PERIOD) / (double) PERIOD;
        return 0.6 + 0.4 * Math.cos(2 * Math.PI * phase);
    }

    /**
     * Does nothing if the pulse is already running.
     */
    void start() {
        // Restarting would reset startTime and make the pulse jump back to full alpha.
        if (!timer.isRunning()) {
            startTime = System.currentTimeMillis();
            timer.start();
        }
    }

    void stop() {
        timer.stop();
    }

    boolean isRunning() {
        return timer.isRunning();
    }

    public void actionPerformed(ActionEvent e) {
        button.repaint();
    }
}
