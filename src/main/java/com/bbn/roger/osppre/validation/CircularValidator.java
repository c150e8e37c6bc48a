/*
 * Checks circular scenario inputs through Spring's Validator contract. Each problem is recorded in
 * Errors rather than thrown, so one call can report several missing fields: motion model,
 * rendezvous points for the rendezvous models, movement schedule, center point and radius.
 */
package com.bbn.roger.osppre.validation;

import com.briletec.osppre.api.ScenarioInputs;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

@Component
public class CircularValidator implements Validator{
	@Override
	public boolean supports(Class<?> clazz) {
		// Subclasses of the circular inputs type are accepted too, because isAssignableFrom checks
		// the type hierarchy.
		return ScenarioInputs.CircularScenarioInputs.class.isAssignableFrom(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		ScenarioInputs.CircularScenarioInputs inputs = (ScenarioInputs.CircularScenarioInputs) target;
		String motion = inputs.getTheModel();

		if(motion == null){
			errors.rejectValue("motionModel", "motionModel.required");
		} else {
			// if rendezvous model is selected then we need to check if there are any rendezvous points available
			if(motion.contentEquals("RENDEZVOUS") || motion.contentEquals("RENDEZVOUS_PRIORITIZED") || motion.contentEquals("RENDEZVOUS_WAYPOINTS")) {
				// Model matching is exact and case-sensitive, so "rendezvous" in lower case skips
				// this check; a null list and an empty list get the same error code.
				if(inputs.getRendezvousPoints() == null) {
					errors.rejectValue("rendezvousPts", "rendezvousPts.required");
				} else if(inputs.getRendezvousPoints().isEmpty()) {
					errors.rejectValue("rendezvousPts", "rendezvousPts.required");
				}
			}
		}
		if(inputs.getMoveSchedule() == null) {
			errors.rejectValue("movementSchedule", "movementSchedule.required");
		}

		if(inputs.getCenterPt() == null) {
			errors.rejectValue("centerPt", "centerPt.required");
		}

		// Zero passes; only values below zero, such as -1, are rejected.
		if(inputs.getRadiusM() < 0) {
			errors.rejectValue("radius", "radius.range.invalid");
		}
	}

}
