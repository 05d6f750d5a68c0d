/*
 * Builds a fixed About panel, with the title image above, the version text in the middle and a
 * close button below, and shows it in a modal dialog when asked. showDialog creates the dialog and
 * stores it in a field that the close button's listener reads, so the button acts on the dialog
 * from the latest showDialog call.
 */
package com.incors.toolbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Contents of the "About..." dialog: the title image, the version and a button that closes it.
 */
public class JPanelAbout extends JPanel {

  private JDialog dialog;
  private JButton jButtonClose = new JButton("Close");

  public JPanelAbout() {
    super(new BorderLayout());
    setBorder(new EmptyBorder(20, 20, 20, 20));
    setBackground(MetroUtils.backgroundDark);

    // The image is looked up through the system class loader when the panel is built, so
    // images/title.png is read from the class path.
    add(new JLabel(new ImageIcon(ClassLoader.getSystemResource("images/title.png"))), BorderLayout.NORTH);

    JLabel jLabelVersion = new JLabel("Version " + Toolbox.VERSION, SwingConstants.CENTER);
    jLabelVersion.setForeground(Color.WHITE);
    jLabelVersion.setBorder(new EmptyBorder(10, 0, 10, 0));
    add(jLabelVersion, BorderLayout.CENTER);

    JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
    jPanelButtons.setOpaque(false);
    jPanelButtons.add(jButtonClose);
    add(jPanelButtons, BorderLayout.SOUTH);

    jButtonClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Hiding the modal dialog ends the blocking setVisible call in showDialog, which then
        // disposes the dialog.
        dialog.setVisible(false);
      }
    });
  }

  /**
   * Shows the panel in a modal dialog centered on the owner, which may be null.
   */
  public void showDialog(JFrame owner) {
    dialog = new JDialog(owner, "About...", true);
    dialog.getContentPane().add(this, BorderLayout.CENTER);
    dialog.pack();
    dialog.setResizable(false);
    dialog.setLocationRelativeTo(owner);
    // Blocks until the close button hides the dialog, so the dispose below runs only after it has
    // closed.
    dialog.setVisible(true);
    dialog.dispose();
  }
}
