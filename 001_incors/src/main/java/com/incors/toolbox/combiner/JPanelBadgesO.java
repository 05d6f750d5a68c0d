/*
 * Adds a colour picker beside the badge panel, with standard and office swatches, four custom
 * slots kept as a most-recently-used list, and a button that opens a colour chooser. Clicking a
 * swatch that has a colour passes it to setBadgeColor and makes that swatch the only selected one.
 * A colour picked in the dialog is first pushed into the custom slots and then applied. The custom
 * slots are created when the auxiliary panel is built. writePreferences and readPreferences store
 * them as decimal integer strings, under one key per slot index.
 */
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
 * A panel that shows badges as defined in {@link JPanelBadges},
 * but additionally allows choosing the badge color.
 * 
 * @see JPanelBadges
 *
 */
public class JPanelBadgesO extends JPanelBadges {
  
  /**
   * Prefix for the preference keys of the custom slots; the slot index is appended, so slot 2 is
   * stored under this prefix followed by 2.
   */
  private static final String PREF_KEY_CUSTOM_COLOR = "combiner.badgesOCustomColor";
  
  /**
   * The four custom swatches, assigned in the JPanelColors constructor. Slot 0 holds the most
   * recently chosen colour, and empty slots hold null.
   */
  private JColorLabel[] jColorLabelsCustom;
  
  /**
   * The swatch currently drawn with the thick border, or null if no swatch is selected.
   */
  private JColorLabel jColorLabelSel;
  
  public JPanelBadgesO(String[] categories, Badge[][] badges, int columns, Color color) {
    super(categories, badges, columns, color);
  }

  /**
   * Building this panel is what creates the custom swatch array that the preference methods walk.
   */
  @Override
  protected JPanel createAuxiliaryPanel() {
    return new JPanelColors();
  }

  /**
   * Needs the auxiliary panel to exist, since it reads the custom swatch array. An empty slot is
   * written as an empty string, which readPreferences turns back into null.
   */
  public void writePreferences() {
    for (int i = 0; i < jColorLabelsCustom.length; i++) {
      Color color = jColorLabelsCustom[i].getColor();
      ToolboxPreferences.put(PREF_KEY_CUSTOM_COLOR + i, (color == null) ? "" : ("" + color.getRGB()));
    }
  }

  /**
   * A missing key, an empty string or text that does not parse as a decimal int all leave the slot
   * empty. The stored int is the packed ARGB value, which is negative for opaque colours because
   * the alpha byte is set. new Color(int) uses only its RGB bits and makes an opaque colour.
   */
  public void readPreferences() {
    for (int i = 0; i < jColorLabelsCustom.length; i++) {
      Color color;
      String colorString = ToolboxPreferences.get(PREF_KEY_CUSTOM_COLOR + i, "");
      if (colorString == null || colorString.isEmpty()) {
        color = null;
      }
      else {
        try {
          color = new Color(Integer.parseInt(colorString, 10));
        }
        catch (Exception ex) {
          color = null;
        }
      }
      jColorLabelsCustom[i].setColor(color);
    }
  }
  
  /**
   * An MRU mechanism for custom colors
   */
  private void addCustomColor(Color color) {
    // Move every color one slot at the back, starting with the last
    int i = 0;
    // Stops at the slot that already holds the colour, or at the last slot, so i is the slot that
    // gets overwritten. With slots A,B,C,D, adding C stops at 2 and gives C,A,B,D; adding E
    // reaches 3 and gives E,A,B,C, dropping D.
    while (i < jColorLabelsCustom.length-1) {
      Color currColor = jColorLabelsCustom[i].getColor();
      if (currColor != null && currColor.equals(color)) {
        break;
      }
      i++;
    }
    // Copies each slot from its predecessor, working from i back to 1, so no colour is overwritten
    // before it has been copied.
    while (i > 0) {
      jColorLabelsCustom[i].setColor(jColorLabelsCustom[i-1].getColor());
      i--;
    }
    jColorLabelsCustom[0].setColor(color);
    // Selection moves to slot 0 because the previously selected swatch may now show a different
    // colour.
    setSelectedColorLabel(jColorLabelsCustom[0]);
  }
  
  private JColorLabel createColorLabel(Color color) {
    JColorLabel jColorLabel = new JColorLabel(color);
    // Clicks on an empty custom slot do nothing, while a swatch with a colour applies it and takes
    // the selection.
    jColorLabel.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (jColorLabel.color != null) {
          setBadgeColor(jColorLabel.color);
          setSelectedColorLabel(jColorLabel);
        }
      }
    });
    return jColorLabel;
  }
  
  /**
   * Keeps at most one swatch selected by returning the old one to the thin border before the new
   * one gets the thick border. Passing null only clears the selection.
   */
  private void setSelectedColorLabel(JColorLabel jColorLabel) {
    if (jColorLabelSel != null) {
      jColorLabelSel.setSelected(false);
    }
    if (jColorLabel != null) {
      jColorLabel.setSelected(true);
    }
    jColorLabelSel = jColorLabel;
  }
  
  private JColorLabel createColorLabel(int color) {
    return createColorLabel(new Color(color));
  }
  
  private static class JColorLabel extends JLabel {
    private Color color;
    public JColorLabel(Color color) {
      setColor(color);
      // A one-pixel line plus two pixels of padding gives a three-pixel inset on each side, the
      // same as the three-pixel selected line, so selecting a swatch never changes its size.
      setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0, 102), 1), new EmptyBorder(2, 2, 2, 2)));
    }
    public Color getColor() {
      return color;
    }
    public void setColor(Color color) {
      this.color = color;
      if (color != null) {
        int rgb = color.getRGB();
        // Tooltip shows the red, green and blue bytes unpacked from the RGB int.
        setToolTipText("r:" + ((rgb >> 16) & 0xff) + " g:" + ((rgb >> 8) & 0xff) + " b:" + ((rgb >> 0) & 0xff));
      }
      else {
        setToolTipText(null);
      }
    }
    public void setSelected(boolean sel) {
      if (sel) {
        setBorder(new LineBorder(new Color(0, 0, 0, 102), 3));
      }
      else {
        setBorder(new CompoundBorder(new LineBorder(new Color(0, 0, 0, 102), 1), new EmptyBorder(2, 2, 2, 2)));
      }
    }
    @Override
    public Dimension getPreferredSize() {
      Insets insets = getInsets();
      // A 16 by 16 colour area plus the insets, which makes 22 by 22 with either border.
      return new Dimension(16 + insets.left + insets.right, 16 + insets.top + insets.bottom);
    }
    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (this.color != null) {
        Insets insets = getInsets();
        Color bgColor = this.color;
        g.setColor(bgColor);
        g.fillRect(insets.left, insets.top, getWidth()-insets.left-insets.right, getHeight()-insets.top-insets.bottom);
      }
    }
  }
  
  /**
   * Lays out every swatch on one GridBag grid with a title row, a label row, two swatch rows and a
   * button row. Columns 0 and 15 are weighted fillers that keep the groups centred horizontally.
   */
  private class JPanelColors extends JPanel {
    public JPanelColors() {
      setBorder(new EmptyBorder(5, 5, 5, 5));
      setLayout(new GridBagLayout());
      
      // The title spans all sixteen columns and takes all vertical weight while anchored south, so
      // extra height goes above the swatches.
      add(new JPanelTitle("Badge Color", null), new GridBagConstraints(0,0,16,1, 0,1, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0,0));
      
      add(new JPanel(), new GridBagConstraints(0,1,1,1, 1,0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
      
      add(new JLabel("Standard"), new GridBagConstraints(1,1,4,1, 0,0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
      
      // Packed ARGB ints, one inner array per grid row, placed in columns 1 to 3 of rows 2 and 3.
      int[][] colorsStandard = {
          {0xfffbd046, 0xff3b9cd0, 0xffffffff},
          {0xffdf8c2e, 0xffa1c057, 0xff252525}
      };
      
      addColorLabelGrid(colorsStandard, 1, 2);
      
      // An empty spacer in column 4 separates the standard and office groups; column 10 does the
      // same for the office and custom groups.
      add(new JPanel(), new GridBagConstraints(4,2,1,1, 0,0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,0,10,0), 0,0));
      
      add(new JLabel("Office"), new GridBagConstraints(5,1,6,1, 0,0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 10,0));
      
      int[][] colorsOffice = {
          {0xffecc77f, 0xffec9956, 0xffd86243, 0xffefc0b4, 0xffe68396},
          {0xff75a696, 0xff4d81b7, 0xff7f7f7f, 0xffb7997c, 0xffb189cd}
      };
      
      addColorLabelGrid(colorsOffice, 5, 2);
      
      add(new JPanel(), new GridBagConstraints(10,2,1,1, 0,0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,0,10,0), 0,0));
      
      add(new JLabel("Custom"), new GridBagConstraints(11,1,5,1, 0,0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0,0));
      
      // Custom slots start empty in columns 11 to 14 of row 2, and readPreferences can fill them
      // later.
      jColorLabelsCustom = new JColorLabel[4];
      for (int i = 0; i < jColorLabelsCustom.length; i++) {
        jColorLabelsCustom[i] = createColorLabel((Color)null);
        add(jColorLabelsCustom[i], new GridBagConstraints(11+i,2,1,1, 0,0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(4,4,4,4), 0,0));
      }
      
      final JButton jButtonCustomColor = new JButton("More Colors");
      add(jButtonCustomColor, new GridBagConstraints(11,3,4,1, 0,0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
      jButtonCustomColor.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          Color currColor = getBadgeColor();
          // The chooser opens on the current badge colour, or on black if none is set.
          Color newColor = JColorChooser.showDialog(jButtonCustomColor, "Custom Color", (currColor == null ? Color.BLACK : currColor));
          // Cancel returns null, and picking the current colour again changes nothing; any other
          // colour enters the custom list and is then applied.
          if (newColor != null && !newColor.equals(currColor)) {
            addCustomColor(newColor);
            setBadgeColor(newColor);
          }
        }
      });
      
      add(new JPanel(), new GridBagConstraints(15,0,1,1, 1,0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
    }
    
    /**
     * Places colors[y][x] at grid cell (startX+x, startY+y) as a clickable swatch.
     */
    private void addColorLabelGrid(int[][] colors, int startX, int startY) {
      for (int y = 0; y < colors.length; y++) {
        for (int x = 0; x < colors[y].length; x++) {
          add(createColorLabel(colors[y][x]), new GridBagConstraints(startX+x,startY+y,1,1, 0,0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(4,4,4,4), 0,0));
        }
      }
    }
  }
}
