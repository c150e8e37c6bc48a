/*
 * Builds a Swing form from a BasicSearchDescription, showing widths in feet and speed in mph, and
 * produces a new description from the edited fields. Two radio buttons switch modes. In adjust
 * mode the base width and multipliers are editable and the computed width is refreshed from them.
 * In direct mode only the computed width can be edited. Parameter fields call back into
 * updateDisplayedValues, and getEdittedDescription reads every field back, converting the units
 * again.
 */
package com.briletec.osppre.searchWizard;

import com.briletec.osppre.graphics.DateTimeEntry;
import com.briletec.osppre.graphics.TextFieldPlus;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class BasicSearchDescriptionPanel extends JPanel  implements ActionListener{

	/**
	 * These strings are also the radio button texts, and a radio button's default action command
	 * is its text, so actionPerformed tells the modes apart by comparing against them.
	 */
	private static String ENTER_DIRECTLY = "Enter sweep width directly";
	private static String ADJUST_PARAMETERS = "Adjust parameters";
	/**
	 * The computed width field's label; updateDisplayedValues compares against it so that edits to
	 * that field never trigger a recompute.
	 */
	private static String SWEEP_WIDTH_STRING="Effective sweep width (ft) ";

	/**
	 * These pairs are near reciprocals: 1 km shows as 3280.84 ft, and 3280.84 × 0.0003048 ≈ 1 km
	 * on the way back, so values survive a round trip through the panel.
	 */
	private static final double ft2km = .0003048;
	private static final double km2ft=3280.8398950131236;
	private static final double kph2mph = 0.6213727366498067;
	private static final double mph2kph = 1.60934;

	private static final long serialVersionUID = 1L;
	/**
	 * Kept for getEdittedDescription, which copies the category and name of each adjustment from
	 * here and takes only the multipliers from the fields.
	 */
	BasicSearchDescription descriptionIn;
	private DateTimeEntry timeEntry;
	private TextFieldPlus platformLabel;
	private TextFieldPlus sensorLabel;
	private TextFieldPlus tosLabel;
	private TextFieldPlus speedLabel;
	private TextFieldPlus orientLabel;
	private TextFieldPlus baseSweepLabel;
	/**
	 * Filled in the same order as descriptionIn's adjustments, so index i in this list and in that
	 * one refer to the same factor.
	 */
	private List<TextFieldPlus> adjustmentFields;
	private TextFieldPlus sweepLabel;

	public BasicSearchDescriptionPanel(BasicSearchDescription description) {
		super();
		this.descriptionIn=description;
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		JPanel timePanel = new JPanel();
		timePanel.add(new JLabel("Search time"));
		timeEntry = new DateTimeEntry();
		timeEntry.setTime(descriptionIn.getTime());
		timePanel.add(timeEntry);

		add(timePanel);

		platformLabel = new TextFieldPlus("Platform: ", description.getPlatformDescription(), true);
		platformLabel.setEditable(false);
		add(platformLabel);
		sensorLabel = new TextFieldPlus("Sensor: ", description.getSensorDescription(), true);
		sensorLabel.setEditable(false);
		add(sensorLabel);

		tosLabel = new TextFieldPlus("Time on station (hrs) ", description.getTimeOnStationHrs() + "");
		tosLabel.setNumDecimals(2);
		tosLabel.setPositiveNumberValidator();
		add(tosLabel);

		// The speed is stored in km/h but shown in mph, so 3.3 km/h appears as about 2.1 mph.
		speedLabel = new TextFieldPlus("Speed (mph) ", description.getSpeedKmPerHr()*kph2mph + "");
		speedLabel.setNumDecimals(1);
		speedLabel.setPositiveNumberValidator();
		add(speedLabel);

		orientLabel = new TextFieldPlus("Orientation restricted ", description.isOrientationConstrained() + "");
		orientLabel.setActionListening(true);
		orientLabel.setBooleanValidator();
		add(orientLabel);

		// Passing this panel lets the field report edits, so changing the base width refreshes the
		// computed width.
		baseSweepLabel = new SearchParameterTextField("Base sweep width (ft) ", description.getBaseSweepWidthKm()*km2ft + "",this);
		baseSweepLabel.setNumDecimals(0);
		baseSweepLabel.setPositiveNumberValidator();
		add(baseSweepLabel);

		add(new JLabel(" Sweep width adjustment factors"));
		JPanel adjustmentPanel = new JPanel();
		// Two columns with an empty panel added before each field, which places every adjustment
		// field in the right-hand column.
		adjustmentPanel.setLayout(new GridLayout(0, 2));
		add(adjustmentPanel);

		adjustmentFields = new ArrayList<>();
		for (AdjustmentFactor adjustmentFactor : description.getAdjustments()) {
			TextFieldPlus tf = new SearchParameterTextField(adjustmentFactor.category + ": " +
					adjustmentFactor.getName(), " " + adjustmentFactor.getAdjustment(),this);
			tf.setEditable(true);
			tf.setPositiveNumberValidator();
			adjustmentPanel.add(new JPanel());
			adjustmentPanel.add(tf);
			adjustmentFields.add(tf);
		}

		add(new JLabel(" Computed sweep width"));
		JPanel sweepWidthPanel = new JPanel();
		add(sweepWidthPanel);

		// Starts read-only because adjust mode is selected below, and in that mode the value is
		// derived rather than typed.
		sweepLabel = new SearchParameterTextField(SWEEP_WIDTH_STRING, description.getSweepWidthKm()*km2ft + "",this);
		sweepLabel.setNumDecimals(0);
		sweepLabel.setEditable(false);
		sweepLabel.setPositiveNumberValidator();
		
		sweepWidthPanel.setLayout(new GridLayout(0, 2));
		sweepWidthPanel.add(sweepLabel);

		JPanel radioButtonPanel = new JPanel();
		ButtonGroup bg = new ButtonGroup();
		JRadioButton rb1 = new JRadioButton(ADJUST_PARAMETERS);
		rb1.addActionListener(this);
		JRadioButton rb2 = new JRadioButton(ENTER_DIRECTLY);
		rb2.addActionListener(this);

		bg.add(rb1);
		bg.add(rb2);
		radioButtonPanel.add(rb1);
		radioButtonPanel.add(rb2);
		// setSelected does not fire an action event, so the initial read-only states set above
		// must already match adjust mode.
		rb1.setSelected(true);
		sweepWidthPanel.add(radioButtonPanel);

	}

	/**
	 * The base width in feet times the product of the multipliers, e.g. 4921 ft × 0.5 × 0.6 ≈ 1476
	 * ft.
	 */
	private double getCurrentSweepWidth() {
		return baseSweepLabel.getValue()*getCurrentTotalAdjustment();
	}

	/**
	 * Starts at 1 so that an empty adjustment list leaves the base width unchanged; getValue on a
	 * non-numeric field may throw, which updateDisplayedValues catches.
	 */
	private double getCurrentTotalAdjustment() {

		double fractionTotal=1;
		for (TextFieldPlus tf : adjustmentFields) {
			fractionTotal*=tf.getValue();
		}
		return fractionTotal;
	}


	/**
	 * Demo that opens the panel modally, reads the edited description back once the dialog closes,
	 * and then opens a second panel on that result.
	 */
	public static void main(String[] args) {
		long now = System.currentTimeMillis();
		List<AdjustmentFactor> adjustments = new ArrayList<>();
		adjustments.add(new AdjustmentFactor("Category 1", "Name 1", .5));
		adjustments.add(new AdjustmentFactor("Category 2", "Name 2", .6));
		BasicSearchDescription searchDescription = new BasicSearchDescription("Platform 1", "Sensor A", now, 1.1, 1.5, 2.2, 3.3, true, adjustments);

		JDialog dialog = new JDialog();
		BasicSearchDescriptionPanel basicPanel = new BasicSearchDescriptionPanel(searchDescription);
		dialog.add(basicPanel);
		dialog.pack();
		dialog.setModal(true);
		dialog.setVisible(true);
		System.out.println("Half way");
		searchDescription = basicPanel.getEdittedDescription();

		basicPanel = new BasicSearchDescriptionPanel(searchDescription);
		dialog = new JDialog();
		dialog.setTitle("Editted");
		dialog.add(basicPanel);
		dialog.pack();
		dialog.setModal(true);
		dialog.setVisible(true);
		System.out.println("done");

	}
	@Override
	public void actionPerformed(ActionEvent e) {
		

		// In direct mode only the computed width is editable, so the base width and multipliers
		// can no longer overwrite it.
		if (e.getActionCommand().equals(ENTER_DIRECTLY)) {
			sweepLabel.setEditable(true);
			baseSweepLabel.setEditable(false);
			for(TextFieldPlus textfield: adjustmentFields)
				textfield.setEditable(false);
		}
		if (e.getActionCommand().equals(ADJUST_PARAMETERS)) {
			sweepLabel.setEditable(false);
			baseSweepLabel.setEditable(true);
			for(TextFieldPlus textfield: adjustmentFields)
				textfield.setEditable(true);
			// Returning to adjust mode recomputes the width at once, which discards any value that
			// was typed in direct mode.
			updateDisplayedValues((SearchParameterTextField)baseSweepLabel);
			
		}
	}

	/**
	 * Builds a new description from the field contents and does not change descriptionIn.
	 */
	public BasicSearchDescription getEdittedDescription() {
		String platf = platformLabel.getRawValue();
		String sensor = sensorLabel.getRawValue();
		long time=timeEntry.getTime();
		// The displayed values are in feet and mph, so each one is converted back to km or km/h
		// before it is stored.
		double sweep = sweepLabel.getValue()*ft2km;
		double baseSweep = baseSweepLabel.getValue()*ft2km;
		double tos = tosLabel.getValue();
		double speed = speedLabel.getValue()*mph2kph;
		boolean constrain = orientLabel.getBooleanValue();
		List<AdjustmentFactor> adjustments = new ArrayList<>();
		List<AdjustmentFactor> oldAdjustments = descriptionIn.adjustments;
		// Loops over the old list's size and indexes into adjustmentFields, which has the same
		// length because one field was built per old factor.
		for (int i = 0; i < oldAdjustments.size(); i++) {
			String category = oldAdjustments.get(i).category;
			String name = oldAdjustments.get(i).name;
			double adjustment = adjustmentFields.get(i).getValue();
			adjustments.add(new AdjustmentFactor(category, name, adjustment));
		}

		BasicSearchDescription basicSearchDescription = new BasicSearchDescription(platf, sensor, time, sweep, baseSweep, tos,
				speed, constrain, adjustments);
		return basicSearchDescription;
	}

	/**
	 * Recomputes the displayed sweep width as base × product of multipliers whenever a parameter
	 * field other than the computed width changes.
	 */
	public void updateDisplayedValues(SearchParameterTextField source) {
		if (source.getLabel().equals(SWEEP_WIDTH_STRING))
			return;
		try {
		double currentTotalAdjustment = getCurrentTotalAdjustment();
		double newSweepWidth = baseSweepLabel.getValue()*currentTotalAdjustment;
			sweepLabel.setValue(newSweepWidth);
		} catch (NumberFormatException e) {
			// Leave the displayed sweep width unchanged while a field holds no number.
		}
	}
}
