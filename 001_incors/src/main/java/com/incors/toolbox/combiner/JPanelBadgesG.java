/*
 * Adds a style chooser below the badge groups. The superclass constructor calls
 * createAuxiliaryPanel, which builds JPanelStyles and creates jComboBoxStyle, so the combo box
 * exists before any preference method runs. Picking an entry passes its name to setStyleName,
 * which pushes it to every badge and repaints.
 */
package com.incors.toolbox.combiner;

import com.incors.toolbox.ToolboxPreferences;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Shows the list of badges, with an additional panel for picking the style.
 */
public class JPanelBadgesG extends JPanelBadges
{
    private static final String PREF_KEY_BADGES_G_STYLE = "combiner.badgesGStyle";
    private static final String[] styleNames = new String[] {
        "Standard",
        "Blue",
        "Gradient"
    };

    /**
     * Has no initializer, so the value assigned while the superclass constructor runs is not reset
     * afterwards.
     */
    private JComboBox jComboBoxStyle;

    public JPanelBadgesG(String[] groupTitles, Badge[][] badges, int iconsPerRow, Color badgeColor) {
        super(groupTitles, badges, iconsPerRow, badgeColor);
    }

    protected JPanel createAuxiliaryPanel() {
        return new JPanelStyles();
    }

    public void writePreferences() {
        ToolboxPreferences.put(PREF_KEY_BADGES_G_STYLE, (String)jComboBoxStyle.getSelectedItem());
    }

    public void readPreferences() {
        String style = ToolboxPreferences.get(PREF_KEY_BADGES_G_STYLE, styleNames[0]);
        // When the selection changes, the combo box fires its action listener, which applies the
        // style to the badges. A stored name that is not in styleNames leaves the selection
        // unchanged.
        jComboBoxStyle.setSelectedItem(style);
    }

    private class JPanelStyles extends JPanel {

        public JPanelStyles() {
            setBorder(new EmptyBorder(5, 5, 5, 5));
            setLayout(new GridBagLayout());

            // style chooser
            jComboBoxStyle = new JComboBox(styleNames);
            // The vertical weight goes to this row, and the SOUTH anchor keeps the title and the
            // chooser at the bottom of the panel.
            add(new JPanelTitle("Style", null), new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 0), 0, 0));
            add(new JLabel("Selected Style"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 10, 0), 0, 0));
            add(jComboBoxStyle, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 10, 0), 0, 0));
            // Empty filler with horizontal weight that takes up the spare width, so the label and
            // the combo box stay on the left.
            add(new JPanel(), new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            // React on style changes
            jComboBoxStyle.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e) {
                    setStyleName((String)jComboBoxStyle.getSelectedItem());
                }
            });
        }
    }
}
