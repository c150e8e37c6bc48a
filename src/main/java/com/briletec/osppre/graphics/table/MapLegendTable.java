/*
 * Shows a fixed legend of map features: each row has a name, a text description and a small drawn
 * sample. The constructor picks one of two feature lists according to
 * OsppreConstants.isSARversion, then builds the model and one ImagePanel per row. For column 2 the
 * model and the renderer both return the same prebuilt panel at the row's index. Each panel
 * chooses its drawing by matching its feature name against fixed strings in paintComponent. Every
 * name in both lists has a branch there, so names must stay identical in both places. main shows
 * the table alone in a frame.
 */
package com.briletec.osppre.graphics.table;

import com.briletec.osppre.api.OsppreConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * <pre>
 * Table listing all the features that we can display on the map
 * </pre>
 */
public class MapLegendTable extends JTable {

	private static final long serialVersionUID = 1L;

	/**
	 * A single-entry dash array alternates 4 units drawn with 4 units skipped; it is used for the
	 * future intel report outline.
	 */
	static final float dash1[] = { 4.0f };
	static final BasicStroke dashed = new BasicStroke(1.0f,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4.0f, dash1, 0.0f);

	private JPanel[] panels;

	/**
	 * Each row is {name, description}; the name also selects the drawing in ImagePanel.
	 */
	String[][] featureList = { { "Intel report", "Solid black outline" },
			{ "Future intel report", "Dashed black outline" },
			{ "Exclusion zone", "Red circle" },
			{ "Discoverable exclusion zone", "Magenta circle" },
			{ "Rendezvous point", "Green diamond" },
			{ "Rendezvous region", "Green rectangle" },
			{ "Waypoint", "Blue disk" },
			{ "Sample path", "White polyline" },
			{ "Position marginal", "Red/orange/yellow surface" },
			{ "Proposed search", "Cyan rectangle" },
			{ "Completed search", "Blue rectange" },
			{ "Starting points", "Red disk" },
			{ "Bounding box", "Black rectangle" } };

	/**
	 * Some SAR names, such as "PLS/LKP" and "Destination point", are drawn by the same branches as
	 * their counterparts in the other list.
	 */
	String[][] sarFeatureList = { { "PLS/LKP", "Solid black outline" },
			{ "Exclusion zone", "Red circle or polygon" },
			{ "Destination point", "Green diamond" },
			{ "Destination region", "Green rectangle" },
			{ "Sample path", "White polyline" },
			{ "Position marginal", "Red/orange/yellow surface" },
			{ "Proposed search", "Cyan rectangle" },
			{ "Completed search", "Blue rectange" },
			{ "Bounding box", "Black rectangle" } };

	private MapLegendTable() {
		super();

		if (OsppreConstants.isSARversion()) {
			// This swap must come before setModel and setUpImages, since both size themselves from
			// featureList.
			featureList = sarFeatureList;
		}

		setModel(new MapLegendTableModel());
		setUpImages();
		setRowHeight(40);
	}

	public static JScrollPane getScrollPane() {
		MapLegendTable lt = new MapLegendTable();
		JScrollPane sp = new JScrollPane(lt);
		return sp;
	}

	public static void main(String[] args) {
		JFrame f = new JFrame();
		Container c = f.getContentPane();
		c.add(getScrollPane());
		f.pack();
		f.setVisible(true);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	private void setUpImages() {
		// The panels line up with the rows by index, so panels[row] is the picture for that row.
		panels = new ImagePanel[featureList.length];
		for (int i = 0; i < featureList.length; i++) {
			panels[i] = new ImagePanel(featureList[i][0]);
		}

	}

	TableCellRenderer imageRenderer = new TableCellRenderer() {

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			if (column == 2) {
				// Returns the shared prebuilt panel rather than a new component, so each row's
				// panel is reused on every repaint.
				return panels[row];
			} else {
				return null;
			}
		}

	};

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// The name and description columns use the default text renderer.
		if (column < 2)
			return super.getCellRenderer(row, column);
		else
			return imageRenderer;
	}

	private static class ImagePanel extends JPanel {

		private static final long serialVersionUID = 1L;
		String imageName;

		ImagePanel(String imageName) {
			super();
			this.imageName = imageName;
		}

		public void paintComponent(Graphics g) {
			// A tan background fills the whole cell first; the shape for the matching name is then
			// drawn on top.
			g.setColor(new Color(222, 184, 135));
			g.fillRect(0, 0, this.getWidth(), this.getHeight());

			if (imageName.equals("Intel report")
					|| imageName.equals("PLS/LKP")) {
				g.setColor(Color.black);
				g.drawRect(5, 5, 15, 15);
				g.drawOval(25, 5, 15, 15);
			}
			if (imageName.equals("Future intel report")) {
				g.setColor(Color.black);
				// The cast is needed to call setStroke; the dashed stroke then applies to both the
				// square and the circle.
				Graphics2D g2 = (Graphics2D) g;
				g2.setStroke(dashed);
				g2.drawRect(5, 5, 15, 15);
				g2.drawOval(25, 5, 15, 15);
			}

			if (imageName.equals("Exclusion zone")) {
				g.setColor(Color.red);
				g.drawOval(5, 5, 15, 15);
			}

			if (imageName.equals("Discoverable exclusion zone")) {
				g.setColor(Color.magenta);
				g.drawOval(5, 5, 15, 15);
			}

			if (imageName.equals("Waypoint")) {
				g.setColor(Color.blue);
				g.fillOval(5, 5, 15, 15);
			}
			
			if (imageName.equals("Starting points")) {
				g.setColor(Color.red);
				g.fillOval(5, 5, 15, 15);
			}

			if (imageName.equals("Proposed search")) {
				g.setColor(Color.cyan);
				g.drawRect(5, 5, 15, 15);

			}

			if (imageName.equals("Completed search")) {
				g.setColor(Color.blue);
				g.drawRect(5, 5, 15, 15);
			}

			if (imageName.equals("Bounding box")) {
				g.setColor(Color.black);
				g.drawRect(5, 5, 15, 15);
			}

			if (imageName.equals("Rendezvous region")
					|| imageName.equals("Destination region")) {

				g.setColor(Color.green);
				g.drawRect(5, 5, 15, 15);

			}

			if (imageName.equals("Rendezvous point")
					|| imageName.equals("Destination point")) {

				g.setColor(Color.green);
				// The diamond spans from 5 to 35 on each axis, which fits in the 40-pixel row
				// height.
				Polygon p = new Polygon();
				p.addPoint(5, 20);
				p.addPoint(20, 5);
				p.addPoint(35, 20);
				p.addPoint(20, 35);
				g.fillPolygon(p);

			}

			if (imageName.equals("Sample path")) {
				g.setColor(Color.white);
				g.drawLine(5, 5, 15, 15);
				g.drawLine(15, 15, 25, 5);
				g.drawLine(25, 5, 35, 15);
				g.drawLine(35, 15, 45, 5);
			}

			if (imageName.equals("Position marginal")) {
				Color[] c = new Color[3];
				c[0] = Color.red;
				c[1] = Color.yellow;
				c[2] = Color.orange;
				for (int i = 0; i < 5; i++) {
					for (int j = 0; j < 5; j++) {
						// (i + j) % 3 cycles through the three colors along the diagonals; for
						// example, i=1, j=1 gives index 2, orange. The 5×5 grid of 5-pixel cells
						// covers 25×25 pixels from the corner.
						int indx = (i + j) % 3;
						g.setColor(c[indx]);
						g.fillRect(i * 5, j * 5, 5, 5);
					}
				}
			}

		}

	}

	private class MapLegendTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;
		private String[] headings = { "Item", "Description", "Picture" };

		public Object getValueAt(int row, int col) {

			// Columns 0 and 1 return the feature strings; any higher column returns the row's
			// picture panel.
			if (col < 2)
				return featureList[row][col];
			else {
				return panels[row];
			}
		}

		@Override
		public int getColumnCount() {

			// Fixed at 3, matching the three headings.
			return 3;
		}

		@Override
		public String getColumnName(int col) {
			return headings[col];
		}

		@Override
		public int getRowCount() {

			return featureList.length;
		}

	}

}
