/*
 * Empty marker type, taken as an extra parameter by DirectorySelectionListener's package
 * constructor.
 */
package com.incors.toolbox.background;

class AccessTagB {
    }
