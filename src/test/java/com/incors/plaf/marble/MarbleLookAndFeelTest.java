package com.incors.plaf.marble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The installed look and feel paints every component type it registers in the Marble theme.
 * The components are painted off screen, as a component that was never shown is.
 */
public class MarbleLookAndFeelTest {

  private LookAndFeel previous;
  private MetalTheme previousTheme;

  @Before
  public void install() throws Exception {
    previous = UIManager.getLookAndFeel();
    // The Metal theme is saved separately and put back before the look and feel, so reinstalling
    // Metal picks the old theme up again.
    previousTheme = MetalLookAndFeel.getCurrentTheme();
    // a border built before the look and feel is installed has no colours yet
    MarbleBorders.getTitledBorderBorder();
    UIManager.setLookAndFeel(new MarbleLookAndFeel());
  }

  @After
  public void restore() throws Exception {
    MetalLookAndFeel.setCurrentTheme(previousTheme);
    UIManager.setLookAndFeel(previous);
  }

  /**
   * Components that were never shown are never validated. Laying out the whole tree gives the
   * children a size, so they paint.
   */
  static void layout(Component c) {
    if (c instanceof Container) {
      ((Container) c).doLayout();
      for (Component child : ((Container) c).getComponents()) {
        layout(child);
      }
    }
  }

  static BufferedImage paint(JComponent c, int w, int h) {
    // Scroll panes and panels are exempt from the check that the UI delegate is a Marble class.
    if (!(c instanceof JScrollPane) && !(c instanceof JPanel)) {
      assertTrue(c.getUI().getClass().getName(), c.getUI().getClass().getName().startsWith("com.incors.plaf.marble.Marble"));
    }
    c.setSize(w, h);
    layout(c);
    // A new ARGB image starts fully transparent, so unpainted pixels are 0 and never match a theme
    // colour.
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.getGraphics();
    c.paint(g);
    g.dispose();
    return image;
  }

  static boolean contains(BufferedImage image, Color color) {
    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++) {
        // The match is exact, alpha included.
        if (image.getRGB(x, y) == color.getRGB()) {
          return true;
        }
      }
    }
    return false;
  }

  static int brightness(int rgb) {
    // Sum of the three channels, from 0 to 765. Alpha is ignored.
    return ((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff);
  }

  @Test
  public void paintsEachRegisteredComponentInTheThemeColours() {
    ColorTheme theme = new DefaultMarbleTheme().getColorTheme();
    int border = theme.getBorderColor().getRGB();
    int background = theme.getBackground().getRGB();

    // the button face is the default gradient: lighter than the background above, darker below
    BufferedImage button = paint(new JButton("Button"), 80, 26);
    assertEquals(border, button.getRGB(40, 0));
    assertTrue(brightness(button.getRGB(40, 2)) > brightness(background));
    assertTrue(brightness(button.getRGB(40, 22)) < brightness(background));

    assertEquals(border, paint(new JToggleButton("Toggle"), 80, 26).getRGB(40, 1));

    // the check and radio marks are blank placeholders; the focus ring is painted by Marble
    JCheckBox checkBox = new JCheckBox("Check") {
      public boolean hasFocus() {
        return true;
      }
    };
    assertTrue(contains(paint(checkBox, 80, 22), theme.getFocusColor()));

    // the combo box border, and the frame of its arrow button
    BufferedImage combo = paint(new JComboBox(new Object[] {"one", "two"}), 100, 24);
    assertEquals(border, combo.getRGB(50, 0));
    assertEquals(border, combo.getRGB(85, 2));

    assertEquals(border, paint(new JSlider(), 120, 30).getRGB(60, 10));

    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab("One", new JPanel());
    tabs.addTab("Two", new JPanel());
    BufferedImage tabImage = paint(tabs, 120, 60);
    assertEquals(border, tabImage.getRGB(1, 40));
    assertTrue(contains(tabImage, theme.getSecondaryColor()));

    assertEquals(border, paint(new JTextField("text"), 100, 24).getRGB(50, 0));

    // a text area that cannot be edited shows the locked background, not the white text background
    JTextArea area = new JTextArea("area");
    area.setEditable(false);
    assertEquals(background, paint(area, 80, 40).getRGB(60, 30));

    JList list = new JList(new Object[] {"a", "b"});
    list.setSelectedIndex(0);
    assertEquals(theme.getSelectionBackground().getRGB(), paint(list, 60, 40).getRGB(40, 5));

    JTree tree = new JTree();
    tree.setSelectionRow(0);
    assertTrue(contains(paint(tree, 100, 60), theme.getSelectionBackground()));

    // the scroll pane border, and the thumb of its vertical scroll bar below the arrow button
    JLabel view = new JLabel("view");
    // The view is larger than the 80x80 pane, so the scroll bars appear.
    view.setPreferredSize(new Dimension(300, 300));
    BufferedImage scroll = paint(new JScrollPane(view), 80, 80);
    assertEquals(border, scroll.getRGB(40, 0));
    // x=70 lies in the vertical scroll bar of the 80-wide pane.
    assertEquals(theme.getFocusColor().getRGB(), scroll.getRGB(70, 20));

    JPanel titled = new JPanel();
    titled.setBorder(BorderFactory.createTitledBorder("Options"));
    assertTrue(contains(paint(titled, 100, 50), theme.getBorderColor()));
  }
}
