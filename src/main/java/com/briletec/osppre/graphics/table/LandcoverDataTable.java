/*
 * Shows land cover codes in an editable Swing table and rebuilds land cover metadata from its
 * rows. The static methods getMetaData, refreshDisplay and setMetaData all act on the one table
 * made by the latest getScrollPane call, so that call must come first. The model reads code,
 * description, color and details fresh from the metadata on every getValueAt. Cost, SOA and TRP
 * come from the outer table's arrays instead: addRows fills them from the metadata, and setValueAt
 * overwrites them with user edits. A custom renderer draws the color column as a swatch and the
 * details column as wrapped text.
 */
package com.briletec.osppre.graphics.table;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.LandCoverMetaDataItem;
import com.briletec.osppre.api.OsppreConstants;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Table used for setting the cost, SOA and TRP values of the land cover codes.
 */
public class LandcoverDataTable extends JTable {

	/**
	 * The single table the static methods work on; it is null until getScrollPane runs and is
	 * replaced by each later call.
	 */
	private static LandcoverDataTable legendTable;
	private static JScrollPane scrollPane;

	private static final long serialVersionUID = 1L;

	// display preferences
	private int[] preferedWidths = { 50, 300, 50, 50, 50, 50, 1000 };

	// User-defined values for SOA, cost and TRP, one entry per land cover code.
	private double[] tableSoa;
	private int[] tableCost;
	private double[] tableTrp;

	/**
	 * Creates a table showing the metadata of the given land cover.
	 */
	private LandcoverDataTable(AbstractLandCoverData alcd) {
		super();
		setModel(new LandcoverTableModel(alcd));
		setRowHeight(60);
		// Must run after setModel, because it reads the column count from the model.
		setPreferedColumnWidths();
		
	}

	/**
	 * Creates a table showing the given land cover metadata.
	 */
	private LandcoverDataTable(LandCoverMetaData lcmd) {
		super();
		setModel(new LandcoverTableModel(lcmd));
		setRowHeight(60);
		setPreferedColumnWidths();
	}

	/**
	 * Builds a fresh metadata object by converting each row with getMetaDataItem, so the cost and
	 * SOA edits kept in the arrays replace the values of the original metadata.
	 */
	public static LandCoverMetaData getMetaData(){
		LandCoverMetaData metaData = new LandCoverMetaData();
		LandcoverTableModel model;
		model = (LandcoverTableModel) legendTable.getModel();
		for(int i = 0;i<model.getRowCount();i++){
			metaData.addMetaDataItem(model.getMetaDataItem(i));
		}
		return metaData;
	}
	
	public static JScrollPane getScrollPane(AbstractLandCoverData alcd) {
		legendTable = new LandcoverDataTable(alcd);
		scrollPane = new JScrollPane(legendTable);
		return scrollPane;
	}

	/**
	 * Signals that every cell may have changed, so the view re-reads all values through
	 * getValueAt.
	 */
	public static void refreshDisplay(){
		((AbstractTableModel)legendTable.getModel()).fireTableDataChanged();
		legendTable.repaint();
	}
	
	
	public static void setMetaData(LandCoverMetaData lcmd){
		// The old row count is taken before addRows swaps the codes list, so the deletion event
		// covers the rows that are actually shown.
		int rows = legendTable.getRowCount();
		((AbstractTableModel)legendTable.getModel()).fireTableRowsDeleted(0,rows - 1);
		((LandcoverTableModel)legendTable.getModel()).addRows(lcmd);
		((AbstractTableModel)legendTable.getModel()).fireTableRowsInserted(0,legendTable.getRowCount() - 1);
	}
	
	/**
	 * Widths are indexed by column, so preferedWidths needs at least as many entries as the model
	 * has columns; it has 7, matching the 7 headings.
	 */
	private void setPreferedColumnWidths() {
		int count = getColumnCount();
		for (int i = 0; i < count; i++) {
			getColumnModel().getColumn(i).setPreferredWidth(preferedWidths[i]);
		}
	}

	// data model for all tables
	protected class LandcoverTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		// format of the table
		private String[] columnHeadings = { "Code", "Description", "Color", "Cost", "SOA","TRP",
								"Details"
		}; 

		private LandCoverMetaData metadata;
		private List<Short> codes;

		LandcoverTableModel(AbstractLandCoverData lcd) {
			// Uses the metadata held by the land cover data and then follows the metadata
			// constructor.
			this(lcd.getMetaData());

		}

		LandcoverTableModel(LandCoverMetaData metadata) {
			this.metadata = metadata;
			addRows(metadata);
		}
		
		/**
		 * Replaces the metadata and codes list, then reallocates the three arrays to the new code
		 * count, so earlier user edits are discarded. Row i always stands for codes.get(i), and
		 * its array entries are seeded from that code's metadata item.
		 */
		public void addRows(LandCoverMetaData metadata){
			
			this.metadata = metadata;
			codes = metadata.getCodes();

			tableSoa = new double[codes.size()];
			tableCost = new int[codes.size()];
			tableTrp = new double[codes.size()];
			
			for (int i = 0; i < codes.size(); i++) {
				LandCoverMetaDataItem item = metadata.getMetaDataItem(codes.get(i).shortValue());
				tableSoa[i] = item.getSoaFactor();
				tableCost[i] = item.getCost();
				tableTrp[i] = item.getTerrainResourceParameter();
			}
		}
		
		LandCoverMetaDataItem getMetaDataItem(int i){
			// Each cast matches the boxed type getValueAt returns for that column; for example,
			// column 0 gives an Integer because the short code is widened to int.
			int code = (Integer) getValueAt(i,0);
			int cost = (Integer) getValueAt(i,3);
			double soa = (Double) getValueAt(i,4);
			double trp = (Double) getValueAt(i,5);
			String shortDescription = (String) getValueAt(i,1);
			Color color = (Color) getValueAt(i,2);
			String description = (String) getValueAt(i,6);
	
			// SOA and TRP are narrowed from double to float here.
			LandCoverMetaDataItem item = new LandCoverMetaDataItem(code,shortDescription,(float) soa,cost,(float) trp,color.getRed(),color.getBlue(),color.getGreen(),description);
			return item;
		}

		/**
		 * Looks up the row's metadata item by code on every call. Columns 0, 1, 2 and 6 come from
		 * the metadata, columns 3 to 5 from the arrays, and any other column gives null.
		 */
		public Object getValueAt(int row, int col) {
			short code2 = codes.get(row).shortValue();
			LandCoverMetaDataItem item2 = metadata.getMetaDataItem(code2);
			if (col == 0)
				return (int) code2;
			else if (col == 1) {
				return item2.getShortDescription();
			} else if (col == 2) { 
				int[] colorCodes = item2.getRgbColor();
				// Each of the three RGB components must be in 0–255, or the Color constructor
				// throws IllegalArgumentException.
				return new Color(colorCodes[0], colorCodes[1], colorCodes[2]);
			} else if (col == 3)
				return tableCost[row];
			else if (col == 4) 
				return tableSoa[row];
			else if (col == 5) 
				return tableTrp[row];
			else if (col == 6){
				return item2.getDetailedDescription();
		}
			return null;
		}

		// the cost and SOA columns (3 and 4) are editable in both versions
		public boolean isCellEditable(int row, int col) {

			if (OsppreConstants.isSARversion()) {
				if (col == 3 || col == 4)
					return true;
				else
					return false;
			} else {
				if (col == 3 || col == 4)
					return true;
				else
					return false;
			}
		}
		
		public void setValueAt(Object o, int row, int col) {
			// Rejects edits to any column that isCellEditable does not allow.
			if (!isCellEditable(row, col)) {
				return;
			}
			try {
				// The value is parsed from its text form; input such as "abc" throws
				// NumberFormatException before anything is stored.
				if (col == 3) {
					LandcoverDataTable.this.tableCost[row] = Integer.parseInt(o
							.toString());
				}
				if (col == 4) {
					LandcoverDataTable.this.tableSoa[row] = Double.parseDouble(o
							.toString());
				}
				if (col == 5) {
					LandcoverDataTable.this.tableTrp[row] = Double.parseDouble(o
							.toString());
				}
				// Fired only after a successful store, so the view repaints just the edited cell.
				this.fireTableCellUpdated(row, col);
				return;
			} catch (NumberFormatException e) {
				// On a bad number the array entry is left unchanged, and the parser's message is
				// shown in an error dialog.
				String msg = e.getMessage();
				JOptionPane.showMessageDialog(LandcoverDataTable.this, msg,
						"Invalid format", JOptionPane.ERROR_MESSAGE);
			}
		}

		public int getColumnCount() {
			return columnHeadings.length;
		}

		public String getColumnName(int col) {
			return columnHeadings[col];
		}

		public int getRowCount() {
			return codes.size();
		}

	}

	/**
	 * Builds a new component on every call: a panel whose background is the cell's Color for
	 * column 2, or a line-wrapping text area for column 6.
	 */
	TableCellRenderer imageRenderer = new TableCellRenderer() {

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			if (column == 2) {
				JPanel jp = new JPanel();
				jp.setBackground((Color) value);
				return jp;
			} else if (column == 6) {
				JTextArea t = new JTextArea((String) value);
				t.setLineWrap(true);
				return t;
			} else {
				return null;
			}
		}

	};

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// Only columns 2 and 6 are sent to the custom renderer; all other columns keep the default
		// renderers.
		if (column != 2 && column != 6)
			return super.getCellRenderer(row, column);
		else
			return imageRenderer;
	}

}
