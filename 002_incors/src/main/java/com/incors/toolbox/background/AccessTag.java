/*
 * Empty marker type, taken as an extra parameter by FileChooserListener's package constructor.
 */
package com.incors.toolbox.background;

class AccessTag {
    }
