package com.incors.plaf.marble;

import java.awt.Component;
import java.awt.Insets;

/**
 * A border that can give its insets without the component's margin (MarbleRenderUtil.getInsets).
 */
interface InsetsProvider {
  /**
   * Writes the insets into the given object, or into new Insets when it is null, and returns them.
   */
  Insets getPaddedInsets(Component c, Insets insets);
}
