/*
 * Builds the Marble look and feel on top of Metal by replacing Metal's theme and adding to two of
 * its default tables. The DefaultMarbleTheme in the theme field feeds all three steps:
 * createDefaultTheme hands Metal a MarbleMetalTheme made from its palette and fonts,
 * initClassDefaults points each listed component kind at a Marble delegate class, and
 * initComponentDefaults lays Marble borders, icons and colours over Metal's component defaults.
 * Both init methods call Metal's version first, so every key Marble sets wins and every key it
 * leaves alone keeps Metal's value.
 */
package com.incors.plaf.marble;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The Marble look and feel: Metal with the Marble delegates, borders and icons, coloured by the
 * DefaultMarbleTheme.
 */
public class MarbleLookAndFeel extends MetalLookAndFeel {

    /**
     * One theme per look and feel instance; the Metal theme and every colour in the component
     * defaults are read from it, so replacing it here recolours all of them together.
     */
    private final MarbleTheme theme = new DefaultMarbleTheme();

    public MarbleLookAndFeel() {
    }

    /**
     * The Marble delegates switch text antialiasing on while they paint.
     */
    public static boolean isTextAntialiasingEnabled() {
        // Fixed at true; nothing in this class reads a property or setting that could turn it off.
        return true;
    }

    public String getName() {
        return "Marble";
    }

    public String getID() {
        return "Marble";
    }

    public String getDescription() {
        return "The Marble look and feel";
    }

    /**
     * Metal takes its colours and fonts from the Marble theme, so the components Metal paints
     * match the Marble ones.
     */
    protected void createDefaultTheme() {
        // Metal calls this while it builds its defaults, so Metal's own colours and fonts come
        // from the Marble palette. setCurrentTheme is static, so this replaces the current Metal
        // theme for the whole application, not only for this instance.
        setCurrentTheme(new MarbleMetalTheme(theme));
    }

    /**
     * Swing finds a component's delegate by its UI class ID in this table and creates it through
     * that class's static createUI; the values are class names, so each delegate class is loaded
     * only when the first component of its kind gets its UI.
     */
    protected void initClassDefaults(UIDefaults table) {
        // Metal's entries go in first so the ones below replace them; kinds not listed, such as
        // radio buttons, menus and tables, keep Metal's delegates.
        super.initClassDefaults(table);

        // All delegates live in this package, so the names share one prefix; moving or renaming a
        // delegate class means changing its entry here.
        String prefix = "com.incors.plaf.marble.";
        // MarbleListUI.createUI can still return a Basic delegate for the file chooser's list in
        // sandbox mode, so a list may not end up with a Marble delegate even though it is mapped
        // here.
        table.putDefaults(new Object[] {
            "ButtonUI", prefix + "MarbleButtonUI",
            "CheckBoxUI", prefix + "MarbleCheckBoxUI",
            "ComboBoxUI", prefix + "MarbleComboBoxUI",
            "SliderUI", prefix + "MarbleSliderUI",
            "TabbedPaneUI", prefix + "MarbleTabbedPaneUI",
            "TextAreaUI", prefix + "MarbleTextAreaUI",
            "TextFieldUI", prefix + "MarbleTextFieldUI",
            "ToggleButtonUI", prefix + "MarbleToggleButtonUI",
            "ListUI", prefix + "MarbleListUI",
            "TreeUI", prefix + "MarbleTreeUI",
            "ScrollBarUI", prefix + "MarbleScrollBarUI",
        });
    }

    protected void initComponentDefaults(UIDefaults table) {
        // Metal's component defaults are put first, so any key set below overrides Metal's value
        // for that key.
        super.initComponentDefaults(table);

        // Borders and icons read their colours when they are built, so the cached ones are
        // dropped and built again from these defaults.
        MarbleBorders.reset();
        MarbleIconFactory.reset();

        // Each palette colour is read once; each local below is one shared object used by many
        // keys, so all keys of one role get the same instance.
        ColorTheme colors = theme.getColorTheme();
        BackgroundTheme backgrounds = theme.getBackgroundTheme();
        // Wrapping in ColorUIResource marks these as look and feel values: a colour the
        // application set on a component itself stays, while these are replaced when the look and
        // feel changes.
        Color selection = new ColorUIResource(colors.getSelectionBackground());
        Color background = new ColorUIResource(colors.getBackground());
        Color secondary = new ColorUIResource(colors.getSecondaryColor());
        Color focus = new ColorUIResource(colors.getFocusColor());
        Color shadow = new ColorUIResource(colors.getShadow());
        Color border = new ColorUIResource(colors.getBorderColor());
        Color rollover = new ColorUIResource(colors.getRolloverColor());
        Color defaultIndicator = new ColorUIResource(colors.getDefaultIndicatorColor());
        Color highlight = new ColorUIResource(colors.getHighlight());
        // One insets object, 2 pixels on each side, serves as the toolbar margin of both buttons
        // and toggle buttons.
        Object toolBarMargin = new InsetsUIResource(2, 2, 2, 2);

        // The border and icon entries pair one of these classes with the name of one of its
        // methods; menus and all three menu item kinds name the same getMenuItemBorder method.
        Class b = MarbleBorders.class;
        Class i = MarbleIconFactory.class;

        // The arrow button, button and toolbar backgrounds are passed as the theme gives them, not
        // wrapped like the palette colours, because new ColorUIResource(c) keeps only c's colour
        // value and would drop any other interface the background object implements. Among the
        // colour keys, every border colour key gets border, every disabled border colour key gets
        // shadow, every iconSelect key gets border and every rolloverIndicator key gets rollover,
        // so changing one palette colour moves all keys of that role together.
        table.putDefaults(new Object[] {
            // borders
            "Button.border", new ReflectiveLazyValue(b, "getButtonBorder"),
            "ToggleButton.border", new ReflectiveLazyValue(b, "getToggleButtonBorder"),
            "ComboBox.border", new ReflectiveLazyValue(b, "getComboBoxBorder"),
            "ComboBox.popup.border", new ReflectiveLazyValue(b, "getComboBoxPopupBorder"),
            "MenuBar.border", new ReflectiveLazyValue(b, "getMenuBarBorder"),
            "MenuItem.border", new ReflectiveLazyValue(b, "getMenuItemBorder"),
            "Menu.border", new ReflectiveLazyValue(b, "getMenuItemBorder"),
            "CheckBoxMenuItem.border", new ReflectiveLazyValue(b, "getMenuItemBorder"),
            "RadioButtonMenuItem.border", new ReflectiveLazyValue(b, "getMenuItemBorder"),
            "PopupMenu.border", new ReflectiveLazyValue(b, "getPopupMenuBorder"),
            "ToolBar.border", new ReflectiveLazyValue(b, "getToolBarBorder"),
            "TextField.border", new ReflectiveLazyValue(b, "getTextFieldBorder"),
            "PasswordField.border", new ReflectiveLazyValue(b, "getTextFieldBorder"),
            "FormattedTextField.border", new ReflectiveLazyValue(b, "getFormattedTextFieldBorder"),
            "ScrollPane.border", new ReflectiveLazyValue(b, "getScrollPaneBorder"),
            "ProgressBar.border", new ReflectiveLazyValue(b, "getProgressBarBorder"),
            "Spinner.border", new ReflectiveLazyValue(b, "getSpinnerBorder"),
            "TableHeader.cellBorder", new ReflectiveLazyValue(b, "getTableHeaderBorder"),
            "TitledBorder.border", new ReflectiveLazyValue(b, "getTitledBorderBorder"),

            // icons
            "CheckBox.icon", new ReflectiveLazyValue(i, "getCheckBoxIcon"),
            "RadioButton.icon", new ReflectiveLazyValue(i, "getRadioButtonIcon"),
            "MenuItem.checkIcon", new ReflectiveLazyValue(i, "getMenuItemCheckIcon"),
            "CheckBoxMenuItem.checkIcon", new ReflectiveLazyValue(i, "getCheckBoxMenuItemCheckIcon"),
            "RadioButtonMenuItem.checkIcon", new ReflectiveLazyValue(i, "getRadioButtonMenuItemCheckIcon"),
            "Slider.horizontalThumbIcon", new ReflectiveLazyValue(i, "getHorizontalSliderThumbIcon"),
            "Slider.verticalThumbIcon", new ReflectiveLazyValue(i, "getVerticalSliderThumbIcon"),
            "Tree.openIcon", new ReflectiveLazyValue(i, "getTreeFolderOpenIcon"),
            "Tree.closedIcon", new ReflectiveLazyValue(i, "getTreeFolderIcon"),
            "Tree.leafIcon", new ReflectiveLazyValue(i, "getTreeLeafIcon"),
            "Tree.expandedIcon", new ReflectiveLazyValue(i, "getTreeExpandedIcon"),
            "Tree.collapsedIcon", new ReflectiveLazyValue(i, "getTreeCollapsedIcon"),
            "FileView.computerIcon", new ReflectiveLazyValue(i, "getTreeComputerIcon"),
            "FileView.hardDriveIcon", new ReflectiveLazyValue(i, "getTreeHardDriveIcon"),
            "FileView.floppyDriveIcon", new ReflectiveLazyValue(i, "getTreeFloppyDriveIcon"),
            "FileChooser.newFolderIcon", new ReflectiveLazyValue(i, "getFileChooserNewFolderIcon"),
            "FileChooser.homeFolderIcon", new ReflectiveLazyValue(i, "getFileChooserHomeFolderIcon"),
            "FileChooser.upFolderIcon", new ReflectiveLazyValue(i, "getFileChooserUpFolderIcon"),
            "FileChooser.detailsViewIcon", new ReflectiveLazyValue(i, "getFileChooserDetailsViewIcon"),
            "FileChooser.listViewIcon", new ReflectiveLazyValue(i, "getFileChooserListViewIcon"),
            "InternalFrame.icon", new ReflectiveLazyValue(i, "getInternalFrameDefaultMenuIcon"),
            "InternalFrame.closeIcon", new ReflectiveLazyValue(i, "getInternalFrameCloseIcon"),
            "InternalFrame.maximizeIcon", new ReflectiveLazyValue(i, "getInternalFrameMaximizeIcon"),
            "InternalFrame.iconifyIcon", new ReflectiveLazyValue(i, "getInternalFrameMinimizeIcon"),
            "InternalFrame.minimizeIcon", new ReflectiveLazyValue(i, "getInternalFrameRestoreIcon"),
            "InternalFrame.paletteCloseIcon", new ReflectiveLazyValue(i, "getInternalFramePaletteCloseIcon"),

            // colours and values; the button faces are the theme's gradient sets
            "ArrowButton.background", backgrounds.getDefaultBackground(),
            "ArrowButton.innerHighlight", highlight,
            "ArrowButton.innerShadow", shadow,
            "ArrowButton.arrowColor", border,
            "ArrowButton.arrowShadow", highlight,
            "ArrowButton.arrowDisabledColor", shadow,
            "ArrowButton.borderColor", border,
            "ArrowButton.borderDisabledColor", shadow,
            "ArrowButton.rolloverIndicator", rollover,

            "Button.background", backgrounds.getDefaultBackground(),
            "Button.defaultIndicatorColor", defaultIndicator,
            "Button.disabledBackground", secondary,
            "Button.toolBarMargin", toolBarMargin,
            "Button.isRollover", Boolean.TRUE,
            "Button.borderColor", border,
            "Button.borderDisabledColor", shadow,
            "Button.rolloverIndicator", rollover,
            "Button.focus", focus,
            "Button.select", selection,

            "ToggleButton.borderColor", border,
            "ToggleButton.borderDisabledColor", shadow,
            "ToggleButton.rolloverIndicator", rollover,
            "ToggleButton.toolBarMargin", toolBarMargin,
            "ToggleButton.isRollover", Boolean.TRUE,

            "CheckBox.iconBorderColor", border,
            "CheckBox.iconBorderDisabledColor", shadow,
            "CheckBox.iconBackground", highlight,
            "CheckBox.iconBackgroundDisabled", secondary,
            "CheckBox.iconSelect", border,
            "CheckBox.rolloverIndicator", rollover,
            "RadioButton.iconBorderColor", border,
            "RadioButton.iconBorderDisabledColor", shadow,
            "RadioButton.iconBackground", highlight,
            "RadioButton.iconBackgroundDisabled", secondary,
            "RadioButton.iconSelect", border,
            "RadioButton.rolloverIndicator", rollover,
            "CheckBoxMenuItem.iconBorderColor", border,
            "CheckBoxMenuItem.iconBorderDisabledColor", shadow,
            "CheckBoxMenuItem.iconBackground", highlight,
            "CheckBoxMenuItem.iconBackgroundDisabled", secondary,
            "CheckBoxMenuItem.iconSelect", border,
            "CheckBoxMenuItem.rolloverIndicator", rollover,
            "RadioButtonMenuItem.iconBorderColor", border,
            "RadioButtonMenuItem.iconBorderDisabledColor", shadow,
            "RadioButtonMenuItem.iconBackground", highlight,
            "RadioButtonMenuItem.iconBackgroundDisabled", secondary,
            "RadioButtonMenuItem.iconSelect", border,
            "RadioButtonMenuItem.rolloverIndicator", rollover,

            "ComboBox.focus", focus,
            "ComboBox.lockedBackground", highlight,
            "ComboBox.disabledBackground", secondary,
            "ComboBox.borderShadow", shadow,
            "ComboBox.borderHighlight", highlight,
            "ComboBox.borderColor", border,
            "ComboBox.borderDisabledColor", shadow,
            "ComboBox.popup.borderColor", border,

            "Control.background", background,
            "Control.darkShadow", border,
            "Control.shadow", shadow,
            "Control.highlight", highlight,
            "Control.borderColor", border,
            "Control.borderDisabledColor", shadow,

            "ProgressBar.shadow", shadow,
            "ProgressBar.highlight", highlight,
            "ProgressBar.borderColor", border,
            "ProgressBar.borderDisabledColor", shadow,
            "Spinner.shadow", shadow,
            "Spinner.highlight", highlight,
            "Spinner.borderColor", border,
            "Spinner.borderDisabledColor", shadow,

            "MenuBar.borderColor", border,
            "MenuBar.borderDisabledColor", shadow,
            "MenuItem.borderColor", border,
            "PopupMenu.borderColor", border,

            "ScrollBar.rolloverIndicator", rollover,

            "Slider.borderColor", border,
            "Slider.borderDisabledColor", shadow,
            "Slider.filledBackground", selection,
            "Slider.thumbBorderColor", border,
            "Slider.thumbBorderDisabledColor", shadow,
            "Slider.thumbBackground", highlight,
            "Slider.thumbBackgroundDisabled", secondary,
            "Slider.select", selection,
            "Slider.rolloverIndicator", rollover,
            "Slider.highlight", highlight,
            "Slider.shadow", shadow,

            "TabbedPane.selected", background,
            "TabbedPane.focus", focus,
            "TabbedPane.rolloverIndicator", rollover,
            "TabbedPane.shadow", shadow,
            "TabbedPane.darkShadow", border,
            "TabbedPane.highlight", highlight,
            "TabbedPane.borderColor", border,
            "TabbedPane.borderDisabledColor", shadow,
            "TabbedPane.tabLeftBackground", secondary,
            "TabbedPane.tabRightBackground", secondary,
            "TabbedPane.tabTopBackground", secondary,
            "TabbedPane.tabBottomBackground", secondary,

            "TableHeader.shadow", shadow,
            "TableHeader.highlight", highlight,
            "TableHeader.borderColor", border,
            "TableHeader.borderDisabledColor", shadow,

            "TextField.shadow", shadow,
            "TextField.borderColor", border,
            "TextField.borderDisabledColor", shadow,
            "TextField.inactiveBackground", secondary,
            "TextField.lockedBackground", background,
            "FormattedTextField.shadow", shadow,
            "FormattedTextField.borderColor", border,
            "FormattedTextField.borderDisabledColor", shadow,
            "TextArea.inactiveBackground", secondary,
            "TextArea.lockedBackground", background,

            "ToolBar.background", backgrounds.getToolBarBackground(),
            "ToolBar.darkShadow", border,
            "ToolBar.highlight", highlight,
            "ToolBar.borderColor", border,
            "ToolBar.borderDisabledColor", shadow,
        });
    }

    /**
     * The Metal theme made of the Marble colours and fonts: the primary colours are the Marble
     * border, focus and selection colours, the secondary ones its border, shadow and background.
     */
    private static class MarbleMetalTheme extends DefaultMetalTheme {
        /**
         * Read once in the constructor; the getters below always go to these two objects.
         */
        private final ColorTheme colors;
        private final MarbleFontTheme fonts;

        MarbleMetalTheme(MarbleTheme theme) {
            colors = theme.getColorTheme();
            fonts = theme.getFontTheme();
        }

        public String getName() {
            return "Marble";
        }

        /**
         * Primary 1 and secondary 1 are both the border colour; Metal derives its other colours
         * from these six, e.g. its focus colour from primary 2 and its control background from
         * secondary 3.
         */
        protected ColorUIResource getPrimary1() {
            // Each call wraps the palette colour in a new ColorUIResource, so Metal always gets a
            // UIResource even when the palette returns a plain Color.
            return new ColorUIResource(colors.getBorderColor());
        }

        protected ColorUIResource getPrimary2() {
            return new ColorUIResource(colors.getFocusColor());
        }

        protected ColorUIResource getPrimary3() {
            return new ColorUIResource(colors.getSelectionBackground());
        }

        protected ColorUIResource getSecondary1() {
            return new ColorUIResource(colors.getBorderColor());
        }

        protected ColorUIResource getSecondary2() {
            return new ColorUIResource(colors.getShadow());
        }

        protected ColorUIResource getSecondary3() {
            return new ColorUIResource(colors.getBackground());
        }

        /**
         * The fonts are passed through unchanged, since the font theme already returns
         * FontUIResource values.
         */
        public FontUIResource getControlTextFont() {
            return fonts.getControlTextFont();
        }

        public FontUIResource getSystemTextFont() {
            return fonts.getSystemTextFont();
        }

        public FontUIResource getUserTextFont() {
            return fonts.getUserTextFont();
        }

        public FontUIResource getMenuTextFont() {
            return fonts.getMenuTextFont();
        }

        public FontUIResource getWindowTitleFont() {
            return fonts.getWindowTitleFont();
        }

        public FontUIResource getSubTextFont() {
            return fonts.getSubTextFont();
        }
    }
}
