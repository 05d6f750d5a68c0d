/*
 * Implements a modal Swing dialog where the user picks one badge image in one of three ways: from
 * built-in collections shown as tabs, from PNG files in a "badges/NxN" directory next to the
 * program, or from any PNG chosen in an embedded file chooser. Every pick handler stores the
 * result in selectedBadge and then hides the dialog. Hiding ends the caller's blocking
 * setVisible(true), so the caller can then read getSelectedBadge, getBadgeColor and
 * isApplyBadgeToAllSizes. Showing the dialog again clears the previous pick. The selected tab and
 * the O and G panel options are saved and restored through ToolboxPreferences. The custom badge
 * tab finds its directory from the URL of its own class file and decodes percent escapes in that
 * URL.
 */
package com.incors.toolbox.combiner;

import static com.incors.toolbox.combiner.Badge.createBadge;

import com.incors.toolbox.JImagePreviewPanelM;
import com.incors.toolbox.MetroUtils;
import com.incors.toolbox.ToolboxPreferences;
import com.incors.toolbox.io.ImageFileFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class JDialogSelectBadge extends JDialog {

   /**
    * Preferences key under which writePreferences stores the selected tab index as decimal text
    * and readPreferences parses it back, so the dialog reopens on the last used tab.
    */
   private static final String PREF_KEY_TAB_INDEX = "combiner.badgesTabIndex";

   /**
    * Set by a pick handler just before the dialog hides, and reset to null each time the dialog is
    * shown. A null value after showing therefore means the dialog was closed without a pick.
    */
   private Badge selectedBadge;
   /**
    * Written only by the collection pick listener in initBadgesPanel, from the panel that fired.
    * Custom-file and arbitrary-file picks leave whatever value the last collection pick stored.
    */
   private Color badgeColor;
   /**
    * The constructor argument replaces this value before any panel is built. The custom badge
    * panel uses it to choose the sub-directory, e.g. 16 selects "16x16".
    */
   private int baseIconSize = 128;
   /**
    * Written by the check box listeners and by the collection pick listener, and set to false by a
    * custom-file or arbitrary-file pick.
    */
   private boolean isApplyBadgeToAllSizes = false;

   /**
    * Tabs are indexed in the order the constructor adds them: G, O, I, V, M, custom, arbitrary
    * file. The saved preference is an index into this order, so reordering the add calls changes
    * which tab a saved value restores.
    */
   JTabbedPane jTabbedPaneBadges = new JTabbedPane();

   JPanelBadgesO           jPanelOCollections;   // special panel variant for collection O
   JPanelBadgesI           jPanelICollections;   // special panel variant for collection I
   JPanelBadgesG           jPanelGCollections;   // special panel variant for collection G


   // used for all base image sizes
   private JCheckBox jCheckBoxApplyToAllSizesV = new JCheckBox("Add badge to all base images");
   private JCheckBox jCheckBoxApplyToAllSizesX = new JCheckBox("Add badge to all base images");
   private JCheckBox jCheckBoxApplyToAllSizesM = new JCheckBox("Add badge to all base images");
   private JCheckBox jCheckBoxApplyToAllSizesO = new JCheckBox("Add badge to all base images");
   private JCheckBox jCheckBoxApplyToAllSizesG = new JCheckBox("Add badge to all base images");


   // G-Collection
   // ------------

   private static Badge[] badgesGGeneral = {
         createBadge("plus", 6, 4), createBadge("minus", 6, 4),
         createBadge("delete", 6, 4), createBadge("new", 6, 8),
         createBadge("edit", 6, 4), createBadge("view", 6, 4),
         createBadge("find", 6, 4), createBadge("options", 6, 4),
         createBadge("checkbox_checked", 6, 4), createBadge("checkbox_unchecked", 6, 4),
         createBadge("progress", 6, 4), createBadge("error", 6, 4),
         createBadge("forbidden", 6, 4), createBadge("ok", 6, 4),
         createBadge("information", 6, 4), createBadge("warning", 6, 4),
         createBadge("unknown", 6, 4)
   };

   private static Badge[] badgesGArrows = {
         createBadge("refresh", 6, 4), createBadge("replace", 6, 4),
         createBadge("left", 6, 6), createBadge("down_left", 6, 6),
         createBadge("down", 6, 4), createBadge("down_right", 6, 4),
         createBadge("right", 6, 4), createBadge("up_right", 6, 2),
         createBadge("up", 6, 2), createBadge("up_left", 6, 2),
         createBadge("play", 6, 4), createBadge("pause", 6, 4),
         createBadge("end", 6, 4), createBadge("stop", 6, 4)
   };

   private static Badge[] badgesGBullets = {
         createBadge("circle_red", 6, 4), createBadge("square_red", 6, 4), createBadge("triangle_red", 6, 4),
         createBadge("circle_yellow", 6, 4), createBadge("square_yellow", 6, 4), createBadge("triangle_yellow", 6, 4),
         createBadge("circle_green", 6, 4), createBadge("square_green", 6, 4), createBadge("triangle_green", 6, 4),
         createBadge("circle_blue", 6, 4), createBadge("square_blue", 6, 4), createBadge("triangle_blue", 6, 4)
   };

   private static Badge[] badgesGOthers = {
         createBadge("percent", 6, 4), createBadge("sum", 6, 4),
         createBadge("plug", 6, 4), createBadge("gearwheel", 6, 4),
         createBadge("lock", 6, 4), createBadge("certificate", 6, 4),
         createBadge("clock", 6, 4), createBadge("data", 6, 4),
         createBadge("floppy_disk", 6, 4), createBadge("weight", 6, 4),
         createBadge("level", 6, 4), createBadge("earth", 6, 4),
         createBadge("star", 6, 4), createBadge("scroll", 6, 4),
         createBadge("tool", 6, 4), createBadge("message", 6, 4),
         createBadge("print", 6, 4)
   };



   // V-Collection
   // ------------

   private static Badge[] badgesVGeneral = {
         createBadge("add", 1, 4), createBadge("delete", 1, 4),
         createBadge("new", 1, 8), createBadge("edit", 1, 4),
         createBadge("view", 1, 4), createBadge("find", 1, 4),
         createBadge("preferences", 1, 4), createBadge("options", 1, 4),
         createBadge("checkbox_checked", 1, 4), createBadge("checkbox_unchecked", 1, 4),
         createBadge("popup", 1, 4), createBadge("progress", 1, 4),
         createBadge("error", 1, 4), createBadge("forbidden", 1, 4),
         createBadge("ok", 1, 4), createBadge("information", 1, 4),
         createBadge("warning", 1, 4), createBadge("unknown", 1, 4)
   };
   private static Badge[] badgesVArrows = {
         createBadge("refresh", 1, 4), createBadge("replace", 1, 4),
         createBadge("reset", 1, 6), createBadge("previous", 1, 6),
         createBadge("next", 1, 4), createBadge("down", 1, 4),
         createBadge("up", 1, 2), createBadge("into", 1, 6),
         createBadge("out", 1, 6), createBadge("play", 1, 4),
         createBadge("pause", 1, 4), createBadge("step_forward", 1, 4),
         createBadge("stop", 1, 4)
   };
   private static Badge[] badgesVBullets = {
         createBadge("ball_red", 1, 4), createBadge("ball_glass_red", 1, 4),
         createBadge("square_red", 1, 4), createBadge("square_glass_red", 1, 4),
         createBadge("triangle_red", 1, 4), createBadge("triangle_glass_red", 1, 4),
         createBadge("ball_blue", 1, 4), createBadge("ball_glass_blue", 1, 4),
         createBadge("square_blue", 1, 4), createBadge("square_glass_blue", 1, 4),
         createBadge("triangle_blue", 1, 4), createBadge("triangle_glass_blue", 1, 4),
         createBadge("ball_green", 1, 4), createBadge("ball_glass_green", 1, 4),
         createBadge("square_green", 1, 4), createBadge("square_glass_green", 1, 4),
         createBadge("triangle_green", 1, 4), createBadge("triangle_glass_green", 1, 4),
         createBadge("ball_yellow", 1, 4), createBadge("ball_glass_yellow", 1, 4),
         createBadge("square_yellow", 1, 4), createBadge("square_glass_yellow", 1, 4),
         createBadge("triangle_yellow", 1, 4), createBadge("triangle_glass_yellow", 1, 4),
         createBadge("ball_grey", 1, 4), createBadge("ball_glass_grey", 1, 4),
         createBadge("square_grey", 1, 4), createBadge("square_glass_grey", 1, 4),
         createBadge("triangle_grey", 1, 4), createBadge("triangle_glass_grey", 1, 4)
   };
   private static Badge[] badgesVOthers = {
         createBadge("percent", 1, 4), createBadge("sum", 1, 4),
         createBadge("plug", 1, 4), createBadge("gearwheel", 1, 4),
         createBadge("lock", 1, 4), createBadge("certificate", 1, 4),
         createBadge("clock", 1, 4), createBadge("data", 1, 4),
         createBadge("floppy_disk", 1, 4), createBadge("weight", 1, 4),
         createBadge("level", 1, 4), createBadge("earth", 1, 4),
         createBadge("star_yellow", 1, 4), createBadge("scroll", 1, 4),
         createBadge("tool", 1, 4), createBadge("message", 1, 4),
         createBadge("print", 1, 4)
   };

   // X-Collection
   // ------------

   private static Badge[] badgesXGeneral = {
         createBadge("add", 2, 4), createBadge("delete", 2, 4),
         createBadge("new", 2, 8), createBadge("edit", 2, 4),
         createBadge("view", 2, 4), createBadge("find", 2, 4),
         createBadge("preferences", 2, 4), createBadge("options", 2, 4),
         createBadge("checkbox_checked", 2, 4), createBadge("checkbox_unchecked", 2, 4),
         createBadge("popup", 2, 4), createBadge("progress", 2, 4),
         createBadge("error", 2, 4), createBadge("forbidden", 2, 4),
         createBadge("ok", 2, 4), createBadge("information", 2, 4),
         createBadge("warning", 2, 4), createBadge("unknown", 2, 4)
   };
   private static Badge[] badgesXArrows = {
         createBadge("refresh", 2, 4), createBadge("replace", 2, 4),
         createBadge("reset", 2, 6), createBadge("previous", 2, 6),
         createBadge("next", 2, 4), createBadge("down", 2, 4),
         createBadge("up", 2, 2), createBadge("into", 2, 6),
         createBadge("out", 2, 6), createBadge("play", 2, 4),
         createBadge("pause", 2, 4), createBadge("step_forward", 2, 4),
         createBadge("stop", 2, 4)
   };
   private static Badge[] badgesXBullets = {
         createBadge("ball_red", 2, 4), createBadge("ball_glass_red", 2, 4),
         createBadge("square_red", 2, 4), createBadge("square_glass_red", 2, 4),
         createBadge("triangle_red", 2, 4), createBadge("triangle_glass_red", 2, 4),
         createBadge("ball_blue", 2, 4), createBadge("ball_glass_blue", 2, 4),
         createBadge("square_blue", 2, 4), createBadge("square_glass_blue", 2, 4),
         createBadge("triangle_blue", 2, 4), createBadge("triangle_glass_blue", 2, 4),
         createBadge("ball_green", 2, 4), createBadge("ball_glass_green", 2, 4),
         createBadge("square_green", 2, 4), createBadge("square_glass_green", 2, 4),
         createBadge("triangle_green", 2, 4), createBadge("triangle_glass_green", 2, 4),
         createBadge("ball_yellow", 2, 4), createBadge("ball_glass_yellow", 2, 4),
         createBadge("square_yellow", 2, 4), createBadge("square_glass_yellow", 2, 4),
         createBadge("triangle_yellow", 2, 4), createBadge("triangle_glass_yellow", 2, 4),
         createBadge("ball_grey", 2, 4), createBadge("ball_glass_grey", 2, 4),
         createBadge("square_grey", 2, 4), createBadge("square_glass_grey", 2, 4),
         createBadge("triangle_grey", 2, 4), createBadge("triangle_glass_grey", 2, 4)
   };
   private static Badge[] badgesXOthers = {
         createBadge("percent", 2, 4), createBadge("sum", 2, 4),
         createBadge("plug", 2, 4), createBadge("gearwheel", 2, 4),
         createBadge("lock", 2, 4), createBadge("certificate", 2, 4),
         createBadge("clock", 2, 4), createBadge("data", 2, 4),
         createBadge("floppy_disk", 2, 4), createBadge("weight", 2, 4),
         createBadge("level", 2, 4), createBadge("earth", 2, 4),
         createBadge("star_yellow", 2, 4), createBadge("scroll", 2, 4),
         createBadge("tool", 2, 4), createBadge("message", 2, 4),
         createBadge("print", 2, 4)
   };


   // M-Collection
   // ------------

   private static Badge[] badgesMGeneral = {
         createBadge("add", 3, 4), createBadge("delete", 3, 4),
         createBadge("new", 3, 8), createBadge("edit", 3, 4),
         createBadge("view", 3, 4), createBadge("find", 3, 4),
         createBadge("preferences", 3, 4), createBadge("options", 3, 4),
         createBadge("checkbox_checked", 3, 4), createBadge("checkbox_unchecked", 3, 4),
         createBadge("popup", 3, 4), createBadge("progress", 3, 4),
         createBadge("error", 3, 4), createBadge("forbidden", 3, 4),
         createBadge("ok", 3, 4), createBadge("information", 3, 4),
         createBadge("warning", 3, 4), createBadge("unknown", 3, 4)
   };
   private static Badge[] badgesMArrows = {
         createBadge("refresh", 3, 4), createBadge("replace", 3, 4),
         createBadge("reset", 3, 6), createBadge("previous", 3, 6),
         createBadge("next", 3, 4), createBadge("down", 3, 4),
         createBadge("up", 3, 2), createBadge("into", 3, 6),
         createBadge("out", 3, 6), createBadge("play", 3, 4),
         createBadge("pause", 3, 4), createBadge("step_forward", 3, 4),
         createBadge("stop", 3, 4)
   };
   /**
    * M has no Bullets array, so the plain ball, square and triangle entries sit at the head of its
    * Others list, and the constructor gives M three tab titles instead of four.
    */
   private static Badge[] badgesMOthers = {
         createBadge("ball", 3, 4), createBadge("square", 3, 4),
         createBadge("triangle", 3, 4), createBadge("percent", 3, 4),
         createBadge("sum", 3, 4), createBadge("plug", 3, 4),
         createBadge("gearwheel", 3, 4), createBadge("lock", 3, 4),
         createBadge("certificate", 3, 4), createBadge("clock", 3, 4),
         createBadge("data", 3, 4), createBadge("floppy_disk", 3, 4),
         createBadge("weight", 3, 4), createBadge("level", 3, 4),
         createBadge("earth", 3, 4), createBadge("star", 3, 4),
         createBadge("scroll", 3, 4), createBadge("tool", 3, 4),
         createBadge("message", 3, 4), createBadge("print", 3, 4)
   };



   // O-Collection
   // ------------

   private static Badge[] badgesOGeneral = {
         createBadge("add", 4, 4), createBadge("delete", 4, 4),
         createBadge("new", 4, 8), createBadge("edit", 4, 4),
         createBadge("view", 4, 4), createBadge("find", 4, 4),
         createBadge("options", 4, 4), createBadge("checkbox_checked", 4, 4),
         createBadge("checkbox_unchecked", 4, 4), createBadge("popup", 4, 4),
         createBadge("progress", 4, 4), createBadge("error", 4, 4),
         createBadge("forbidden", 4, 4), createBadge("ok", 4, 4),
         createBadge("information", 4, 4), createBadge("warning", 4, 4),
         createBadge("unknown", 4, 4)
   };
   private static Badge[] badgesOArrows = {
         createBadge("refresh", 4, 4), createBadge("up", 4, 4),
         createBadge("up_left", 4, 4), createBadge("left", 4, 2),
         createBadge("down_left", 4, 4), createBadge("down", 4, 4),
         createBadge("down_right", 4, 4), createBadge("right", 4, 4),
         createBadge("up_right", 4, 4), createBadge("play", 4, 4),
         createBadge("pause", 4, 4), createBadge("step_forward", 4, 4),
         createBadge("stop", 4, 4)
   };
   private static Badge[] badgesOOthers = {
         createBadge("percent", 4, 4), createBadge("sum", 4, 4),
         createBadge("plug", 4, 4), createBadge("gearwheel", 4, 4),
         createBadge("lock", 4, 4), createBadge("certificate", 4, 4),
         createBadge("clock", 4, 4), createBadge("data", 4, 4),
         createBadge("floppy_disk", 4, 4), createBadge("weight", 4, 4),
         createBadge("level", 4, 4), createBadge("earth", 4, 4),
         createBadge("star", 4, 4), createBadge("scroll", 4, 4),
         createBadge("tool", 4, 4), createBadge("message", 4, 4),
         createBadge("print", 4, 4)
   };


   // I-Collection
   // ------------

   private static Badge[] badgesIGeneral = {
         createBadge("add", 5, 4), createBadge("delete", 5, 4),
         createBadge("new", 5, 8), createBadge("edit", 5, 4),
         createBadge("view", 5, 4), createBadge("find", 5, 4),
         createBadge("options", 5, 4), createBadge("checkbox_checked", 5, 4),
         createBadge("checkbox_unchecked", 5, 4), createBadge("popup", 5, 4),
         createBadge("progress", 5, 4), createBadge("error", 5, 4),
         createBadge("forbidden", 5, 4), createBadge("ok", 5, 4),
         createBadge("information", 5, 4), createBadge("warning", 5, 4),
         createBadge("unknown", 5, 4)
   };
   private static Badge[] badgesIArrows = {
         createBadge("refresh", 5, 4), createBadge("up", 5, 4),
         createBadge("up_left", 5, 4), createBadge("left", 5, 2),
         createBadge("down_left", 5, 4), createBadge("down", 5, 4),
         createBadge("down_right", 5, 4), createBadge("right", 5, 4),
         createBadge("up_right", 5, 4), createBadge("play", 5, 4),
         createBadge("pause", 5, 4), createBadge("step_forward", 5, 4),
         createBadge("stop", 5, 4)
   };
   private static Badge[] badgesIOthers = {
         createBadge("percent", 5, 4), createBadge("sum", 5, 4),
         createBadge("plug", 5, 4), createBadge("gearwheel", 5, 4),
         createBadge("lock", 5, 4), createBadge("certificate", 5, 4),
         createBadge("clock", 5, 4), createBadge("data", 5, 4),
         createBadge("floppy_disk", 5, 4), createBadge("weight", 5, 4),
         createBadge("level", 5, 4), createBadge("earth", 5, 4),
         createBadge("star", 5, 4), createBadge("scroll", 5, 4),
         createBadge("tool", 5, 4), createBadge("message", 5, 4),
         createBadge("print", 5, 4)
   };


   /**
    * Create dialog for badge selection.
    */
   public JDialogSelectBadge(JFrame frame, int baseIconSize) {
      // The third argument makes the dialog modal, so a caller's setVisible(true) blocks until a
      // pick handler or the window close hides the dialog.
      super(frame, "Badges", true);
      // This assignment must come before JPanelCustomBadges is constructed below, because that
      // constructor reads baseIconSize to pick its sub-directory and caption.
      this.baseIconSize = baseIconSize;

      // Each collection panel gets ten columns. The custom badge grid uses its own count of 5.
      int columns = 10;

      JPanel panelOverall = new JPanel(new BorderLayout());
      panelOverall.setBorder(new EmptyBorder(5, 5, 5, 5));

      // The titles and the arrays are parallel: the i-th title labels the i-th Badge array. Both
      // lists must keep the same length and order, e.g. "Bullets" pairs with badgesGBullets at
      // index 3.
      String[]  originTabsGColl   = {"General", "Arrows and Media", "Others", "Bullets"};
      Badge[][] badgesPerTabGColl = {badgesGGeneral, badgesGArrows, badgesGOthers, badgesGBullets};

      jPanelGCollections = new JPanelBadgesG(originTabsGColl, badgesPerTabGColl, columns, null);
      // Attaching the pick listener is what lets a selection in this panel set selectedBadge and
      // close the dialog.
      initBadgesPanel(jPanelGCollections);

      // Each panel is wrapped in its own JScrollPane, so a tall grid scrolls inside its tab
      // instead of growing the dialog.
      JScrollPane scrollPane3 = new JScrollPane(jPanelGCollections);
      jTabbedPaneBadges.add("G-Coll.", scrollPane3);


      String[]  originTabsOColl = {"General", "Arrows and Media", "Others"};
      Badge[][] badgesPerTabOColl = {badgesOGeneral, badgesOArrows, badgesOOthers};

      jPanelOCollections = new JPanelBadgesO(originTabsOColl, badgesPerTabOColl, columns, new Color(37,37,37));
      initBadgesPanel(jPanelOCollections);

      JScrollPane scrollPane2 = new JScrollPane(jPanelOCollections);
      jTabbedPaneBadges.add("O-Coll.", scrollPane2);



      String[]  originTabsIColl = {"General", "Arrows and Media", "Others"};
      Badge[][] badgesPerTabIColl = {badgesIGeneral, badgesIArrows, badgesIOthers};

      jPanelICollections = new JPanelBadgesI(originTabsIColl, badgesPerTabIColl, columns, new Color(37,37,37));
      initBadgesPanel(jPanelICollections);

      JScrollPane scrollPane4 = new JScrollPane(jPanelICollections);
      jTabbedPaneBadges.add("I-Coll.", scrollPane4);



      String[]  originTabsVColl   = {"General", "Arrows and Media", "Others", "Bullets"};
      Badge[][] badgesPerTabVColl = {badgesVGeneral, badgesVArrows, badgesVOthers, badgesVBullets};

      // V and M are built through createBadgesPanel, which constructs and wires a panel in one
      // call. They stay local variables because neither preference method refers to them.
      JPanelBadges jPanelVCollections = createBadgesPanel(originTabsVColl, badgesPerTabVColl, columns, null);

      JScrollPane scrollPane = new JScrollPane(jPanelVCollections);
      jTabbedPaneBadges.add("V-Coll.", scrollPane);


      String[]  originTabsMColl   = {"General", "Arrows and Media", "Others"};
      Badge[][] badgesPerTabMColl = {badgesMGeneral, badgesMArrows, badgesMOthers};

      JPanelBadges jPanelMCollections = createBadgesPanel(originTabsMColl, badgesPerTabMColl, columns, Color.WHITE);

      JScrollPane scrollPane5 = new JScrollPane(jPanelMCollections);
      jTabbedPaneBadges.add("M-Coll.", scrollPane5);



      // The badge directory is scanned once, here. PNG files added later therefore appear only in
      // a dialog constructed afterwards.
      JPanel panelCustomBadges = new JPanelCustomBadges(5);

      JScrollPane scrollPane6 = new JScrollPane(panelCustomBadges);
      jTabbedPaneBadges.add("Custom Badges", scrollPane6);

      // This panel's Open button sets the pick and hides the dialog itself, so it is not passed to
      // initBadgesPanel.
      JPanel panelSelectBadgeFile = new JPanelSelectBadgeFile();

      JScrollPane scrollPane7 = new JScrollPane(panelSelectBadgeFile);
      jTabbedPaneBadges.add("Arbitrary File", scrollPane7);


      panelOverall.add(jTabbedPaneBadges, BorderLayout.CENTER);
      getContentPane().add(panelOverall);

      // The listener copies the state of the array's first box onto the others via
      // synchCheckBoxes, then mirrors this box into isApplyBadgeToAllSizes.
      jCheckBoxApplyToAllSizesV.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            synchCheckBoxes(new JCheckBox[]{jCheckBoxApplyToAllSizesV, jCheckBoxApplyToAllSizesX, jCheckBoxApplyToAllSizesX});
            isApplyBadgeToAllSizes = jCheckBoxApplyToAllSizesV.isSelected();
         }
      });
      // Selecting the box after its listener is attached fires that listener. As a result
      // isApplyBadgeToAllSizes starts as true and X is switched on by the synchronisation.
      // Selecting before attaching would leave the flag false.
      jCheckBoxApplyToAllSizesV.setSelected(true);


      jCheckBoxApplyToAllSizesM.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            synchCheckBoxes(new JCheckBox[]{jCheckBoxApplyToAllSizesV, jCheckBoxApplyToAllSizesX, jCheckBoxApplyToAllSizesX});
            isApplyBadgeToAllSizes = jCheckBoxApplyToAllSizesM.isSelected();
         }
      });
      // Same pattern as above: the selection fires the M listener, which leaves the flag true.
      jCheckBoxApplyToAllSizesM.setSelected(true);


      jCheckBoxApplyToAllSizesX.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            synchCheckBoxes(new JCheckBox[]{jCheckBoxApplyToAllSizesV, jCheckBoxApplyToAllSizesX, jCheckBoxApplyToAllSizesX});
            isApplyBadgeToAllSizes = jCheckBoxApplyToAllSizesX.isSelected();
         }
      });
      // X is already selected by the V listener's synchronisation, so this call changes nothing
      // and fires no item event.
      jCheckBoxApplyToAllSizesX.setSelected(true);
   }


   /**
    * Makes each box match element 0, e.g. [true, false, false] turns elements 1 and 2 on. Boxes
    * that already match are skipped, so setSelected fires item events only where the state
    * actually changes; this stops a listener that calls back here from looping. An empty array
    * leaves the loop body unrun.
    */
   private void synchCheckBoxes(JCheckBox[] allCheckBoxes) {
      for (int i=0; i<allCheckBoxes.length; i++) {
         if (allCheckBoxes[0].isSelected() != allCheckBoxes[i].isSelected()) {
            allCheckBoxes[i].setSelected (allCheckBoxes[0].isSelected());
         }
      }
   }


   /**
    * Shows or hides four of the apply-to-all boxes together. Hiding them does not change
    * isApplyBadgeToAllSizes.
    */
   public void setMultipleBaseImagesAvailable(boolean visible) {
      jCheckBoxApplyToAllSizesV.setVisible(visible);
      jCheckBoxApplyToAllSizesO.setVisible(visible);
      jCheckBoxApplyToAllSizesM.setVisible(visible);
      jCheckBoxApplyToAllSizesX.setVisible(visible);
   }


   /**
    * The dialog is reused, so each showing starts without a pick.
    */
   public void setVisible(boolean visible) {
      // Only showing clears the pick. Hiding keeps it, because each pick handler first sets
      // selectedBadge and then calls setVisible(false), and the caller reads the value after that.
      if (visible) {
         selectedBadge = null;
      }
      super.setVisible(visible);
   }


   public int getBaseIconSize() {
      return baseIconSize;
   }


   public Badge getSelectedBadge() {
      return selectedBadge;
   }


   public Color getBadgeColor() {
      return badgeColor;
   }



   // write user options to preferences
   public void writePreferences() {
      // Concatenating with "" turns the int index into the text that readPreferences later parses.
      ToolboxPreferences.put(PREF_KEY_TAB_INDEX, "" + jTabbedPaneBadges.getSelectedIndex());

      // After the tab index, the O and G panels store their own options.
      jPanelOCollections.writePreferences();
      jPanelGCollections.writePreferences();
   }



   // read user options from preferences
   public void readPreferences() {
      // "0" is the fallback when nothing has been stored, which selects the first tab, G-Coll.
      String sTabIndex = ToolboxPreferences.get(PREF_KEY_TAB_INDEX, "0");

      // A non-numeric value makes parseInt throw, and an index with no tab makes setSelectedIndex
      // throw. Both are swallowed, leaving the current tab selected, and the panels' preferences
      // below are still read.
      try {
         jTabbedPaneBadges.setSelectedIndex(Integer.parseInt(sTabIndex));
      }
      catch (Exception e) {}

      jPanelOCollections.readPreferences();
      jPanelGCollections.readPreferences();
   }


   public boolean isApplyBadgeToAllSizes() {
      return isApplyBadgeToAllSizes;
   }




   // Private Methods
   // ---------------


   private JPanelBadges createBadgesPanel(String[] originDirs, Badge[][] badges, int columns, Color backgroundColor) {
      // Builds a plain JPanelBadges and wires the pick listener onto it. The constructor then
      // wraps the returned panel in a scroll pane.
      final JPanelBadges jPanelBadges = new JPanelBadges(originDirs, badges, columns, backgroundColor);
      initBadgesPanel(jPanelBadges);

      return jPanelBadges;
   }


   private void initBadgesPanel (final JPanelBadges jPanelBadges) {
      // Only PROPERTY_SELECTED_BADGE changes reach this listener, so other property changes on the
      // panel leave the dialog open.
      jPanelBadges.addPropertyChangeListener(JPanelBadges.PROPERTY_SELECTED_BADGE, new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent e) {
            // The event's new value must be a Badge; any other type makes this cast throw inside
            // the listener.
            selectedBadge = (Badge) e.getNewValue();
            // A pick from a file sets the flag to false, so a collection pick reads the boxes again.
            isApplyBadgeToAllSizes = jCheckBoxApplyToAllSizesV.isSelected();
            // The colour is read from the panel that fired, so it belongs to the same collection
            // as the pick.
            badgeColor    = jPanelBadges.getBadgeColor();
            // Hiding ends the modal show and returns control to the code that opened the dialog.
            setVisible(false);
         }
      });
   }


   /**
    * Builds a two-row GridBag layout. Row 0 holds the title label at its natural size plus a
    * horizontal separator that takes all extra width after a 3-pixel left gap. Row 1 holds the
    * component, which spans both columns and fills all remaining space. A null titleForeground
    * keeps the label's default colour.
    */
   private JPanel createTitledPanel(String title, JComponent component, Color titleForeground) {
      JPanel titledPanel = new JPanel(new GridBagLayout());

      JLabel jLabelTitle = new JLabel(title);
      if (titleForeground != null) {
         jLabelTitle.setForeground(titleForeground);
      }
      titledPanel.add(jLabelTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      titledPanel.add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0), 0, 0));
      titledPanel.add(component, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      return titledPanel;
   }



   // Private Classes
   // ---------------


   // panel for custom badges
   private class JPanelCustomBadges extends JPanel {

      /**
       * Builds one of two views. If any PNG for baseIconSize loads, it shows a titled grid of
       * clickable badges. Otherwise it shows an explanation plus a button that reveals the
       * directory being searched.
       */
      public JPanelCustomBadges(int maxColumns) {
         super();

         setLayout(new GridBagLayout());
         setBorder(new EmptyBorder(5, 5, 5, 5));

         JPanel jPanelBadges = new JPanel();
         // A row count of zero lets GridLayout add rows as needed with maxColumns cells per row,
         // e.g. 12 badges in 5 columns give 3 rows.
         jPanelBadges.setLayout(new GridLayout(0, maxColumns));

         // If getBaseDir returns null, the File(File, String) constructor treats the parent as
         // absent, so the search falls back to a relative "badges" path.
         File rootDir = new File(getBaseDir(), "badges");
         boolean isBadgesFound = false;

         if (rootDir.exists() && rootDir.isDirectory()) {

            File matchingSubDir = null;
            File[] subDirs = rootDir.listFiles();
            for (int i = 0; i < subDirs.length; i++) {
               // The name is compared case-insensitively, so for size 24 both "24x24" and "24X24"
               // match. The first match in listFiles order wins and the loop stops there.
               if (subDirs[i].getName().equalsIgnoreCase(baseIconSize +"x"+ baseIconSize) && subDirs[i].isDirectory()){
                  matchingSubDir = subDirs[i];
                  break;
               }
            }

            if (matchingSubDir != null) {
               File[] badgeFiles = matchingSubDir.listFiles();

               for (int i = 0; i < badgeFiles.length; i++) {
                  try {
                     final File file = badgeFiles[i];

                     // The suffix test is case-sensitive, so ".PNG" files are skipped. The
                     // substring removes the four characters of ".png", e.g. "lock.png" becomes
                     // the name "lock".
                     if (file.getName().endsWith(".png")) {
                        String badgeName = file.getName().substring(0, file.getName().length() - 4);
                        final BufferedImage image = ImageIO.read(file);

                        JLabel jLabelBadge = new JLabel(new ImageIcon(image));

                        // dark background for metro images
                        if (MetroUtils.isMetroImage(image)) {
                           jLabelBadge.setBackground(Color.DARK_GRAY);
                        }
                        // Opaque is set on every label, and only metro images get the dark
                        // background colour. The others paint with the default label background.
                        jLabelBadge.setOpaque(true);
                        jLabelBadge.setToolTipText(badgeName);
                        jLabelBadge.setBorder(new EmptyBorder(4, 4, 4, 4));

                        // mouse listener for selecting badge
                        jLabelBadge.addMouseListener(new MouseAdapter() {
                           public void mousePressed(MouseEvent e) {
                              // Reuses the image read during construction, so a click does not
                              // touch the disk.
                              selectedBadge = Badge.createBadge(badgeName, image, 4);
                              isApplyBadgeToAllSizes = false;
                              // The outer "this" is required here. A plain setVisible(false) would
                              // hide this inner panel instead of closing the dialog.
                              JDialogSelectBadge.this.setVisible(false);
                           }
                        });

                        jPanelBadges.add(jLabelBadge);
                        // Set only after a label has been added. A directory holding only non-PNG
                        // files, or PNGs whose reading or labelling throws, therefore still shows
                        // the explanation.
                        isBadgesFound = true;
                     }
                  }
                  catch (Exception ignore) {
                     // Catching per file means one bad file drops only its own badge, and the loop
                     // continues with the remaining files.
                     ignore.printStackTrace(); // keep initializing
                  }
               }
            }
         }

         if (isBadgesFound) {
            JScrollPane jScrollPane = new JScrollPane(jPanelBadges);
            // The small preferred size lets the scroll pane shrink to whatever space the GridBag
            // gives it, instead of requesting the full grid size. The BOTH fill then stretches it
            // out.
            jScrollPane.setPreferredSize(new Dimension(100, 100));

            add(createTitledPanel("Custom Badges for Size "+baseIconSize +"x"+ baseIconSize, jScrollPane, null)
                  , new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
         }
         else {
            JPanel explanation = new JPanel(new GridBagLayout());

            JLabel label = new JLabel();
            label.setText(
                  new String("<html><body><p align=\"center\"><b>No badges found for size " +baseIconSize +"x"+ baseIconSize +"</b></p>"
                        +"<p></p>"
                        +"<p>To use your own PNG files as badges, create a sub-directory in the execution directory for "
                        +"the jar or exe file of the Toolbox. The directory for 16x16 icons must be named \"badges/16x16\", "
                        +"for 24x24 icons it must be named \"badges/24x24\" etc. "
                        +"If any badges for the size of the selected base icon are found in the sub-directories, they will be displayed here.</p>"
                        +"<p></p>"
                        +"<p>As a rule of tumb a badge should have approxiamtely half the size of the icon (for example"
                        +"8x8 pixels for a 16x16 pixels icon).</p>"
                        +" </body></html>"));

            explanation.add(label, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                  GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            JButton jButtonShowDir = new JButton("Show execution directory");
            jButtonShowDir.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent evt) {

                  JTextField jTextField = new JTextField(45);
                  jTextField.setEditable(false);
                  try {
                     // The canonical form resolves "." and ".." parts, e.g. the "." returned under
                     // exe4j becomes an absolute working directory. If resolving throws
                     // IOException, the unresolved path is shown instead.
                     jTextField.setText(getBaseDir().getCanonicalPath());
                  } catch(IOException e) {
                     jTextField.setText(getBaseDir().getPath());
                  }
                  // Moving the caret to the start keeps the beginning of a long path visible in
                  // the 45-column field.
                  jTextField.setCaretPosition(0);
                  JOptionPane.showMessageDialog(jButtonShowDir, jTextField, "Toolbox Execution Dir"
                        , JOptionPane.PLAIN_MESSAGE);
               }
            });
            explanation.add(jButtonShowDir, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                  GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

            // A small preferred width stops the HTML label from requesting its full single-line
            // width. The BOTH fill then gives it the panel's width, and the text wraps within
            // that.
            label.setPreferredSize (new Dimension(20, 200));
            add(explanation, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                  , GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
         }
      }


      /**
       * Returns the directory under which "badges" is searched. It returns "." when the
       * exe4j.moduleName system property is set; otherwise it derives the directory from the URL
       * of this class's own .class file. It returns null when that URL is neither a jar nor a
       * plain file URL, or when a jar path has no slash.
       */
      public File getBaseDir()  {
         // check exe4j
         if (System.getProperty("exe4j.moduleName") != null) {
            return new File(".");
         }

         String PROTOCOL = "file:";
         String JAR_PROTOCOL = "jar:file:";

         // Replacing dots with slashes turns the binary class name into a resource path. The "$"
         // of the nested class stays, matching the .class file name.
         String internalClassPath = getClass().getName().replace('.', '/') + ".class";

         String classPath = internalClassPath;
         // A bare file name passed to getResource resolves relative to the class's package, so
         // only the last path segment is needed here.
         String classFileName = classPath.substring(classPath.lastIndexOf('/') + 1);

         String path = getClass().getResource(classFileName).toString();
         // The cut ends just before the "/" that precedes classPath. Example:
         // "jar:file:/apps/tb/toolbox.jar!/" followed by classPath becomes
         // "jar:file:/apps/tb/toolbox.jar!". A class directory URL "file:/apps/tb/classes/"
         // followed by classPath becomes "file:/apps/tb/classes". Percent escapes are decoded
         // before the prefix checks below.
         path = getWorkaroundPath(path.substring(0, path.lastIndexOf(classPath) - 1));

         String dir;

         if (path.startsWith(JAR_PROTOCOL)) {
            int lastSlash = path.lastIndexOf('/');
            // Falls back to a backslash when the path has no forward slash. With neither there is
            // no directory part, so null is returned.
            if (lastSlash == -1) {
               lastSlash = path.lastIndexOf('\\');
            }
            if (lastSlash == -1) {
               return null;
            }
            // Keeps the text between "jar:file:" and the last slash, which drops the jar's file
            // name, e.g. "jar:file:/apps/tb/toolbox.jar!" gives "/apps/tb".
            dir = path.substring(JAR_PROTOCOL.length(), lastSlash);
         }
         else if (path.startsWith(PROTOCOL)) {
            // For a plain file URL, everything after "file:" is the directory, e.g.
            // "/apps/tb/classes".
            dir = path.substring(PROTOCOL.length());
         }
         else {
            return null;
         }
         return new File(dir);

      }


      // decodes %-escaped (UTF-8) sequences in the given URL path
      public String getWorkaroundPath(String pt) {
         // Walks the string one plain character or one escape at a time. A plain character
         // advances i by 1, and each "%XX" advances it by 3 and yields one byte value. Example:
         // "a%20b" gives "a b".
         StringBuffer sb = new StringBuffer();
         int i = 0;
         while (i < pt.length()) {
            char c = pt.charAt(i);
            if (c == '%') {
               try {
                  c = unescape(pt, i);
                  i += 3;
                  // A byte with the top bit set starts a UTF-8 sequence. Bytes 0xC0 to 0xDF take
                  // one more escape, 0xE0 to 0xEF take two, and any other high byte (0x80 to 0xBF
                  // or 0xF0 and above) throws IllegalArgumentException.
                  if ((c & 0x80) != 0) {
                     switch (c >> 4) {
                        case 12: case 13: {
                           char c2 = unescape(pt, i);
                           i += 3;
                           // Example: "%C3%A4" gives c = 0xC3 and c2 = 0xA4, so ((0xC3 & 0x1F) <<
                           // 6) | (0xA4 & 0x3F) = (3 << 6) | 0x24 = 0xE4, the character 'ä'.
                           c = (char)(((c & 0x1F) << 6) | (c2 & 0x3F));
                           break;
                        }
                        case 14: {
                           char c2 = unescape(pt, i);
                           i += 3;
                           char c3 = unescape(pt, i);
                           i += 3;
                           c = (char)(((c & 0x0F) << 12) | ((c2 & 0x3F) << 6) | ((c3 & 0x3F) << 0));
                           break;
                        }
                        default:
                           throw new IllegalArgumentException();
                     }
                  }
               }
               catch (NumberFormatException e) {
                  // Non-hex digits after a '%' make parseInt throw NumberFormatException, which is
                  // reported as IllegalArgumentException.
                  throw new IllegalArgumentException();
               }
            }
            else {
               i++;
            }
            sb.append(c);
         }
         return sb.toString();
      }


      private char unescape(String str, int index) {
         // The index must point at the '%' itself. The two characters after it are parsed as
         // hexadecimal, e.g. "%2F" gives 47, the character '/'.
         return (char) Integer.parseInt(str.substring(index + 1, index + 3), 16);
      }
   }



   /**
    * helper panel for allowing the user to select an arbitrary image file
    */
   public class JPanelSelectBadgeFile extends JPanel {

      private final JFileChooser fileChooser = new JFileChooser();
      private final JButton jButtonOpenFile  = new JButton("Open");
      private       BufferedImage     image;

      public JPanelSelectBadgeFile() {
         super();

         // The chooser's own approve and cancel buttons are hidden, so the Open button below is
         // the only way to accept a file.
         fileChooser.setMultiSelectionEnabled(false);
         fileChooser.setControlButtonsAreShown(false);
         fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
         // With the accept-all filter removed, only files matching ImageFileFilter.PNG_FILTER are
         // offered.
         fileChooser.setAcceptAllFileFilterUsed(false);

         fileChooser.setFileFilter(ImageFileFilter.PNG_FILTER);
         fileChooser.setPreferredSize(new Dimension(100, 100));
         // Open stays disabled until the handler has read an image from a selected file, so it
         // cannot act before any file is chosen.
         jButtonOpenFile.setEnabled(false);

         JImagePreviewPanelM previewPanelM = new JImagePreviewPanelM();
         fileChooser.setAccessory(previewPanelM);
         // The preview accessory and the handler below each receive the same chooser property
         // events independently.
         fileChooser.addPropertyChangeListener(previewPanelM);
         fileChooser.addPropertyChangeListener(new FileChooserPropertyHandler());

         jButtonOpenFile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               // Uses the image the handler read for the current selection; no file is read here.
               // As in the custom badge handler, the outer "this" hides the dialog rather than
               // this panel.
               selectedBadge = Badge.createBadge("", image, 4);
               isApplyBadgeToAllSizes = false;
               JDialogSelectBadge.this.setVisible(false);
            }
         });

         // The chooser takes all extra space, and the button sits right-aligned beneath it at its
         // natural size.
         setLayout(new GridBagLayout());
         add(fileChooser,
               new GridBagConstraints(0,0,1,1, 1.0,1.0,
                     GridBagConstraints.CENTER,
                     GridBagConstraints.BOTH,
                     new Insets(0,0,0,0), 0,0));

         add(jButtonOpenFile,
               new GridBagConstraints(0,1,1,1, 0.0,0.0,
                     GridBagConstraints.EAST,
                     GridBagConstraints.NONE,
                     new Insets(5,10,10,10), 0,0));
      }


      private class FileChooserPropertyHandler implements PropertyChangeListener {
         @Override
         public void propertyChange(PropertyChangeEvent event) {
            String propertyName = event.getPropertyName();

            // Directory changes are handled too, so moving to another folder disables Open when
            // that leaves no file selected.
            if ((JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(propertyName))
                  || (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(propertyName))) {

               File file = fileChooser.getSelectedFile();
               // A null selection or a directory disables Open. A file is read at once; if reading
               // throws IOException the button is disabled and image keeps its previous value.
               if ((file != null) && !file.isDirectory()) {
                  try {
                     image = ImageIO.read(file);
                     jButtonOpenFile.setEnabled(true);
                  }
                  catch (IOException ignore) {
                     jButtonOpenFile.setEnabled(false);
                  }
               }
               else {
                  jButtonOpenFile.setEnabled(false);
               }
            }
         }
      }
   }
}
