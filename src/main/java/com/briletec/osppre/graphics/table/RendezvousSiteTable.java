/*
 * Lists the sites of a rendezvous pool, with an editable "Active" checkbox plus type, latitude,
 * longitude and a details column. The model keeps no copy of the pool. It queries the pool by row
 * index on every call, so the rows follow the pool's current size and order. Checking or
 * unchecking a cell writes the active flag straight back to the pool.
 */
package com.briletec.osppre.graphics.table;

import com.bbn.landsar.geospatial.RendezvousSite;
import com.briletec.osppre.groundMovement.RendezvousSitePool;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Table listing the rendezvous sites of a pool and letting the user
 * switch them on and off.
 */
public class RendezvousSiteTable extends JTable {
	
	

	private static final long serialVersionUID = 1L;

	// display preferences
	private int[] preferedWidths = { 70, 70,70,70,400 };
	
	private RendezvousSitePool sites;

	public RendezvousSiteTable(RendezvousSitePool sites) {
		super();
		this.sites = sites;
		setModel(new RendezvousSiteTableModel());
		setPreferedColumnWidths();
		
	} 

	/**
	 * preferedWidths has 5 entries, one for each of the 5 headings.
	 */
	private void setPreferedColumnWidths() {
		int count = getColumnCount();
		for (int i = 0; i < count; i++) {
			getColumnModel().getColumn(i).setPreferredWidth(preferedWidths[i]);
		}

	}

	private class RendezvousSiteTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;
		String [] headings = {"Active","Type","Lat","Lon","Details"};
		public int getColumnCount() {
			return 5;
		}
		
		/**
		 * Reporting Boolean makes JTable use its checkbox renderer and editor for column 0; Double
		 * makes it use the numeric renderer for latitude and longitude.
		 */
		public Class getColumnClass(int arg0){
			
			if(arg0==0){
				return Boolean.class;
			}
			  if(arg0==1){
				  return String.class;
			  }
			
			if(arg0==2||arg0==3){
					return Double.class;
				}
			
			if(arg0==4){
				return String.class;
			}
			return null;
		}

		public String getColumnName(int col) {
			return headings[col];
		}

		public int getRowCount() {
			return sites.size();
		}

		public Object getValueAt(int row, int col) {
			RendezvousSite site = sites.getSite(row);
			
			if(col==0){
				// The active flag is read from the pool by index, not from the site itself.
				return sites.isActive(row);}
			 if(col==1){
				 // The type shown is the site's runtime class name, without its package.
				 return site.getClass().getSimpleName();
			 }
				if(col==2){  
			return site.getLocation().getLatDeg();
	}
			if(col == 3){
				return site.getLocation().getLonDeg();
			}
			if(col == 4){
				return "TBD";
			}
			return null;
		}
		
		
		public boolean isCellEditable(int row, int col){
			
			if(col==0){
				return true;
			}else return false;
					
		}
		public void setValueAt(Object arg0, int row, int col){
			// only the "Active" column can be changed
			if(col==0){
				// The cast works because the checkbox editor that Boolean.class selects supplies
				// Boolean values.
				sites.setActive(row,(Boolean) arg0);
				this.fireTableCellUpdated(row,col);
			}
		}

	}
	

}
