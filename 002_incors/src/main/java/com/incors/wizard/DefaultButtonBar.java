/*
 * ButtonBar variant that stores the wizard panel itself and leaves all layout to ButtonBar.
 */
package com.incors.wizard;

class DefaultButtonBar extends ButtonBar {

    private final WizardPanel wizard;

    DefaultButtonBar(WizardPanel wizard) {
        super(wizard);
        this.wizard = wizard;
    }

    @Override
    public void doLayout() {
        super.doLayout();
    }
}
