/*
 * Walks two folders of PNG images side by side, showing for each 512-pixel image how far it
 * differs from the same-named 256-pixel image scaled up to 512x512. main picks the two folders and
 * builds the frame. The constructor opens an append log, resumes from its last entry, lays out the
 * window and shows the first pair. Each OK or Fehler click advances the shared index through
 * nextImage, which loads the pair, builds the difference picture with createDiffImage and getDiff,
 * and hands it to the panel. When no PNG is left, the log is flushed and the program exits.
 */
package com.incors.toolbox.temp;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Helper to compare images
 * <p/>
 * - 512 vs. 256 sized
 *
 */
public class ImageComparer extends JFrame {
    /**
     * Positions in this array are what index counts and what the log records, so resuming only
     * lines up when the folder lists the same files in the same order.
     */
    private File[] files512;
    private File[] files256;

    /**
     * Starts at -1 because nextImage pre-increments, so the first check lands on 0.
     */
    private int index = -1;
    private JLabel jLabelName = new JLabel("Name: - ");
    private ImagePanel jPanelDiffImage = new ImagePanel();
    private JButton jButtonOK = new JButton("OK");
    private JButton jButtonFehler = new JButton("Fehler");
    /**
     * Append-mode writer shared by the Fehler button and the final flush in nextImage.
     */
    private Writer writer;

    public static void main(String[] args) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("512x512 Ordner auswählen");
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Cancelling either chooser lets main return without opening a frame.
        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            if (chooser.getSelectedFile() != null) {
                File folder512 = chooser.getSelectedFile();

                chooser.setDialogTitle("256x256 Ordner auswählen");
                chooser.setMultiSelectionEnabled(false);
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                    if (chooser.getSelectedFile() != null) {
                        File folder256 = chooser.getSelectedFile();

                        final ImageComparer imageComparer = new ImageComparer(folder512.listFiles(), folder256.listFiles());

                        imageComparer.pack();
                        imageComparer.setLocationRelativeTo(null);

                        // The frame is packed on this thread but made visible on the event
                        // dispatch thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                imageComparer.setVisible(true);
                            }
                        });

                    }
                }
            }
        }
    }

    public ImageComparer(File[] files512, File[] files256) throws HeadlessException {
        this.files512 = files512;
        this.files256 = files256;

        // The text of the log's last line up to its first space is the index of the last image
        // marked faulty. For example, "17 - a.png" sets index to 17, so nextImage continues at 18.
        // Images passed with OK are never logged, so they are shown again after the last logged
        // error.
        try {
            File file = new File("vergleichFehler.txt");
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line = null;
                String lastLine = null;
                while ((line = reader.readLine()) != null) {
                    lastLine = line;
                }
                if (lastLine != null) {
                    index = Integer.parseInt(lastLine.substring(0, lastLine.indexOf(" ")));
                }
            } else {
                // Without a log, index stays -1 and the walk starts at the first file.
                file.createNewFile();
            }
            writer = new BufferedWriter(new FileWriter(file, true));
        } catch (IOException e) {
            // Without a writable log no result can be recorded, so the tool reports the message
            // and exits.
            JOptionPane.showMessageDialog(this, e.getMessage(), "Fehler Outputdatei", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        jPanelDiffImage.setPreferredSize(new Dimension(512, 512));
        getContentPane().add(jLabelName, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        getContentPane().add(jPanelDiffImage, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        getContentPane().add(jButtonOK, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
        getContentPane().add(jButtonFehler, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));

        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                nextImage();
            }
        });
        // Entries are written as "index - name" so the constructor's parse of the text before the
        // first space reads them back. Flushing at once keeps the entry if the program is killed.
        jButtonFehler.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    writer.write("" + index + " - ");
                    writer.write(files512[index].getName());
                    writer.write("\r\n");
                    writer.flush();
                } catch (IOException e1) {
                    JOptionPane.showMessageDialog(ImageComparer.this, e1.getMessage(), "Fehler beim Schreiben", JOptionPane.ERROR_MESSAGE);
                }

                nextImage();
            }
        });

        // Runs only after listeners and layout exist, so the first pair shows at once; with no PNG
        // at all, this already ends the program.
        nextImage();
    }

    private void nextImage() {
        // advance to the next png file; index reaches files512.length when none is left
        while (++index < files512.length) {
            if (files512[index].getName().endsWith(".png")) {
                break;
            }
        }
        if (index < files512.length) {
            try {
                jLabelName.setText("Name: " + files512[index].getName() + "  (" + (index + 1) + "/" + files512.length + ")");
                BufferedImage source512 = ImageIO.read(files512[index]);
                BufferedImage source256 = ImageIO.read(get256File(files512[index]));
                // ImageIO.read yields null when no reader can decode the 256 file, which shows the
                // not-found message. Exceptions while reading or diffing are reported with the
                // file name, and the panel keeps its previous picture.
                if (source256 == null) {
                    JOptionPane.showMessageDialog(this, "Bild " + files512[index].getName() + " nicht gefunden", "Fehler", JOptionPane.ERROR_MESSAGE);
                } else {
                    BufferedImage diffImage = createDiffImage(source512, source256);
                    jPanelDiffImage.setImage(diffImage);
                    jPanelDiffImage.repaint();
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Fehler (" + files512[index].getName() + ")", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            // Flushing here puts every Fehler entry on disk before exit.
            try {
                writer.flush();
            } catch (IOException e) {
            }
            JOptionPane.showMessageDialog(this, "Durchlauf Beendet");
            System.exit(0);
        }
    }

    /**
     * Linear search by exact file name; returns null when no file of that name exists in the 256
     * folder.
     */
    private File get256File(File file) {
        for (File file1 : files256) {
            if (file1.getName().equals(file.getName())) {
                return file1;
            }
        }
        return null;
    }

    /**
     * The 256 image is first drawn scaled to 512x512 into the result, and each pixel is then
     * replaced by its difference to the 512 image at the same spot. image512 must be at least
     * 512x512, or getRGB throws and nextImage reports it.
     */
    private BufferedImage createDiffImage(
            BufferedImage image512,
            BufferedImage image256) {
        BufferedImage diffImage = new BufferedImage(512, 512, BufferedImage.TYPE_INT_ARGB);
        diffImage.getGraphics().drawImage(image256, 0, 0, 512, 512, null);
        for (int x = 0; x < 512; ++x) {
            for (int y = 0; y < 512; ++y) {
                diffImage.setRGB(x, y, getDiff(image512.getRGB(x, y), diffImage.getRGB(x, y)));
            }
        }
        return diffImage;
    }

    // largest per-channel difference, stored as the alpha of a black pixel
    private int getDiff(int rgb1, int rgb2) {
        // For example, 0xFF808080 against 0xFF8A7F80 differs by 0, 10, 1 and 0 per channel, giving
        // 0x0A000000, a nearly transparent black. Identical pixels turn fully transparent, so
        // darker spots mark bigger differences.
        return (Math.max(
                Math.abs(((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff)),
                Math.max(
                        Math.abs(((rgb1 >> 16) & 0xff) - ((rgb2 >> 16) & 0xff)),
                        Math.max(
                                Math.abs(((rgb1 >> 8) & 0xff) - ((rgb2 >> 8) & 0xff)),
                                Math.abs(((rgb1 >> 0) & 0xff) - ((rgb2 >> 0) & 0xff))
                        )))) << 24;
    }

    /**
     * Paints the current picture centred in the panel; nothing is drawn before setImage, and
     * callers repaint after setting.
     */
    private static class ImagePanel extends JPanel {
        BufferedImage image;

        public void setImage(BufferedImage image) {
            this.image = image;
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            if (image != null) {
                g.drawImage(image, (getWidth() - image.getWidth()) / 2, (getHeight() - image.getHeight()) / 2, null);
            }
        }
    }

}
