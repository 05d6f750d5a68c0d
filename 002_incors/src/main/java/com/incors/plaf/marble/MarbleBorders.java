/*
 * Caches one shared border object per kind of component for the Marble look and feel. Each static
 * getter builds its border on first use and returns the same object afterwards, so every component
 * of that kind shares a single border instance. reset clears every cached field, and the next
 * getter call builds a new border. Because the instances are shared, a border must not keep state
 * for a single component.
 */
package com.incors.plaf.marble;

import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Lazily created, shared borders of the Marble look and feel.
 */

public class MarbleBorders {

    /**
     * Each field stays null until its getter first runs and again after reset.
     */
    private static Border progressBarBorder;
    private static Border spinnerBorder;
    private static Border menuItemBorder;
    private static Border popupMenuBorder;
    private static Border comboBoxPopupBorder;
    private static Border menuBarBorder;
    private static Border toolBarBorder;
    private static Border textFieldBorder;
    private static Border formattedTextFieldBorder;
    private static Border scrollPaneBorder;
    private static Border comboBoxBorder;
    private static Border buttonBorder;
    private static Border toggleButtonBorder;
    private static Border tableHeaderBorder;
    private static Border titledBorderBorder;

    public static Border getProgressBarBorder() {
        if (progressBarBorder == null)
            progressBarBorder = new ControlBorder("ProgressBar", new Insets(3, 3, 3, 3));
        return progressBarBorder;
    }

    public static Border getSpinnerBorder() {
        if (spinnerBorder == null)
            spinnerBorder = new ControlBorder("Spinner", new Insets(3, 3, 3, 3));
        return spinnerBorder;
    }

    public static Border getMenuItemBorder() {
        if (menuItemBorder == null)
            menuItemBorder = new MenuItemBorder();
        return menuItemBorder;
    }

    public static Border getPopupMenuBorder() {
        if (popupMenuBorder == null)
            popupMenuBorder = new PopupMenuBorder();
        return popupMenuBorder;
    }

    public static Border getComboBoxPopupBorder() {
        // The "ComboBox.popup" name is given to the popup border, which is separate from the combo
        // box's own border.
        if (comboBoxPopupBorder == null)
            comboBoxPopupBorder = new PopupBorder("ComboBox.popup");
        return comboBoxPopupBorder;
    }

    public static Border getMenuBarBorder() {
        if (menuBarBorder == null)
            menuBarBorder = new MenuBarBorder();
        return menuBarBorder;
    }

    public static Border getToolBarBorder() {
        if (toolBarBorder == null)
            toolBarBorder = new ToolBarBorder();
        return toolBarBorder;
    }

    public static Border getTextFieldBorder() {
        if (textFieldBorder == null)
            textFieldBorder = new TextComponentBorder("TextField");
        return textFieldBorder;
    }

    public static Border getFormattedTextFieldBorder() {
        if (formattedTextFieldBorder == null)
            formattedTextFieldBorder = new TextComponentBorder("FormattedTextField");
        return formattedTextFieldBorder;
    }

    public static Border getScrollPaneBorder() {
        // Built from the "TextField" key, so it draws like the text field border but is a separate
        // cached object.
        if (scrollPaneBorder == null)
            scrollPaneBorder = new TextComponentBorder("TextField");
        return scrollPaneBorder;
    }

    public static Border getComboBoxBorder() {
        if (comboBoxBorder == null)
            comboBoxBorder = new ComboBoxBorder();
        return comboBoxBorder;
    }

    public static Border getButtonBorder() {
        if (buttonBorder == null)
            buttonBorder = new ButtonBorder();
        return buttonBorder;
    }

    public static Border getToggleButtonBorder() {
        if (toggleButtonBorder == null)
            toggleButtonBorder = new ToggleButtonBorder();
        return toggleButtonBorder;
    }

    public static Border getTableHeaderBorder() {
        if (tableHeaderBorder == null)
            tableHeaderBorder = new TableHeaderBorder();
        return tableHeaderBorder;
    }

    public static Border getTitledBorderBorder() {
        // ControlBorder2 gives titled borders their frame.
        if (titledBorderBorder == null)
            titledBorderBorder = new ControlBorder2();
        return titledBorderBorder;
    }

    /**
     * Nulls all fifteen cached borders, so the next getter calls create new instances. Components
     * that already hold a border keep the old object until they fetch a new one.
     */
    public static void reset() {
        buttonBorder = null;
        comboBoxBorder = null;
        comboBoxPopupBorder = null;
        formattedTextFieldBorder = null;
        menuBarBorder = null;
        menuItemBorder = null;
        popupMenuBorder = null;
        progressBarBorder = null;
        scrollPaneBorder = null;
        spinnerBorder = null;
        tableHeaderBorder = null;
        textFieldBorder = null;
        titledBorderBorder = null;
        toggleButtonBorder = null;
        toolBarBorder = null;
    }

}
