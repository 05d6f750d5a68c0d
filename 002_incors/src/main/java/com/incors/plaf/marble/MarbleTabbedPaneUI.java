/*
 * Provides a "marble" look for Swing tabbed panes by overriding the painting hooks of
 * BasicTabbedPaneUI and filling the colors they use from UIManager in installDefaults. When the
 * pane paints, tabs are drawn run by run (the selected tab last), and each tab is built from a
 * background, a border that depends on its placement and position in its run, and a rollover or
 * focus mark. The content border is drawn with a gap where the selected tab joins it.
 * rolloverTabIndex and the getTabAtLocation hit test are kept for a mouse handler that reaches
 * them through the static accessors at the end of the class.
 */
package com.incors.plaf.marble;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import com.incors.plaf.PaintableColor;
import com.incors.plaf.SliderUtils;
import com.incors.plaf.StateColor;

public class MarbleTabbedPaneUI extends BasicTabbedPaneUI {
	/**
	 * Index of the tab under the mouse, or -1 for none; it is written only through _access$002 and
	 * read when painting backgrounds and rollover marks.
	 */
	private int rolloverTabIndex = -1;

	private Color selectedColor;
	private Color shadowColor;
	private Color darkShadowColor;
	private Color highlightColor;
	private Color borderColor;
	private Color borderDisabledColor;
	private Color focusColor;
	private Color rolloverIndicatorColor;
	private Color tabLeftBackground;
	private Color tabRightBackground;
	private Color tabTopBackground;
	private Color tabBottomBackground;
	
	/**
	 * Scratch rectangles handed to paintTab on every call from paintTabArea, so no new rectangles
	 * are made per tab per repaint.
	 */
	private final Rectangle iconRect = new Rectangle();
	private final Rectangle textRect = new Rectangle();
	
	// reused Insets instances
	private Insets computedContentInsets = new Insets(0, 0, 0, 0);
	private Insets paneInsets = new Insets(0, 0, 0, 0);
	
	/**
	 * Cached index of the last tab found by getTabAtLocation, tried first on the next lookup;
	 * starts at 0 and may go stale when tabs are removed.
	 */
	private int lastHitTabIndex = 0;
	
	public static ComponentUI createUI(JComponent b) {
		return new MarbleTabbedPaneUI();
	}

	protected void installDefaults() {
		super.installDefaults();

		// The first eight colors come through MarbleRenderUtil.getColor while the four placement
		// backgrounds come straight from UIManager, so the latter may be any Color subclass such
		// as StateColor or PaintableColor, which paintTabBackground resolves later.
		selectedColor = MarbleRenderUtil.getColor("TabbedPane.selected");
		focusColor = MarbleRenderUtil.getColor("TabbedPane.focus");
		rolloverIndicatorColor = MarbleRenderUtil.getColor("TabbedPane.rolloverIndicator");
		shadowColor = MarbleRenderUtil.getColor("TabbedPane.shadow");
		darkShadowColor = MarbleRenderUtil.getColor("TabbedPane.darkShadow");
		highlightColor = MarbleRenderUtil.getColor("TabbedPane.highlight");
		borderColor = MarbleRenderUtil.getColor("TabbedPane.borderColor");
		borderDisabledColor = MarbleRenderUtil.getColor("TabbedPane.borderDisabledColor");
		tabLeftBackground = UIManager.getColor("TabbedPane.tabLeftBackground");
		tabRightBackground = UIManager.getColor("TabbedPane.tabRightBackground");
		tabTopBackground = UIManager.getColor("TabbedPane.tabTopBackground");
		tabBottomBackground = UIManager.getColor("TabbedPane.tabBottomBackground");
	}

	protected void installListeners() {
		super.installListeners();
		// Rollover tracking needs mouse motion events, so the handler is also registered as a
		// motion listener when it implements that interface.
		if (mouseListener instanceof MouseMotionListener) {
			tabPane.addMouseMotionListener((MouseMotionListener) mouseListener);
		}
	}

	protected void uninstallListeners() {
		// The motion listener is removed before calling super, while mouseListener still holds the
		// handler; BasicTabbedPaneUI clears that field in its own uninstallListeners.
		if (mouseListener instanceof MouseMotionListener) {
			tabPane.removeMouseMotionListener((MouseMotionListener) mouseListener);
		}
		super.uninstallListeners();
	}

	protected ChangeListener createChangeListener() {
		return new TabSelectionHandler();
	}

	protected MouseListener createMouseListener() {
		// The handler gets a reference to this UI so it can read and set the rollover index and
		// hit-test tabs through the static accessors.
		return new MarbleTabbedPaneMouseHandler(this);
	}

	// enables text antialiasing while painting and restores the previous hint afterwards
	public void paint(Graphics g, JComponent c) {
		Object aa = null;
		if (MarbleLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D) {
			aa = ((Graphics2D) g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
			// When antialiasing is already on, aa is reset to null so the hint is neither changed
			// nor restored after painting.
			if (aa != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
				((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			} else {
				aa = null;
			}
		}
		super.paint(g,c);
		if (aa != null) {
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, aa);
		}
	}

	protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
		// Paint the runs from last to first, skipping the selected tab when it
		// is in the front run. The selected tab is painted last so that it
		// appears to be in front.
		int tabCount = tabPane.getTabCount();
		// Only a selected tab in run 0 is skipped in the loop; a selected tab in another run is
		// painted twice, once in place and once at the end.
		boolean selectedIsInFront = (selectedIndex >= 0) && (getRunForTab(tabCount, selectedIndex) == 0);
		for (int i = runCount - 1; i >= 0; i--) {
			int start = tabRuns[i];
			// Each run ends just before the start of the next run, wrapping to tabRuns[0] for the
			// last run; example with 5 tabs, runCount 2 and tabRuns {3,0}: run 1 covers 0..2 (next
			// 3), run 0 covers 3..4 because next is 0 and end falls back to tabCount - 1.
			int next = tabRuns[i == runCount - 1 ? 0 : i + 1];
			int end = next != 0 ? next - 1 : tabCount - 1;
			for (int j = start; j <= end; j++) {
				if (!selectedIsInFront || selectedIndex != j) {
					int width = rects[j].width;
					int height = rects[j].height;
					// The last tab of a run is tested against a clip two pixels larger along the
					// run, since paintTabBorder draws its edge at x+w+1, outside the tab
					// rectangle.
					if (j == end) {
						if (tabPlacement == TOP || tabPlacement == BOTTOM) {
							width += 2;
						} else {
							height += 2;
						}
					}
					if (g.hitClip(rects[j].x, rects[j].y, width, height)) {
						paintTab(g, tabPlacement, rects, j, iconRect, textRect);
					}
				}
			}
		}
		// Painting the selected tab after all others lets its border overlap its neighbours.
		if (selectedIndex >= 0) {
			paintTab(g, tabPlacement, rects, selectedIndex, iconRect, textRect);
		}
	}

	// paint tab rollover feedback
	protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect) {
		super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);
		// The rollover mark is drawn on top of what super painted, and only for enabled tabs;
		// disabled tabs get no feedback.
		if ((tabIndex == rolloverTabIndex) && tabPane.isEnabledAt(tabIndex)) {
			paintTabRolloverIndicator(g, tabPlacement, tabIndex, tabIndex == tabPane.getSelectedIndex());
		}
	}

	private void paintTabRolloverIndicator(Graphics g, int tabPlacement, int tabIndex, boolean isSelected) {
		// no rollover feedback on the selected tab
		if (! isSelected) {
			Rectangle tabRect = rects[tabIndex];
			int x = tabRect.x;
			int y = tabRect.y;
			int w = tabRect.width;
			int h = tabRect.height;
			switch (tabPlacement) {
				case TOP:
					// TOP and BOTTOM tabs get a shaded rectangle over the tab inset by one pixel,
					// while LEFT and RIGHT tabs get an open outline of lines and small corners on
					// the side away from the content.
					MarbleRenderUtil.paintShadedRect(g, rolloverIndicatorColor, x+1, y+2, w-1, h-2, 3);
					break;
				case BOTTOM:
					MarbleRenderUtil.paintShadedRect(g, rolloverIndicatorColor, x+1, y, w-1, h-2, 1);
					break;
				case LEFT:
					MarbleRenderUtil.fillRect(g, rolloverIndicatorColor, x+3, y+1, w+4, 1);
					MarbleRenderUtil.paintSmallCorner(g, rolloverIndicatorColor, x+2, y+1, 16);
					MarbleRenderUtil.fillRect(g, rolloverIndicatorColor, x+2, y+2, 1, h-3);
					MarbleRenderUtil.paintSmallCorner(g, rolloverIndicatorColor, x+2, y+h-1, 32);
					MarbleRenderUtil.fillRect(g, rolloverIndicatorColor, x+3, y+h-1, w+4, 1);
					break;
				case RIGHT:
					MarbleRenderUtil.fillRect(g, rolloverIndicatorColor, x, y+1, w-3, 1);
					MarbleRenderUtil.paintSmallCorner(g, rolloverIndicatorColor, x+w-3, y+1, 128);
					MarbleRenderUtil.fillRect(g, rolloverIndicatorColor, x+w-3, y+2, 1, h-3);
					MarbleRenderUtil.paintSmallCorner(g, rolloverIndicatorColor, x+w-3, y+h-1, 64);
					MarbleRenderUtil.fillRect(g, rolloverIndicatorColor, x, y+h-1, w-3, 1);
			}
		}
	}

	protected void paintTabBorder(Graphics g, int tabPlacement,
								  int tabIndex,
								  int x, int y, int w, int h,
								  boolean isSelected) {

		int tabCount = tabPane.getTabCount();
		// lastTabRun is the number of runs, so lastRun is true for the run with the highest index;
		// firstInRun and lastInRun compare with tabRuns and lastTabInRun for this run.
		int currentRun = getRunForTab(tabCount, tabIndex);
		int lastTabRun = getTabRunCount(tabPane);
		boolean lastInRun = (tabIndex == lastTabInRun(tabCount, currentRun));
		boolean firstInRun = (tabIndex == tabRuns[currentRun]);
		boolean lastRun = (currentRun == lastTabRun - 1);

		switch (tabPlacement) {
			case BOTTOM:
				// Which tab is first or last in reading order flips with component orientation, so
				// every left/right decision in BOTTOM and TOP tests both orientations.
				boolean leftToRight = SliderUtils.isLeftToRight(tabPane);

				// the last tab of the run in reading order gets a highlight on its right side
				if ((leftToRight && lastInRun) || (!leftToRight && firstInRun)) {
					MarbleRenderUtil.fillRect(g, highlightColor, x+w+1, y, 1, h-2);
				}
				// the first tab of the run in reading order gets a shadow on its left side
				if ((leftToRight && firstInRun) || (!leftToRight && lastInRun)) {
					MarbleRenderUtil.fillRect(g, shadowColor, x-1, y, 1, h-4);
				}

				if (lastRun) {
					MarbleRenderUtil.paintLargeCorner(g, highlightColor, x + 1, y + h - 1, 32);
					MarbleRenderUtil.fillRect(g, highlightColor, x + 4, y + h - 1, w - 5, 1);
					// On the outermost run the right corner is skipped for a selected tab unless
					// it ends the run, leaving that corner to the selected tab's outline.
					if (!isSelected || lastInRun) {
						MarbleRenderUtil.paintLargeCorner(g, highlightColor, x + w + 1, y + h - 1, 64);
					}
				} else {
					MarbleRenderUtil.fillRect(g, shadowColor, x + 4, y + h - 1, w - 5, 1);
					MarbleRenderUtil.paintLargeCorner(g, shadowColor, x + w + 1, y + h - 1, 64);
				}

				if (isSelected) {
					MarbleRenderUtil.paintShadedRect(g, highlightColor, x+1, y, w-1, h-2, 1);
					MarbleRenderUtil.paintOutline(g, borderColor, x, y, w+1, h-1, 1);
					// A selected tab breaks out here after its shaded fill and outline, skipping
					// the generic edge and border lines below.
					break;
				} else {
					// the tab next to the selected one in reading order gets a dark edge
					if ((leftToRight && (tabIndex == tabPane.getSelectedIndex() + 1) && !firstInRun) || (!leftToRight && (tabIndex == tabPane.getSelectedIndex() - 1) && !lastInRun)) {
						MarbleRenderUtil.fillRect(g, darkShadowColor, x + 1, y, 1, h - 3);
					} else
					MarbleRenderUtil.fillRect(g, highlightColor, x + 1, y, 1, h - 3);
				}
				MarbleRenderUtil.fillRect(g, shadowColor, x + w - 1, y, 1, h - 3);
				MarbleRenderUtil.fillRect(g, borderColor, x, y - 1, 1, h - 3);
				MarbleRenderUtil.paintLargeCorner(g, borderColor, x, y + h - 2, 32);
				MarbleRenderUtil.fillRect(g, borderColor, x + 3, y + h - 2, w - 5, 1);
				MarbleRenderUtil.paintLargeCorner(g, borderColor, x + w, y + h - 2, 64);
				if ((leftToRight && lastInRun) || (!leftToRight && firstInRun)) {
					MarbleRenderUtil.fillRect(g, borderColor, x + w, y - 1, 1, h - 3);
				}
				break;
			case LEFT:
				// LEFT and RIGHT borders ignore isSelected and component orientation; only
				// position in run and, for RIGHT, whether the run is the outermost change the
				// lines.
				MarbleRenderUtil.fillRect(g, highlightColor, x + 2, y + 4, 1, h - 6);
				MarbleRenderUtil.fillRect(g, highlightColor, x + 5, y + 1, w - 3, 1);
				MarbleRenderUtil.fillRect(g, shadowColor, x + 4, y + h - 1, w - 3, 1);
				MarbleRenderUtil.paintLargeCorner(g, highlightColor, x + 2, y + 1, 16);
				if (lastInRun) {
					MarbleRenderUtil.paintLargeCorner(g, highlightColor, x + 1, y + h + 1, 32);
					MarbleRenderUtil.fillRect(g, highlightColor, x + 4, y + h + 1, w - 3, 1);
				}
				if (firstInRun) {
					MarbleRenderUtil.fillRect(g, shadowColor, x + 3, y - 1, w - 2, 1);
				}
				MarbleRenderUtil.fillRect(g, borderColor, x + 4, y, w - 3, 1);
				MarbleRenderUtil.paintLargeCorner(g, borderColor, x + 1, y, 16);
				MarbleRenderUtil.fillRect(g, borderColor, x + 1, y + 3, 1, h - 5);
				MarbleRenderUtil.paintLargeCorner(g, borderColor, x + 1, y + h, 32);
				if (lastInRun) {
					MarbleRenderUtil.fillRect(g, borderColor, x + 4, y + h, w - 3, 1);
				}
				break;
			case RIGHT:
				if (lastRun) {
					MarbleRenderUtil.fillRect(g, highlightColor, x + w - 1, y + 3, 1, h - 4);
					MarbleRenderUtil.paintLargeCorner(g, highlightColor, x + w - 1, y + h + 1, 64);
				}
				MarbleRenderUtil.fillRect(g, highlightColor, x, y + 1, w - 4, 1);
				MarbleRenderUtil.fillRect(g, shadowColor, x + w - 3, y + 3, 1, h - 6);
				MarbleRenderUtil.fillRect(g, shadowColor, x - 1, y + h - 1, w - 4, 1);
				MarbleRenderUtil.paintLargeCorner(g, shadowColor, x + w - 3, y + h - 1, 64);
				if (lastInRun) {
					MarbleRenderUtil.fillRect(g, highlightColor, x, y + h + 1, w - 3, 1);
				}
				if (firstInRun) {
					MarbleRenderUtil.fillRect(g, shadowColor, x - 1, y - 1, w - 4, 1);
					MarbleRenderUtil.paintLargeCorner(g, shadowColor, x + w - 3, y - 1, 128);
				}
				if (lastInRun) {
					MarbleRenderUtil.fillRect(g, highlightColor, x, y + h, w - 4, 1);
				}
				MarbleRenderUtil.fillRect(g, borderColor, x, y, w - 4, 1);
				MarbleRenderUtil.paintLargeCorner(g, borderColor, x + w - 2, y, 128);
				MarbleRenderUtil.fillRect(g, borderColor, x + w - 2, y + 3, 1, h - 5);
				MarbleRenderUtil.paintLargeCorner(g, borderColor, x + w - 2, y + h, 64);
				if (lastInRun) {
					MarbleRenderUtil.fillRect(g, borderColor, x, y + h, w - 4, 1);
				}
				// On inner runs a shadow line is drawn on the tab's right edge, where the next run
				// would otherwise show a highlight.
				if (!lastRun) { // simulate shadow from the next run
					MarbleRenderUtil.fillRect(g, shadowColor, x + w - 1, y + 3, 1, h - 5);
				}
				break;
			case TOP:
				leftToRight = SliderUtils.isLeftToRight(tabPane);

				// the last tab of the run in reading order gets a highlight on its right side
				if ((leftToRight && lastInRun) || (!leftToRight && firstInRun)) {
					MarbleRenderUtil.fillRect(g, highlightColor, x+w+1, y+5, 1, h-3);
				}
				// the first tab of the run in reading order gets a shadow on its left side
				if (((leftToRight && firstInRun) || (!leftToRight && lastInRun))) {
					// A selected tab starts its left shadow two pixels lower and two shorter,
					// matching its outline, which begins at y+1 instead of the unselected border's
					// y+4 edge.
					if(isSelected) {
						MarbleRenderUtil.fillRect(g, shadowColor, x-1, y+5, 1, h-4);
					} else {
						MarbleRenderUtil.fillRect(g, shadowColor, x-1, y+3, 1, h-2);
					}
				}

				// Only the outermost run gets a shadow line along the top, since the tabs of inner
				// runs sit beneath another run.
				if (lastRun) {
					MarbleRenderUtil.paintLargeCorner(g, shadowColor, x - 1, y, 16);
					MarbleRenderUtil.fillRect(g, shadowColor, x + 2, y, w - 4, 1);
					MarbleRenderUtil.paintLargeCorner(g, shadowColor, x + w, y, 128);
				}

				if (isSelected) {
					MarbleRenderUtil.paintShadedRect(g, highlightColor, x+1, y+2, w-1, h-2, 3);
					MarbleRenderUtil.paintOutline(g, borderColor, x, y+1, w+1, h-1, 3);
					break;
				} else {
					// the tab next to the selected one in reading order gets a dark edge
					if ((leftToRight && (tabIndex == tabPane.getSelectedIndex() + 1) && !firstInRun) || (!leftToRight && (tabIndex == tabPane.getSelectedIndex() - 1) && !lastInRun)) {
						MarbleRenderUtil.fillRect(g, darkShadowColor, x + 1, y + 2, 1, h - 1);
					} else
					MarbleRenderUtil.fillRect(g, highlightColor, x + 1, y + 2, 1, h - 1);
				}
				MarbleRenderUtil.fillRect(g, shadowColor, x + w - 1, y + 4, 1, h - 4);
				MarbleRenderUtil.paintLargeCorner(g, shadowColor, x + w - 1, y + 1, 128);
				MarbleRenderUtil.fillRect(g, borderColor, x, y + 4, 1, h - 3);
				MarbleRenderUtil.paintLargeCorner(g, borderColor, x, y + 1, 16);
				MarbleRenderUtil.fillRect(g, borderColor, x + 3, y + 1, w - 5, 1);
				MarbleRenderUtil.paintLargeCorner(g, borderColor, x + w, y + 1, 128);
				if ((leftToRight && lastInRun) || (!leftToRight && firstInRun)) {
					MarbleRenderUtil.fillRect(g, borderColor, x + w, y + 4, 1, h - 3);
				}
		}
	}

	// skip painting outside the clip
	protected void paintIcon(Graphics g, int tabPlacement,
							 int tabIndex, Icon icon, Rectangle iconRect,
							 boolean isSelected ) {
		// Icons and text are drawn by super only when their rectangle meets the clip, saving work
		// on partial repaints; a null icon is skipped.
		if (icon != null && g.hitClip(iconRect.x, iconRect.y, iconRect.width, iconRect.height)) {
			super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
		}
	}

	protected void paintText(Graphics g, int tabPlacement,
							 Font font, FontMetrics metrics, int tabIndex, String title,
							 Rectangle textRect, boolean isSelected) {
		if (g.hitClip(textRect.x, textRect.y, textRect.width, textRect.height)) {
			super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
		}
	}

	// paint tab background only for given tab
	// customizable background color
	protected void paintTabBackground(Graphics g, int tabPlacement,
									  int tabIndex,
									  int x, int y, int w, int h,
									  boolean isSelected ) {
		// A UIResource color means the pane has no per-tab color set by the application, so the
		// selected color or the color for this placement is used instead; colors set through
		// setBackgroundAt are kept.
		Color color = tabPane.getBackgroundAt(tabIndex);
		if (color instanceof UIResource) {
			if (isSelected) {
				 color = selectedColor;
			} else {
				switch (tabPlacement) {
					case LEFT:
						 color = tabLeftBackground;
						 break;
					case RIGHT:
						 color = tabRightBackground;
						 break;
					case BOTTOM:
						 color = tabBottomBackground;
						 break;
					case TOP:
					default:
						 color = tabTopBackground;
				 }
			}
		}

		// The fill is shrunk by one pixel on every side except the side facing the content;
		// example TOP with rect (10,0,50,20): x=11, y=1, w=49, h stays 20.
		x = (tabPlacement == RIGHT) ? x : x + 1;
		y = (tabPlacement == BOTTOM) ? y : y + 1;
		w = (tabPlacement == LEFT) ? w : w - 1;
		h = (tabPlacement == TOP) ? h : h - 1;

		// A StateColor is resolved after the substitution above, so placement colors can also vary
		// by state: selected wins over rollover, which wins over normal.
		if (color instanceof StateColor) {
			StateColor gbgc = (StateColor) color;
			if (isSelected) {
				 color = gbgc.getSelectedColor();
			} else if (tabIndex == rolloverTabIndex) {
				 color = gbgc.getRolloverColor();
			} else {
				 color = gbgc.getNormalColor();
			}
			
		}
		// A PaintableColor paints its own fill over the area, allowing gradients or textures
		// instead of a flat color.
		if (color instanceof PaintableColor) {
			PaintableColor pc = (PaintableColor) color;
			pc.paint(g, x, y, w, h);
		} else {
			MarbleRenderUtil.fillRect(g, color, x, y, w, h);
		}
	}

	protected void paintFocusIndicator(Graphics g, int tabPlacement,
									   Rectangle[] rects, int tabIndex,
									   Rectangle iconRect, Rectangle textRect,
									   boolean isSelected) {
		// Only the selected tab of a focused pane gets a focus rectangle, three pixels smaller in
		// each dimension than the tab; example TOP with rect (10,0,50,20) gives drawFocusRect at
		// (12,3,47,17).
		if (isSelected && tabPane.hasFocus()) {
			Rectangle r = rects[tabIndex];
			int x = r.x;
			int y = r.y;
			int w = r.width - 3;
			int h = r.height - 3;
			switch (tabPlacement) {
				case LEFT:
					x = x + 3;
					y = y + 2;
					break;
				case RIGHT:
					x = x + 2;
					y = y + 3;
					break;
				case BOTTOM:
					x = x + 2;
					break;
				case TOP:
				default:
					x = x + 2;
					y = y + 3;
					break;
			}
			MarbleRenderUtil.drawFocusRect(g, focusColor, x, y, w, h);
		}
	}

	protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected ) {
		// Labels never shift sideways; only the vertical shift below varies with placement and
		// selection.
		return 0;
	}

	protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected ) {
		switch (tabPlacement) {
			case TOP:
				// TOP labels always move down one pixel; unselected BOTTOM labels move up one
				// pixel and selected ones stay put.
				return 1;
			case BOTTOM:
				return (isSelected) ? 0 : -1;
			default:
				 return 0;
		}
	}

	protected Insets getContentBorderInsets(int tabPlacement) {
		// reuse one Insets instance
		rotateInsets(contentBorderInsets, computedContentInsets, tabPlacement);
		return computedContentInsets;
	}

	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
		int width = tabPane.getWidth();
		int height = tabPane.getHeight();
		// getInsets fills paneInsets in place, avoiding a new Insets object each paint.
		tabPane.getInsets(paneInsets);

		int x = paneInsets == null ? 0 : paneInsets.left;
		int y = paneInsets == null ? 0 : paneInsets.top;
		int w = paneInsets == null ? width : width - paneInsets.right - paneInsets.left;
		int h = paneInsets == null ? height : height - paneInsets.top - paneInsets.bottom;

		// exclude the tab area from the content border
		switch (tabPlacement) {
			default:
			case TOP: {
				 // For TOP and BOTTOM the tab area is taken as one pixel shorter, so the content
				 // border overlaps the tab row by one pixel; example TOP, pane 200x100 with zero
				 // insets and tab area height 25: y=24 and h=76.
				 int tabAreaHeight = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight) - 1;
				 y += tabAreaHeight;
				 h -= tabAreaHeight;
				 break;
			}
			case RIGHT:
				 // RIGHT keeps the same one-pixel overlap, but LEFT subtracts the full tab area
				 // width.
				 w -= calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth) - 1;
				 break;
			case BOTTOM:
				 h -= calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight) - 1;
				 break;
			case LEFT: {
				 int tabAreaWidth = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
				 x += tabAreaWidth;
				 w -= tabAreaWidth;
			}
		}
		
		// Nothing is painted when the content area misses the clip.
		if (! g.hitClip(x, y, w, h)) {
			return;
		}
		
		MarbleRenderUtil.paintSmallCorner(g, highlightColor, x + 2, y + 2, 16);
		MarbleRenderUtil.paintSmallCorner(g, highlightColor, x + w - 1, y + 2, 128);
		MarbleRenderUtil.paintSmallCorner(g, highlightColor, x + w - 1, y + h - 1, 64);
		MarbleRenderUtil.paintSmallCorner(g, shadowColor, x, y, 16);
		MarbleRenderUtil.paintSmallCorner(g, shadowColor, x + w - 2, y, 128);
		MarbleRenderUtil.paintSmallCorner(g, shadowColor, x, y + h - 3, 32);
		MarbleRenderUtil.paintSmallCorner(g, shadowColor, x + w - 3, y + h - 3, 64);
		MarbleRenderUtil.paintSmallCorner(g, borderColor, x + 1, y + 1, 16);
		MarbleRenderUtil.paintSmallCorner(g, borderColor, x + w - 2, y + 1, 128);
		MarbleRenderUtil.paintSmallCorner(g, borderColor, x + 1, y + h - 2, 32);
		MarbleRenderUtil.paintSmallCorner(g, borderColor, x + w - 2, y + h - 2, 64);

		// Each side is drawn as a full line unless it holds the selected tab; that side is drawn
		// below as interrupted lines with a gap where the selected tab opens into the content.
		if (rects.length == 0 || tabPlacement != TOP || selectedIndex <= -1) { // no selected tab at the top
			MarbleRenderUtil.fillRect(g, highlightColor, x + 4, y + 2, w - 7, 1);
			MarbleRenderUtil.fillRect(g, shadowColor, x + 2, y, w - 5, 1);
			MarbleRenderUtil.fillRect(g, borderColor, x + 3, y + 1, w - 6, 1);
		}
		if (rects.length == 0 || tabPlacement != LEFT || selectedIndex <= -1) { // no selected tab on the left
			MarbleRenderUtil.fillRect(g, highlightColor, x + 2, y + 4, 1, h - 7);
			MarbleRenderUtil.fillRect(g, shadowColor, x, y + 2, 1, h - 6);
			MarbleRenderUtil.fillRect(g, borderColor, x + 1, y + 3, 1, h - 6);
		}
		if (rects.length == 0 || tabPlacement != BOTTOM || selectedIndex <= -1) { // no selected tab at the bottom
			MarbleRenderUtil.fillRect(g, highlightColor, x + 4, y + h - 1, w - 6, 1);
			MarbleRenderUtil.fillRect(g, shadowColor, x + 3, y + h - 3, w - 7, 1);
			MarbleRenderUtil.fillRect(g, borderColor, x + 3, y + h - 2, w - 6, 1);
		}
		if (rects.length == 0 || tabPlacement != RIGHT || selectedIndex <= -1) { // no selected tab on the right
			MarbleRenderUtil.fillRect(g, highlightColor, x + w - 1, y + 4, 1, h - 6);
			MarbleRenderUtil.fillRect(g, shadowColor, x + w - 3, y + 3, 1, h - 7);
			MarbleRenderUtil.fillRect(g, borderColor, x + w - 2, y + 3, 1, h - 6);
		}

		if (rects.length != 0 && selectedIndex > -1) {
			Rectangle selectedRect = rects[selectedIndex];
			// The first and last tabs of run 0 bound the part of the side covered by tabs;
			// rects.length serves as the tab count for both lookups.
			int rightTab = lastTabInRun(rects.length, 0);
			int leftTab = firstTabInRun(rects.length, 0);
			Rectangle firstRect = rects[leftTab];
			Rectangle lastRect = rects[rightTab];
			switch (tabPlacement) {
				case LEFT:
					drawVerticalInterruptedLine(g, highlightColor, x+2, y+4, h-6, selectedRect.y+1, selectedRect.y+selectedRect.height+1);
					drawVerticalInterruptedLine(g, shadowColor, x, y+2, h-6, firstRect.y-1, lastRect.y+lastRect.height+2);
					//draw current selected tab
					drawVerticalInterruptedLine(g, borderColor, x+1, y+3, h-6, selectedRect.y+1, selectedRect.y+selectedRect.height);
					break;
				case RIGHT:
					drawVerticalInterruptedLine(g, highlightColor, x+w-1, y+4, h-6, firstRect.y-1, lastRect.y+lastRect.height+2);
					// On RIGHT the shadow line runs only along the span covered by the tabs of run
					// 0, with a gap at the selected tab.
					drawVerticalInterruptedLine(g, shadowColor, x+w-1, firstRect.y, lastRect.y+lastRect.height-firstRect.y, selectedRect.y, selectedRect.y+selectedRect.height);
					//draw current selected tab
					drawVerticalInterruptedLine(g, shadowColor, x+w-3, y+4, h-6, selectedRect.y, selectedRect.y+selectedRect.height);
					drawVerticalInterruptedLine(g, borderColor, x+w-2, y+3, h-6, selectedRect.y+1, selectedRect.y+selectedRect.height);
					break;
				case BOTTOM:
					drawHorizontalInterruptedLine(g, shadowColor, x+3, y+h-3, w-7, selectedRect.x, selectedRect.x+selectedRect.width);
					drawHorizontalInterruptedLine(g, borderColor, x+3, y+h-2, w-6, selectedRect.x+1, selectedRect.x+selectedRect.width);
			    	// In a right-to-left pane the first tab of the run is the rightmost, so
			    	// firstRect and lastRect swap roles when finding the span of the run.
			    	if(SliderUtils.isLeftToRight(tabPane)) {
						drawHorizontalInterruptedLine(g, highlightColor, x+4, y+h-1, w-6, firstRect.x-1, lastRect.x+lastRect.width+2);
						drawHorizontalInterruptedLine(g, shadowColor, firstRect.x, y+h-1, lastRect.x+lastRect.width-firstRect.x, selectedRect.x, selectedRect.x+selectedRect.width);
					} else {
						drawHorizontalInterruptedLine(g, highlightColor, x+4, y+h-1, w-6, lastRect.x-1, firstRect.x+firstRect.width+2);
						drawHorizontalInterruptedLine(g, shadowColor, lastRect.x, y+h-1, firstRect.x+firstRect.width-lastRect.x, selectedRect.x, selectedRect.x+selectedRect.width);
					}
					break;
				case TOP:
				default:
					drawHorizontalInterruptedLine(g, highlightColor, x+4, y+2, w-6, selectedRect.x+2, selectedRect.x+selectedRect.width+1);
					drawHorizontalInterruptedLine(g, borderColor, x+3, y+1, w-6, selectedRect.x+1, selectedRect.x+selectedRect.width);
			    	if(SliderUtils.isLeftToRight(tabPane)) {
						drawHorizontalInterruptedLine(g, shadowColor, x+2, y, w-6, firstRect.x, lastRect.x+lastRect.width+1);
					} else {
						drawHorizontalInterruptedLine(g, shadowColor, x+2, y, w-6, lastRect.x, firstRect.x+firstRect.width+1);
					}
					break;
			}
		}
	}

	// paint custom lines for the tab borders which disappear behind the content
	private static void drawHorizontalInterruptedLine(Graphics g, Color col, int x, int y, int len, int x1, int x2) {
		// Draws the span from x to x+len-1 minus the gap from x1 to x2-1; example x=3, len=100,
		// x1=40, x2=90 fills 3..39 (37 px) and 90..102 (13 px), and a part is skipped when the gap
		// covers that end.
		if (x < x1) {
			MarbleRenderUtil.fillRect(g, col, x, y, x1 - x, 1);
		}
		if (x2 < x + len) {
			MarbleRenderUtil.fillRect(g, col, x2, y, x + len - x2, 1);
		}
	}

	// paint custom lines for the tab borders which disappear behind the content
	private static void drawVerticalInterruptedLine(Graphics g, Color col, int x, int y, int len, int y1, int y2) {
		// The same gap logic as the horizontal version, along y; with y1 at or before y only the
		// lower part is drawn.
		if (y < y1) {
			MarbleRenderUtil.fillRect(g, col, x, y, 1, y1 - y);
		}
		if (y2 < y + len) {
			MarbleRenderUtil.fillRect(g, col, x, y2, 1, y + len - y2);
		}
	}

	// checks the last hit tab first, then all tabs from index 0
	private int getTabAtLocation(int x, int y) {
		// A pane that is not showing has no valid tab rectangles to test, so -1 is returned.
		if (tabPane == null || ! tabPane.isShowing()) {
			return -1;
		}

		// The layout must be current before rects is read, otherwise tabs added or moved since the
		// last layout would be hit-tested at old positions.
		ensureCurrentLayout();

		// find last hit tab first
		try {
			 // The cached index may be past the end of rects after tabs are removed, or rects may
			 // be null; any exception just falls through to the full search.
			 if (rects[lastHitTabIndex].contains(x, y)) {
				return lastHitTabIndex;
			 }
		} catch (Exception ex) {} // index out of bound or NPE

		// find beginning from tab 0
		int tabCount = tabPane.getTabCount();
		// The full search updates the cache on a hit, so repeated moves over the same tab take the
		// fast path above.
		for (int i = 0; i < tabCount; i++) {
			if (rects[i].contains(x, y)) {
				lastHitTabIndex = i;
				return i;
			}
		}
		return -1;
	}

	private void ensureCurrentLayout() {
		if (!tabPane.isValid()) {
			tabPane.validate();
		}
		// if validating did not help, compute the layout info directly
		if (!tabPane.isValid()) {
			// The cast requires the pane's layout to be a BasicTabbedPaneUI.TabbedPaneLayout; any
			// other layout manager makes it throw ClassCastException.
			TabbedPaneLayout layoutManager = ((BasicTabbedPaneUI.TabbedPaneLayout) tabPane.getLayout());
			layoutManager.calculateLayoutInfo();
		}
	}

	protected boolean isTabInFirstRun(int index) {
		// Run 0 is the run with index 0 in tabRuns, the run used as the front run by paintTabArea.
		int currentRun = getRunForTab(tabPane.getTabCount(), index);
		return currentRun == 0;
	}
	
	protected boolean isTabInLastRun(int index) {
		int currentRun = getRunForTab(tabPane.getTabCount(), index);
		// The last run is the one whose index equals the run count minus one, matching the lastRun
		// test in paintTabBorder.
		int lastTabRun = getTabRunCount(tabPane);
		return currentRun == lastTabRun - 1;
	}
	
	/**
	 * Static accessors give other classes of this package access to the private rollover index,
	 * the tab rectangles and the hit test.
	 */
	static int _access$000(MarbleTabbedPaneUI ui) {
		return ui.rolloverTabIndex;
	}

	static int _access$002(MarbleTabbedPaneUI ui, int index) {
		return ui.rolloverTabIndex = index;
	}

	static Rectangle[] _access$100(MarbleTabbedPaneUI ui) {
		return ui.rects;
	}

	static int _access$500(MarbleTabbedPaneUI ui, int x, int y) {
		return ui.getTabAtLocation(x, y);
	}

	private int firstTabInRun(int tabCount, int run) {
		// Returns -1 when there are no tabs or the run index is not below runCount; otherwise the
		// start index of that run from tabRuns.
		if (tabCount <= 0 || runCount <= run) {
			return -1;
		}
		return tabRuns[run];
	}
}
