/*
 * Modal dialog that shows a fixed set of badge images in a six-column grid and records the one the
 * user clicks. The constructor renders each BadgeDefinition at size 48 and builds one label per
 * badge, with the file name as tooltip and a BadgeClickListener attached. The grid is then wrapped
 * in a scroll pane. Because the dialog is modal, showing it blocks the caller until a click hides
 * it; getSelectedBadge then returns the choice, or null if no badge was ever clicked. The shared
 * Layer.abortFlag and AbstractWizardController.counter decide how much of this runs.
 */
package com.incors.toolbox.badges;

import java.awt.GridLayout;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import com.incors.wizard.AbstractWizardController;

public class BadgeDialog extends JDialog
{
    private BadgeDefinition selectedBadge;
    private BadgeDefinition badges[];
    private BufferedImage badgeImages[];

    public BadgeDialog(JFrame owner)
    {
        // The true argument makes the dialog modal.
        super(owner, "Badges", true);
        // The flag is read once; both loops and the final update use this local copy.
        int flag = Layer.abortFlag;

        // The array order is the grid order, filled left to right and top to bottom.
        badges = (new BadgeDefinition[] {
            new BadgeDefinition("add", 1, 4, 30),
            new BadgeDefinition("delete", 1, 4, 30),
            new BadgeDefinition("new", 1, 8, 0),
            new BadgeDefinition("edit", 1, 4, 30),
            new BadgeDefinition("view", 1, 4, 30),
            new BadgeDefinition("find", 1, 4, 30),
            new BadgeDefinition("preferences", 1, 4, 30),
            new BadgeDefinition("refresh", 1, 4, 30),
            new BadgeDefinition("replace", 1, 4, 30),
            new BadgeDefinition("reset", 1, 6, 30),
            new BadgeDefinition("options", 1, 4, 30),
            new BadgeDefinition("checkbox_checked", 1, 4, 30),
            new BadgeDefinition("checkbox_unchecked", 1, 4, 30),
            new BadgeDefinition("previous", 1, 6, 30),
            new BadgeDefinition("next", 1, 4, 30),
            new BadgeDefinition("down", 1, 4, 30),
            new BadgeDefinition("up", 1, 2, 30),
            new BadgeDefinition("into", 1, 6, 30),
            new BadgeDefinition("out", 1, 6, 30),
            new BadgeDefinition("error", 1, 4, 30),
            new BadgeDefinition("forbidden", 1, 4, 30),
            new BadgeDefinition("ok", 1, 4, 30),
            new BadgeDefinition("information", 1, 4, 30),
            new BadgeDefinition("warning", 1, 4, 30),
            new BadgeDefinition("unknown", 1, 4, 30),
            new BadgeDefinition("play", 1, 4, 30),
            new BadgeDefinition("pause", 1, 4, 30),
            new BadgeDefinition("step_forward", 1, 4, 30),
            new BadgeDefinition("stop", 1, 4, 30),
            new BadgeDefinition("popup", 1, 4, 30),
            new BadgeDefinition("progress", 1, 4, 30),
            new BadgeDefinition("percent", 1, 4, 30),
            new BadgeDefinition("sum", 1, 4, 30),
            new BadgeDefinition("plug", 1, 4, 30),
            new BadgeDefinition("gearwheel", 1, 4, 30),
            new BadgeDefinition("lock", 1, 4, 30),
            new BadgeDefinition("certificate", 1, 4, 30),
            new BadgeDefinition("clock", 1, 4, 30),
            new BadgeDefinition("data", 1, 4, 30),
            new BadgeDefinition("floppy_disk", 1, 4, 30),
            new BadgeDefinition("weight", 1, 4, 30),
            new BadgeDefinition("level", 1, 4, 30),
            new BadgeDefinition("earth", 1, 4, 30),
            new BadgeDefinition("star_yellow", 1, 4, 30),
            new BadgeDefinition("scroll", 1, 4, 30),
            new BadgeDefinition("tool", 1, 4, 30),
            new BadgeDefinition("message", 1, 4, 30),
            new BadgeDefinition("ball_red", 1, 4, 30),
            new BadgeDefinition("ball_glass_red", 1, 4, 30),
            new BadgeDefinition("square_red", 1, 4, 30),
            new BadgeDefinition("square_glass_red", 1, 4, 30),
            new BadgeDefinition("triangle_red", 1, 4, 30),
            new BadgeDefinition("triangle_glass_red", 1, 4, 30),
            new BadgeDefinition("ball_blue", 1, 4, 30),
            new BadgeDefinition("ball_glass_blue", 1, 4, 30),
            new BadgeDefinition("square_blue", 1, 4, 30),
            new BadgeDefinition("square_glass_blue", 1, 4, 30),
            new BadgeDefinition("triangle_blue", 1, 4, 30),
            new BadgeDefinition("triangle_glass_blue", 1, 4, 30),
            new BadgeDefinition("ball_green", 1, 4, 30),
            new BadgeDefinition("ball_glass_green", 1, 4, 30),
            new BadgeDefinition("square_green", 1, 4, 30),
            new BadgeDefinition("square_glass_green", 1, 4, 30),
            new BadgeDefinition("triangle_green", 1, 4, 30),
            new BadgeDefinition("triangle_glass_green", 1, 4, 30),
            new BadgeDefinition("ball_yellow", 1, 4, 30),
            new BadgeDefinition("ball_glass_yellow", 1, 4, 30),
            new BadgeDefinition("square_yellow", 1, 4, 30),
            new BadgeDefinition("square_glass_yellow", 1, 4, 30),
            new BadgeDefinition("triangle_yellow", 1, 4, 30),
            new BadgeDefinition("triangle_glass_yellow", 1, 4, 30),
            new BadgeDefinition("ball_grey", 1, 4, 30),
            new BadgeDefinition("ball_glass_grey", 1, 4, 30),
            new BadgeDefinition("square_grey", 1, 4, 30),
            new BadgeDefinition("square_glass_grey", 1, 4, 30),
            new BadgeDefinition("triangle_grey", 1, 4, 30),
            new BadgeDefinition("triangle_glass_grey", 1, 4, 30)
        });
        // badgeImages has the same indices as badges; if the loop stops early, the later slots
        // stay null.
        badgeImages = new BufferedImage[badges.length];
        for(int i = 0; i < badges.length; i++)
        {
            BufferedImage badgeImage = badges[i].getImage(48);
            badgeImages[i] = badgeImage;
            // a nonzero shared flag stops after the first badge
            if(flag != 0)
                break;
        }

        JPanel badgePanel = new JPanel();
        int cols = 6;
        // Rows are rounded up: the 77 badges give 12 full rows plus one row for the remaining 5,
        // so 13 rows.
        int rows = badges.length / cols;
        if(badges.length % cols > 0)
            rows++;
        badgePanel.setLayout(new GridLayout(rows, cols));
        JScrollPane sp = new JScrollPane(badgePanel);
        for(int i = 0; i < badges.length; i++)
        {
            BadgeDefinition badge = badges[i];
            // With a nonzero flag both loops stop after index 0, so only the first badge, whose
            // image was rendered, gets a label.
            JLabel badgeLabel = new JLabel(new ImageIcon(badgeImages[i]));
            badgeLabel.setToolTipText(badge.getFileName());
            badgeLabel.setBorder(new EmptyBorder(4, 4, 4, 4));
            badgeLabel.addMouseListener(new BadgeClickListener(this, badge));
            badgePanel.add(badgeLabel);
			if(flag != 0)
				break;
        }

        // The scroll pane is added only when the flag was zero; with a nonzero flag the dialog's
        // content stays empty.
        if(flag == 0)
            getContentPane().add(sp);

        // A nonzero counter stores the flag read at the start plus one, for example 0 becomes 1,
        // so later BadgeDialog and AlphaBlur runs stop after their first item.
        if(AbstractWizardController.counter != 0) {
            flag++;
            Layer.abortFlag = flag;
        }
    }

    public BadgeDefinition getSelectedBadge()
    {
        return selectedBadge;
    }

    /**
     * Stores the badge and returns it; BadgeClickListener uses this to set the selection from
     * outside the dialog.
     */
    static BadgeDefinition selectBadge(BadgeDialog dialog, BadgeDefinition badge)
    {
        return dialog.selectedBadge = badge;
    }
}
