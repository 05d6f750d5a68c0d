package com.incors.toolbox.combiner;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
* BadgesTableModel holds the Badges
*/
public class BadgesTableModel extends AbstractTableModel
{
	/** Number of columns */
	private int		columnCount			= 5;

	private ArrayList	badgeImages;

	/**
	 * Initializes the BadgesTableModel
	 */
	public BadgesTableModel()
	{
		badgeImages = new ArrayList();
	}

	/**
	 * Returns the number of columns
	 */
	public int getColumnCount()
	{
		return columnCount;
	}

	/**
	 * Returns the number of rows
	 */
	public int getRowCount()
	{
		// Rounds up so that a final partial row of badges is shown as well.
		return (badgeImages.size() + columnCount - 1) / columnCount;
	}

	/**
	 * Returns the Object at the given column and row
	 */
	public Object getValueAt(final int row, final int column)
	{
		// Cells are stored row-major in a flat list: row 2, column 3 is index 13.
		final int index = column + row * columnCount;
		if (index >= badgeImages.size())
		{
			return null;
		}
		return badgeImages.get(index);
	}
}
