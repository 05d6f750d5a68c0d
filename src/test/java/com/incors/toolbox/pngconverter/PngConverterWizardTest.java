package com.incors.toolbox.pngconverter;

import static com.incors.toolbox.StepDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.incors.toolbox.ToolboxPreferences;
import com.incors.wizard.WizardStep;

import java.awt.Color;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The job through the wizard's own steps, entered and left as WizardPanel does: choose PNGs, tick
 * the background colour, pad by 2, pick the output directory; a new run shows the same choices.
 */
public class PngConverterWizardTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();



  /** Steps are entered and their choosers used on the event thread, as in the program. */
  @Test
  public void backgroundAndPaddingAreWrittenAndPreselectedNextRun() throws Throwable {
    final Throwable[] failure = new Throwable[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          runJob();
        } catch (Throwable t) {
          failure[0] = t;
        }
      }
    });
    if (failure[0] != null)
      throw failure[0];
  }

  private void runJob() throws Exception {
    // Clears the stored choices, so this run starts from defaults. The second run depends only on
    // what this run stores.
    for (String key : new String[] {"bgcolor", "isbgcolorused", "fgcolor", "isfgcolorused", "padding"})
      ToolboxPreferences.put("pngconverter." + key, null);
    File src = tmp.newFolder("src");
    File out = tmp.newFolder("out");
    BufferedImage icon = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
    icon.setRGB(1, 1, 0xffff0000);
    icon.setRGB(2, 1, 0x800000ff);
    File source = new File(src, "icon.png");
    ImageIO.write(icon, "png", source);

    PngConverterWizard wizard = new PngConverterWizard();
    wizard.cleanUp();
    // stands in for the colour dialog: the step starts from the wizard's colour
    wizard.setBackgroundColor(Color.green);
    WizardStep step = wizard.getDefaultStep();
    step.enter(null);
    JFileChooser chooser = findAll(step.getComponent(), JFileChooser.class).get(0);
    chooser.setCurrentDirectory(src);
    chooser.setSelectedFiles(new File[] {source});
    assertTrue(wizard.isNextEnabled());

    step = next(step);
    // The first check box is the background one.
    findAll(step.getComponent(), JCheckBox.class).get(0).doClick(); // "Change Background"
    // Every text field set to 2 pads each side by 2.
    for (JTextField field : findAll(step.getComponent(), JTextField.class))
      field.setText("2");

    step = next(step);
    chooser = findAll(step.getComponent(), JFileChooser.class).get(0);
    chooser.setCurrentDirectory(out);
    assertTrue(wizard.isNextEnabled());
    step = next(step);
    assertTrue(step instanceof StepFinished);

    BufferedImage result = ImageIO.read(new File(out, "icon.png"));
    // 4 + 2 + 2 = 8.
    assertEquals(8, result.getWidth());
    assertEquals(8, result.getHeight());
    for (int y = 0; y < 8; y++)
      for (int x = 0; x < 8; x++)
        assertEquals(0xff, result.getRGB(x, y) >>> 24);
    assertEquals(0xff00ff00, result.getRGB(0, 0));
    // Source pixel 1,1 moves to 3,3 after padding by 2.
    assertEquals(0xffff0000, result.getRGB(3, 3));
    // half blue over green
    assertEquals(0xff007f80, result.getRGB(4, 3));

    // next run, with a wizard that knows nothing of the last one
    wizard = new PngConverterWizard();
    step = wizard.getDefaultStep();
    step.enter(null);
    chooser = findAll(step.getComponent(), JFileChooser.class).get(0);
    assertEquals(src.getCanonicalFile(), chooser.getCurrentDirectory().getCanonicalFile());
    chooser.setSelectedFiles(new File[] {source});
    step = next(step);
    assertTrue(findAll(step.getComponent(), JCheckBox.class).get(0).isSelected());
    for (JTextField field : findAll(step.getComponent(), JTextField.class))
      assertEquals("2", field.getText());
    // Leaving applies the step's choices to the wizard. The return value is not checked here.
    step.leave(step.getNextStep());
    assertEquals(Color.green, wizard.getBackgroundColor());
    assertTrue(wizard.isBackgroundColorUsed());
    assertEquals(new Insets(2, 2, 2, 2), wizard.getPadding());
  }
}
