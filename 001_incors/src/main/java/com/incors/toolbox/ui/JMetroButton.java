/*
 * Renders a fixed-size image button whose rollover picture fades in over a default picture while
 * the mouse is over it and fades out afterwards, with the caption painted on top by the button's
 * UI delegate. Any change in the button model starts FadeTimer, whose Swing timer repaints every
 * 40 ms while the button is actually visible. Each paintComponent call asks FadeTimer for the next
 * alpha, which moves with elapsed time and stops the timer at full or zero opacity. The main
 * method shows one button in a frame.
 */
package com.incors.toolbox.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JMetroButton extends JButton {
    Color bgColor = new Color(0, 96, 0);
    Color borderColor = new Color(0, 64, 0);
    BufferedImage defaultImage;
    BufferedImage rolloverImage;
    
    FadeTimer fadeTimer = new FadeTimer();
    
    public JMetroButton() {
        setFont(new Font("Tahoma", Font.PLAIN, 24));
        setForeground(Color.WHITE);
        setText("Clothes Pin");
        setFocusPainted(false);
        setHorizontalTextPosition(JButton.CENTER);
        setVerticalTextPosition(JButton.BOTTOM);
        
        setBackground(bgColor);
        
        // Both images are resources beside this class; an IOException only prints a trace and
        // leaves the fields null.
        try {
            defaultImage = ImageIO.read(getClass().getResource("button_chair.png"));
            rolloverImage = ImageIO.read(getClass().getResource("button_chair_rollover.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Every model change, such as rollover, press or arm, starts the fade; start() does
        // nothing while the timer is already running.
        getModel().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                fadeTimer.start();
            }
        });
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        // getNextValue() also advances the fade, so each paint moves alpha by the time since the
        // previous paint, not by timer ticks.
        int fadeValue = fadeTimer.getNextValue();
        
        g.drawImage(defaultImage, 0, 0, null);
        
        if (fadeValue>0) {
            // Drawing through a copy keeps the partial-alpha composite away from the text painted
            // afterwards; alpha 0..255 maps to opacity 0..1, so 128 gives about 0.5.
            Graphics2D g2 = (Graphics2D)g.create();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)fadeValue/255f));
            g2.drawImage(rolloverImage, 0, 0, null);
            g2.dispose();
        }
        
        // The UI delegate draws the caption over the images without filling the background.
        Graphics textG = g.create();
        ui.paint(textG, this);
        textG.dispose();
    }
    
    public Dimension getPreferredSize() {
        // Fixed size, independent of text, font or image dimensions.
        return new Dimension(256, 128);
    }
    
    public static void main(String[] args) {
        final JFrame frame = new JFrame("Metro Button Test");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new JMetroButton());
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
    
    private class FadeTimer implements ActionListener {
        private static final int PULSE_INITIAL_INTERVAL = 40;    // in ms
        private static final int PULSE_REPAINT_INTERVAL = 40;    // in ms  
        
        private Timer timer;
    
        private int alpha = 0;
        private long lastTime;
    
        public FadeTimer() {
            alpha = 0;
            timer = new Timer(PULSE_INITIAL_INTERVAL, this);
            // Coalescing merges queued ticks when the event thread falls behind, so a slow paint
            // is followed by one repaint rather than a burst.
            timer.setCoalesce(true);
        }
        
        /**
         * Each tick only requests a repaint; the alpha step happens in paintComponent. When the
         * button is hidden or inside an iconified frame, the timer stops instead.
         */
        public void actionPerformed(ActionEvent e) {
            // don't bother updating if the button is not showing
            if (isShowing2()) {
                repaint();
            } else {
                stop();
            }
        }

        public void start() {
            if (!timer.isRunning()) {
                // Resetting lastTime here makes the first step after an idle period measure from
                // now, not from a paint long ago, so alpha does not jump straight to a bound.
                lastTime = System.currentTimeMillis();
                timer.setDelay(PULSE_REPAINT_INTERVAL);
                timer.start();
            }
        }
        
        public void stop() {
            if (timer.isRunning()) {
                timer.stop();
            }
        }

        public boolean isRunning() {
            return timer.isRunning();
        }
        
        // scales the pulse alpha based on how long since the last frame refresh
        public int getNextValue() {
            long currentTime = System.currentTimeMillis();
            long elapsedTime = currentTime - lastTime;
            lastTime = currentTime;
     
            if (getModel().isRollover()) {
                // Integer step: 40 ms elapsed gives 30, so from 0 a rollover reaches 255 on the
                // 9th tick (8 ticks give 240, the 9th overshoots and is clamped); a gap under 2 ms
                // gives 30*1/40 = 0 and no change.
                alpha += (int)(30 * elapsedTime / 40);     // 30 alpha steps per 40 ms
                if (alpha >= 255) {
                    stop();
                }
            } else {
                alpha -= (int)(30 * elapsedTime / 40);     // 30 alpha steps per 40 ms
                if (alpha <= 0) {
                    stop();
                }
            }

            // Clamped after the step, so an overshoot past 255 or below 0 never reaches the
            // composite, which needs 0..1.
            alpha = Math.min(255, Math.max(0, alpha));
            
            return alpha;
        }
    }
    
    /**
     * Stricter than isShowing(): also false when an enclosing JInternalFrame is iconified or the
     * enclosing Frame has the ICONIFIED bit set. A non-Frame Window counts as showing; a parent
     * chain with no Window at all ends the loop and returns false.
     */
    private boolean isShowing2() {
        if (this.isShowing()) {
            // walk up the component tree looking for a JInternalFrame that is iconified,
            // or for the desktop window
            Component parent = this;
            while (true) {
                parent = parent.getParent();
                
                if (parent==null)
                    break;

                // first check for internal frames
                if (parent instanceof JInternalFrame) {
                    if (((JInternalFrame)parent).isIcon())
                        return false;
                } else if (parent instanceof Window) {
                    if (parent instanceof Frame)
                        return ((((Frame)parent).getExtendedState() & Frame.ICONIFIED)==0);
                    else return true;
                }
            }
        }

        return false;
    }
}
