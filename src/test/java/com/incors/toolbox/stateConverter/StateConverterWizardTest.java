/*
 * Runs the state converter wizard through its steps on the event thread and checks the files it
 * writes. runJob picks two PNGs, chooses Hot with a file name suffix, passes one step unchanged,
 * and tries the source directory as output, which is refused. It then accepts the browsed output
 * directory and finishes, after which the outer test reads a_hot.png and b_hot.png back. The
 * second test checks the suffix set when the conversion type is already known before the type step
 * is entered.
 */
package com.incors.toolbox.stateConverter;

import static com.incors.toolbox.StepDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.incors.wizard.WizardStep;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The job through the wizard's own steps, moved on as WizardPanel does: leave the old step towards
 * the new one, then enter the new one.
 */
public class StateConverterWizardTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();



  @Test
  public void twoPngsBecomeHotPngsInTheBrowsedDirectory() throws Throwable {
    final File src = tmp.newFolder("src");
    final File out = tmp.newFolder("out");
    BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
    img.setRGB(1, 1, 0xff406080);
    img.setRGB(2, 2, 0x80c04020);
    final File[] files = { new File(src, "a.png"), new File(src, "b.png") };
    for (File f : files)
      ImageIO.write(img, "png", f);

    // the file choosers load their folders for the event thread, so the steps run there
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          runJob(src, out, files);
        }
      });
    } catch (InvocationTargetException e) {
      // invokeAndWait wraps any failure from the Runnable, so it is unwrapped here and JUnit
      // reports the original assertion.
      throw e.getCause();
    }

    for (String name : new String[] { "a_hot.png", "b_hot.png" }) {
      BufferedImage hot = ImageIO.read(new File(out, name));
      // The source pixel (0,0) was fully transparent and stays 0.
      assertEquals(0, hot.getRGB(0, 0));
      assertEquals(0xff, hot.getRGB(1, 1) >>> 24);
      // The opaque pixel's blue of 0x80 is brightened above 0x80.
      assertTrue((hot.getRGB(1, 1) & 0xff) > 0x80);
      assertEquals(0x80, hot.getRGB(2, 2) >>> 24);
      // The half-transparent pixel keeps alpha 0x80 while its green of 0x40 rises.
      assertTrue(((hot.getRGB(2, 2) >> 8) & 0xff) > 0x40);
    }
    // Exactly two files exist in the output directory: one per source.
    assertEquals(2, out.list().length);
  }

  void runJob(File src, File out, File[] files) {
    StateConverterWizard wizard = new StateConverterWizard();
    wizard.cleanUp();
    WizardStep step = wizard.getDefaultStep();
    step.enter(null);
    JFileChooser sourceChooser = find(step.getComponent(), JFileChooser.class, null);
    sourceChooser.setCurrentDirectory(src);
    sourceChooser.setSelectedFiles(files);
    assertTrue(wizard.isNextEnabled());

    step = move(step, step.getNextStep());
    find(step.getComponent(), AbstractButton.class, "Hot").doClick();
    find(step.getComponent(), AbstractButton.class, "Add file name suffix").doClick();
    // Two moves are made: the first passes the step after the type step with its defaults, and the
    // second lands on the output step.
    step = move(step, step.getNextStep());
    step = move(step, step.getNextStep());

    JFileChooser outputChooser = find(step.getComponent(), JFileChooser.class, null);
    outputChooser.setSelectedFile(src);
    assertFalse("the source directory is refused", wizard.isNextEnabled());
    // browse into the output directory without selecting anything in it
    outputChooser.setSelectedFile(null);
    outputChooser.setCurrentDirectory(out);
    assertTrue(wizard.isNextEnabled());
    step = move(step, step.getNextStep());
    // After the last step the buttons panel is hidden.
    assertFalse(wizard.isButtonsPanelVisible());
  }

  @Test
  public void aTypeKeptFromTheLastRunGetsItsOwnDefaultSuffix() {
    StateConverterWizard wizard = new StateConverterWizard();
    // Setting the type before the step exists gives a type kept from an earlier run; no radio
    // button is clicked.
    wizard.setConversionType(StateConverter.CONVERSION_TYPE_HOT);
    WizardStep step = new StepSelectConversionType(null, wizard);
    step.enter(null);
    find(step.getComponent(), AbstractButton.class, "Add file name suffix").doClick();
    step.leave(step.getNextStep());
    // The suffix follows the type already set, so ticking the suffix box alone yields "_hot".
    assertEquals("_hot", wizard.getFileNameSuffix());
  }
}
