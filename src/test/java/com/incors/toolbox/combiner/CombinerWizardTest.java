/*
 * Drives the combiner wizard through its steps as a user would, clicking or setting components
 * found inside each step, then reads back the files it writes. One test puts a badge on a PNG base
 * and writes it in all four export types. Another combines an ICO base with several images into
 * one ICO. A third checks how badge layers are placed and blended and which size built-in badges
 * load in. chooseSource and the StepDriver helpers supply the shared leave-then-enter sequence,
 * and each test builds its own wizard and files in a temporary folder.
 */
package com.incors.toolbox.combiner;

import static com.incors.toolbox.StepDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.incors.toolbox.ico.ICO;
import com.incors.toolbox.ico.ICOReader;
import com.incors.toolbox.ico.ICOWriter;
import com.incors.toolbox.ico.ImageSet;
import com.incors.toolbox.ico.PaletteConverter16Color;
import com.incors.wizard.WizardStep;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The combiner's job driven through its own steps the way WizardPanel drives them: leave the
 * current step, then enter the next one.
 */
public class CombinerWizardTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Opaque ARGB colours; GREEN has half-intensity green.
   */
  static final int BLUE = 0xff0000ff, RED = 0xffff0000, GREEN = 0xff008000;

  /**
   * Returns an image filled with the single colour argb.
   */
  static BufferedImage image(int w, int h, int argb) {
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    for (int y = 0; y < h; y++)
      for (int x = 0; x < w; x++)
        img.setRGB(x, y, argb);
    return img;
  }



  /** Chooses the source file in the first step and moves on to the combination editor. */
  static WizardStep chooseSource(CombinerWizard wizard, File source) {
    // Next must start disabled and be enabled by setSelectedFile alone, which checks that the step
    // reacts to the chooser's own property changes.
    WizardStep first = wizard.getDefaultStep();
    first.enter(null);
    assertFalse(wizard.isNextEnabled());
    find(first.getComponent(), JFileChooser.class, null).setSelectedFile(source);
    assertTrue(wizard.isNextEnabled());
    return next(first);
  }

  @Test
  public void pngBaseWithBadgeIsWrittenInEveryFormat() throws Exception {
    File base = folder.newFile("base.png");
    ImageIO.write(image(48, 48, BLUE), "png", base);
    CombinerWizard wizard = new CombinerWizard();
    wizard.cleanUp();

    WizardStep editor = chooseSource(wizard, base);
    LayeredImage layered = wizard.getLayeredImages()[0];
    // what the badge dialog hands over for a PNG file, placed south east
    BadgeLayer badge = new BadgeLayer("badge", image(16, 16, RED), Badge.UNKNOWN_COLLECTION);
    // An offset of 32 puts the 16x16 badge over pixels 32 to 47 of the 48x48 base on both axes,
    // which the red checks below rely on.
    badge.setOffsetX(32);
    badge.setOffsetY(32);
    layered.addLayer(badge);

    WizardStep exportType = next(editor);
    assertTrue(exportType instanceof StepSelectExportType);
    WizardStep output = exportType.getNextStep();
    String[] types = { "PNG (recommended)", "GIF", "BMP", "ICO" };
    // The colour depth code the export step must store for each type, in the same order as the
    // button labels.
    int[] depths = { 4, 2, 2, 7 };
    for (int type = 1; type <= 4; type++) {
      // Previous from the output step comes back to the same export step
      if (type > 1)
        exportType.enter(output);
      // Buttons are looked up by their label text, so the labels in types must match the step's
      // exactly.
      find(exportType.getComponent(), AbstractButton.class, types[type - 1]).doClick();
      assertTrue(exportType.leave(output));
      assertEquals(type, wizard.getExportType());
      assertEquals(depths[type - 1], wizard.getColorDepth());
      // The output step is entered with the export step as the step it came from, as the wizard
      // would pass it.
      output.enter(exportType);
      WizardStep finished = output.getNextStep();
      assertTrue(output.leave(finished));

      String ext = new String[] { "png", "gif", "bmp", "ico" }[type - 1];
      // The result is expected next to the source, named from the source's base name with _badge
      // and the type's extension.
      File written = new File(base.getParentFile(), "base_badge." + ext);
      BufferedImage result;
      // ICO output is read with the project's ICO reader and must hold exactly one image set.
      if (type == 4) {
        ICO ico = ICOReader.readICO(new FileInputStream(written));
        assertEquals(1, ico.getImageSetCount());
        result = ico.getImageSetAt(0).getImageTrueColor();
      }
      else {
        result = ImageIO.read(written);
      }
      assertEquals(48, result.getWidth());
      assertEquals(BLUE, result.getRGB(0, 0));
      // (30,30) lies outside the badge and must stay blue, while (32,32) and (47,47) are the
      // badge's corners.
      assertEquals(BLUE, result.getRGB(30, 30));
      assertEquals(RED, result.getRGB(32, 32));
      assertEquals(RED, result.getRGB(47, 47));
    }
    // a destination that takes no file keeps the wizard on this step
    File gone = folder.newFolder("gone");
    // The chooser is pointed at a folder that is deleted on the next line, so writing there fails
    // and leave must return false.
    find(output.getComponent(), JFileChooser.class, null).setCurrentDirectory(gone);
    gone.delete();
    assertFalse(output.leave(output.getNextStep()));

    output.getNextStep().enter(output);
    // Entering the finish step hides the wizard's buttons panel.
    assertFalse(wizard.isButtonsPanelVisible());

    // a second run starts without the first run's file
    wizard.cleanUp();
    wizard.getDefaultStep().enter(null);
    // After cleanUp the first step starts over: Next is disabled and no layered images remain.
    assertFalse(wizard.isNextEnabled());
    assertNull(wizard.getLayeredImages());

    // a source name without a dot is taken whole
    File plain = folder.newFile("plain");
    ImageIO.write(image(16, 16, BLUE), "png", plain);
    chooseSource(wizard, plain);
    // The layer is named with the full file name, "plain".
    assertEquals("plain", wizard.getLayeredImages()[0].getLayer(0).getName());
  }

  @Test
  public void icoBaseWithTwoImagesGivesOneIcoWithBoth() throws Exception {
    // The source holds a 16 px set with true-colour and 16-colour images and a 32 px set with true
    // colour only, which the wizard is expected to load as three layered images: the 16-colour one
    // second and the 32 px one third.
    ICO source = new ICO();
    ImageSet small = new ImageSet(16);
    small.setImageTrueColor(image(16, 16, GREEN));
    small.setImage16Color(new PaletteConverter16Color(image(16, 16, GREEN)).getPaletteImage());
    source.addImageSet(small);
    ImageSet large = new ImageSet(32);
    large.setImageTrueColor(image(32, 32, GREEN));
    source.addImageSet(large);
    File base = folder.newFile("two.ico");
    ICOWriter.writeICO(source, new FileOutputStream(base));

    CombinerWizard wizard = new CombinerWizard();
    WizardStep editor = chooseSource(wizard, base);
    LayeredImage[] images = wizard.getLayeredImages();
    assertEquals(3, images.length);
    assertEquals(4, images[1].getBitPerPixel());
    BadgeLayer badge = new BadgeLayer("badge", image(16, 16, RED), Badge.UNKNOWN_COLLECTION);
    // An offset of 16 puts the badge's top-left corner at (16,16) of the 32 px image, so (20,20)
    // turns red and (0,0) stays green.
    badge.setOffsetX(16);
    badge.setOffsetY(16);
    images[2].addLayer(badge);

    // several images skip the export type: always one ICO
    WizardStep output = next(editor);
    assertTrue(output instanceof StepSelectOutput);
    assertEquals(4, wizard.getExportType());
    // the name offered is the source's own, so the user types another
    File written = new File(base.getParentFile(), "badged.ico");
    find(output.getComponent(), JFileChooser.class, null).setSelectedFile(written);
    assertTrue(output.leave(output.getNextStep()));

    ICO ico = ICOReader.readICO(new FileInputStream(written));
    // The three layered images go back into two image sets, so both images of the 16 px size stay
    // in one set.
    assertEquals(2, ico.getImageSetCount());
    assertEquals(16, ico.getImageSetAt(0).getSize());
    // Alpha is forced to opaque before comparing, so only the 16-colour pixel's colour is checked.
    assertEquals(GREEN, ico.getImageSetAt(0).getImage16Color().createARGBImage().getRGB(8, 8) | 0xff000000);
    BufferedImage big = ico.getImageSetAt(1).getImageTrueColor();
    assertEquals(32, big.getWidth());
    assertEquals(GREEN, big.getRGB(0, 0));
    assertEquals(RED, big.getRGB(20, 20));
  }

  @Test
  public void badgesArePlacedAtTheirOffsetAndLoadedInTheNextCollectionSize() {
    // a PNG badge lightens the base next to it; a G badge is drawn as it is
    LayeredImage plain = new LayeredImage("base", image(48, 48, BLUE), 32);
    BadgeLayer fileBadge = new BadgeLayer("file", image(16, 16, RED), Badge.UNKNOWN_COLLECTION);
    fileBadge.setOffsetX(8);
    fileBadge.setOffsetY(24);
    plain.addLayer(fileBadge);
    BufferedImage out = plain.createCombinedImage();
    // (8,24) and (23,39) are the badge's opposite corners.
    assertEquals(RED, out.getRGB(8, 24));
    assertEquals(RED, out.getRGB(23, 39));
    assertEquals(BLUE, out.getRGB(24, 20));
    // (24,30) lies just right of the badge: a red component there shows the PNG badge lightened
    // the neighbouring base, while (24,20), above the badge's rows, stays pure blue.
    assertTrue((out.getRGB(24, 30) & 0xff0000) != 0);

    LayeredImage g = new LayeredImage("base", image(48, 48, BLUE), 32);
    BadgeLayer gBadge = new BadgeLayer("g", image(16, 16, RED), Badge.G_COLLECTION);
    gBadge.setOffsetX(8);
    gBadge.setOffsetY(24);
    g.addLayer(gBadge);
    // The same neighbouring pixel next to a G-collection badge stays pure blue.
    assertEquals(BLUE, g.createCombinedImage().getRGB(24, 30));

    // an O badge cuts a transparent gap into the base around its white shape
    LayeredImage o = new LayeredImage("base", image(48, 48, BLUE), 32);
    BadgeLayer oBadge = new BadgeLayer("o", image(16, 16, 0xffffffff), Badge.O_COLLECTION);
    oBadge.setOffsetX(32);
    oBadge.setOffsetY(32);
    o.addLayer(oBadge);
    out = o.createCombinedImage();
    // (31,40) is one pixel left of the badge and must be fully transparent, (40,40) inside keeps
    // the badge's white, and (10,10) far away keeps the base's blue.
    assertEquals(0, out.getRGB(31, 40) >>> 24);
    assertEquals(0xffffffff, out.getRGB(40, 40));
    assertEquals(BLUE, out.getRGB(10, 10));

    // built-in badges come in the smallest collection size not below the asked one
    assertEquals(48, Badge.createBadge("add", Badge.V_COLLECTION, 4).getImage(40).getWidth());
    assertEquals(512, Badge.createBadge("add", Badge.M_COLLECTION, 4).getImage(600).getWidth());
    assertEquals(22, Badge.createBadge("add", Badge.I_COLLECTION, 4).getImage(20).getWidth());
    assertEquals(16, Badge.createBadge("lock", Badge.O_COLLECTION, 4).getImage(16, 4).getWidth());
    Badge blue = Badge.createBadge("plus", Badge.G_COLLECTION, 4);
    // Setting a style name before loading still yields the asked 32 px size.
    blue.setStyleName("Blue");
    assertEquals(32, blue.getImage(32).getWidth());
  }
}
