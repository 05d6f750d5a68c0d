/*
 * Recolours chosen PNG files to the hue of customRGB and writes them, under their own names, into
 * another folder. main reads each image, passes every pixel through filterRGB in place and writes
 * the result. filterRGB splits the pixel with RGBtoHSL, keeps alpha and lightness, remaps
 * saturation and rebuilds the colour with HSLtoRGB. Lightness here is the weighted sum 0.2 red,
 * 0.7 green and 0.1 blue over 255, not the midpoint of the largest and smallest channel.
 */
package com.incors.toolbox.temp;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Helper to recolor a set of RGB images to the hue of customRGB via HSL
 * <p/>
 * - Select source files of RGB images
 * - Select target folder for the converted images
 *
 */
public class RgbToHslConverter {
    /**
     * Opaque ARGB colour whose hue alone is given to every non-transparent pixel.
     */
    static int customRGB = 0xFFa6d030;

    public static void main(String[] args) {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setFileFilter(new FileNameExtensionFilter("PNG files", "png"));
        JOptionPane.showMessageDialog(null, "Select source files");
        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            File[] files = chooser.getSelectedFiles();
            if (files.length > 0) {
                chooser.setMultiSelectionEnabled(false);
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                JOptionPane.showMessageDialog(null, "Select target dir");
                if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                    File targetDir = chooser.getSelectedFile();
                    // Writing into the source folder would replace the inputs under the same
                    // names, so that case is refused before any file is read.
                    if (targetDir.equals(files[0].getParentFile())) {
                        System.out.println("Target Dir may not be same as source dir");
                        System.exit(0);
                    }
                    for (File file : files) {
                        try {
                            BufferedImage image = ImageIO.read(file);
                            for (int x = 0; x < image.getWidth(); ++x) {
                                for (int y = 0; y < image.getHeight(); ++y) {
                                    image.setRGB(x, y,
                                            filterRGB(x, y, image.getRGB(x, y))
                                    );
                                }
                            }
                            ImageIO.write(image, "png",
                                    new File(targetDir, file.getName())
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Exiting ends the AWT threads the dialogs started, which would otherwise keep the JVM
        // running.
        System.exit(0);
    }

    private static int[] getSaturationMap(BufferedImage image) {
        int alphaThreshold = 80;
        int count = 0;

        int[] map = new int[101];
        for (int x = 0; x < image.getWidth(); ++x) {
            for (int y = 0; y < image.getHeight(); ++y) {
                int rgb = image.getRGB(x, y);
                if (((rgb >> 24) & 0xff) > alphaThreshold) {
                    count++;
                    int red = (rgb >> 16) & 0xff;
                    int green = (rgb >> 8) & 0xff;
                    int blue = (rgb >> 0) & 0xff;
                    float max = Math.max(Math.max(red, green), blue);
                    float min = Math.min(Math.min(red, green), blue);
                    float light = (0.2f * red + 0.7f * green + 0.1f * blue) / 255f;
                    float sat;
                    if (light == 0) {
                        sat = 0f;
                    } else {
                        float diff = max - min;
                        if (diff > 0f) {
                            if (light <= 0.5f) {
                                sat = diff / (max + min);
                            } else {
                                sat = diff / (510f - max - min);
                            }
                        } else {
                            sat = 0f;
                        }
                    }
                    int satIndex = Math.round(sat * 100f);
                    ++map[satIndex];
                }
            }
        }

        for (int i = 0; i < map.length; ++i) {
        }

        return map;
    }

    public static int filterRGB(int x, int y, int rgb) {
        // The shift keeps the sign, so alpha 0xFF gives -1, yet a << 24 below restores 0xFF000000.
        // Only fully transparent pixels take the else branch and come out as 0.
        int a = (rgb & 0xff000000) >> 24;
        if (a != 0) {
            int red = (rgb >> 16) & 0xff;
            int green = (rgb >> 8) & 0xff;
            int blue = (rgb) & 0xff;
            float light = (0.2f * red + 0.7f * green + 0.1f * blue) / 255f;
            float[] hsl = RGBtoHSL(red, green, blue, null);
            float sat = hsl[1];
            // Saturation is remapped in three bands. Below 0.2 it becomes 0, so greys stay grey;
            // from 0.2 to 0.4 it scales, so 0.3 becomes 0.25; from 0.4 up it becomes 1.
            if (sat < 0.2f) {
                sat = 0f;
            } else if (sat < 0.4f) {
                sat = (sat - 0.2f) / 0.4f;
            } else {
                sat = 1.0f;
            }
            // keep alpha and lightness, take the hue of customRGB
            return (a << 24) | (HSLtoRGB(
                    RGBtoHSL((customRGB >> 16) & 0xff, (customRGB >> 8) & 0xff, (customRGB) & 0xff, null)[0],
                    sat,
                    hsl[2])
                    & 0xffffff
            );
        } else {
            return 0x0;
        }
    }

    /**
     * var_2 becomes the largest channel and var_1 the smallest. The hue sector decides which
     * channel sits at each end and which one moves between them.
     */
    public static int HSLtoRGB(float H, float S, float L) {
        float var_1, var_2;

        // H,S und L sind aus dem Bereich 0-1
        if (L <= 0.5) {
            var_2 = L * (1 + S);
        } else {
            var_2 = (L + S) - (L * S);
        }

        // With L at 0, var_2 is 0 and the result is opaque black, which also avoids dividing by
        // var_2 below.
        if (var_2 <= 0) {
            /* black */
            return 0xff000000;
        }

        var_1 = 2 * L - var_2;

        float sat = (var_2 - var_1) / var_2;
        float h = H * 6.0f;
        // A hue of exactly 1.0, which RGBtoHSL gives for pure red, maps back to sector 0.
        if (h == 6.0f) {
            h = 0.0f;
        }
        int i = (int) h;
        // Since sat times var_2 equals var_2 minus var_1, mid is that span times the fraction of
        // the sector passed: asc climbs from var_1 to var_2 and desc falls back.
        float mid = var_2 * sat * (h - i);
        float asc = var_1 + mid;
        float desc = var_2 - mid;

        float red = 0;
        float green = 0;
        float blue = 0;
        // For example, H 0.5, S 1, L 0.5 gives var_2 1, var_1 0, h 3 and mid 0, so case 3 yields
        // 0xFF00FFFF. A sector outside 0 to 5 leaves all channels at 0.
        switch (i) {
            case 0:
                red = var_2;
                green = asc;
                blue = var_1;
                break;
            case 1:
                red = desc;
                green = var_2;
                blue = var_1;
                break;
            case 2:
                red = var_1;
                green = var_2;
                blue = asc;
                break;
            case 3:
                red = var_1;
                green = desc;
                blue = var_2;
                break;
            case 4:
                red = asc;
                green = var_1;
                blue = var_2;
                break;
            case 5:
                red = var_2;
                green = var_1;
                blue = desc;
                break;
        }

        // & binds tighter than |, so each shifted channel is masked before joining; channel values
        // are truncated, not rounded.
        return 0xff000000 |
                ((int) (red * 255) << 16) & 0x00ff0000 |
                ((int) (green * 255) << 8) & 0x0000ff00 |
                ((int) (blue * 255)) & 0x000000ff;
    }

    /**
     * Fills and returns hsl, or a new array when null is passed. Hue and saturation are 0 for
     * black and for any grey with equal channels.
     */
    public static float[] RGBtoHSL(int red, int green, int blue, float[] hsl) {
        if (hsl == null) {
            hsl = new float[3];
        } else if (hsl.length != 3) {
            throw new IllegalArgumentException("Array must be of length 3");
        }

        float max = Math.max(Math.max(red, green), blue);
        float min = Math.min(Math.min(red, green), blue);
        float light = (0.2f * red + 0.7f * green + 0.1f * blue) / 255f;
        if (light == 0) {
            hsl[0] = 0f;
            hsl[1] = 0f;
            hsl[2] = 0f;
            return hsl;
        } else {
            float diff = max - min;
            if (diff > 0f) {
                float sat;
                // For example, 255, 128, 0 gives light (51 + 89.6) / 255 ≈ 0.551, so the second
                // formula applies: 255 / (510 - 255 - 0) = 1.
                if (light <= 0.5f) {
                    sat = diff / (max + min);
                } else {
                    sat = diff / (510f - max - min);
                }
                float hue;
                // Hue is found as a value from 0 to 6, chosen by which channel is largest and
                // which smallest, and then divided by 6. For 255, 128, 0 it is 1 - 127/255 ≈
                // 0.502, giving about 0.084. Pure red takes the first branch with 5 + 255/255 = 6,
                // so its hue is 1.0.
                if (red == max) {
                    if (green == min) {
                        hue = 5 + (max - blue) / (max - min);
                    } else {
                        hue = 1 - (max - green) / (max - min);
                    }
                } else
                if (green == max) {
                    if (blue == min) {
                        hue = 1 + (max - red) / (max - min);
                    } else {
                        hue = 3 - (max - blue) / (max - min);
                    }
                } else {
                    if (red == min) {
                        hue = 3 + (max - green) / (max - min);
                    } else {
                        hue = 5 - (max - red) / (max - min);
                    }
                }
                hsl[0] = hue / 6.0f;
                hsl[1] = sat;
                hsl[2] = light;
                return hsl;
            } else {
                hsl[0] = 0f;
                hsl[1] = 0f;
                hsl[2] = light;
                return hsl;
            }
        }
    }
}
