/*
 * Fixed-size 80x74 button that cross-fades between a default icon and a rollover icon. Every model
 * change starts the inner FadeTimer, and each timer tick requests a repaint. paintComponent then
 * asks the timer for the next alpha, which rises toward 255 while the mouse is over the button and
 * falls toward 0 otherwise, stopping the timer at either end. The default icon is drawn at opacity
 * 1 - alpha/255, then the rollover background and rollover icon at alpha/255. The timer also stops
 * and resets alpha once the button is no longer really visible.
 */
package com.incors.toolbox;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JMetroButton extends JButton {

  /**
   * Fill painted under the rollover icon while fading; setRolloverBackground replaces this
   * default.
   */
  Color rolloverBackground = new Color(0x006000);
  Icon defaultImage;
  Icon rolloverImage;
  FadeTimer fadeTimer = new FadeTimer();

  public JMetroButton(Icon image, Icon rolloverImage) {
    this.defaultImage = image;
    this.rolloverImage = rolloverImage;
    setOpaque(true);
    setFocusPainted(false);

    setHorizontalTextPosition(SwingConstants.CENTER);
    setVerticalTextPosition(SwingConstants.BOTTOM);
    
    // Any model change, such as rollover, press or arm, restarts the fade; start does nothing when
    // the timer is already running.
    getModel().addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        fadeTimer.start();
      }
    });

    
  }

  public void setRolloverBackground(Color rolloverBackground) {
    this.rolloverBackground = rolloverBackground;
  }

  protected void paintComponent(Graphics g) {
    if (isOpaque()) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    
    // getNextValue both reads and advances the fade, so each paint moves alpha by an amount based
    // on the time since the previous paint.
    int alpha = fadeTimer.getNextValue();
    if(alpha != 0) {
      ((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f - (float)alpha / 255f));
    }
    paintIcon(defaultImage, g);
    if(alpha != 0) {
      ((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)alpha / 255f));
      if (isOpaque()) {
        g.setColor(rolloverBackground);
        g.fillRect(0, 0, getWidth(), getHeight());
      }
      paintIcon(rolloverImage, g);
    }
  }
  
  private void paintIcon(Icon icon, Graphics g) {
    // Centers the icon in the button's current bounds.
    icon.paintIcon(this, g, (getWidth() - icon.getIconWidth())/2, (getHeight() - icon.getIconHeight())/2);
  }

  public Dimension getPreferredSize() { 
    return new Dimension(80, 74);
  }
  
  public Dimension getMaximumSize() {
    return getPreferredSize();
  }
  
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }
  
  /**
   * Stricter than isShowing: walks up the parents and returns false if an enclosing internal frame
   * is iconified or the top-level Frame is minimized, true at the first other Window, and false if
   * no Window ancestor is found.
   */
  private boolean isShowing2() {
    if (isShowing()) {
      Component comp = this;
      while(true) {
        if ((comp=comp.getParent())==null)
          return false;
        if (comp instanceof JInternalFrame) {
          if (((JInternalFrame)comp).isIcon())
            return false;
        } else if (comp instanceof Window) {
          if (comp instanceof Frame && (((Frame)comp).getExtendedState()&Frame.ICONIFIED)!=0)
            return false;
          else
            return true;
        }
      }
    } else {
      return false;
    }
  }
  
  private class FadeTimer implements ActionListener {
    
    private static final int PULSE_INITIAL_INTERVAL = 40;
    private static final int PULSE_REPAINT_INTERVAL = 40;
    private Timer timer;
    private int alpha = 0;
    private long lastTime;

    public FadeTimer() {
      alpha = 0;
      timer = new Timer(PULSE_REPAINT_INTERVAL, this);
      timer.setCoalesce(true);
    }

    public void actionPerformed(ActionEvent e) {
      // Stopping and zeroing alpha keeps the fade from running on while hidden, and the next start
      // begins from the default icon.
      if (!isShowing2()) {
        stop();
        alpha = 0;
      } else {
        repaint();
      }
    }

    public void start() {
      if (!timer.isRunning()) {
        lastTime = System.currentTimeMillis();
        timer.setDelay(PULSE_REPAINT_INTERVAL);
        timer.start();
      }
    }

    public void stop() {
      if (timer.isRunning()) 
        timer.stop();
    }

    public boolean isRunning() {
      return timer.isRunning();
    }
    
    public int getNextValue() {
      if (isRunning()) {
        long time = System.currentTimeMillis();
        long delta = time - lastTime;
        lastTime = time; 
        int dAlpha = 30;
        if (getModel().isRollover()) {
          // Alpha moves 30 per 40 ms of elapsed time; for example, a tick arriving 80 ms after the
          // last adds 30 * 80 / 40 = 60, so a full fade from 0 to 255 takes about 340 ms.
          alpha += dAlpha * delta / PULSE_REPAINT_INTERVAL;
          if (alpha>=255)
            stop();
        } else {
          alpha -= dAlpha * delta / PULSE_REPAINT_INTERVAL;
          if (alpha<=0)
            stop();
        }
        // Clamping keeps overshoot from the last step inside 0..255, the range the composite math
        // above expects.
        alpha = Math.min(255, Math.max(0, alpha));
        return alpha;
      } else {
        return alpha;
      }
    }

  }

  
}
