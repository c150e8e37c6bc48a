/*
 * Checks polygon scenario inputs through Spring's Validator contract, adding field errors rather
 * than throwing. It applies the motion-model, rendezvous-point and movement-schedule checks, then
 * requires a non-empty list of polygon points.
 */
package com.bbn.roger.osppre.validation;

import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.ScenarioInputs;

import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

@Component
public class PolygonValidator implements Validator{
	@Override
	public boolean supports(Class<?> clazz) {
		return ScenarioInputs.PolygonScenarioInputs.class.isAssignableFrom(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		ScenarioInputs.PolygonScenarioInputs inputs = (ScenarioInputs.PolygonScenarioInputs) target;
		String motion = inputs.getTheModel();

		if(motion == null){
			errors.rejectValue("motionModel", "motionModel.required");
		} else {
			// if rendezvous model is selected then we need to check if there are any rendezvous points available
			if(motion.contentEquals("RENDEZVOUS") || motion.contentEquals("RENDEZVOUS_PRIORITIZED") || motion.contentEquals("RENDEZVOUS_WAYPOINTS")) {
				// A value like "RENDEZVOUS_WAYPOINTS" triggers this check, but "Rendezvous" does
				// not, because contentEquals compares exactly.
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

		// The polygon points are reported under the field name vertices; any list with at least
		// one entry passes, so no minimum vertex count is enforced here.
		List<LatLonGeo> rendezvous = inputs.getPolygonPoints();

		if(rendezvous == null) {
			errors.rejectValue("vertices", "vertices.required");
		} else if(rendezvous.isEmpty()) {
			errors.rejectValue("vertices", "vertices.required");
		}
	}

}
