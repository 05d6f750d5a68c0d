/*
 * Drives the background tool's pages directly, without a WizardPanel around them. It writes a 3x2
 * ARGB PNG into a temporary source folder and selects it in the file page's chooser. It then sets
 * green on the colour page, points the settings at an output folder and prepares the output page.
 * Each page comes from the previous page's getNextPage and is prepared before its checks, and the
 * written file is read back with ImageIO.
 */
package com.incors.toolbox.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.incors.wizard.WizardPage;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The background tool's pages in order: a half-transparent PNG comes out as a PNG with the chosen
 * colour behind it, which ImageIO reads back.
 */
public class AddBackgroundTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void addsColourBehindHalfTransparentPng() throws Exception {
    File srcDir = tmp.newFolder("src");
    File outDir = tmp.newFolder("out");
    BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
    // Alpha 0x80 is 128 of 255, so this pixel is about half covered by red.
    image.setRGB(1, 0, 0x80ff0000); // half-transparent red
    image.setRGB(2, 0, 0xff0000ff); // opaque blue; the rest stays fully transparent
    // The name is upper case here but the result is looked up as icon.png, so the test expects a
    // lower-case output name.
    File src = new File(srcDir, "Icon.PNG");
    ImageIO.write(image, "png", src);

    BackgroundSettings settings = new BackgroundSettings();
    FileSelectionPanel files = (FileSelectionPanel)settings.getCurrentPage();
    files.prepare();
    JFileChooser chooser = FileSelectionPanel.getFileChooser(files);
    chooser.setCurrentDirectory(srcDir);
    chooser.setSelectedFiles(new File[] { src });
    assertTrue(settings.isNextEnabled());
    assertTrue(files.isFinal());

    SelectColorsPage colors = (SelectColorsPage)files.getNextPage();
    colors.prepare();
    SelectColorsPage.applyBackgroundColor(colors, Color.GREEN);
    assertTrue(colors.isFinal());

    // The target directory is set before the output page is fetched and prepared, and the file is
    // expected to exist right after that prepare.
    settings.setTargetFile(outDir);
    WizardPage output = colors.getNextPage();
    output.prepare();
    assertTrue(settings.isNextEnabled());
    assertTrue(output.isFinal());

    BufferedImage result = ImageIO.read(new File(outDir, "icon.png"));
    assertEquals(3, result.getWidth());
    assertEquals(2, result.getHeight());
    // Pixel (0,0) was fully transparent, so only the green background shows, opaque.
    assertEquals(0xff00ff00, result.getRGB(0, 0));
    assertEquals(0xff0000ff, result.getRGB(2, 0));
    Color blended = new Color(result.getRGB(1, 0), true);
    assertEquals(255, blended.getAlpha());
    // Worked: red 255 at alpha 128/255 gives about 128, and green 255 behind it at 127/255 gives
    // about 127, so a tolerance of 3 allows either rounding.
    assertEquals(127, blended.getRed(), 3);
    assertEquals(127, blended.getGreen(), 3);
    assertEquals(0, blended.getBlue(), 3);
  }
}
