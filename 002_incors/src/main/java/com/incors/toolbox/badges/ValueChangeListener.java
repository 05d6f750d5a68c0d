/*
 * Forwards each change event as a "value" change on the owner, with ValueEditor.getValue(owner) as
 * the old value and the value component's current value as the new one.
 */
package com.incors.toolbox.badges;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ValueChangeListener implements ChangeListener
{
    private final ValueEditor owner;

    ValueChangeListener(ValueEditor owner)
    {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent event)
    {
        ValueEditor.fireValueChange(owner, "value", ValueEditor.getValue(owner), ValueEditor.getValueComponent(owner).getValue());
    }
}
