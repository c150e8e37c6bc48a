/*
 * Lets a movement model expose and receive the list of waypoints it uses.
 */
package com.briletec.osppre.api.groundMovement.movementModel;

import com.bbn.landsar.geospatial.Waypoint;

import java.util.List;

public interface WaypointsModel {
	List<Waypoint> getWaypoints();

	void setWaypoints(List<Waypoint> waypoints);
}
