/*
 * Persists one precipitation amount in inches and its type for an after-action report, and
 * serializes to JSON with only those two values. Equality and hashing use just the amount and
 * type.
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
import javax.persistence.OneToOne;
import javax.persistence.Transient;

/**
 * Stores precipitation amount and type for part of the AAR
 *
 *
 */
@Entity
public class Precipitation implements Serializable {

	private static final long serialVersionUID = -1322488853406316402L;

	/**
	 * Database-generated key, hidden from JSON so clients never send or see it.
	 */
	@JsonIgnore
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private int id;
	/**
	 * Link back to the owning report, hidden from JSON.
	 */
	@JsonIgnore
	@OneToOne
	private AfterActionReport report;

	/** precipitation inches */
	private double precipitationInches;
	/** precipitation type */
	@Enumerated(EnumType.STRING)
	private AfterActionReport.PrecipitationType precipitationType;

	/**
	 * Constructor for Hibernate
	 */
	public Precipitation() {
	}

	/**
	 * Marked transient so the persistence layer does not treat the method as a mapped property.
	 */
	@Transient
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Precipitation that = (Precipitation) o;
		// The id and report are ignored, so a stored copy and a new one with the same values are
		// equal; Double.compare counts NaN equal to NaN and 0.0 unequal to -0.0.
		return Double.compare(that.precipitationInches, precipitationInches) == 0
				&& precipitationType == that.precipitationType;
	}

	@Transient
	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal objects share a hash.
		return Objects.hash(precipitationInches, precipitationType);
	}

	/**
	 * constructor
	 * 
	 * @param precipitationInches
	 * @param precipitationType
	 */
	public Precipitation(double precipitationInches, AfterActionReport.PrecipitationType precipitationType) {
		super();
		this.precipitationInches = precipitationInches;
		this.precipitationType = precipitationType;
	}

	@JsonIgnore
	public int getId() {
		return id;
	}

	/**
	 * gets precipitation in inches
	 * 
	 * @return
	 */
	public double getPrecipitationInches() {
		return precipitationInches;
	}

	/**
	 * gets precipitation type
	 * 
	 * @return
	 */
	public AfterActionReport.PrecipitationType getPrecipitationType() {
		return precipitationType;
	}

	public AfterActionReport getReport() {
		return report;
	}

	public void setReport(AfterActionReport report) {
		this.report = report;
	}
}
