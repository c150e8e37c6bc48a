/*
 * Shows a read-only land cover legend with a color swatch, the code and a short description for
 * each code. getScrollPane builds a new table on each call and wraps it in a scroll pane. The
 * model takes the metadata and the list of legend codes from the land cover data once, at
 * construction. After that it looks up each row's metadata item by code on every getValueAt.
 * Column 0 is drawn by a panel filled with the row's color, and the other columns use the default
 * renderers.
 */
package com.briletec.osppre.graphics.table;

import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.LandCoverMetaDataItem;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * <pre>
 * Table used in displaying the landcover legend:  color and description.
 * </pre>
 */
public class LandcoverLegendTable extends JTable {

	private static final long serialVersionUID = 1L;

	// display preferences
	private int[] preferedWidths = { 50, 30, 300 };

	private LandcoverLegendTable(AbstractLandCoverData ld) {
		super();
		setModel(new LandcoverTableModel(ld));
		setRowHeight(30);
		setPreferedColumnWidths();
	}

	public static JScrollPane getScrollPane(AbstractLandCoverData alcd) {
		LandcoverLegendTable t = new LandcoverLegendTable(alcd);
		JScrollPane sp = new JScrollPane(t);
		return sp;
	}

	/**
	 * preferedWidths has 3 entries, one for each of the 3 headings; a model with more columns
	 * would index past the end of the array.
	 */
	private void setPreferedColumnWidths() {
		int count = getColumnCount();
		for (int i = 0; i < count; i++) {
			getColumnModel().getColumn(i).setPreferredWidth(preferedWidths[i]);
		}

	}

	// data model for all tables
	private class LandcoverTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;
		// format of the table
		private String[] columnHeadings = { "Color", "Code", "Description" };
		// All we need for this class
		private LandCoverMetaData lcMetadata;
		private List<Short> codes;

		LandcoverTableModel(AbstractLandCoverData projectDAT) {
			this.lcMetadata = projectDAT.getMetaData();
			// Rows follow the order of the data's legend code list.
			this.codes = projectDAT.getLegendCodes();
		}

		/**
		 * Column 1 returns the code widened to int, so the cell holds an Integer. Columns outside
		 * 0–2 give null.
		 */
		public Object getValueAt(int row, int col) {
			Short pixelCode = codes.get(row);
			LandCoverMetaDataItem meta = lcMetadata
					.getMetaDataItem(pixelCode.shortValue());
			if (col == 0) {
				int[] color = meta.getRgbColor();
				return new Color(color[0], color[1], color[2]);
			} else if (col == 1)
				return (int)pixelCode;
			else if (col == 2) {
				return meta.getShortDescription();
			}
			else {
				return null;
			}
		}

		// the legend is read-only
		public boolean isCellEditable(int row, int col) {

			return false;
		};

		public int getColumnCount() {
			return columnHeadings.length;
		};

		public String getColumnName(int col) {
			return columnHeadings[col];
		}

		public int getRowCount() {
			return codes.size();
		}

	}

	TableCellRenderer imageRenderer = new TableCellRenderer() {

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// A new panel is made for each call, and its background is the Color that getValueAt
			// returned for column 0.
			if (column == 0) {
				JPanel jp = new JPanel();
				jp.setBackground((Color) value);
				return jp;
			} else {
				return null;
			}
		}

	};

	@Override
	
	public TableCellRenderer getCellRenderer(int row, int column) {

		// Only column 0 uses the swatch renderer; the code and description columns keep the
		// default ones.
		if (column != 0){
			return super.getCellRenderer(row, column);
		}
		else{
			return imageRenderer;
		}
	}

}
