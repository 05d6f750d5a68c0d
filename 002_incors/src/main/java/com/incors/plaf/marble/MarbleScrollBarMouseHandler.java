/*
 * Tracks which component the mouse is over, and whether the pointer is on a Marble scroll bar
 * thumb, so the scroll bar can repaint its hover look. Hover state is kept in static fields, so
 * every instance shares one hovered component. install and uninstall add or remove the handler as
 * both mouse and motion listener. mouseMoved updates the state and repaints when it changes,
 * mouseExited clears it, and presses and releases always repaint.
 */
package com.incors.plaf.marble;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

class MarbleScrollBarMouseHandler extends MouseAdapter
    implements MouseMotionListener
{
    /**
     * Shared by every instance; null when nothing is tracked.
     */
    private static Component hoverComponent;
    private static boolean thumbHovered;

    private MarbleScrollBarMouseHandler()
    {
    }

    public boolean isHovered(Component component)
    {
        return component == hoverComponent;
    }

    public boolean isThumbHovered(Component component)
    {
        return component == hoverComponent && thumbHovered;
    }

    public void install(Component component)
    {
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
    }

    public void uninstall(Component component)
    {
        component.removeMouseListener(this);
        component.removeMouseMotionListener(this);
    }

    public void mouseEntered(MouseEvent event)
    {
    }

    /**
     * Only clears when the exited component is the tracked one. An exit from any other component
     * changes nothing.
     */
    public void mouseExited(MouseEvent event)
    {
        Component component = event.getComponent();
        if(component == hoverComponent)
        {
            hoverComponent = null;
            component.repaint();
        }
    }

    public void mouseDragged(MouseEvent event)
    {
    }

    public void mouseMoved(MouseEvent event)
    {
        boolean repaint = false;
        if(event.getComponent() != hoverComponent)
        {
            hoverComponent = event.getComponent();
            repaint = true;
        }
        if((hoverComponent instanceof JScrollBar) && ((JScrollBar)hoverComponent).getUI() instanceof MarbleScrollBarUI)
        {
            MarbleScrollBarUI ui = (MarbleScrollBarUI)((JScrollBar)hoverComponent).getUI();
            // When the flag read from MarbleScrollBarUI is set and the left button isn't down, the
            // flag is cleared through the UI and a repaint is forced.
            if(MarbleScrollBarUI._access$100(ui) && !SwingUtilities.isLeftMouseButton(event))
            {
                MarbleScrollBarUI._access$202(ui, false);
                repaint = true;
            }
            // Thumb hover is recomputed on each move. For example, moving from the track onto the
            // thumb flips it from false to true and triggers one repaint.
            boolean onThumb = ui.isPointOnThumb(event.getX(), event.getY());
            if(thumbHovered != onThumb)
                repaint = true;
            thumbHovered = onThumb;
            if(repaint)
                hoverComponent.repaint();
        } else
        {
            // Any component that isn't a Marble scroll bar clears thumb hover without a repaint.
            thumbHovered = false;
        }
    }

    public void mousePressed(MouseEvent event)
    {
        event.getComponent().repaint();
    }

    public void mouseReleased(MouseEvent event)
    {
        event.getComponent().repaint();
    }

    /**
     * This package-level constructor lets code holding a SyntheticMarker build an instance despite
     * the private no-argument constructor.
     */
    MarbleScrollBarMouseHandler(SyntheticMarker access)
    {
        this();
    }

    static 
    {
        thumbHovered = false;
    }
}
