/*
 * JPA entity that groups one AfterActionReport and one UpFrontLostPersonInfo under a single UUID
 * key. Both related entities own the one-to-one link through their "afterActionFull" property, and
 * every persistence operation cascades to them. The usual order is the two-argument constructor,
 * then setLpiID, which assigns the key and points both children back at this object. equals and
 * hashCode use all three fields, and toString renders the object as JSON through the shared
 * mapper.
 */
package com.briletec.osppre.api.groundMovement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.osppre.api.AfterActionReport;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.api.UpFrontLostPersonInfo;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToOne;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Entity
public class AfterActionReportFull implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger( AfterActionReportFull.class.getName());

	/**
	 * The primary key is left out of JSON in both directions, so serialized reports never carry
	 * it.
	 */
	@JsonIgnore
	@Id
	private UUID	lpiID;

	/**
	 * mappedBy makes this the inverse side, so the foreign-key column belongs to the report and
	 * info entities.
	 */
	@OneToOne( cascade = CascadeType.ALL, mappedBy = "afterActionFull" )
	private AfterActionReport	aar;
	@OneToOne( cascade = CascadeType.ALL, mappedBy = "afterActionFull" )
	private UpFrontLostPersonInfo	upFrontInfo;

	public AfterActionReportFull() {
	}

	@Override
	public boolean equals( Object obj ) {
		if( this == obj )
			return true;
		if( obj == null )
			return false;
		if( getClass() != obj.getClass() )
			return false;
		AfterActionReportFull other = (AfterActionReportFull) obj;
		// Each field is compared null-safely, so two instances whose fields are all null are
		// equal.
		if( aar == null ) {
			if( other.aar != null )
				return false;
		}
		else if( !aar.equals( other.aar ) )
			return false;
		if( lpiID == null ) {
			if( other.lpiID != null )
				return false;
		}
		else if( !lpiID.equals( other.lpiID ) )
			return false;
		if( upFrontInfo == null ) {
			if( other.upFrontInfo != null )
				return false;
		}
		else if( !upFrontInfo.equals( other.upFrontInfo ) )
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same three fields as equals, so equal objects always produce equal hash codes.
		result = prime * result + ((aar == null) ? 0 : aar.hashCode());
		result = prime * result + ((lpiID == null) ? 0 : lpiID.hashCode());
		result = prime * result + ((upFrontInfo == null) ? 0 : upFrontInfo.hashCode());
		return result;
	}

	@JsonIgnore
	public void setLpiID( UUID lpiID ) {
		this.lpiID = lpiID;
		// Both children must already be set; a null child throws NullPointerException after the
		// key has been assigned.
		aar.setAAR( this);
		upFrontInfo.setAAR( this);
	}

	@Override
	public String toString() {
		ObjectMapper mapper = OsppreObjectMapper.getInstance();
		String jsonString;
		try {
			// The output is pretty-printed JSON without lpiID; any serialization exception is
			// logged and replaced by the literal "error", so toString never throws from here.
			jsonString = mapper.writerWithDefaultPrettyPrinter().writeValueAsString( this);
		}
		catch( Exception e ) {
			LOGGER.error( "toString: unable to parse result", e);
			jsonString = "error";
		}
		return jsonString;
	}


	/**
	 * lpiID stays null here; the back-references are set only when setLpiID is called.
	 */
	public AfterActionReportFull( AfterActionReport aar, UpFrontLostPersonInfo upFrontInfo ) {
		super();
		this.aar = aar;
		this.upFrontInfo = upFrontInfo;
	}

	public AfterActionReport getAar() {
		return aar;
	}

	@JsonIgnore
	public UUID getLpiID() {
		return lpiID;
	}

	public UpFrontLostPersonInfo getUpFrontInfo() {
		return upFrontInfo;
	}

	public void setAar( AfterActionReport aar ) {
		this.aar = aar;
	}

	public void setUpFrontInfo( UpFrontLostPersonInfo upFrontInfo ) {
		this.upFrontInfo = upFrontInfo;
	}

}
