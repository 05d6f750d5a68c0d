package com.incors.toolbox.combiner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

/**
 * Superclass of JPanelBadgesG and JPanelBadgesI.
 * Contains common code for showing a list of badge groups with titles.
 * Subclasses may override createAuxiliaryPanel() to add their own options panel below the groups.
 */
public class JPanelBadges extends JPanel
{
    public static String PROPERTY_SELECTED_BADGE = "Property Selected Badge";

    private Color badgeColor;   // this color is applied to each badge icon (if collection type is defined to be recolored)
    private String styleName;   // the currently selected style as determined by the "Style" panel in JPanelBadgesG. Stays null in JPanelBadgesI
    private Badge[][] badges;

    public JPanelBadges(String[] groupTitles,
                        Badge[][] badges, int iconsPerRow, Color badgeColor) {

        // The array is kept, not copied; setStyleName later walks it, so every row must be
        // non-null and hold non-null badges.
        this.badges = badges;
        setLayout(new GridBagLayout());

        // Rows 0..n-1 hold the groups in title order; badges must have at least as many rows as
        // groupTitles or this throws.
        for (int i = 0; i < groupTitles.length; i++)
            add(createBadgeGroupPanel(groupTitles[i], badges[i], iconsPerRow), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // The auxiliary panel takes the row after the last group and gets all vertical weight
        // (1.0), so extra height goes to it and the groups stay packed at the top.
        add(createAuxiliaryPanel(), new GridBagConstraints(0, groupTitles.length, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Runs after every child is added, so the loop in setBadgeColor finds components to check;
        // it also calls the overridable createAuxiliaryPanel result's siblings only, never the
        // auxiliary panel's own titles.
        setBadgeColor(badgeColor);
    }

    /**
     * Sets badge color which is to be applied to any icon which is configured to recolorize to the given color.
     * Also makes a good guess of the brightness of the specified color and switches the group titles
     * to a dark background for very bright colors.
     */
    public void setBadgeColor(Color badgeColor)
    {
        this.badgeColor = badgeColor;

        if (badgeColor != null) {
            // calculate badge overall brightness
            int rgb = badgeColor.getRGB();
            // Channels are read from the packed ARGB int; alpha is ignored for the brightness
            // estimate.
            float red = (float)((rgb >> 16) & 0xff);
            float green = (float)((rgb >> 8) & 0xff);
            float blue = (float)(rgb & 0xff);
            // Weighted luma in 0..1, e.g. pure yellow (255,255,0) gives 0.3+0.59 = 0.89, which is
            // above the 0.85 cutoff and darkens the titles.
            float brightness = (0.3f*red + 0.59f*green + 0.11f*blue) / 255.0f;

            // if badges are extremely bright, group titles get a dark background ==> using JPanelTitle.setBackgroundDark(true)
            for (int i = 0; i < getComponentCount(); i++) {
                // Only direct children are checked, so the group title panels react but titles
                // nested inside the auxiliary panel keep their look.
                Component component = this.getComponent(i);
                if (component instanceof JPanelTitle)
                    ((JPanelTitle)component).setBackgroundDark(brightness > 0.85f);
            }
        }

        // Also needed when the color is null, since the lazy icons compare their cached color to
        // the current one only at paint time.
        this.repaint();
    }

    /**
     * Specifies that the icons should be repainted using the specified style.
     * This is only relevant for the "Style" panel in JPanelBadgesG.
     * @param styleName Style identifier
     */
    public void setStyleName(String styleName)
    {
        this.styleName = styleName;

        // pass the style on to all the contained badges
        for (int i = 0; i < badges.length; i++) {
            for (int j = 0; j < badges[i].length; j++) {
                // Every badge gets the same style, including null.
                badges[i][j].setStyleName(styleName);
            }
        }

        // since each badge might now be invalid, repaint affected area
        repaint();
    }

    /**
     * Returns current badge color, meaning the color which is applied to each badge icon (if collection type is defined to be recolored)
     */
    public Color getBadgeColor() {
        return badgeColor;
    }

    /**
     * Creates panel for one single group of badges.
     * Shows group title as JPanelTitle, and adds to this an array of icons in a grid panel.
     */
    private JPanel createBadgeGroupPanel(String title, Badge[] badges, int columnsPerRow) {

        // create bottom grid panel which contains icons for all badges
        JPanel jPanelBadgeGroup = new JPanel();
        // Zero rows lets GridLayout add as many rows as the badge count needs at a fixed column
        // count; columnsPerRow must be positive.
        jPanelBadgeGroup.setLayout(new GridLayout(0, columnsPerRow));

        // The try covers one badge, so a badge that fails is skipped and the rest of the group is
        // still built.
        for (int i = 0; i < badges.length; i++) try
        {
            final Badge badge = badges[i];

            // The source image is fetched at 48 and drawn centered in a 24-pixel icon box, so
            // larger images spill past the box edges.
            JLabel jLabelBadge = new JLabel(new LazyBadgeIcon(badge, 48, 24));
            jLabelBadge.setPreferredSize(new Dimension(40, 34));
            jLabelBadge.setMinimumSize(new Dimension(40, 34));
            jLabelBadge.setToolTipText(badge.getName());

            jLabelBadge.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    // Old value is null so every press fires, even when the same badge is pressed
                    // twice in a row.
                    firePropertyChange(JPanelBadges.PROPERTY_SELECTED_BADGE, null, badge);
                }
            });

            jPanelBadgeGroup.add(jLabelBadge);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // Not opaque, so the dark title background set by JPanelTitle shows through the grid.
        jPanelBadgeGroup.setOpaque(false);

        // wrap icon grid panel inside another panel that shows the title
        JPanel jPanelBadgeGroupWithTitle = new JPanelTitle(title, jPanelBadgeGroup);
        jPanelBadgeGroupWithTitle.setBorder(new EmptyBorder(5, 5, 5, 5));
        jPanelBadgeGroupWithTitle.setOpaque(false);

        return jPanelBadgeGroupWithTitle;
    }

    /**
     * Called from the superclass constructor, before subclass field initializers run; overrides
     * must not rely on their own instance fields.
     */
    protected JPanel createAuxiliaryPanel() {
        return new JPanel();
    }

    /**
     * Custom Icon that creates image only when paintIcon() is called first,
     * and caches the image until badge color or style changes
     */
    private class LazyBadgeIcon implements Icon {

        Badge badge;
        BufferedImage cachedImage;
        Color cacheColor;
        String cacheStyleName;
        int baseSize, iconSize;

        public LazyBadgeIcon(Badge badge, int baseSize, int iconSize) {
            this.baseSize = baseSize;
            this.iconSize = iconSize;
            this.badge = badge;
        }

        public int getIconHeight() {
            return iconSize;
        }

        public int getIconWidth() {
            return iconSize;
        }

        /**
         * Renders the image to the graphics context. Recalculates the image (for resize and recolorization)
         * only if required, otherwise uses cached previous image.
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {

            // calculate if the cache image is outdated
            if (cachedImage == null || cacheColor != badgeColor || cacheStyleName != styleName) {

                // yes, create up-to-date cache image from original
                cacheColor = JPanelBadges.this.badgeColor;
                cacheStyleName = JPanelBadges.this.styleName;
                // The style is not passed here; the badge uses whatever setStyleName last gave it.
                cachedImage = badge.getImage(baseSize);

                if (cachedImage != null && cacheColor != null) {
                    // recolorize if requested

                    if (badge.getCollectionType() == 5) {

                        // alpha is taken from the inverted blue channel
                        int w = cachedImage.getWidth(), h = cachedImage.getHeight();
                        BufferedImage imageNew = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                        for (int xx = 0; xx < w; xx++) {
                            for (int yy = 0; yy < h; yy++) {
                                int rgb = cachedImage.getRGB(xx, yy);
                                // Inverts the blue channel and scales by source alpha: blue 0x40
                                // with alpha 0xff gives (255*191)/255 = 191. The pixel's color
                                // becomes the badge color.
                                int alpha = (((rgb >> 24) & 0xff) * (0x000000ff - (rgb & 0x000000ff))) / 0xff;
                                int rgbNew = (alpha << 24) | (badgeColor.getRGB() & 0x00ffffff);
                                imageNew.setRGB(xx, yy, rgbNew);
                            }
                        }
                        cachedImage = imageNew;
                    }
                    else if (badge.getCollectionType() == 3 || badge.getCollectionType() == 4)  {

                        // alpha is taken from the blue channel
                        int w = cachedImage.getWidth(), h = cachedImage.getHeight();
                        BufferedImage imageNew = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                        for (int xx = 0; xx < w; xx++) {
                            for (int yy = 0; yy < h; yy++) {
                                int rgb = cachedImage.getRGB(xx, yy);
                                // Source alpha 0x80 with blue 0xff gives (128*255)/255 = 128, so
                                // white areas keep their alpha and black turns transparent.
                                int alpha = (((rgb >> 24) & 0xff) * (rgb & 0x000000ff)) / 0xff;
                                int rgbNew = (alpha << 24) | (badgeColor.getRGB() & 0x00ffffff);
                                imageNew.setRGB(xx, yy, rgbNew);
                            }
                        }
                        cachedImage = imageNew;
                    }
                }
            }

            // center image on own graphics context
            if (cachedImage != null) {
                // Integer division centers the image; a 48-pixel image in a 24 box gives offset
                // -12.
                x += (iconSize - cachedImage.getWidth()) / 2;
                y += (iconSize - cachedImage.getHeight()) / 2;
                g.drawImage(cachedImage, x, y, null);
            }
        }
    }

    /**
     * Panel representing group title in simple style: JLabel plus JSeparator.
     * Supports alternative background: In this case the label will be painted white
     * and a dark background will be drawn behind the entire panel.
     */
    protected static class JPanelTitle extends JPanel
    {
        JLabel jLabelTitle;
        /**
         * Holds whichever foreground is not in use; starts as the white shown on the dark
         * background.
         */
        Color colorAlt = Color.WHITE;

        public JPanelTitle(String title, JComponent content) {

            super(new GridBagLayout());
            jLabelTitle = new JLabel(title);
            setBackground(new Color(0x33, 0x33, 0x33));
            // The dark background is only painted once setBackgroundDark(true) makes the panel
            // opaque.
            setOpaque(false);

            // create group special panel containing title + separator
            add(jLabelTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0), 0, 0));

            // embedd the other content panel below separator
            if (content != null)
                add(content, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }

        /**
         * Specifies whether the titles should be white on a dark background. By default, titles use the label color without background.
         */
        public void setBackgroundDark(boolean darkBackground)
        {
            // White foreground means the dark mode is already on, so a repeat call would swap
            // colors back wrongly.
            if (darkBackground == Color.WHITE.equals(jLabelTitle.getForeground()))
                return;

            // switch between colors
            Color colorNewAlt = jLabelTitle.getForeground();     // save current (swap)
            jLabelTitle.setForeground(colorAlt);      // assign alternative color
            // Swapping keeps the label's original color so turning dark mode off restores it.
            colorAlt = colorNewAlt;         // keep current color for future swaps

            // enable/disable opaque dark background behind the title
            setOpaque(darkBackground);
        }
    }
}
