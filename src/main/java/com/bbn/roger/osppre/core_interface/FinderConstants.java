/*
 * Shared constants for this package: three JSON file names and three attribute descriptions naming
 * values expected on HTTP requests, one marked deprecated.
 */
package com.bbn.roger.osppre.core_interface;

import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.message.HttpRequestMetadata;

public class FinderConstants
{
    public static final String LPIs_FILENAME = "lostPersonInstances.json";
    public static final String SEARCHES_FILENAME = "searches.json";
    public static final String TIME_TO_KMZ_FILENAME = "timeKmzMapping.json";

    /**
     * The attribute name is built from the HTTP_REQUEST_URI constant's toString, so it always
     * follows that constant's text.
     */
    public static final AttributeDescription HTTP_REQ_ATTR = new AttributeDescription(
    		HttpRequestMetadata.HTTP_REQUEST_URI.toString(), "HTTP Request Metadata: request URI", true, String.class, false);
    
    @Deprecated
    public static final AttributeDescription REQUIRE_LPI_UUID = new AttributeDescription(
    		"lpiuuid", 
    		"FINDER: UUID for LPI, should be on HTTP request from OSPPRE ATAK Client", 
    		true, String.class, false);

    public static final AttributeDescription REQUIRE_SEARCH_UUID = new AttributeDescription(
    		"searchuuid", 
    		"FINDER: UUID for a Search, should be on HTTP request from OSPPRE ATAK Client", 
    		true, String.class, false);

}
