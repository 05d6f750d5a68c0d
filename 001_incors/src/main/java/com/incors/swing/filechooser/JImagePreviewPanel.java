/*
 * Previews the image in a newly selected file: a "SelectedFileChangedProperty" event starts a
 * BackgroundTask that reads the file, and the task passes its result back to the Swing thread
 * through show and setPreviewImage. The worker field marks the current load, and replacing or
 * clearing it makes the results of older loads be ignored. Files ending in .ico go through
 * ICOReader and all other files through ImageIO. Any failure shows an empty cross. doLayout stacks
 * the title, the image box and the size label, and the nested JPanelIcon scales the image to fit
 * its box while keeping its aspect ratio.
 */
package com.incors.swing.filechooser;

import com.incors.toolbox.BackgroundTask;
import com.incors.toolbox.ico.ICO;
import com.incors.toolbox.ico.ICOReader;
import com.incors.toolbox.ico.ImageSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class JImagePreviewPanel extends JPanel implements PropertyChangeListener
{
    private JLabel jLabelTitle   = new JLabel("Preview");
    private JPanelIcon jPanelIcon = new JPanelIcon();
    private JLabel    jLabelSize  = new JLabel("");
    private BackgroundTask worker;
    /**
     * Held weakly, so the image can be garbage collected. It is replaced only when a result
     * carries a size, so an .ico result or a failed load leaves the earlier reference in place.
     */
    private WeakReference<BufferedImage> previewImageRef;

    public JImagePreviewPanel()
    {
        add(jLabelTitle);
        add(jPanelIcon);
        add(jLabelSize);
        setBorder(new EmptyBorder(0, 10, 0, 5));
        jLabelSize.setHorizontalAlignment(JLabel.CENTER);
    }

    /**
     * Returns null when nothing was stored, after a directory or a null selection cleared the
     * reference, or once the image has been collected.
     */
    public BufferedImage getPreviewImage() {
        if (previewImageRef == null) {
            return null;
        }
        return previewImageRef.get();
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("SelectedFileChangedProperty")) {
            // cancel worker if already active
            if (worker != null) {
                // Interrupts the previous load; a load that still finishes is dropped by show, so an
                // older file's image does not replace the newer one.
                worker.cancel();
            }
            
            final File selectedFile = (File)e.getNewValue();
            // A cleared selection or a directory resets the display at once. Setting worker to
            // null also makes any show call still queued by the old task fail its identity check.
            if (selectedFile == null || selectedFile.isDirectory()) {
                jPanelIcon.setIcon(null);
                jLabelSize.setText("");
                previewImageRef = null;
                worker = null;
                return;
            }
    
            // The field is replaced before start, so from here on only this task's show calls pass
            // the worker check.
            worker =  new BackgroundTask() {
                public Object compute() {
                    try {
                        // The format is chosen by extension alone and case-insensitively, so an
                        // .ICO file also takes this path.
                        if (selectedFile.getName().toLowerCase().endsWith(".ico")) {
                            ICO ico = ICOReader.readICO(new FileInputStream(selectedFile));
                            // Takes the last image set, then tries getImageTrueColor,
                            // getImage256Color and getImage16Color in turn, and leaves null if
                            // none returns an image.
                            ImageSet imageSet = ico.getImageSetAt(ico.getImageSetCount() - 1);
                            BufferedImage image = imageSet.getImageTrueColor();
                            if (image == null) {
                                image = imageSet.getImage256Color();
                                if (image == null) {
                                    image = imageSet.getImage16Color();
                                }
                            }
                            show(image, null);
                        }
                        else {
                            // When ImageIO has no reader for the file it returns null, so the
                            // getWidth call below throws and the catch shows the empty cross.
                            BufferedImage image = ImageIO.read(selectedFile);
                            show(image, new Dimension(image.getWidth(jLabelSize), image.getHeight(jLabelSize)));
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // Any failure clears the preview to the cross and blanks the size text.
                        show(null, null);
                    }
    
                    return null;
                }

                /**
                 * Shows the preview on the Swing thread, unless a newer selection has replaced this
                 * worker in the meantime. A size comes only with a PNG preview, which is stored.
                 */
                private void show(final BufferedImage image, final Dimension dim) {
                    final BackgroundTask task = this;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (worker != task) return;
                            if (dim != null) previewImageRef = new WeakReference<BufferedImage>(image);
                            setPreviewImage(image, dim);
                        }
                    });
                }
            };
            worker.start();
        }
    }
    
    /**
     * Called on the Swing thread from show. The size is printed from Dimension's double getters,
     * so a 400 by 200 image reads "Size: 400.0x200.0". A null size blanks the label.
     */
    protected void setPreviewImage(BufferedImage image, Dimension dim)
    {
        jPanelIcon.setIcon(image);
        if (dim != null) {
            jLabelSize.setText("Size: " + dim.getWidth() + "x" + dim.getHeight());
        }
        else {
            jLabelSize.setText("");
        }
    }

    /**
     * Places the children by hand instead of using a layout manager. The title goes at the top,
     * the image box 5 pixels below it with both sides capped at 130, and the size label 5 pixels
     * below the box.
     */
    public void doLayout()
    {
        int x = 0;
        int y = 0;
        int width = getWidth();
        int height = getHeight();

        // handle Border
        Border border = getBorder();
        if (border != null) {
            Insets insets = border.getBorderInsets(this);
            x += insets.left;
            y += insets.top;
            width -= insets.left + insets.right;
            height -= insets.top + insets.bottom;
        }

        jLabelTitle.setLocation(x, y);
        int h = jLabelTitle.getPreferredSize().height;
        jLabelTitle.setSize(width, h);
        
        jLabelSize.setSize(width, jLabelSize.getPreferredSize().height); // keep height here!
        
        int gap = 5;
        jPanelIcon.setLocation(x, y + jLabelTitle.getHeight() + gap);
        // The size label's height has to be set above because it is subtracted here. Example with
        // no top inset, height 200, and title and size label each 16 high: 200 - 0 - 16 - 5 - 16 -
        // 5 = 158, so the box height is capped at 130.
        int availableHeight = height - y - jLabelTitle.getHeight() - gap - jLabelSize.getHeight() - gap; 
        jPanelIcon.setSize(Math.min(width, 130), Math.min(availableHeight, 130));
        
        jLabelSize.setLocation(x, jPanelIcon.getY() + jPanelIcon.getHeight() + gap);
    }

    /**
     * Sums the three preferred heights plus two 5-pixel gaps. Example: 16 + 130 + 16 + 10 = 182
     * high. With the constructor's border, the width is the widest child plus 15.
     */
    public Dimension getPreferredSize()
    {
        int width  = 0;
        int height = 0;

        width  = Math.max(width, jLabelTitle.getPreferredSize().width);
        width  = Math.max(width, jPanelIcon.getPreferredSize().width);
        width  = Math.max(width, jLabelSize.getPreferredSize().width);
        
        height += jLabelTitle.getPreferredSize().height + jPanelIcon.getPreferredSize().height + jLabelSize.getPreferredSize().height;
        
        int gap = 10;
        height += gap;
        
        // handle Border
        Border border = getBorder();
        if (border != null) {
            Insets insets = border.getBorderInsets(this);
            width += insets.left + insets.right;
            height += insets.top + insets.bottom;
        }
        
        return new Dimension(width, height);
    }
    
    public void setImageBackground(Color color) {
        jPanelIcon.setBackground(color);
    }
    
    /**
     * Draws the preview image scaled down to fit inside its border and centered, or a faint cross
     * when there is no image.
     */
    private static class JPanelIcon extends JPanel
    {
        private Image icon;
        
        public void setIcon(Image icon) {
            this.icon = icon;
            repaint();
        }

        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);

            if (icon == null) {
                // The cross is the two diagonals of a 16-pixel square centered in the panel, drawn
                // in half-transparent black.
                int CROSS_WIDTH = 16;
                int x = (getWidth() - CROSS_WIDTH) / 2;
                int y = (getHeight() - CROSS_WIDTH) / 2;
                
                if (g instanceof Graphics2D) {
                    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                }
                g.setColor(new Color(0, 0, 0, 128));
                g.drawLine(x, y, x + CROSS_WIDTH, y + CROSS_WIDTH);
                g.drawLine(x + CROSS_WIDTH, y, x, y + CROSS_WIDTH);
            }
            else {
                int x = 0;
                int y = 0;
                int width = getWidth();
                int height = getHeight();
        
                // handle Border
                Border border = getBorder();
                if (border != null) {
                    Insets insets = border.getBorderInsets(this);
                    x += insets.left;
                    y += insets.top;
                    width -= insets.left + insets.right;
                    height -= insets.top + insets.bottom;
                }

                Image scaledImage = getPreviewImage(icon, width, height);
                
                int imageWidth = scaledImage.getWidth(this);
                int imageHeight = scaledImage.getHeight(this);
                // Centers the scaled image in the area inside the border.
                x += (width - imageWidth) / 2;
                y += (height - imageHeight) / 2;
                g.drawImage(scaledImage, x, y, this);
            }
        }

        public Dimension getPreferredSize()
        {
            return new Dimension(130, 130);
        }
        
        public void updateUI() {
            super.updateUI();
            // Reinstalled on every look-and-feel change, so the box always has a border whose
            // insets paintComponent subtracts.
            LookAndFeel.installBorder(this, "ScrollPane.border");
        }
        
        /**
         * Shrinks the target to the image's aspect ratio, then reduces the size in halving steps
         * with bilinear filtering. Images that already fit are returned unscaled and are never
         * enlarged. Example: 400 by 200 into 128 by 128 gives factor 0.32 and a target of 128 by
         * 64. The loop goes from 400x200 to 200x100, then to 128x64.
         */
        private Image getPreviewImage(Image image, int width, int height) {
    
            int imageWidth  = image.getWidth(this);
            int imageHeight = image.getHeight(this);

            // keep aspect
            double factor = (double)width / (double)imageWidth;
            if (factor < (double)height / (double)imageHeight) {
                height = (int)((double)imageHeight * factor);
            }
            else if (factor > (double)height / (double)imageHeight) {
                width = (int)((double)imageWidth * ((double)height / (double)imageHeight));
            }
    
            // Keeps both sides at least 1, since a BufferedImage cannot be created with a zero
            // size.
            width  = Math.max(1, width);
            height = Math.max(1, height);
    
            // halve the size step by step until the target size is reached
            while (imageWidth > width || imageHeight > height) {
    
                // A side is halved only while it exceeds its target, and it is raised back to the
                // target when halving overshoots, so the loop ends exactly on the target.
                if (imageWidth > width) {
                    imageWidth /= 2;
                    if (imageWidth < width) {
                        imageWidth = width;
                    }
                }
                if (imageHeight > height) {
                    imageHeight /= 2;
                    if (imageHeight < height) {
                        imageHeight = height;
                    }
                }
    
                // A new ARGB image for each pass keeps transparency, and each pass draws from the
                // previous, smaller result.
                BufferedImage scaledImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2d = scaledImage.createGraphics();
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2d.drawImage(image, 0, 0, imageWidth, imageHeight, null);
                g2d.dispose();
                image = scaledImage;
            }
            
            return image;
        }
    }
}
