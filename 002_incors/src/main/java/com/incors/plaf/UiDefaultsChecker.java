package com.incors.plaf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * Utility class to check UIDefaults tables for objects that are not marked as instances of UIResource.
 */
public class UiDefaultsChecker
{
  //=======================================================================================*
  // METHODS
  //=======================================================================================*

  /**
   * Iterates through a UIDefaults table, identifying all Dimension, Insets, Color, Font, Icon, and
   * Border objects which are not treated as implementations of the UIResource interface.
   */
  public static void printNonUiResourceDefaults(UIDefaults defaults)
  {
    for (Enumeration enumeration_causesDeprecationWarningInJDK14 = defaults.keys(); enumeration_causesDeprecationWarningInJDK14.hasMoreElements();)
    {
      Object key = enumeration_causesDeprecationWarningInJDK14.nextElement();
      // UIDefaults.get resolves lazy and active entries, so the check applies to the object a
      // component would actually receive.
      Object value = defaults.get(key);
      // Only these six value kinds are checked; a value of any other type is never reported, even
      // when it lacks the UIResource marker.
      if
      (
        (
          value instanceof Dimension ||
          value instanceof Insets ||
          value instanceof Color ||
          value instanceof Font ||
          value instanceof Icon ||
          value instanceof Border
        )
        && !(value instanceof UIResource)
      )
      {
        System.out.println(key.toString() + " is not an instance of UIResource");
        // Every offending key is printed unless MultiStateColor.shortCircuit is set, which stops
        // after the first.
        if (MultiStateColor.shortCircuit) break;
      }
    }
  }

  /**
   * Iterates over two UIDefaults tables and prints every key whose value is equal in both tables.
   */
  public static void printSameValueDefaults(UIDefaults defaults1, UIDefaults defaults2)
  {
    for (Enumeration enumeration_causesDeprecationWarningInJDK14 = defaults1.keys(); enumeration_causesDeprecationWarningInJDK14.hasMoreElements();)
    {
      Object key = enumeration_causesDeprecationWarningInJDK14.nextElement();
      Object value1 = defaults1.get(key);
      Object value2 = defaults2.get(key);
      // A key absent from defaults2 gives value2 null, so only keys present in both tables can
      // match.
      if (value1.equals(value2))
      {
        System.out.println("Value for " + key.toString() + " is the same in both UIDefaults tables.");
        if (MultiStateColor.shortCircuit) break;
      }
    }
  }

}
