/*
 * Holds the display data for a tool: its name, normal and rollover icons, an icon color and a
 * wizard. All of these are set only by the constructors and can only be read afterwards.
 */
package com.incors.toolbox;

import com.incors.wizard.AbstractWizard;

import java.awt.Color;

import javax.swing.Icon;

public abstract class AbstractTool
{
    private String name;
    private String description;
    private Icon icon;
    private Icon rolloverIcon;
    private AbstractWizard wizard;
    private Color iconColor;
    
    /**
     * Leaves the icons, the color, the wizard and the description null, and sets only the name.
     */
    protected AbstractTool(String name) {
        this.name = name;
    }
    
    protected AbstractTool(String name, Icon icon, Icon rolloverIcon, Color iconColor, AbstractWizard wizard) {
        this.name = name;
        this.icon = icon;
        this.rolloverIcon = rolloverIcon;
        this.iconColor = iconColor;
        this.wizard = wizard;
    }
    
    public String getName() {
        return name;
    }
    
    public String getDescription() {
        return description;
    }
    
    public Icon getIcon() {
        return icon;
    }
    
    public Icon getRolloverIcon() {
        return rolloverIcon;
    }

    public Color getIconColor() {
        return iconColor;
    }

    public AbstractWizard getWizard() {
        return wizard;
    }
}
