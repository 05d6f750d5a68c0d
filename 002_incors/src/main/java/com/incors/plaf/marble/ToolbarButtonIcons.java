package com.incors.plaf.marble;

import com.incors.plaf.marble.filter.BrightenFilter;
import com.incors.plaf.marble.filter.DarkenFilter;
import com.incors.plaf.marble.filter.OffsetFilter;

import java.awt.Container;
import java.awt.Image;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToolBar;

/**
 * Builds the toolbar button icon for each button state, reusing filtered images through weak
 * caches keyed by the source icon so entries drop when that icon is gone.
 */
public class ToolbarButtonIcons {

	/* constants */
	/**
	 * The cache of filtered versions of rollover icons and plain icons.
	 */
	private static final WeakHashMap rolloverIconCache = new WeakHashMap();

	/**
	 * The cache of rollover values for icons of buttons without a rollover
	 * icon.
	 */
	private static final WeakHashMap rolloverFallbackCache = new WeakHashMap();

	/**
	 * The cache used to return the brightened version of a particular
	 * non-rollover icon value.
	 */
	private static final WeakHashMap brightenedCache = new WeakHashMap();

	/**
	 * The cache used to return the darkened version of a particular
	 * non-rollover icon value.
	 */
	private static final WeakHashMap darkenedCache = new WeakHashMap();

	/**
	 * The cache used to return the disabled version of a particular icon.
	 */
	private static final WeakHashMap disabledCache = new WeakHashMap();

	/**
	 * The cache used to return the disabled version of a particular selected
	 * icon.
	 */
	private static final WeakHashMap disabledSelectedCache = new WeakHashMap();

	/**
	 * Whether the toolbar icon effects are enabled.
	 */
	private static final boolean toolbarEffectsEnabled = MarbleProperties
			.getBoolean("alloy.isToolbarEffectsEnabled", "false");

	/* methods */
	/**
	 * Return the icon passed through the offset filter.
	 * 
	 * @param icon
	 *            the icon to filter.
	 */
	public static Icon brightenIcon(Icon icon) {
		// Non-ImageIcon inputs, including null, are returned unchanged; every filter method below
		// follows this rule.
		if (icon instanceof ImageIcon) {
			/* get the image */
			Image image = ((ImageIcon) icon).getImage();

			/* apply the offset filter */
			image = OffsetFilter.apply(image, -1, -1, 1, 1);

			return new ImageIcon(image);
		}// if

		return icon;
	}// brightenIcon()

	/**
	 * Return a darkened version of the icon provided.
	 * 
	 * @param icon
	 *            the icon to darken.
	 */
	public static Icon darkenIcon(Icon icon) {
		if (icon instanceof ImageIcon) {
			/* get the image */
			Image image = ((ImageIcon) icon).getImage();

			/* darken the image, then apply the offset filter */
			image = new DarkenFilter(0f, 1f, 0f, 1.05f, 0.1f, 1.1f)
					.filter(image);
			image = OffsetFilter.apply(image, -1, -1, 1, 1);

			return new ImageIcon(image);
		}// if

		return icon;
	}// darkenIcon()

	/**
	 * Return a disabled brightened version of the icon provided.
	 * 
	 * @param icon
	 *            the icon to brighten.
	 */
	public static Icon disabledBrightIcon(Icon icon) {
		if (icon instanceof ImageIcon) {
			/* get the image */
			Image image = ((ImageIcon) icon).getImage();

			/* brighten the image */
			image = BrightenFilter.apply(image);

			/* gray out the image */
			image = GrayFilter.createDisabledImage(image);

			return new ImageIcon(image);
		}// if

		return icon;
	}// disabledBrightIcon()

	/**
	 * Return a disabled version of the offset-filtered icon provided.
	 * 
	 * @param icon
	 *            the icon to filter.
	 */
	public static Icon disabledScaledIcon(Icon icon) {
		if (icon instanceof ImageIcon) {
			/* get the image */
			Image image = ((ImageIcon) icon).getImage();

			/* apply the offset filter */
			image = OffsetFilter.apply(image, -1, -1, 1, 1);

			/* gray out the image */
			image = GrayFilter.createDisabledImage(image);

			return new ImageIcon(image);
		}// if

		return icon;
	}// disabledScaledIcon()

	/**
	 * Return a darkened, then brightened version of the icon provided.
	 * 
	 * @param icon
	 *            the icon to filter.
	 */
	public static Icon darkenedRolloverIcon(Icon icon) {
		if (icon instanceof ImageIcon) {
			/* get the image */
			Image image = ((ImageIcon) icon).getImage();

			/* darken the image, then brighten it */
			image = new DarkenFilter(0f, 1f, 0f, 1.05f, 0.1f, 1.1f)
					.filter(image);
			image = BrightenFilter.apply(image);

			return new ImageIcon(image);
		}// if

		return icon;
	}// darkenedRolloverIcon()

	/**
	 * Return a brightened version of the icon provided.
	 * 
	 * @param icon
	 *            the icon to brighten.
	 */
	public static Icon brightenedRolloverIcon(Icon icon) {
		if (icon instanceof ImageIcon) {
			/* get the image */
			Image image = ((ImageIcon) icon).getImage();

			/* brighten the image */
			image = BrightenFilter.apply(image);

			return new ImageIcon(image);
		}// if

		return icon;
	}// brightenedRolloverIcon()

	/**
	 * Return a disabled version of the icon provided.
	 * 
	 * @param icon
	 *            the icon to gray.
	 */
	public static Icon disabledIcon(Icon icon) {
		if (icon instanceof ImageIcon) {
			/* get the image */
			Image image = ((ImageIcon) icon).getImage();

			/* gray out the image */
			image = GrayFilter.createDisabledImage(image);

			return new ImageIcon(image);
		}// if

		return icon;
	}// disabledIcon()

	/**
	 * Obtain the effective icon for the button.
	 * 
	 * @param button
	 *            an AbstractButton object.
	 * @return an Icon which applies to the toolbar button in whatever state it is
	 *         in.
	 */
	public static Icon getEffectiveIcon(AbstractButton button) {
		// Mode 0 returns as soon as an icon is found; other modes fall through to later states, so
		// each later branch may replace the result.
		int mode = MarbleRenderUtil.mode;
		Icon icon = button.getIcon();

		/* this icon might be null */
		if (icon == null) {
			return null;
		}// if

		ButtonModel model = button.getModel();
		boolean enabled = model.isEnabled();
		boolean pressed = model.isPressed();
		boolean armed = model.isArmed();
		boolean rollover = button.isRolloverEnabled() && model.isRollover();
		boolean selected = model.isSelected();

		Container parent = button.getParent();
		// Effects apply only when enabled, the parent is a JToolBar, and its client property is
		// exactly Boolean.TRUE; otherwise only the standard state icons below are used.
		if (toolbarEffectsEnabled && parent instanceof JToolBar
				&& ((JToolBar) parent).getClientProperty("isRolloverIconEffect") == Boolean.TRUE) {
			// Caches are keyed by the base icon, so every filtered variant is tied to it.
			Icon nonRolloverIcon = icon;

			if (enabled) {
				if (selected) {
					if (rollover) {
						icon = button.getRolloverSelectedIcon();
						if (icon == null) {
							icon = button.getSelectedIcon();
						}// if
						// An explicit icon set on the button always wins over a generated one.
						if (icon != null) {
							return icon;
						}// if

						icon = (Icon) darkenedCache.get(nonRolloverIcon);
						if (icon != null) {
							return icon;
						}// if
						icon = darkenIcon(nonRolloverIcon);
						darkenedCache.put(nonRolloverIcon, icon);
						if (mode == 0) {
							return icon;
						}// if
					}// if

					icon = button.getSelectedIcon();
					if (icon != null) {
						return icon;
					}// if
					icon = (Icon) brightenedCache.get(nonRolloverIcon);
					if (icon != null) {
						return icon;
					}// if
					icon = brightenIcon(nonRolloverIcon);
					brightenedCache.put(nonRolloverIcon, icon);
					if (mode == 0) {
						return icon;
					}// if
				}// if

				if (pressed) {
					icon = button.getPressedIcon();
					if (icon != null) {
						return icon;
					}// if
					if (armed) {
						icon = (Icon) darkenedCache.get(nonRolloverIcon);
						if (icon != null) {
							return icon;
						}// if
						icon = darkenIcon(nonRolloverIcon);
						darkenedCache.put(nonRolloverIcon, icon);
						if (mode == 0) {
							return icon;
						}// if
					}// if
					icon = (Icon) brightenedCache.get(nonRolloverIcon);
					if (icon != null) {
						return icon;
					}// if
					icon = brightenIcon(nonRolloverIcon);
					brightenedCache.put(nonRolloverIcon, icon);
					if (mode == 0) {
						return icon;
					}// if
				}// if

				if (rollover) {
					Icon rolloverIcon = button.getRolloverIcon();
					if (rolloverIcon == null) {
						icon = (Icon) rolloverFallbackCache
								.get(nonRolloverIcon);
						if (icon != null) {
							return icon;
						}// if
						icon = darkenedRolloverIcon(nonRolloverIcon);
						rolloverFallbackCache.put(nonRolloverIcon, icon);
						if (mode == 0) {
							return icon;
						}// if
					}// if

					// A null rolloverIcon reaches here only outside mode 0, after the fallback
					// step.
					icon = (Icon) rolloverIconCache.get(rolloverIcon);
					if (icon != null) {
						return icon;
					}// if
					icon = brightenedRolloverIcon(rolloverIcon);
					rolloverIconCache.put(rolloverIcon, icon);
					if (mode == 0) {
						return icon;
					}// if
				}// if

				icon = (Icon) rolloverIconCache.get(nonRolloverIcon);
				if (icon != null) {
					return icon;
				}// if
				icon = brightenedRolloverIcon(nonRolloverIcon);
				rolloverIconCache.put(nonRolloverIcon, icon);
				if (mode == 0) {
					return icon;
				}// if
			}// if

			// Reached when disabled, or when an enabled button falls through outside mode 0.
			if (selected) {
				if (button.getSelectedIcon() != null) {
					// A selected icon with no disabled-selected icon yields null here in mode 0.
					icon = button.getDisabledSelectedIcon();
					if (mode == 0) {
						return icon;
					}// if
				}// if
				icon = (Icon) disabledSelectedCache.get(nonRolloverIcon);
				if (icon != null) {
					return icon;
				}// if
				icon = disabledScaledIcon(nonRolloverIcon);
				disabledSelectedCache.put(nonRolloverIcon, icon);
				if (mode == 0) {
					return icon;
				}// if
			}// if

			icon = (Icon) disabledCache.get(nonRolloverIcon);
			if (icon != null) {
				return icon;
			}// if
			icon = disabledBrightIcon(nonRolloverIcon);
			disabledCache.put(nonRolloverIcon, icon);
			if (mode == 0) {
				return icon;
			}// if
		}// if

		// Keeps the effects result, or the base icon when effects are off, as the fallback if no
		// state-specific icon is set.
		Icon effectiveIcon = icon;
		icon = null;

		if (enabled) {
			/*
			 * Selected buttons use their selected icons.
			 */
			if (selected) {
				if (rollover) {
					icon = button.getRolloverSelectedIcon();
					if (icon == null) {
						icon = button.getSelectedIcon();
					}// if
				} else {
					icon = button.getSelectedIcon();
				}// if
			} else if (pressed && armed) {
				icon = button.getPressedIcon();
			} else {
				if (rollover) {
					// Always false here because selected was handled above, so the rollover icon
					// is chosen.
					if (model.isSelected()) {
						icon = button.getRolloverSelectedIcon();
					} else {
						icon = button.getRolloverIcon();
					}// if
				}// if
			}// if
		} else {
			if (selected) {
				icon = button.getDisabledSelectedIcon();
			} else {
				icon = button.getDisabledIcon();
			}// if
		}// if

		if (icon != null) {
			effectiveIcon = icon;
		}// if

		return effectiveIcon;
	}// getEffectiveIcon()

}// class ToolbarButtonIcons
