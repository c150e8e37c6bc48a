/*
 * Estimates how many hours a path takes by simulating a default isolated person along it from time
 * 0, under a continuous schedule in the default time zone.
 */
package com.briletec.osppre.evasion;

import com.bbn.landsar.ScheduleManager;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.motionmodel.path.Sample;
import com.briletec.osppre.api.groundMovement.movementModel.MovementModelParameters;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.isolatedPerson.IsolatedPersonGenerator;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.briletec.osppre.isolatedPerson.IsolatedPersonType;

import java.util.Random;
import java.util.TimeZone;

public class EvasionUtilities {

	public static double getTraversalTimeHrsSimplistic(PathBuilder path, AreaData terrainData){
		
		IsolatedPersonGenerator generator = new IsolatedPersonGenerator(IsolatedPersonType.DEFAULT, new IsolatedPersonParameters());
		// The fixed seed generates the same person on every call, so equal inputs yield equal
		// times.
		Sample s = generator.generate(new Random(191919L)).traverseRoute(path, 0L, ScheduleManager.getOrCreateScheduleForTimeZone(ScheduleManager.StandardSchedule.Continuous, TimeZone.getDefault()), terrainData, MovementModelParameters.getDefaultInstance());
		// The elapsed milliseconds divided by 3,600,000 give hours.
		return (s.getEndTime() - s.getStartTime())/3600000d;
	}
	
}
