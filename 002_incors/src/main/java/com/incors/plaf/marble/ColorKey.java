/*
 * Wraps a packed RGB int as a map key, hashing and comparing on that int alone so image caches can
 * be looked up by color.
 */
package com.incors.plaf.marble;

import java.awt.Color;

final class ColorKey {

  int rgb;

  public ColorKey(Color color) {
    rgb = (color != null && MarbleRenderUtil.flag == 0 ? color.getRGB() : 0);
  }

  public void setRgb(int rgb) {
    this.rgb = rgb;
  }

  public int hashCode() {
    return rgb;
  }

  public boolean equals(Object o) {
    return o instanceof ColorKey && ((ColorKey) o).rgb == rgb;
  }
}
