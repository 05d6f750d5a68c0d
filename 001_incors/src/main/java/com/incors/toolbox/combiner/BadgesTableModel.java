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
		// Integer division drops a final partial row, so badges past the last full row of five are
		// never shown.
		return badgeImages.size() / columnCount;
	}

	/**
	 * Returns the Object at the given column and row
	 */
	public Object getValueAt(final int row, final int column)
	{
		// Cells are stored row-major in a flat list: row 2, column 3 is index 13.
		final int index = column + row * columnCount;
		return badgeImages.get(index);
	}
}
