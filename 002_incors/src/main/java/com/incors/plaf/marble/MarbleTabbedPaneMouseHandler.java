/*
 * Tracks the tab under the mouse for MarbleTabbedPaneUI and repaints only the tab rectangles whose
 * hover state changed. The hovered index lives in the UI and is read and written through its
 * accessor methods. The handler's hoveredTab field holds the previous index during each event.
 * Moves look up the tab at the pointer and exits reset the index to -1. Each change marks the old
 * and new tab bounds dirty with the RepaintManager instead of repainting the whole pane.
 */
package com.incors.plaf.marble;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.RepaintManager;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class MarbleTabbedPaneMouseHandler extends BasicTabbedPaneUI.MouseHandler
    implements MouseMotionListener
{
    private final MarbleTabbedPaneUI tabbedPaneUI;

    public MarbleTabbedPaneMouseHandler(MarbleTabbedPaneUI ui) {
        // The qualified superclass call binds the inherited inner MouseHandler to this UI
        // instance.
        ui.super();
        tabbedPaneUI = ui;
        hoveredTab = -1;
    }

    /**
     * Index hovered before the current event, or -1 for none. It is overwritten at the start of
     * each move or exit.
     */
    int hoveredTab;

    public void mouseDragged(MouseEvent event)
    {
    }

    public void mouseExited(MouseEvent event)
    {
        // The old index is kept before clearing, so its rectangle can be marked dirty. If nothing
        // was hovered, both indices are -1 and nothing is queued.
        hoveredTab = MarbleTabbedPaneUI._access$000(tabbedPaneUI);
        MarbleTabbedPaneUI._access$002(tabbedPaneUI, -1);
        if(MarbleTabbedPaneUI._access$000(tabbedPaneUI) != hoveredTab)
            try
            {
                // The catch covers an index past the end of the rectangle array, for example after
                // tabs are removed; then nothing is queued.
                RepaintManager.currentManager(event.getComponent()).addDirtyRegion((JComponent)event.getComponent(), MarbleTabbedPaneUI._access$100(tabbedPaneUI)[hoveredTab].x, MarbleTabbedPaneUI._access$100(tabbedPaneUI)[hoveredTab].y, MarbleTabbedPaneUI._access$100(tabbedPaneUI)[hoveredTab].width, MarbleTabbedPaneUI._access$100(tabbedPaneUI)[hoveredTab].height);
            }
            catch(ArrayIndexOutOfBoundsException ignored) { }
    }

    public void mouseMoved(MouseEvent event)
    {
        hoveredTab = MarbleTabbedPaneUI._access$000(tabbedPaneUI);
        if(event.getSource() instanceof JTabbedPane)
        {
            // In mode 0 the index comes from the tab lookup at the event point; other modes clear
            // it.
            MarbleTabbedPaneUI._access$002(tabbedPaneUI, MarbleTabbedPaneUI._access$500(tabbedPaneUI, event.getX(), event.getY()));
            if(MarbleRenderUtil.mode != 0)
                MarbleTabbedPaneUI._access$002(tabbedPaneUI, -1);
        } else
        {
            // Events whose source isn't the tabbed pane count as no tab hovered.
            MarbleTabbedPaneUI._access$002(tabbedPaneUI, -1);
        }
        // Repaint the newly hovered tab and the previously hovered one
        if(MarbleTabbedPaneUI._access$000(tabbedPaneUI) != hoveredTab)
        {
            try
            {
                // Both rectangles are queued. For example, moving from tab 2 to tab 3 marks tab 3
                // and then tab 2 dirty, and a -1 on either side skips that side.
                if(MarbleTabbedPaneUI._access$000(tabbedPaneUI) != -1)
                    RepaintManager.currentManager(event.getComponent()).addDirtyRegion((JComponent)event.getComponent(),MarbleTabbedPaneUI._access$100(tabbedPaneUI)[MarbleTabbedPaneUI._access$000(tabbedPaneUI)].x,MarbleTabbedPaneUI._access$100(tabbedPaneUI)[MarbleTabbedPaneUI._access$000(tabbedPaneUI)].y,MarbleTabbedPaneUI._access$100(tabbedPaneUI)[MarbleTabbedPaneUI._access$000(tabbedPaneUI)].width,MarbleTabbedPaneUI._access$100(tabbedPaneUI)[MarbleTabbedPaneUI._access$000(tabbedPaneUI)].height);
            }
            catch(ArrayIndexOutOfBoundsException ignored) { }
            // A separate try means a stale old index can't stop the new tab from being marked, or
            // the reverse.
            try
            {
                if(hoveredTab != -1)
                    RepaintManager.currentManager(event.getComponent()).addDirtyRegion((JComponent)event.getComponent(),MarbleTabbedPaneUI._access$100(tabbedPaneUI)[hoveredTab].x,MarbleTabbedPaneUI._access$100(tabbedPaneUI)[hoveredTab].y,MarbleTabbedPaneUI._access$100(tabbedPaneUI)[hoveredTab].width,MarbleTabbedPaneUI._access$100(tabbedPaneUI)[hoveredTab].height);
            }
            catch(ArrayIndexOutOfBoundsException ignored) { }
        }
    }
}
