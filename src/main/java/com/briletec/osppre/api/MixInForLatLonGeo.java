package com.briletec.osppre.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.briletec.glimpse.util.geo.LatLonGeo;

/**
 * MixIn for Jackson so that LatLonGeo are serialized better.
 * 
 * By default, they do not deserialize (no default constructor). Here a
 * creator is provided, and Jackson is told to skip the "degree" elements,
 * which are filtered out through the "degreeFilter".
 */
@JsonFilter("degreeFilter")
public abstract class MixInForLatLonGeo {

  /**
   * Jackson reads only the annotations and signature here and invokes the matching fromRad on
   * LatLonGeo; this body is not used.
   */
  @JsonCreator
  public static LatLonGeo fromRad(@JsonProperty("latRad") double latRad, @JsonProperty("lonRad") double lonRad,
          @JsonProperty("altitude") double altitude_HAE_m) {
     return null;
  }
 
  /**
   * Ignored on input; on output the degreeFilter drops these properties.
   */
  @JsonIgnore
  double latDeg;
  @JsonIgnore
  double lonDeg;

}
