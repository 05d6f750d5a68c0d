/*
 * Reads and writes string, colour, boolean and insets settings in the Java user preferences node
 * of this class's package, turning each typed value into one text form and back. Every typed
 * getter reads through get and every typed putter writes through put, so the fallback on failure
 * and the flush after each write apply to all of them.
 */
package com.incors.toolbox;

import java.awt.Color;
import java.awt.Insets;
import java.util.prefs.Preferences;

/**
 * Settings kept between runs in the user preferences of this package. Any failure to read or
 * write falls back to the default value.
 */
public final class ToolboxPreferences
{
    private ToolboxPreferences() {
    }

    private static Preferences node() {
        // Looked up again on each call; no node is kept.
        return Preferences.userNodeForPackage(ToolboxPreferences.class);
    }

    public static String get(String key, String def) {
        try {
            return node().get(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * A null value removes the key.
     */
    public static void put(String key, String value) {
        try {
            if (value == null) {
                node().remove(key);
            } else {
                node().put(key, value);
            }
            // Flushed after each change so the value is written out at once; a failure here is
            // only printed.
            node().flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors are stored as decimal ARGB values.
     */
    public static Color getColor(String key, Color def) {
        try {
            // A missing key reads as the empty string, which parseInt rejects, so def comes back;
            // true keeps the stored alpha, e.g. -16777216 is opaque black.
            return new Color(Integer.parseInt(get(key, "")), true);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static void putColor(String key, Color value) {
        put(key, value == null ? null : ("" + value.getRGB()));
    }

    public static boolean getBoolean(String key, boolean def) {
        String value = get(key, "");
        // Only an empty value falls back to def; any stored text other than true, in any letter
        // case, reads as false.
        return value.length() == 0 ? def : Boolean.valueOf(value).booleanValue();
    }

    public static void putBoolean(String key, boolean value) {
        put(key, "" + value);
    }

    /**
     * Insets are stored as "top,left,bottom,right".
     */
    public static Insets getInsets(String key, Insets def) {
        try {
            String[] values = get(key, "").split(",");
            // Fewer than four parts, or a part that is not a number, throws and returns def; e.g.
            // 2,4,2,4 gives top 2, left 4, bottom 2, right 4, and any parts past the fourth are
            // ignored.
            return new Insets(Integer.parseInt(values[0]), Integer.parseInt(values[1]),
                Integer.parseInt(values[2]), Integer.parseInt(values[3]));
        } catch (Exception e) {
            return def;
        }
    }

    public static void putInsets(String key, Insets value) {
        put(key, value == null ? null : (value.top + "," + value.left + "," + value.bottom + "," + value.right));
    }
}
