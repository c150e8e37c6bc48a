/*
 * Fetches surface ocean-current data (water_u and water_v) for a bounding box and time span from a
 * THREDDS NetCDF subset service, then parses the result into an OceanCurrentDataSet. HycomCatalog
 * supplies the dataset base URI. A query for the bounds, the variables, the surface level, lat/lon
 * and NetCDF4 output is appended, and downloadToFile streams the file to disk with OkHttp. A span
 * longer than the chunk duration is split into consecutive chunks, each downloaded to its own
 * file, and the files are parsed together. During each copy a .prog sidecar records the URI,
 * expected size and target path, and restoreInProgressFiles reads these to fetch interrupted files
 * again.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.BoundingBox;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ucar.nc2.time.CalendarDate;
import ucar.nc2.time.CalendarPeriod;

public class MaritimeNetCDFDownloader implements OceanCurrentDataProvider {
  static class BoundingBoxWithResolution{
    public BoundingBox bbox;
    public double resolution;
    
  }
  
  private static final Logger LOGGER = LoggerFactory.getLogger(MaritimeNetCDFDownloader.class);
  
  /**
   * Extension of the sidecar written beside each download while it runs; the sidecar is deleted
   * when the copy ends.
   */
  static final String IN_PROGRESS_FILE_EXTENSION = ".prog";
  
  /**
   * Filled by String.format in north, south, west, east order; %f writes six decimals, so 42.5
   * becomes 42.500000.
   */
  public static final String BOUNDS_TEMPALTE = "north=%f&south=%f&west=%f&east=%f";
  public static final String DATASET_PLACEHOLDER = "{dataset}";
  public static final String INCLUDE_LAT_LON = "addLatLon=true";
  public static final String URL_TEMPLATE = "http://thredds.ucar.edu/thredds/ncss/" + DATASET_PLACEHOLDER + "{request}";
  public static final String REQUEST_PLACEHOLDER = "{request}";
  /**
   * The bounds placeholders are left unformatted here. The constants it uses are declared below,
   * but because they are constant expressions their values are already available.
   */
  static String  DEFAULT_QUERY_PARAMETERS = "?" + BOUNDS_TEMPALTE +"&"+ MaritimeNetCDFDownloader.QUERY_CURRENT_VARS +"&" + MaritimeNetCDFDownloader.SURFACE_ONLY + "&"+INCLUDE_LAT_LON  +"&"+MaritimeNetCDFDownloader.OUTPUT_NETCDF4;
  public static final String QUERY_CURRENT_VARS = "var=water_u&var=water_v";
  /**
   * Longest span, in hours, fetched in one request; longer requests are split into chunks of this
   * size.
   */
  private int chunkDurationHours=24;

  public static final String SURFACE_ONLY = "vertCoord=0";
  public static final String TIME_DURATION_HOURS_TEMPLATE = "time_duration=PT%dH";

  public static final String TIME_END_KEY = "time_end=";
  public static final String TIME_SINGLE = "time=";
  public static final String TIME_START_KEY = "time_start=";
  public static final String OUTPUT_NETCDF4 = "accept=netcdf4";

  static final String WATER_EAST = "water_u";
  static final String WATER_NORTH = "water_v";

   HycomCatalog hycomCatalog = new HycomCatalog();
 
  /**
   * Shared client that follows redirects and waits up to 60 seconds between reads of a response.
   */
  private  OkHttpClient client = new OkHttpClient().newBuilder()
      .followRedirects(true)
      .readTimeout(60, TimeUnit.SECONDS)
      .build();
  
  
  public MaritimeNetCDFDownloader() {
   // Defaults to 12-hour chunks.
   this(12);
  }
  
  public MaritimeNetCDFDownloader(int maxTimeDurationHours) {
    // Values above 24 are logged as an error and leave the 24-hour default in place; zero and
    // negative values are taken as given.
    if(maxTimeDurationHours <=24) {
      chunkDurationHours = maxTimeDurationHours;
    } else {
      LOGGER.error("Max allowed chunk duration is 24 hours, provided was: {}", maxTimeDurationHours);
    }
  }

  private void downloadToFile(URI remoteFileURI, File localFile) throws IOException {
    downloadToFile( remoteFileURI,  localFile,false);
  }
  
  /**
   * Writes to a fixed name under the relative path src/main/resources, so the location depends on
   * the working directory and each call overwrites the last file.
   */
  private File getFile(URI uri, String fileName) throws IOException {
    File localFile = new File("src/main/resources/"+fileName);
    downloadToFile(uri, localFile);
    return localFile;
  }
  
  
  private File writeDownloadInProgressFile(File localFile, long fileLength, URI sourceUri) throws FileNotFoundException {
    // Replaces everything after the last dot, so current-X.nc4 gets the sidecar current-X.prog; a
    // name with no dot gives -1 here, and substring then throws.
    int extPointIndex= localFile.getName().lastIndexOf(".");
    String progFileNae = localFile.getName().substring(0,extPointIndex)+IN_PROGRESS_FILE_EXTENSION;
    File outputFile = new File(localFile.getParentFile(),progFileNae);
    
    // Writes three lines in the order restoreInProgressFiles reads them back: source URI, expected
    // byte length, absolute target path.
    try (PrintWriter output = new PrintWriter(outputFile)) {
      output.println(sourceUri);
      output.println(fileLength);
      output.println(localFile.getAbsolutePath());
    }
    return outputFile;
  }
  
  // Copies the stream, logging the download progress in percent
  void copy(InputStream input, OutputStream output, long fileLength) throws IOException {
    byte[] buffer = new byte[ 8192 ];
    double bytesRead = 0;
    int n = 0;
    int lastProgress=0;
    // Loops until read returns -1 at the end of the stream.
    while ( (n = input.read(buffer)) > 0 ) {
      bytesRead += n;
      if(LOGGER.isDebugEnabled()) {
        // Computed only when debug logging is on: 3,500,000 of 10,000,000 bytes gives floor(35.0)
        // = 35. Each new whole percent is logged once, at debug for multiples of ten and at trace
        // otherwise.
        final int percentageProgress = (int) Math.floor(bytesRead*100/fileLength);
        
        if(percentageProgress> lastProgress){
          if(percentageProgress%10==0) {
            LOGGER.debug("{}%", percentageProgress);
          } else {
            LOGGER.trace("{}%",percentageProgress);
          }
          lastProgress = percentageProgress;
          
        }
      }
      output.write( buffer, 0, n );
    }
  
  }
  
  /**
   * @param bbox
   * @param beginMillis time in milliseconds since 1970-01-01Z
   * @return the {@link OceanCurrentDataSet} for the provided bounding box
   * @throws URISyntaxException
   * @throws IOException
   * @throws NoKnownDataForTimeException 
   */
  @Override
  public OceanCurrentDataSet getDataForLocationAndTime( BoundingBox bbox, long beginMillis, int durationHours, File tmpDownloadDirectory) throws URISyntaxException, IOException, NoKnownDataForTimeException {
    LOGGER.info("data requested for: {}, {}, {} hours, {}",bbox,beginMillis,durationHours,tmpDownloadDirectory);
    // Longer spans are split. With 30 hours and 12-hour chunks, requests start at 0h, 12h and 24h,
    // each for 12 hours, so the last request runs 6 hours past the requested end.
    if(durationHours > chunkDurationHours) {
      CalendarDate startDate = CalendarDate.of(beginMillis);
      CalendarDate endDate = startDate.add(CalendarPeriod.of(durationHours, CalendarPeriod.Field.Hour));
      List<File> files = new ArrayList<>();
      while(startDate.isBefore(endDate)) {
        // The dataset is looked up again for each chunk's start time.
        URI datasetUri = hycomCatalog.getDatasetURIForTimeDuration(startDate.getMillis(),chunkDurationHours);
        String request =  "?" +String.format(BOUNDS_TEMPALTE, bbox.getNorthLatDeg(),bbox.getSouthLatDeg(),bbox.getWestLonDeg(),bbox.getEastLonDeg()) +"&"+ QUERY_CURRENT_VARS +"&" + SURFACE_ONLY + "&"+INCLUDE_LAT_LON  +"&"+OUTPUT_NETCDF4 + "&" + TIME_START_KEY + startDate.toString() + "&" + String.format(TIME_DURATION_HOURS_TEMPLATE, chunkDurationHours) ;
        
        URI uri = new URI(datasetUri.toString()+request);
        LOGGER.info("Downloading current data from {}",uri);
        // Each chunk file is named after its start time, so every chunk gets its own file in the
        // download directory.
        String fileTime = startDate.toString();
        if (System.getProperty("os.name").contains("Windows")) {
          // ':' is not allowed in Windows file names
          fileTime = fileTime.replace(":", "#");
        }
        File out = new File(tmpDownloadDirectory,"current-"+fileTime+".nc4");
        downloadToFile(uri,out); 
        files.add(out);
        
        startDate = startDate.add(CalendarPeriod.of(chunkDurationHours, CalendarPeriod.Field.Hour));
      }
      // The parser gets the requested box and the whole time window along with every chunk file.
      MaritimeNetCDFParserWithSubsetting parser = new MaritimeNetCDFParserWithSubsetting(bbox, beginMillis, endDate.getMillis());
      return parser.readFiles(files);
    } else {
      
      // Single request covering the whole span; Instant.toString gives an ISO-8601 UTC timestamp
      // ending in Z.
      URI datasetUri = hycomCatalog.getDatasetURIForTimeDuration(beginMillis,durationHours);
      String startDate = Instant.ofEpochMilli(beginMillis).toString();
      LOGGER.debug("Dataset URI: {}",datasetUri);
      String request =  "?" +String.format(BOUNDS_TEMPALTE, bbox.getNorthLatDeg(),bbox.getSouthLatDeg(),bbox.getWestLonDeg(),bbox.getEastLonDeg()) +"&"+ QUERY_CURRENT_VARS +"&" + SURFACE_ONLY + "&"+INCLUDE_LAT_LON  +"&"+OUTPUT_NETCDF4 + "&" + TIME_START_KEY + startDate + "&" + String.format(TIME_DURATION_HOURS_TEMPLATE, durationHours) ;
      
      URI uri = new URI(datasetUri.toString()+request);
      LOGGER.info("Downloading current data from {}",uri);
      String fileTime = startDate;
      if (System.getProperty("os.name").contains("Windows")) {
        // ':' is not allowed in Windows file names
        fileTime = fileTime.replace(":", "#");
      }
      File out = new File(tmpDownloadDirectory,"current-"+fileTime+".nc4");
      downloadToFile(uri,out); 
      
      MaritimeNetCDFParserWithSubsetting parser = new MaritimeNetCDFParserWithSubsetting();
      // readFile takes a file: URL string rather than a File.
      return parser.readFile("file:"+out.getAbsolutePath());
    }
  }
  
  /**
   * Reads all the in-progress files in the directory, tries to resume and complete the downloads, and removes the in-progress files when done.
   * @param downloadDirectory
   * @throws IOException 
   */
  void restoreInProgressFiles(File downloadDirectory)throws IOException {
    // Collects the .prog sidecars in this directory first; subdirectories are then handled
    // recursively before these sidecars are restored.
    File[] inProgressFiles = downloadDirectory.listFiles((folder,nameFile)->{return nameFile.endsWith(IN_PROGRESS_FILE_EXTENSION);});
    File[] directories = downloadDirectory.listFiles();
    for(File dir:directories) {
      if(dir.isDirectory()) {
        restoreInProgressFiles(dir);
      }
    }
    for(File inProgress: inProgressFiles) {
      LOGGER.debug("Restoring download from: {}", inProgress.getAbsolutePath());
      String uri = null;
      Long fileSize =null;
      String localFilePath =null;
      try(BufferedReader buffer = new BufferedReader(new FileReader(inProgress))){
        uri = buffer.readLine();
        // Reads the lines in the order writeDownloadInProgressFile wrote them; a missing or
        // non-numeric size line throws NumberFormatException.
        fileSize = Long.valueOf(buffer.readLine());
        localFilePath = buffer.readLine();
      }
      
      File localFile = new File(localFilePath);
      
      // A partial target is deleted. A complete one is kept, but it is still downloaded again
      // below.
      if(localFile.exists() && localFile.length() !=fileSize) {
        LOGGER.info("Removing partially downloaded file: {} ({} of {} bytes downloaded)",localFile, localFile.length(),fileSize);
        localFile.delete();
      }
      
      // With resume set, a text response fails and its body becomes the error message; otherwise
      // the whole file is fetched again from the start. The new sidecar has the same name as the
      // old one, so a finished download removes it.
      downloadToFile( URI.create(uri), localFile, true);
    }
   
  }
  void downloadToFile(URI remoteFileURI, File localFile, boolean resume) throws IOException {
    // To download via http
    Request request= new Request.Builder()
        .url(remoteFileURI.toURL())
        .method("GET",null)
        .build();
   
    // try-with-resources closes both the response and its body, even when an exception is thrown.
    try(Response response = client.newCall(request).execute(); ResponseBody responseBody = response.body()){
      // A non-success status aborts before any file is written.
      if(!response.isSuccessful()) {
        throw new IOException("HTTP " + response.code() + " for " + remoteFileURI);
      }
      if(resume && "text".equalsIgnoreCase(responseBody.contentType().type())) {
        throw new IOException(responseBody.source().readUtf8());
      }
      LOGGER.info("Header info: {} size: {}",responseBody.contentType(),responseBody.contentLength());
      // The sidecar is written before the target is opened, and the finally removes it whether the
      // copy succeeds or fails, so a sidecar is left behind when the process stops mid-copy.
      File tempFile = writeDownloadInProgressFile(localFile,responseBody.contentLength(),remoteFileURI);
      // FileOutputStream truncates any existing target, so every download starts from byte zero.
      try(OutputStream outputStream = new FileOutputStream(localFile)){
       copy(responseBody.byteStream(), outputStream,responseBody.contentLength());
      } finally {
        tempFile.delete();   
      }
    }
    
  }
  

  
  /**
   * @param bbox
   * @param beginMillis time in milliseconds since 1970-01-01Z
   * @return the {@link OceanCurrentDataSet} for the provided bounding box
   * @throws URISyntaxException
   * @throws IOException
   * @throws NoKnownDataForTimeException 
   */
  public OceanCurrentDataSet getDataForLocationAndTime( BoundingBox bbox, long beginMillis) throws URISyntaxException, IOException, NoKnownDataForTimeException {
    String startDate = Instant.ofEpochMilli(beginMillis).toString();
    // A duration of 0 asks the catalog for a single instant, and the query uses time= instead of a
    // start and a duration.
    URI datasetUri = hycomCatalog.getDatasetURIForTimeDuration(beginMillis, 0);
    // Only the four bounds are formatted into the default parameters; the single time is appended
    // afterwards.
    String request =  String.format(DEFAULT_QUERY_PARAMETERS, bbox.getNorthLatDeg(),bbox.getSouthLatDeg(),bbox.getWestLonDeg(),bbox.getEastLonDeg()) +"&"+ TIME_SINGLE + startDate ;
    
    URI uri = new URI(datasetUri.toString()+request);
    LOGGER.info("Downloading current data from {}",uri);
    File out = getFile(uri,"testFile.nc4");
    
    MaritimeNetCDFParserWithSubsetting parser = new MaritimeNetCDFParserWithSubsetting();
    return parser.readFile("file:"+out.getAbsolutePath());
  }
 
  

  public static void main(String[] args) throws Exception {
    // Only constructs a downloader with the default 12-hour chunk; nothing is downloaded.
    new MaritimeNetCDFDownloader();
   
  }
}
