package com.incors.toolbox;

import com.incors.plaf.marble.MarbleLookAndFeel;

import java.io.File;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Toolbox == main class.
 */

public class Toolbox {

    private static JFrame frame;
    private static JPanelMain mainPanel;
    public final static String VERSION = "4.0";
    public static final boolean DEBUG = false;

    public static void main(String args[]) {

        // Set up error output
        PrintStream ps = new PrintStream(new LazyFileOutputStream(new File("error.log")));
        // From here on every stack trace and System.err message goes to error.log in the working
        // directory; the file is only created once something is written to it.
        System.setErr(ps);

        // Marble look and feel
        try {
            // If the look and feel cannot be installed, the error is logged and the default look
            // and feel stays in use.
            UIManager.setLookAndFeel(new MarbleLookAndFeel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        frame = new JFrame("Pictura Toolbox " + VERSION);

        mainPanel = new JPanelMain();

        // Build the frame contents on the Swing event thread.
        SwingUtilities.invokeLater(new FrameBuilder());
    }

    /**
     * @return Returns the frame.
     */
    static JFrame getFrame() {
        return frame;
    }

    /**
     * @return Returns the mainPanel.
     */
    static JPanelMain getMainPanel() {
        return mainPanel;
    }
}
