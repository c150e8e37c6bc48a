/*
 * Shows the active intel reports of a scenario set followed by the reports already suppressed,
 * with a checkbox column that lets the user change which ones are suppressed. Two parallel lists
 * track each row's suppressed state when the table was set up and after edits.
 * hasSuppressionChanges compares them and collects the reports whose state flipped. A SAR build
 * drops the checkbox, credence, weight and clock-time columns and makes every cell read-only text.
 */
package com.briletec.osppre.graphics.table;

import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;
import com.briletec.osppre.intelReports.AbstractIntelReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class IntelReportTable extends JTable{
    
    private static final long serialVersionUID = 1L;
    /**
     * Filled only by hasSuppressionChanges; null until it has been called.
     */
    private List<AbstractIntelReport> newlySuppressedReports;
    private List<AbstractIntelReport> newlyUnsuppressedReports;
    /**
     * Indexed by row: entries for active reports come first, then suppressed ones, matching the
     * row order of the model.
     */
    private List<Boolean> suppressedAfter;
    private List<Boolean> suppressedBefore;
    /**
     * One width per full-mode column; the SAR build swaps in a four-entry array.
     */
    private int[] preferedWidths = { 70, 139, 113, 66, 47, 187, 187, 616 };
    private MultiScenarioState scenarios;
    private List<AbstractIntelReport> suppressedReports;
    private IntelReportTableModel tableModel;
    
    public IntelReportTable(MultiScenarioState scenarios, List<AbstractIntelReport> suppressedReports){
        super();
        this.scenarios = scenarios;
        this.suppressedReports = suppressedReports;
        tableModel = new IntelReportTableModel();
        this.setModel(tableModel);
        setPreferedColumnWidths();
        // Runs after setModel, so the suppression lists exist only once construction finishes.
        setUpSuppressedValues();
    }

    /**
     * Returns false when no states are recorded; otherwise returns the current checkbox state of
     * row i.
     */
    private boolean getSuppressed(int i) {
        if (suppressedAfter.size() == 0) return false;
        else return suppressedAfter.get(i);
    }
    
    // (Inner) class to hold the data
    private class IntelReportTableModel extends AbstractTableModel{

        private static final long serialVersionUID = 1L;
        String[] headings = { "Suppressed", "Name", "Type", "Credence", "Weight", "ReferenceTime", "Clock Time", "Details" };
        
        public IntelReportTableModel() {
            if (OsppreConstants.isSARversion()) {
                headings = new String[] { "Name", "Type", "ReferenceTime", "Details" };
            }
        }

        /**
         * Weight is the report's credence divided by the total credence of the active reports, so
         * credences 1 and 3 give weights 0.25 and 0.75. Suppressed rows, which follow the active
         * ones, always weigh 0.
         */
        private double getWeight(int row) {
            int regularReports = scenarios.getIntelReports().size();
            if (row >= regularReports) return 0.0;

            double denominator = 0.0;
            for (AbstractIntelReport report : scenarios.getIntelReports()) {
                denominator += report.getCredence();
            }
            return scenarios.getIntelReports().get(row).getCredence() / denominator;
        }

        /**
         * In full mode, column 0 reports Boolean so JTable draws and edits it as a checkbox.
         */
        @Override
        public Class getColumnClass(int col) {
            if (OsppreConstants.isSARversion()) {
                return String.class;
            } else {
                switch (col) {
                    case 0:
                        return Boolean.class;
                    case 1:
                        return String.class;
                    case 2:
                        return String.class;
                    case 3:
                        return Double.class;
                    case 4:
                        return Double.class;
                    case 5:
                        return String.class;
                    case 6:
                        return String.class;
                    case 7:
                        return String.class;
                    default:
                        return null;
                }
            }
        }

        @Override
        public Object getValueAt(int row, int col) {
            AbstractIntelReport data;
            // Rows past the active reports index into suppressedReports: with 3 active reports,
            // row 4 shows suppressedReports.get(1).
            if (row < scenarios.getIntelReports().size()) {
                data = scenarios.getIntelReports().get(row);
            } else {
                data = suppressedReports.get(row - scenarios.getIntelReports().size());
            }

            if (OsppreConstants.isSARversion()) {
                if (col == 0) {
                    return data.getName();
                } else if (col == 1) {
                    return data.getClass().getSimpleName();
                } else if (col == 2) {
                    // Reference and generation times are millisecond epoch values, shown with
                    // Date.toString in the default time zone.
                    Date date = new Date(data.getReferenceTime());
                    return date.toString();
                } else if (col == 3) {
                    return data.getGenerationDescription();
                } else {
                    return null;
                }
            } else {
                switch (col) {
                    case 0:
                        return getSuppressed(row);
                    case 1:
                        return data.getName();
                    case 2:
                        return data.getClass().getSimpleName();
                    case 3:
                        return data.getCredence();
                    case 4:
                        return getWeight(row);
                    case 5:
                        Date date1 = new Date(data.getReferenceTime());
                        return date1.toString();
                    case 6:
                        Date date2 = new Date(data.getSystemTimeOfGeneration());
                        return date2.toString();
                    case 7:
                        return data.getGenerationDescription();
                    default:
                        return null;
                }
            }
        }
        
        @Override
        public void setValueAt(Object aValue, int row, int col){
            // Only the checkbox column stores edits; it writes suppressedAfter and leaves
            // suppressedBefore as the baseline.
            if (col == 0){
                suppressedAfter.set(row, (Boolean) aValue);
                fireTableCellUpdated(row, col);
            }
        }

        @Override
        public int getColumnCount(){
            return headings.length;
        }
        
        public String getColumnName(int col){
            return headings[col];
        }

        @Override
        public int getRowCount(){
            return scenarios.getIntelReports().size() + suppressedReports.size();
        }
        
        /**
         * Only the full-mode checkbox column is editable; in SAR mode column 0 holds the name.
         */
        public boolean isCellEditable(int row, int col){
            if (col == 0 && !OsppreConstants.isSARversion())
                return true;
            else
                return false;
        }

    }
    
    private void setPreferedColumnWidths(){
        if (OsppreConstants.isSARversion()) {
            preferedWidths = new int[] { 139, 113, 187, 616 };
        }
        int colCount = getColumnCount();
        for (int col = 0; col < colCount; ++col)
            getColumnModel().getColumn(col).setPreferredWidth(preferedWidths[col]);
    }
    
    /**
     * Rebuilds both result lists and reports whether any row differs from its baseline. A newly
     * checked row must be an active report, so i indexes the intel report list directly. A newly
     * cleared row must be a suppressed report, so i minus the active count indexes
     * suppressedReports. Both rely on the report lists keeping the sizes they had when
     * setUpSuppressedValues ran.
     */
    public boolean hasSuppressionChanges(){
        newlySuppressedReports = new ArrayList<AbstractIntelReport>();
        newlyUnsuppressedReports = new ArrayList<AbstractIntelReport>();
        boolean suppressionChanges = false;
        for (int i = 0; i < suppressedAfter.size(); i++){
            if (suppressedAfter.get(i) && !suppressedBefore.get(i)){
                newlySuppressedReports.add(scenarios.getIntelReports().get(i));
                suppressionChanges = true;
            }
            if (!suppressedAfter.get(i) && suppressedBefore.get(i)){
                int usIndex = i - scenarios.getIntelReports().size();
                newlyUnsuppressedReports.add(suppressedReports.get(usIndex));
                suppressionChanges = true;
            }
        }
        return suppressionChanges;
    }
    
    /**
     * Resets the baseline and current states to match the row order, false for each active report
     * and true for each already suppressed one, discarding any checkbox edits.
     */
    public void setUpSuppressedValues(){
        suppressedBefore = new ArrayList<Boolean>();
        suppressedAfter = new ArrayList<Boolean>();
        for (int i = 0; i < scenarios.getIntelReports().size(); i++){
            suppressedBefore.add(false);
            suppressedAfter.add(false);
        }
        for (int i = 0; i < suppressedReports.size(); i++){
            suppressedBefore.add(true);
            suppressedAfter.add(true);
        }
    }
    
    // getters
    public List<AbstractIntelReport> getNewlySuppressedReports(){
        return newlySuppressedReports;
    }
    
    public List<AbstractIntelReport> getNewlyUnsuppressedReports(){
        return newlyUnsuppressedReports;
    }

    /**
     * Only tells the view to reread the model; the suppression lists are not resized here.
     */
    public void redraw() {
        tableModel.fireTableDataChanged();
    }
}
