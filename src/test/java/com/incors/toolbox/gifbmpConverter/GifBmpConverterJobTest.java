package com.incors.toolbox.gifbmpConverter;

import static com.incors.toolbox.StepDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.incors.toolbox.ico.ICOReader;
import com.incors.toolbox.ico.ImageSet;
import com.incors.wizard.WizardStep;

import java.awt.HeadlessException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * "Convert PNG to GIF, BMP or ICO" through its own steps, moved on as WizardPanel does:
 * leave the old step, then enter the new one.
 */
public class GifBmpConverterJobTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();



  /** 5x3: a transparent left column, a half transparent middle, opaque colours elsewhere. */
  static File png(File dir, String name) throws Exception {
    BufferedImage img = new BufferedImage(5, 3, BufferedImage.TYPE_INT_ARGB);
    int[] colours = {0xffff0000, 0xff00ff00, 0xff0000ff, 0xff000000, 0xffffffff};
    for (int y = 0; y < 3; y++)
      for (int x = 0; x < 5; x++)
        img.setRGB(x, y, x == 0 ? 0 : (x == 2 && y == 1) ? 0x80ff0000 : colours[(x + y) % 5]);
    File f = new File(dir, name);
    ImageIO.write(img, "png", f);
    return f;
  }

  static void assertSameOpaquePixels(BufferedImage src, BufferedImage out) {
    assertEquals(src.getWidth(), out.getWidth());
    assertEquals(src.getHeight(), out.getHeight());
    for (int y = 0; y < src.getHeight(); y++)
      for (int x = 0; x < src.getWidth(); x++)
        if ((src.getRGB(x, y) >>> 24) == 255)
          assertEquals(Integer.toHexString(src.getRGB(x, y)), Integer.toHexString(out.getRGB(x, y)));
  }

  @Test
  public void pngsBecomeMaskedBmpsThenIcosOfEveryDepth() throws Throwable {
    // the steps are Swing components: drive them on the event thread
    final Throwable[] failure = new Throwable[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          convert(tmp.newFolder("in"), tmp.newFolder("out"));
        } catch (Throwable t) {
          failure[0] = t;
        }
      }
    });
    if (failure[0] != null)
      throw failure[0];
  }

  void convert(File in, File out) throws Exception {
    File[] sources = {png(in, "one.png"), png(in, "two.png")};

    GifBmpConverterWizard wizard = new GifBmpConverterWizard();
    WizardStep choose = wizard.getDefaultStep();
    choose.enter(null);
    find(choose.getComponent(), JFileChooser.class, null).setSelectedFiles(sources);

    WizardStep type = move(choose, choose.getNextStep());
    find(type.getComponent(), JRadioButton.class, "BMP").doClick();
    find(type.getComponent(), JRadioButton.class, "256 Colors (8Bit)").doClick();

    WizardStep output = move(type, type.getNextStep());
    find(output.getComponent(), JFileChooser.class, null).setSelectedFile(out);
    move(output, output.getNextStep());

    for (File source : sources) {
      BufferedImage src = ImageIO.read(source);
      BufferedImage bmp = ImageIO.read(new File(out, source.getName().replace(".png", ".bmp")));
      assertNotNull(bmp);
      assertSameOpaquePixels(src, bmp);
      // the mask colour (magenta unless changed) stands where the PNG is fully transparent
      assertEquals(0xffff00ff, bmp.getRGB(0, 1));
    }

    // back to the type step, ICO with all three depths (the default), forward again
    move(output, type);
    find(type.getComponent(), JRadioButton.class, "ICO").doClick();
    move(type, output);
    move(output, output.getNextStep());

    ImageSet set = ICOReader.readICO(new FileInputStream(new File(out, "two.ico"))).getImageSetAt(0);
    BufferedImage src = ImageIO.read(sources[1]);
    assertSameOpaquePixels(src, set.getImageTrueColor());
    assertSameOpaquePixels(src, set.getImage256Color().createARGBImage());
    assertSameOpaquePixels(src, set.getImage16Color().createARGBImage());
    assertEquals(0, set.getImage16Color().createARGBImage().getRGB(0, 0));

    // a source that cannot be read is reported at the end; the others are still written
    File broken = new File(in, "broken.png");
    Files.write(broken.toPath(), new byte[] {1});
    wizard.setSourceFiles(new File[] {broken, sources[0]});
    File again = new File(out, "again");
    again.mkdir();
    find(output.getComponent(), JFileChooser.class, null).setSelectedFile(again);
    try {
      move(output, output.getNextStep());
      fail("the failed file is not reported");
    } catch (HeadlessException reported) {
    }
    assertTrue(new File(again, "one.ico").exists());
  }
}
