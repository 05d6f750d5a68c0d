/*
 * Runs a page change as a BackgroundTask. compute decides whether the switch is skipped and
 * removes the old page component. prepare installs the new page's component, title and text into
 * the WizardPanel. Both methods reach the panel's private fields through WizardPanel's static
 * accessors, and prepare's effect depends on the shown flag that compute sets.
 */
package com.incors.wizard;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComponent;

import com.incors.toolbox.BackgroundTask;

/**
  * Background task for switching to the new page.
  */
class PageSwitcher extends BackgroundTask {

    private final WizardPanel panel;
    private final WizardPage page;
    /**
     * Set true by compute when the switch is skipped; prepare then leaves the panel untouched.
     */
    boolean shown;

    PageSwitcher(WizardPanel panel, WizardPage page) {
        this.panel = panel;
        this.page = page;
        this.shown = false;
    }

    @Override
    public Object compute() {
        if (WizardPanel.getPage(panel) != null
            && WizardPanel.getPage(panel).getNextPage() == page
            && !WizardPanel.getPage(panel).isFinal()) {
            // the new page is the current page's next page, skip the switch
            shown = true;
        }
        // Only the component is removed here; the panel's page field keeps the old page until
        // prepare replaces it.
        if (WizardPanel.getCurrentPage(panel) != null && !shown)
            panel.remove(WizardPanel.getCurrentPage(panel));
        return null;
    }

    @Override
    public void prepare() {
        if (!shown) {
            // A null page only clears the component reference and returns before revalidate, so
            // the page field, title and description keep their old values.
            if (page == null) {
                WizardPanel.setCurrentPage(panel, (JComponent) null);
                return;
            } else {
                WizardPanel.setPage(panel, page);
                // prepare is called before getComponent so the page can set itself up before its
                // component is fetched.
                page.prepare();
                WizardPanel.setCurrentPage(panel, page.getComponent());
                // Row 2 with weights 1.0 gives the page all the spare space between the
                // description (row 1) and the button bar (row 3).
                panel.add(WizardPanel.getCurrentPage(panel), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

                WizardPanel.getTitleLabel(panel).setText(page.getTitle());
                WizardPanel.getDescriptionArea(panel).setText(page.getText());
            }
            // Components were added or removed, so layout and painting must be redone.
            panel.revalidate();
            panel.repaint();
        }
    }
}
