/*
 * Shows each search of a MultiScenarioState as one table row, with search sets flattened into
 * their member searches. decomposeSearchList builds two parallel lists, the searches and a group
 * label per row, and the inner model reads both by row index. redraw rebuilds the lists and fires
 * a data-changed event so the table rereads its rows. The column layout depends on
 * OsppreConstants.isSARversion(): that mode drops the Group column.
 */
package com.briletec.osppre.graphics.table;

import com.bbn.landsar.search.LandsarSearch;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.search.AbstractSearch;
import com.briletec.osppre.search.SearchSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class SearchTable extends JTable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Row source for the model; index i here matches index i in searchSetId. It starts empty, so
	 * the model reports zero rows before the first rebuild.
	 */
	private List<AbstractSearch> decomposedSearches = new ArrayList<AbstractSearch>();

	private List<String> searchSetId;

	/**
	 * Applied by column index; with four columns only the first four entries are used.
	 */
	private int[] preferedWidths = new int[] { 100, 200, 200, 50, 1000 };

	private SearchTableModel tableModel = new SearchTableModel();

	private MultiScenarioState scenarios;

	public SearchTable(MultiScenarioState scenarios)
	{
		super();
		this.scenarios = scenarios;
		// The model must be installed before widths are set, because getColumnCount reads its
		// headings.
		this.setModel(tableModel);
		setPreferedColumnWidths();
		decomposeSearchList();
	}

	private void decomposeSearchList()
	{

		// Both lists are replaced and filled in step, so they always have the same length. The
		// counter advances only on search sets: for searches A, set{B,C}, D, set{E} the labels are
		// "", "0", "0", "", "1".
		decomposedSearches = new ArrayList<AbstractSearch>();
		searchSetId = new ArrayList<String>();
		int i = 0;
		for (LandsarSearch search : scenarios.getSearches())
		{
			if (search instanceof SearchSet)
			{
				List<AbstractSearch> searches = ((SearchSet) search).getSearches();
				int id = i++;
				String listID = "" + id;
				for (AbstractSearch s : searches)
				{
					decomposedSearches.add(s);
					searchSetId.add(listID);
				}
			}
			else
			{
				// Any search that is not a SearchSet must be an AbstractSearch, or this cast
				// throws ClassCastException.
				decomposedSearches.add((AbstractSearch) search);
				searchSetId.add("");
			}
		}

	}

	public static JScrollPane getScrollPane(MultiScenarioState groundMovementLayer)
	{
		JTable table = new SearchTable(groundMovementLayer);
		return new JScrollPane(table);
	}

	private void setPreferedColumnWidths()
	{
		for (int i = 0; i < getColumnCount(); i++)
		{
			getColumnModel().getColumn(i).setPreferredWidth(preferedWidths[i]);
		}
	}

	public void redraw()
	{
		decomposeSearchList();
		tableModel.fireTableDataChanged();
	}

	private class SearchTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1L;

		String[] headings = { "Status", "Time", "Type", "Group", "Location" };

		SearchTableModel()
		{
			// SAR mode drops the Group column, so getValueAt and getColumnClass map column indices
			// separately for each layout.
			if (OsppreConstants.isSARversion())
				headings = new String[] { "Status", "Time", "Type", "Location" };
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{

			AbstractSearch search = decomposedSearches.get(rowIndex);

			if (OsppreConstants.isSARversion())
			{
				if (columnIndex == 0)
				{
					return search.isCompleted() ? "Completed" : "Proposed";
				}
				else if (columnIndex == 1)
				{
					return new Date(search.getTime()).toString();
				}
				else if (columnIndex == 2)
				{
					return search.getClass().getSimpleName();
				}
				else if (columnIndex == 3)
				{
					return search.getLocation();
				}
			}
			else
			{
				if (columnIndex == 0)
				{
					return search.isCompleted() ? "Completed" : "Proposed";
				}
				else if (columnIndex == 1)
				{
					return new Date(search.getTime()).toString();
				}
				else if (columnIndex == 2)
				{
					return search.getClass().getSimpleName();
				}
				else if (columnIndex == 3)
				{
					// Group label from decomposeSearchList; empty for searches outside a set.
					return searchSetId.get(rowIndex);
				}
				else if (columnIndex == 4)
				{
					return search.getLocation();
				}
			}
			// Column indices outside the active layout yield null.
			return null;
		}

		@Override
		public Class getColumnClass(int column)
		{
			if (OsppreConstants.isSARversion())
			{
				if ((column == 0) || (column == 1) || (column == 2))
					return String.class;
				if (column == 3)
					return Object.class;
			}
			else
			{
				if ((column == 0) || (column == 1) || (column == 2) || (column == 3))
					return String.class;
				if (column == 4)
					return Object.class;
			}
			return null;
		}

		@Override
		public int getColumnCount()
		{
			return headings.length;
		}

		@Override
		public String getColumnName(int column)
		{
			return headings[column];
		}

		@Override
		public int getRowCount()
		{
			return decomposedSearches.size();
		}
	}

}
