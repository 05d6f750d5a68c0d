/*
 * Main screen of the toolbox: a title bar with an About button above a column of four tool buttons
 * beside a description pane. Hovering a tool button shows that tool's description. Clicking it
 * replaces the whole panel content with a WizardPanel for the tool's wizard. When the wizard
 * reports termination, the title and selection panels are put back and the description is reset.
 * activeToolPanel is the state shared between the hover listeners and setActiveToolPanel.
 */
package com.incors.toolbox;

import com.incors.toolbox.combiner.CombinerTool;
import com.incors.toolbox.gifbmpConverter.GifBmpConverterTool;
import com.incors.toolbox.pngconverter.PngConverterTool;
import com.incors.toolbox.stateConverter.StateConverterTool;
import com.incors.wizard.AbstractWizard;
import com.incors.wizard.WizardListenerAdapter;
import com.incors.wizard.WizardPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class JPanelMain
    extends JPanel {

  private JPanel jPanelTitle;
  private JPanel jPanelToolSelection = new JPanel();

  /**
   * HTML shown in the description label when no tool is hovered; the arrow image URL is resolved
   * from the system class path when the class loads.
   */
  private final static String DEFAULT_DESCRIPTION = "<html><body>" +
      "<br><br><br><p align=\"center\">Move the mouse pointer over<br>" +
      "the icons on the left for more information</p><br>" +
      "<p align = \"center\"><img src=\"" + ClassLoader.getSystemResource("images/arrow_left.png").toString() + "\"></p>" +
                                                "</html></body>";
                                                
  /**
   * Variant of the default text that appends a highlighted paragraph noting that output files get
   * a watermark.
   */
  private final static String DEFAULT_DESCRIPTION_DEMO = "<html><body>"
      + "<br><br><br><p align=\"center\">Move the mouse pointer over buttons on the left for more information</p><br>"
      + "<p align = \"center\"><img src=\"" + ClassLoader.getSystemResource("images/arrow_left.png").toString()
      + "\"></p>" + "<br>"
      + "<p bgcolor=\"#FFFFC0\"><b>Note:</b> All output files created by this demo version will have a watermark applied. The full version of this software is available free of charge to licensees of Acme Imagery products. Licensees can request a download link for the full version from <i>support@acme.example</i> . Please include your purchase information for faster processing.</p>";

  private JLabel jLabelDescription = new JLabel(DEFAULT_DESCRIPTION);

  public JPanelMain() {
    super();
    setLayout(new BorderLayout());
    setBorder(new EmptyBorder(20, 20, 20, 20));
    setBackground(MetroUtils.backgroundDark);

    jPanelTitle = new JTitlePanel();
    jPanelTitle.setOpaque(false);

    add(jPanelTitle, BorderLayout.NORTH);
    
    // Each tool gets its own accent color, used for its button background and blended into its
    // rollover background.
    JPanelAction combiner = new JPanelAction(new CombinerTool(new Color(0xa1c057)));
    JPanelAction stateConverter = new JPanelAction(new StateConverterTool(new Color(0xfbd046)));
    JPanelAction gifBmp = new JPanelAction(new GifBmpConverterTool(new Color(0xdf9228)));
    JPanelAction png = new JPanelAction(new PngConverterTool(new Color(0x3b9cd0)));
    
    jPanelToolSelection.setLayout(new GridBagLayout());
    jPanelToolSelection.setBorder(new EmptyBorder(0, 4, 10, 20));
    jPanelToolSelection.setOpaque(false);
    
    // jPanel1 and jPanel2 are transparent spacers in rows 1 and 6; only jPanel2 has vertical
    // weight 1.0, so it takes all spare height and keeps the four buttons packed at the top of
    // column 0.
    JPanel jPanel1 = new JPanel();
    jPanel1.setOpaque(false);
    jPanelToolSelection.add(jPanel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
    jPanelToolSelection.add(combiner, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jPanelToolSelection.add(stateConverter, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jPanelToolSelection.add(gifBmp, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    jPanelToolSelection.add(png, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    JPanel jPanel2 = new JPanel();
    jPanel2.setOpaque(false);
    jPanelToolSelection.add(jPanel2, new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0
      ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
    
    JPanel jPanelDescription = new JPanel(new BorderLayout());
    jPanelDescription.setBorder(new EmptyBorder(10, 15, 10, 10));
    jPanelDescription.setBackground(MetroUtils.backgroundLight);
    jPanelDescription.setOpaque(true);
    jLabelDescription.setForeground(Color.WHITE);
    jLabelDescription.setFont(jLabelDescription.getFont().deriveFont(13f));
    jLabelDescription.setHorizontalAlignment(SwingConstants.CENTER);
    jPanelDescription.add(jLabelDescription, BorderLayout.NORTH);
    // The description pane spans rows 1 through 6 of column 1 and is the only cell with horizontal
    // weight, so it takes the remaining width beside the button column.
    jPanelToolSelection.add(jPanelDescription, new GridBagConstraints(1, 1, 1, 6, 1.0, 1.0
      ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(5, 0, 5, 5), 0, 0));
     
    add(jPanelToolSelection, BorderLayout.CENTER);
    
  }
  
  protected void paintComponent(Graphics g) {
    
    super.paintComponent(g);
  }

  /**
   * Tool panel currently under the mouse, or null; the mouse-exit handler compares against it so
   * it only clears its own description.
   */
  private JPanelAction activeToolPanel = null;
  
  /**
   * A null argument restores the default text; otherwise the label shows the tool's own
   * description.
   */
  private void setActiveToolPanel(JPanelAction toolPanel) {
    activeToolPanel = toolPanel;
    if (activeToolPanel == null)
      jLabelDescription.setText(DEFAULT_DESCRIPTION);
    else
      jLabelDescription.setText(activeToolPanel.getTool().getDescription());
  }
  
  /**
   * Removes everything, including the title and tool selection panels, which endTool later
   * re-adds; the wizard is cleaned up before a new WizardPanel is built and set to its default
   * step.
   */
  private void startTool(final AbstractTool tool) {
    removeAll();
    
    AbstractWizard w = tool.getWizard();
    w.cleanUp();
    WizardPanel wp = new WizardPanel(w);
    wp.setStep(w.getDefaultStep());
    add(wp, BorderLayout.CENTER);
    revalidate();
    repaint();
    
    // Whatever the termination status, the main screen is restored.
    w.addWizardContextListener(new WizardListenerAdapter() {
      public void wizardTerminated(int status) {
        endTool(tool);
      }
    });
    
  }
  
  /**
   * Re-adds the retained title and selection panels rather than rebuilding them; revalidate and
   * repaint are needed because components were swapped after layout.
   */
  private void endTool(AbstractTool tool) {
    removeAll();
    add(jPanelTitle, BorderLayout.NORTH);
    add(jPanelToolSelection, BorderLayout.CENTER);
    setActiveToolPanel(null);
    revalidate();
    repaint();
  }

  /**
   * Paints title.png centered at the top and puts the About button at the bottom-right through
   * weight 1.0 and a SOUTHEAST anchor; preferred and minimum size equal the image size, while the
   * maximum is unbounded.
   */
  private static class JTitlePanel extends JPanel {
    
    private Image titleImage;
    private JPanelAbout jPanelAbout = new JPanelAbout();
    
    public JTitlePanel() {
      
      setLayout(new GridBagLayout());
    
      // ImageIcon waits for the image to load, so the width and height read later are real
      // dimensions rather than -1.
      titleImage = new ImageIcon(ClassLoader.getSystemResource("images/title.png")).getImage();
      
      JMetroButton buttonAbout = new JMetroButton(
          new ImageIcon(ClassLoader.getSystemResource("images/information.png")), 
          new ImageIcon(ClassLoader.getSystemResource("images/information2.png"))
          );
      buttonAbout.setOpaque(false);
      buttonAbout.setContentAreaFilled(false);
      buttonAbout.setBorder(new EmptyBorder(0,0,0,0));
      buttonAbout.setMargin(new Insets(0,0,0,0));
      buttonAbout.setFocusPainted(false);
      
      buttonAbout.setToolTipText("About...");
      buttonAbout.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The top-level ancestor is cast to JFrame, so this panel must sit inside a JFrame when
          // the button is clicked.
          jPanelAbout.showDialog((JFrame)getTopLevelAncestor());
        }
      });

      add(buttonAbout, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

    }

    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      g.drawImage(titleImage, (getWidth()-titleImage.getWidth(this))/2, 0, this);
    }
    
    public Dimension getPreferredSize() {
      return new Dimension(titleImage.getWidth(this), titleImage.getHeight(this));
    }
    
    public Dimension getMinimumSize() {
      return getPreferredSize();
    }
    
    public Dimension getMaximumSize() {
      return new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);
    }
  }
  
  /**
   * One tool's entry in the selection column: a JMetroButton whose hover drives the description
   * and whose click starts the tool.
   */
  private class JPanelAction extends JPanel {

    private final AbstractTool tool;
    private JMetroButton jButtonAction;

    public JPanelAction(AbstractTool tool) {
      super();
      this.tool = tool;
      setBackground(MetroUtils.backgroundDark);
      setLayout(new BorderLayout());
      
      jButtonAction = new JMetroButton(this.tool.getIcon(), this.tool.getRolloverIcon());
      jButtonAction.setBorder(new EmptyBorder(10,20,10,20));
      // The rollover fill comes from ColorUtils.alphaBlend of the tool color and the dark
      // background, with weight 3 * 256 / 4 = 192.
      jButtonAction.setRolloverBackground(ColorUtils.alphaBlend(this.tool.getIconColor(), MetroUtils.backgroundDark, 3 * 256 / 4));
      jButtonAction.setBackground(this.tool.getIconColor());
      add(jButtonAction, BorderLayout.CENTER);

      jButtonAction.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The description is reset after starting, so activeToolPanel does not keep pointing at
          // a panel that is no longer on screen.
          startTool(JPanelAction.this.tool);
          setActiveToolPanel(null);
        }
      });
      jButtonAction.addMouseListener(new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
          setActiveToolPanel(JPanelAction.this);
        }
        public void mouseExited(MouseEvent e) {
          // The check means an exit that arrives after another panel's enter event does not wipe
          // that panel's description.
          if (activeToolPanel == JPanelAction.this)
            setActiveToolPanel(null);
        }
      });
      
    }

    public AbstractTool getTool() {
      return tool;
    }
    
  }
 

}
