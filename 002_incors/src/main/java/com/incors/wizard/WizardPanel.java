/*
 * Builds a one-column GridBag wizard: a gradient title in row 0, a description in row 1, the
 * current page's component in row 2 and a centered button bar in row 3. The panel registers itself
 * with the controller as a listener and mirrors enablement and visibility values onto its buttons.
 * The button listeners call the static handle methods, which start a PageSwitcher for the next or
 * previous page, or send step 1 to the controller on cancel. The package-level static accessors
 * let PageSwitcher and ButtonBar read and write the panel's private fields.
 */
package com.incors.wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Panel which contains the Wizard steps and navigation buttons.
 */
public class WizardPanel extends JPanel implements WizardListener {

    private HashSet listeners = new HashSet();
    private WizardController controller;
    /**
     * The WizardPage last installed by PageSwitcher.prepare. It is null until a non-null page has
     * been shown, and goNext and goBack navigate from it.
     */
    private WizardPage page;

    // Wizard panel components
    private JLabel titleLabel = new GradientLabel();
    private JTextArea descriptionArea = new JTextArea();
    /**
     * Component in row 2. PageSwitcher.compute removes it before prepare adds the next page's
     * component.
     */
    private JComponent currentPage;
    private JButton nextButton = new JButton("Next >");
    private JButton backButton = new JButton("< Previous");
    private JButton cancelButton = new JButton("Cancel");
    private JButton finishButton = new JButton("Finish");
    /**
     * The bar receives this panel so it can read the buttons' preferred sizes through the static
     * getters when it lays out.
     */
    private ButtonBar buttonBar = new DefaultButtonBar(this);

    public WizardPanel(WizardController controller) {
        super();
        this.controller = controller;
        // Registers the panel as a listener of the controller before any page is shown.
        this.controller.addListener(this);

        setLayout(new GridBagLayout());
        add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(descriptionArea, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Zero weights and VERTICAL fill keep the bar at its preferred width, centered, with a
        // 5-pixel gap above and 10 pixels below.
        add(buttonBar, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.VERTICAL, new Insets(5, 0, 10, 0), 0, 0));

        buttonBar.add(backButton);
        buttonBar.add(nextButton);
        buttonBar.add(cancelButton);
        nextButton.addActionListener(new NextButtonListener(this));
        backButton.addActionListener(new BackButtonListener(this));
        cancelButton.addActionListener(new CancelButtonListener(this));

        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14.0f));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        // Disabling the area makes it read-only, and setting the disabled text color to black
        // keeps the text dark instead of grayed.
        descriptionArea.setEnabled(false);
        descriptionArea.setDisabledTextColor(Color.black);
        descriptionArea.setBackground(Color.white);
        descriptionArea.setOpaque(true);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        // GridBagLayout falls back to minimum sizes when space is short, so the description keeps
        // at least 30 by 60 pixels.
        descriptionArea.setMinimumSize(new Dimension(30, 60));
        descriptionArea.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(82, 93, 100)),
            BorderFactory.createEmptyBorder(5, 10, 5, 10)
        ));
    }

    public void showPage(WizardPage page) {
        // A new PageSwitcher is created on every call. A null page clears the page component
        // without changing the title or text.
        new PageSwitcher(this, page).start();
    }

    /**
     * Precondition: page is non-null, which means an earlier showPage has installed a page.
     */
    private void goNext() {
        showPage(page.getNextPage());
    }

    private void goBack() {
        showPage(page.getPreviousPage());
    }

    private void cancel() {
        // Cancel does not change the page; it only sends step 1 to the controller.
        controller.setStep(1);
    }


    public WizardController getController() {
        return controller;
    }

    public void onMessage(String aMessage, Object aParam1, Object aParam2) {
    }

    public void onNextEnabled(boolean aNextEnabled) {
        // Compares before setting, so a repeated value leaves the button alone and causes no
        // property change or repaint.
        if (nextButton.isEnabled() != aNextEnabled)
            nextButton.setEnabled(aNextEnabled);
    }

    public void onBackEnabled(boolean aBackEnabled) {
        if (backButton.isEnabled() != aBackEnabled)
            backButton.setEnabled(aBackEnabled);
    }

    public void onFinishEnabled(boolean aFinishEnabled) {
        if (finishButton.isEnabled() != aFinishEnabled)
            finishButton.setEnabled(aFinishEnabled);
    }

    public void onButtonsVisible(boolean aButtonsVisible) {
        // Hides or shows the whole bar at once, again only when the value actually differs.
        if (buttonBar.isVisible() != aButtonsVisible)
            buttonBar.setVisible(aButtonsVisible);
    }

    public void addListener(WizardListener l) {
        listeners.add(l);
    }

    public void removeListener(WizardListener l) {
        listeners.remove(l);
    }

    public void onStep(int aParam1) {
    }

    // Package access for the button listeners, the page switcher and the button bar
    static void handleNext(WizardPanel panel) {
        // The handle methods are static and package-level so the button listener classes can reach
        // the private navigation methods.
        panel.goNext();
    }

    static void handleBack(WizardPanel panel) {
        panel.goBack();
    }

    static void handleCancel(WizardPanel panel) {
        panel.cancel();
    }

    /**
     * Page and component accessors used by PageSwitcher to read and replace the panel's current
     * page.
     */
    static WizardPage getPage(WizardPanel panel) {
        return panel.page;
    }

    static JComponent getCurrentPage(WizardPanel panel) {
        return panel.currentPage;
    }

    static JComponent setCurrentPage(WizardPanel panel, JComponent currentPage) {
        panel.currentPage = currentPage;
        // Returns the value it was given, so a caller can assign and use it in one expression.
        return currentPage;
    }

    static WizardPage setPage(WizardPanel panel, WizardPage page) {
        panel.page = page;
        return page;
    }

    static JLabel getTitleLabel(WizardPanel panel) {
        return panel.titleLabel;
    }

    static JTextArea getDescriptionArea(WizardPanel panel) {
        return panel.descriptionArea;
    }

    /**
     * Button getters used by ButtonBar to size and place the buttons.
     */
    static JButton getNextButton(WizardPanel panel) {
        return panel.nextButton;
    }

    static JButton getBackButton(WizardPanel panel) {
        return panel.backButton;
    }

    static JButton getFinishButton(WizardPanel panel) {
        return panel.finishButton;
    }

    static JButton getCancelButton(WizardPanel panel) {
        return panel.cancelButton;
    }

}
