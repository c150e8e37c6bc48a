/*
 * Swing spinner for a date and time, shown as weekday, month/day/year and 24-hour time. getTime
 * and setTime work in epoch milliseconds.
 */
package com.briletec.osppre.graphics;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class DateTimeEntry extends JSpinner {
	private static final long serialVersionUID = 1L;
	
	public DateTimeEntry() {
		// The start value is today at 01:00:00. Milliseconds keep their current value, because
		// only minute, second and hour are reset.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MINUTE,0);
		cal.set(Calendar.SECOND,0);
		cal.set(Calendar.HOUR_OF_DAY,1);
		Date nowDate = cal.getTime();
		
		cal.set(Calendar.HOUR_OF_DAY,23);
		// One calendar is reused for both bounds: -10 years, then +20. This gives ten years before
		// and after today, each at 23:00.
		cal.add(Calendar.YEAR,-10);
		Date tenYearsAgo = cal.getTime();
		cal.add(Calendar.YEAR,20);
		cal.set(Calendar.HOUR_OF_DAY,23);
		Date tenYearsFromNow = cal.getTime();
		// Calendar.ERA is the step field given to the model.
		SpinnerDateModel model = new SpinnerDateModel(nowDate,tenYearsAgo,tenYearsFromNow, Calendar.ERA);
		this.setModel(model);
		String pattern = "E MMM/dd/yyyy  HH:mm";
        this.setEditor(new JSpinner.DateEditor(this, pattern));
        
        
	}
	
	public static void main(String[] args) {
		// Test DateTime entry
		final JFrame frame = new JFrame();
		DateTimeEntry spinner = new DateTimeEntry();
		spinner.setTime(System.currentTimeMillis());
		System.out.println(new Date(spinner.getTime()));
		frame.getContentPane().add(spinner);
		frame.pack();
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	public long getTime() {
		// The cast holds because the constructor's model stores Date values.
		return ((Date)this.getValue()).getTime();
	}
	public void setTime(long time) {
		this.setValue(new Date(time));
	}

}
