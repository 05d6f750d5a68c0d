package com.incors.toolbox;

import com.incors.wizard.AbstractWizardController;

import javax.swing.Icon;

/**
 * A Tool is the superclass for all tools. It keeps track of the tool name,
 * an optional description of what this tool does, the icon and the wizard
 * controller of this tool.
 */

public abstract class Tool {

    /**
     * These fields are set only through the constructors. There is no setter for description here,
     * so it stays null.
     */
    private String name;
    private String description;
    private Icon icon;
    private AbstractWizardController action;

    /**
     * @param name
     */
    protected Tool(String name) {
        // Leaves icon and action null, so callers of getIcon and getAction must handle null.
        this.name = name;
    }

    /**
     * Creates an instance of the Tool class.
     * @param name
     * @param icon
     * @param action
     */
    protected Tool(String name, Icon icon, AbstractWizardController action) {
        this.name = name;
        this.icon = icon;
        this.action = action;
    }

    /**
     * Getter for name.
     *
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Getter for the description.
     *
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return Returns the icon.
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * @return Returns the action.
     */
    public AbstractWizardController getAction() {
        return action;
    }
}
