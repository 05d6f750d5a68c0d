package com.incors.plaf.marble;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Tracks which slider the mouse is over and repaints a slider when the mouse enters or leaves it.
 * One instance serves all sliders, so only one slider can be under the mouse at a time.
 */
class RolloverSupport extends MouseAdapter
{
    private Component rolloverComponent;

    private RolloverSupport()
    {
    }

    public void install(Component component)
    {
        component.addMouseListener(this);
    }

    public void uninstall(Component component)
    {
        component.removeMouseListener(this);
        // Clears the rollover so a removed slider is not reported as being under the mouse.
        if(component == rolloverComponent)
            rolloverComponent = null;
    }

    public boolean isRollover(Component component)
    {
        return component == rolloverComponent;
    }

    public void mouseEntered(MouseEvent event)
    {
        // Entering replaces any earlier rollover component without repainting that one.
        rolloverComponent = event.getComponent();
        rolloverComponent.repaint();
    }

    public void mouseExited(MouseEvent event)
    {
        // The rollover is cleared only if it is still this component; the repaint always happens.
        if(event.getComponent() == rolloverComponent)
            rolloverComponent = null;
        event.getComponent().repaint();
    }

    /**
     * Only the type of this argument is used; it limits who may create the support.
     */
    RolloverSupport(SyntheticMarker access)
    {
        this();
    }
}
