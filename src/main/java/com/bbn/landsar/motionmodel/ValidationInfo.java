/*
 * Gathers the problems MotionModelResult.validate finds; addProblem is package-private, and
 * toString reports "valid" or the problems joined with semicolons.
 */
package com.bbn.landsar.motionmodel;

import java.util.ArrayList;
import java.util.List;

/** Outcome of MotionModelResult.validate(): valid when no problem was found. */
public class ValidationInfo {

	private final List<String> problems = new ArrayList<>();

	void addProblem(String problem) {
		problems.add(problem);
	}

	public boolean isValid() {
		return problems.isEmpty();
	}

	@Override
	public String toString() {
		return isValid() ? "valid" : "invalid: " + String.join("; ", problems);
	}
}
