package com.briletec.osppre.search;

import com.briletec.glimpse.util.geo.LatLonGeo;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip a sensor sweeps along one leg of a path: the leg's length, and half the sweep width on
 * each side of it.
 */
public class RotatedRectangle {
	private final LatLonGeo start;
	private final double azimuth;
	private final double lengthM;
	private final double halfWidthM;

	public RotatedRectangle(LatLonGeo start, LatLonGeo end, double widthM) {
		this.start = start;
		this.azimuth = start.getAzimuthTo(end);
		this.lengthM = start.getDistanceTo(end);
		this.halfWidthM = widthM / 2;
	}

	/** One rectangle per leg between consecutive points. */
	public static List<RotatedRectangle> createRectangles(List<LatLonGeo> points, double widthM) {
		List<RotatedRectangle> rects = new ArrayList<>();
		for (int i = 0; i + 1 < points.size(); i++)
			rects.add(new RotatedRectangle(points.get(i), points.get(i + 1), widthM));
		return rects;
	}

	public static boolean isInRects(List<RotatedRectangle> rects, LatLonGeo point) {
		for (RotatedRectangle rect : rects)
			if (rect.contains(point))
				return true;
		return false;
	}

	public boolean contains(LatLonGeo point) {
		double d = start.getDistanceTo(point);
		double angle = start.getAzimuthTo(point) - azimuth;
		double along = d * Math.cos(angle);
		return along >= 0 && along <= lengthM && Math.abs(d * Math.sin(angle)) <= halfWidthM;
	}
}
