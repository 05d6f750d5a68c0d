package com.incors.toolbox.combiner;

import com.incors.toolbox.ToolboxPreferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Shows the list of badges, with an additional panel for picking the color.
 */
public class JPanelBadgesI extends JPanelBadges
{
    private static final String PREF_KEY_CUSTOM_COLOR = "combiner.badgesICustomColor";

    private JColorLabel[] jColorLabelsCustom;
    private JColorLabel jColorLabelSel;

    public JPanelBadgesI(String[] groupTitles, Badge[][] badges, int iconsPerRow, Color badgeColor) {
        super(groupTitles, badges, iconsPerRow, badgeColor);
    }

    @Override
    protected JPanel createAuxiliaryPanel() {
        return new JPanelColors();
    }

    public void writePreferences() {
        for (int i = 0; i < jColorLabelsCustom.length; i++) {
            Color color = jColorLabelsCustom[i].getColor();
            // An empty slot is stored as an empty string, which readPreferences reads back as no
            // color.
            ToolboxPreferences.put(PREF_KEY_CUSTOM_COLOR + i, color == null ? "" : ("" + color.getRGB()));
        }
    }

    public void readPreferences() {
        for (int i = 0; i < jColorLabelsCustom.length; i++)
        {
            String str = ToolboxPreferences.get(PREF_KEY_CUSTOM_COLOR + i, "");
            Color color = null;
            // A parse failure is caught so one bad entry does not stop the other slots from
            // loading.
            if (str != null && !str.isEmpty()) try {
                // Parses the signed ARGB int written by writePreferences; the Color(int)
                // constructor drops alpha.
                color = new Color(Integer.parseInt(str, 10));
            }
            catch(Exception e) {
                // invalid entry leaves the slot empty
            }
            jColorLabelsCustom[i].setColor(color);
        }
    }

    /**
     * Adds a color to the list of custom colors.
     * If the color exists already in the list, it is moved to the first place; otherwise it is inserted
     * at the first place and the last color drops out of the list.
     * @param color color to add
     */
    private void addCustomColor(Color color)
    {
        int i;

        // look if new color exists in custom color list
        for (i = 0; i < jColorLabelsCustom.length - 1; i++) {

            Color c = jColorLabelsCustom[i].getColor();

            if (c != null && c.equals(color))
                break;
        }

        // shift the colors before the found index (or the end of the list) one slot to the right
        while (i > 0) {
            // Shifting right from i toward 0 overwrites slot i first, so a found duplicate
            // disappears instead of appearing twice. With slots A,B,C,D and B added, i is 1 and
            // the result is B,A,C,D.
            jColorLabelsCustom[i].setColor(jColorLabelsCustom[i - 1].getColor());
            i--;
        }

        // put the color at list beginning and select it
        jColorLabelsCustom[0].setColor(color);
        // Selection follows the moved color into slot 0, which is the label object now holding it.
        setSelectedColorLabel(jColorLabelsCustom[0]);
    }

    /**
     * Creates a JColorLabel. This is a specific JLabel component that represents a single color;
     * clicking it applies the color to the badges.
     */
    private JColorLabel createColorLabel(Color color)
    {
        final JColorLabel jColorLabel = new JColorLabel(color);
        jColorLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Empty custom slots do nothing when clicked.
                if (jColorLabel.color != null) {
                    setBadgeColor(jColorLabel.color);
                    setSelectedColorLabel(jColorLabel);
                }
            }
        });
        return jColorLabel;
    }

    /**
     * Keeps the specified color label in selected state, assures only one selected label at a time.
     * @param colorLabel Component to select (null for unselecting current)
     */
    private void setSelectedColorLabel(JColorLabel colorLabel)
    {
        // unselect previously selected
        if (jColorLabelSel != null)
            jColorLabelSel.setSelected(false);

        // select new
        if (colorLabel != null)
            colorLabel.setSelected(true);

        // keep selected
        jColorLabelSel = colorLabel;
    }

    private JColorLabel createColorLabel(int rgb) {
        return createColorLabel(new Color(rgb));
    }

    private static class JColorLabel extends JLabel {

        private Color color;

        public JColorLabel(Color color) {
            setColor(color);
            // Same border as the unselected state in setSelected, so both states take 3 pixels per
            // side and the label does not resize.
            setBorder(new CompoundBorder(new LineBorder(new Color(0x00, 0x00, 0x00, 0x66), 1), new EmptyBorder(2, 2, 2, 2)));
        }

        public Color getColor() {
            return color;
        }

        public void setColor(Color color)
        {
            this.color = color;

            // calculate and attach tooltip
            if (color != null) {
                int c = color.getRGB();
                int red = (c >> 16) & 0xff;
                int green = (c >> 8) & 0xff;
                int blue = c & 0xff;
                setToolTipText("r:" + red + " g:" + green + " b:" + blue);
            }
            else
            {
                setToolTipText(null);
            }
        }

        public void setSelected(boolean selected)
        {
            if (selected)
                setBorder(new LineBorder(new Color(0x00, 0x00, 0x00, 0x66), 3));
            else
                setBorder(new CompoundBorder(new LineBorder(new Color(0x00, 0x00, 0x00, 0x66), 1), new EmptyBorder(2, 2, 2, 2)));
        }

        /**
         * Specifies preferred size: 16x16 plus the border insets
         */
        public Dimension getPreferredSize() {
            Insets insets = getInsets();
            // With the 1+2 pixel border the preferred size is 22 by 22.
            return new Dimension(16 + insets.left + insets.right, 16 + insets.top + insets.bottom);
        }

        protected void paintComponent(Graphics g) {

            super.paintComponent(g);

            // draw color in all its glory if color is available
            if (color != null) {
                Insets insets = getInsets();
                g.setColor(color);
                // Only the area inside the border is filled, so the selection frame stays visible.
                g.fillRect(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
            }
        }
    }

    private class JPanelColors extends JPanel
    {
        public JPanelColors() {

            setBorder(new EmptyBorder(5, 5, 5, 5));
            setLayout(new GridBagLayout());
            // Spans 16 columns so the title runs across the standard, custom and button columns up
            // to the stretch filler at column 15.
            add(new JPanelTitle("Badge Color", null), new GridBagConstraints(0, 0, 16, 1, 0.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
            // Column 0 takes horizontal weight in row 1, pushing the color grid away from the left
            // edge.
            add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            add(new JLabel("Standard"), new GridBagConstraints(1, 1, 4, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            // Standard colors fill columns 1-2 in rows 2-3.
            addColorLabelGrid(new int[][] {
                {0xff000000, 0xffffffff},
                {0xff8d8d92, 0xff0f7afd}
            }, 1, 2);

            add(new JPanel(), new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
            add(new JLabel("Custom"), new GridBagConstraints(4, 1, 5, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            // create color label components to store custom color selection (no colors assigned yet)
            jColorLabelsCustom = new JColorLabel[4];
            for (int i = 0; i < jColorLabelsCustom.length; i++) {
                // The cast picks the Color overload; a bare null would be ambiguous with the int
                // version.
                jColorLabelsCustom[i] = createColorLabel((Color)null);
                add(jColorLabelsCustom[i], new GridBagConstraints(4 + i, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
            }

            // "more colors" button invokes Swing JColorChooser
            final JButton jButtonCustomColor = new JButton("More Colors");
            add(jButtonCustomColor, new GridBagConstraints(4, 3, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            jButtonCustomColor.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e) {

                    Color colorDef = JPanelBadgesI.this.getBadgeColor();
                    Color color = JColorChooser.showDialog(jButtonCustomColor, "Custom Color", colorDef == null ? Color.BLACK : colorDef);
                    // Choosing the current color again adds nothing to the custom list.
                    if (color != null && !color.equals(colorDef)) {
                        addCustomColor(color);
                        setBadgeColor(color);
                    }
                }
            });

            // add stretchable dummy panel to keep left objects layouted to the left
            add(new JPanel(), new GridBagConstraints(15, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }

        /**
         * Adds a grid of color labels, one for each of the specified colors.
         * @param colors Array of rows of colors as RGB int values
         * @param left Left starting position of grid of colors
         * @param top Top starting position of grid of colors
         */
        private void addColorLabelGrid(int[][] colors, int left, int top)
        {
            for (int y = 0; y < colors.length; y++) {
                for (int x = 0; x < colors[y].length; x++) {
                    add(createColorLabel(colors[y][x]), new GridBagConstraints(left + x, top + y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
                }
            }
        }
    }
}
