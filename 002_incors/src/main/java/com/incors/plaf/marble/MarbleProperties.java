package com.incors.plaf.marble;

/**
 * Reads the marble.* system properties. Where reading properties is not allowed (a sandbox), every
 * property counts as unset.
 */
class MarbleProperties {

  static String getProperty(String key) {
    try {
      return System.getProperty(key);
    } catch (SecurityException e) {
      return null;
    }
  }

  /**
   * True when the property is set to the value, ignoring case.
   */
  static boolean propertyEquals(String key, String value) {
    // An unset property reads as null, and equalsIgnoreCase(null) is false, so it never matches.
    // value itself must not be null.
    return value.equalsIgnoreCase(getProperty(key));
  }

  /**
   * The property as a boolean ("true" in any case), read from defaultValue when it is unset.
   */
  static boolean getBoolean(String key, String defaultValue) {
    String value = getProperty(key);
    // Boolean.valueOf gives false for null and for any text other than "true", so a null default
    // counts as false.
    return Boolean.valueOf(value != null ? value : defaultValue).booleanValue();
  }
}
