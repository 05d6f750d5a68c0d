/*
 * Lays out and shows the application frame on whatever thread runs it, normally the Swing event
 * thread. The main panel goes into the centre of a border layout, and the frame is given a fixed
 * size.
 */
package com.incors.toolbox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * Class to build frame.
 */
class FrameBuilder implements Runnable {
       
    /**
     * {@inheritDoc }
     */
    public void run() {
        
        // Setup frame
        Toolbox.getFrame().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Toolbox.getFrame().getContentPane().setLayout(new BorderLayout());
        Toolbox.getFrame().getContentPane().add(Toolbox.getMainPanel(), BorderLayout.CENTER);
        Toolbox.getFrame().setSize(500, 420);

        // Center frame
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = Toolbox.getFrame().getSize();
        // Clamping the size to the screen keeps the offsets below non-negative. For example, a
        // 1024x768 screen gives location (262, 174) for the 500x420 frame.
        if (frameSize.height > screenSize.height) frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width) frameSize.width = screenSize.width;
        Toolbox.getFrame().setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        
        Toolbox.getFrame().getContentPane().validate();
        Toolbox.getFrame().show();
    }
}
