/*
 * Turns the KML documents inside a KMZ archive into a list of GroundOverlayData. parseKMZ
 * unmarshals every KML in the archive and builds a path relative to a "web" directory, then passes
 * each KML to parseKML. parseKML walks the root Document's features, one Folder level deep, and
 * hands each one to handleGroundOverlay. That method copies the icon, box and time span of each
 * GroundOverlay into a new data object and appends it to the list all three methods share.
 */
package com.bbn.roger.osppre.plugin.webmap;

import de.micromata.opengis.kml.v_2_2_0.Document;
import de.micromata.opengis.kml.v_2_2_0.Feature;
import de.micromata.opengis.kml.v_2_2_0.Folder;
import de.micromata.opengis.kml.v_2_2_0.GroundOverlay;
import de.micromata.opengis.kml.v_2_2_0.Kml;
import de.micromata.opengis.kml.v_2_2_0.LatLonBox;
import de.micromata.opengis.kml.v_2_2_0.TimeSpan;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KmlUtils {

  private static final Logger LOGGER = LoggerFactory.getLogger(KmlUtils.class);
  /**
   * Begin and end strings must carry an offset, such as 2019-11-20T17:09:08Z. Converting with
   * LocalDateTime::from keeps the wall-clock time and drops the offset.
   */
  public static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

  /**
   * Features that are not GroundOverlays are skipped.
   */
  private static void handleGroundOverlay(final String path, final List<GroundOverlayData> g, final Feature f) {
    if (!(f instanceof GroundOverlay)) {
      return;
    }
    GroundOverlay groundOverlay = (GroundOverlay) f;

    GroundOverlayData data = new GroundOverlayData();
    LatLonBox latLonBox = groundOverlay.getLatLonBox();

    // store the properties
    data.setName(f.getName());
    // The icon href is joined to the KMZ-derived path with the platform separator, so
    // missionPackages/a/b plus files/img.png gives missionPackages/a/b/files/img.png. fileName
    // below keeps the path alone.
    data.setImageURL(path + File.separator + groundOverlay.getIcon().getHref());
    data.setNorth(latLonBox.getNorth());
    data.setEast(latLonBox.getEast());
    data.setSouth(latLonBox.getSouth());
    data.setWest(latLonBox.getWest());
    data.setFileName(path);

    // Without a time primitive, begin and end stay null. The cast accepts only a TimeSpan: any
    // other primitive throws ClassCastException, which parseKMZ catches, losing every overlay from
    // that KML.
    if (groundOverlay.getTimePrimitive() != null) {
      data.setBegin(DATE_TIME_FORMAT.parse(((TimeSpan) groundOverlay.getTimePrimitive()).getBegin(), LocalDateTime::from));
      data.setEnd(DATE_TIME_FORMAT.parse(((TimeSpan) groundOverlay.getTimePrimitive()).getEnd(), LocalDateTime::from));
    }

    g.add(data);
  }


  public static List<GroundOverlayData> parseKML(Kml kml, String imageURL) {
    List<GroundOverlayData> g = new ArrayList<>();

    // The root feature must be a Document. Features inside a Folder are searched, but a folder
    // nested in a folder reaches handleGroundOverlay and is skipped.
    Document d = (Document) kml.getFeature();

    for (Feature f : d.getFeature()) {
      if (f instanceof Folder) {
        for (Feature inner : ((Folder) f).getFeature()) {
          handleGroundOverlay(imageURL, g, inner);
        }
      }
      else {
        handleGroundOverlay(imageURL, g, f);
      }
    }

    return g;
  }


  public static List<GroundOverlayData> parseKMZ(File kmz) throws IOException {
    Kml[] kmls = Kml.unmarshalFromKmz(kmz);
    List<GroundOverlayData> g = new ArrayList<>();

    // path relative to the "web" directory, without the ".kmz" extension
    String imageURL = kmz.getAbsolutePath();
    // The +5 skips the five characters of "/web/". /srv/web/missionPackages/a/b.kmz becomes
    // missionPackages/a/b.kmz. If no such segment exists, indexOf gives -1 and the substring
    // starts at index 4.
    imageURL = imageURL.substring(kmz.getAbsolutePath().indexOf(File.separator + "web" + File.separator) + 5);
    // Drops the last four characters, the ".kmz" extension, leaving missionPackages/a/b.
    imageURL = imageURL.substring(0, imageURL.length() - 4);

    for (Kml k : kmls) {
      // A failure in one KML is logged, and the remaining KMLs in the archive are still parsed.
      try {
        g.addAll(parseKML(k, imageURL));
      } catch (Exception e) {
        LOGGER.error("Exception while parsing KML for ground overlays " +
                "(KML from KMZ at: " + kmz.getAbsolutePath(), e);
      }
    }

    return g;
  }


  /**
   * Parses the KMZ named by the first argument, or a built-in path, and discards the result. The
   * only visible effect is logged errors.
   */
  public static void main(String[] args) throws IOException {
    File f = new File(args.length > 0 ? args[0] : "/home/jdoe/gitroot/RESTORE/OSPPRE/code/roger-osppre/demos/webclient/web/missionPackages/677e6d3a-4697-4e49-b5cd-b56cfeec2ba8/FINDER-KMZs-19-11-20T170908/Searches-677e6d3a-4697-4e49-b5cd-b56cfeec2ba8/Searches-677e6d3a-4697-4e49-b5cd-b56cfeec2ba8.kmz");
    parseKMZ(f);
  }

}
