package com.incors.plaf;

import java.awt.Color;

/**
 * A gradient with several stops. The stop fractions rise and need not start at 0 or end at 1:
 * before the first stop the first color holds, after the last stop the last color.
 */
public class MultiStopGradient
{
  //=======================================================================================*
  // INSTANCE VARIABLES
  //=======================================================================================*

  private final Color[] colors;
  /**
   * Both arrays are kept, not copied, so later changes by the caller change the gradient.
   */
  private final float[] fractions;

  //=======================================================================================*
  // CONSTRUCTORS
  //=======================================================================================*

  /**
   * colors and fractions have the same length, one fraction per color.
   */
  public MultiStopGradient(Color[] colors, float[] fractions)
  {
    this.colors = colors;
    this.fractions = fractions;
  }

  //=======================================================================================*
  // METHODS
  //=======================================================================================*

  /**
   * Returns the color at the given fraction of the gradient, mixed linearly between the two
   * stops around it. Example: stops {0.0, 0.3, 1.0} and fraction 0.65 give the middle between the
   * second and the third color.
   */
  Color getColor(float fraction)
  {
    int last = fractions.length - 1;
    // The ends are handled first, so the loop below stops at the last stop at most and i + 1 stays
    // in range. A single stop gives its color everywhere.
    if (fraction <= fractions[0]) return colors[0];
    if (fraction >= fractions[last]) return colors[last];
    int i = 0;
    while (fraction > fractions[i + 1]) i++;
    // Here fractions[i] < fraction <= fractions[i + 1], so the divisor is positive even with
    // repeated stops. For 0.65 between 0.3 and 1.0, t = 0.35 / 0.7 = 0.5.
    float t = (fraction - fractions[i]) / (fractions[i + 1] - fractions[i]);
    Color from = colors[i];
    Color to = colors[i + 1];
    return new Color(
      mix(from.getRed(), to.getRed(), t),
      mix(from.getGreen(), to.getGreen(), t),
      mix(from.getBlue(), to.getBlue(), t),
      mix(from.getAlpha(), to.getAlpha(), t));
  }

  private static int mix(int from, int to, float t)
  {
    // t lies in 0..1, so the result stays between the two channel values. For 0 to 255 at t 0.5,
    // 127.5 rounds to 128.
    return Math.round(from + (to - from) * t);
  }
}
