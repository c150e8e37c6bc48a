/*
 * Builds a two-column legend that splits an elevation range into eight equal bands, one per fixed
 * colour, showing a colour swatch beside each band's bounds. The table is only reachable wrapped
 * in a scroll pane through getScrollPane.
 */
package com.briletec.osppre.graphics.table;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.briletec.osppre.api.OsppreConstants;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class ElevationLegendTable extends JTable{
    
    private static final long serialVersionUID = 1L;
    /**
     * Row order follows this array: row 0 is red for the lowest band and row 7 is white for the
     * highest. Its length sets the number of bands.
     */
    private static Color[] colors = new Color[] { Color.red, Color.orange, Color.yellow, Color.green, Color.cyan, Color.blue, Color.magenta, Color.white };
    
    /**
     * One width per model column. It needs at least as many entries as the model has columns, or
     * the loop in setPreferedColumnWidths runs past the array.
     */
    private int[] preferedWidths = { 30, 50 };
    
    /**
     * Paints model column 0 as a plain panel filled with the cell's Color; getCellRenderer hands
     * it only that column.
     */
    TableCellRenderer imageRenderer = new TableCellRenderer(){
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
            if (table.convertColumnIndexToModel(column) == 0){
                JPanel p = new JPanel();
                p.setBackground((Color) value);
                return p;
            } else
                return null;
        }
    };
    
    // Private constructor makes us use the getScrollPane() method
    private ElevationLegendTable(AbstractElevationData elevationData){
        super();
        this.setModel(new ElevationTableModel(elevationData));
        this.setRowHeight(30);
        setPreferedColumnWidths();
    }
    
    public static JScrollPane getScrollPane(AbstractElevationData elevationData) {
        ElevationLegendTable elt = new ElevationLegendTable(elevationData);
        return new JScrollPane(elt);
    }
    
    // Call me just after table creation
    private void setPreferedColumnWidths(){
        int colCount = getColumnCount();
        for (int col = 0; col < colCount; ++col)
            getColumnModel().getColumn(col).setPreferredWidth(preferedWidths[col]);
    }
    
    // (Inner) class to hold the data
    private class ElevationTableModel extends AbstractTableModel{
        
        private static final long serialVersionUID = 1L;
        private String[] columnHeadings = { "Color", "Elevation (m)" };
        private List<String> elevationRanges;

        ElevationTableModel(AbstractElevationData elevationData){
            double min = elevationData.getMinElevation();
            // Example: a minimum of 0 m and a maximum of 800 m give an interval of 100, so rows
            // read "0 to 100" through "700 to 800".
            double intervalSize = (elevationData.getMaxElevation() - elevationData.getMinElevation()) / colors.length;
            
            // The SAR build converts metres to feet at 3.28084 ft per metre before the bounds are
            // formatted. This heading array belongs to this model instance only.
            if (OsppreConstants.isSARversion()) {
                min *= 3.28084;
                intervalSize *= 3.28084;
                columnHeadings[1] = "Elevation (ft)"; }

            elevationRanges = new ArrayList<String>();

            for (int i = 0; i < colors.length; ++i){
                // Bounds are truncated to whole units, so with a feet interval of 410.105, row 1
                // shows "410 to 820".
                int start = (int) (min + i * intervalSize);
                int end = (int) (min + (i + 1) * intervalSize);
                String elevations = start + " to " + end;
                elevationRanges.add(elevations);
            }
        }
        
        public Object getValueAt(int row, int col) {
            if (col == 0){
                return colors[row];
            }
            else if (col == 1){
                return elevationRanges.get(row);
            }
            else {
                return null;
            }
        }

        @Override
        public int getColumnCount() {
            return columnHeadings.length;
        }
        
        public String getColumnName(int col) { 
            return columnHeadings[col]; 
        }

        @Override
        public int getRowCount() {
            return colors.length;
        }
        
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }
    
    // override the method to return an image renderer for the column we want to render
    @Override
    public TableCellRenderer getCellRenderer(int row, int col) {
        if (convertColumnIndexToModel(col) != 0)
            return super.getCellRenderer(row, col);
        else
            return imageRenderer;
    }
}
