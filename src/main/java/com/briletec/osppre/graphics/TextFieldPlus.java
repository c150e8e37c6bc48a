package com.briletec.osppre.graphics;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A prompt label beside a text field whose text is checked as the user leaves it: a non-negative
 * number by default, any number, a positive number, true/false, or (text fields) anything.
 */
public class TextFieldPlus extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final Color BAD = new Color(255, 200, 200);

	private enum Validator { NON_NEGATIVE, ANY_NUMBER, POSITIVE, BOOLEAN, TEXT }

	private final String prompt;
	private final JTextField field;
	private Validator validator = Validator.NON_NEGATIVE;
	private int numDecimals = -1;
	private boolean actionListening = false;

	public TextFieldPlus(String prompt, String text) {
		this(prompt, text, false);
	}

	/**
	 * @param isText true for a field holding free text (no number check)
	 */
	public TextFieldPlus(String prompt, String text, boolean isText) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.prompt = prompt;
		if (isText)
			validator = Validator.TEXT;
		field = new JTextField(text, 12);
		add(new JLabel(prompt));
		add(field);
		field.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				react();
			}
		});
		// Enter reacts only when action listening is on; leaving the field always does.
		field.addActionListener(e -> { if (actionListening) react(); });
	}

	/**
	 * Called after an edit: a valid number is shown again with the set number of decimals, an
	 * invalid entry is highlighted.
	 */
	protected void react() {
		if (!valueOkay()) {
			highlightText();
			return;
		}
		field.setBackground(Color.WHITE);
		if (isNumeric() && numDecimals >= 0)
			setValue(getValue());
	}

	public String getLabel() {
		return prompt;
	}

	/** @throws NumberFormatException when the field holds no number */
	public double getValue() {
		return Double.parseDouble(field.getText().trim());
	}

	public void setValue(double value) {
		field.setText(numDecimals >= 0 ? String.format(Locale.ROOT, "%." + numDecimals + "f", value) : Double.toString(value));
	}

	public String getRawValue() {
		return field.getText();
	}

	public boolean getBooleanValue() {
		return Boolean.parseBoolean(field.getText().trim());
	}

	public void setNumDecimals(int numDecimals) {
		this.numDecimals = numDecimals;
		if (valueOkay() && isNumeric())
			setValue(getValue());
	}

	public void allowNegativeNumbers() {
		validator = Validator.ANY_NUMBER;
	}

	public void setPositiveNumberValidator() {
		validator = Validator.POSITIVE;
	}

	public void setBooleanValidator() {
		validator = Validator.BOOLEAN;
	}

	public void setActionListening(boolean actionListening) {
		this.actionListening = actionListening;
	}

	public void setEditable(boolean editable) {
		field.setEditable(editable);
	}

	public boolean valueOkay() {
		String text = field.getText().trim();
		switch (validator) {
		case TEXT:
			return true;
		case BOOLEAN:
			return text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false");
		default:
			double value;
			try {
				value = Double.parseDouble(text);
			} catch (NumberFormatException e) {
				return false;
			}
			if (Double.isNaN(value))
				return false;
			return validator == Validator.ANY_NUMBER || value > 0 || (validator == Validator.NON_NEGATIVE && value == 0);
		}
	}

	/** Marks the field as holding an invalid entry and selects its text. */
	public void highlightText() {
		field.setBackground(BAD);
		field.selectAll();
		field.requestFocusInWindow();
	}

	private boolean isNumeric() {
		return validator != Validator.TEXT && validator != Validator.BOOLEAN;
	}
}
