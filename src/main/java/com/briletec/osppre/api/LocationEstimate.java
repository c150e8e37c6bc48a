/*
 * A JPA entity for one estimated position of the lost person, in latitude and longitude degrees,
 * with a confidence, tied to its AfterActionReport through a many-to-one link. The three-argument
 * constructor leaves the report null until setReport is called. Because equals and hashCode ignore
 * id and report, estimates at the same place with the same confidence count as duplicates in sets
 * and maps, even when they belong to different reports.
 */
package com.briletec.osppre.api;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * Part of the AAR: a place the lost person was thought to be, and how confident the estimate was.
 */
@Entity
public class LocationEstimate implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonIgnore
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private int id;

	/** The owning report is left out of JSON. */
	@JsonIgnore
	@ManyToOne
	private AfterActionReport report;

	private double latDeg;
	private double lonDeg;
	/**
	 * Stored as the constant's name, so renaming a constant of LocationEstimateConfidence leaves
	 * rows with the old name unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private AfterActionReport.LocationEstimateConfidence confidence;

	/** Constructor for Hibernate */
	public LocationEstimate() {
	}

	public LocationEstimate(double latDeg, double lonDeg, AfterActionReport.LocationEstimateConfidence confidence) {
		this.latDeg = latDeg;
		this.lonDeg = lonDeg;
		this.confidence = confidence;
	}

	/** Equality uses the place and confidence, not id or report. */
	@Transient
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Comparing classes rather than using instanceof means an instance of a subclass never
		// equals one of this class.
		if (o == null || getClass() != o.getClass())
			return false;
		LocationEstimate that = (LocationEstimate) o;
		// Double.compare rather than == makes NaN equal NaN and tells 0.0 from -0.0, which matches
		// the Double hash codes used by Objects.hash and keeps equals and hashCode consistent.
		return Double.compare(that.latDeg, latDeg) == 0 && Double.compare(that.lonDeg, lonDeg) == 0 && confidence == that.confidence;
	}

	@Transient
	@Override
	public int hashCode() {
		return Objects.hash(latDeg, lonDeg, confidence);
	}

	public AfterActionReport getReport() {
		return report;
	}

	public void setReport(AfterActionReport report) {
		this.report = report;
	}

	public double getLatDeg() {
		return latDeg;
	}

	public void setLatDeg(double latDeg) {
		this.latDeg = latDeg;
	}

	public double getLonDeg() {
		return lonDeg;
	}

	public void setLonDeg(double lonDeg) {
		this.lonDeg = lonDeg;
	}

	public AfterActionReport.LocationEstimateConfidence getConfidence() {
		return confidence;
	}

	public void setConfidence(AfterActionReport.LocationEstimateConfidence confidence) {
		this.confidence = confidence;
	}
}
