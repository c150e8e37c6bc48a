/*
 * Builds a WMS query from a parameter map and passes the URL to DownloaderUtils to fetch a
 * GeoTIFF. The base URL can be overridden with the osppre.nowcoast.wms system property. main
 * builds the fixed parameter map and downloads once.
 */
package com.briletec.osppre.graphics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MaritimeTestDownloader {
  
  public static final String BASE_URL = System.getProperty("osppre.nowcoast.wms", "https://nowcoast.noaa.gov/arcgis/services/nowcoast/guidance_model_ocean_grtofs_time/MapServer/WMSServer");
  public static final String CAPABILITIES_URL = "https://nowcoast.noaa.gov/arcgis/services/nowcoast/guidance_model_ocean_grtofs_time/MapServer/WMSServer?request=GetCapabilities&service=WMS";
  
  public static void main( final String[] args ) throws FileNotFoundException, MalformedURLException, IOException {
    MaritimeTestDownloader mtdl = new MaritimeTestDownloader();
    mtdl.tryToDownloadData( mtdl.getParameters() );
    
  }
  
  public Map<String,String> getParameters(){
    Map<String,String> params = new HashMap<>();
    params.put( "request", "GetFeatureInfo" );
    params.put( "service", "" );
    params.put( "format", "json" ) ;
    params.put( "padded", "true" );
    // Current time in epoch milliseconds, so each call gives a different value.
    params.put( "displaytime", String.valueOf( System.currentTimeMillis() ) );
    params.put( "layers", "9" );
    // HashMap keeps no fixed order, so the order of parameters in the URL can vary.
    return params;
  }
  
  public File tryToDownloadData( final Map<String,String> parameterList ) throws FileNotFoundException, MalformedURLException, IOException{
    final StringBuilder sb = new StringBuilder();
    sb.append( BASE_URL );
    // Adds a slash before the exportImage segment when the base URL has no trailing slash.
    if( !BASE_URL.endsWith( "/" ) ) {
      sb.append( '/' );
    }
    
    sb.append( "exportImage?" );
    // Keys and values are appended without URL encoding, and an empty value comes out as service=.
    for( final Map.Entry<String,String> p: parameterList.entrySet() ) {
      sb.append( p.getKey() );
      sb.append( '=' );
      sb.append( p.getValue() );
      sb.append( '&' );
    }
    // Drops the trailing '&'; with an empty map it drops the '?' instead.
    sb.deleteCharAt( sb.length() - 1 );
    return DownloaderUtils.getGeotiffFromURL( new URL(sb.toString()) );
    
  }

  /**
   * Returns the station ID
   */
  public String getStationId() {
    return "9414290";
  }
 

}
