/*
 * Builds KML text fragments for map display, including styles, line strings, polygons, ground
 * overlays, time spans and search placemarks, plus writers that frame a fragment with the document
 * header and footer into a .kml file or a doc.kml entry of a zip stream. Many builders print into
 * a PrintWriter over a StringWriter and return its text. Higher-level builders such as searchToKML
 * and boundingBoxToKML nest the output of lower-level ones like verticesToKML and
 * getGeographicGeometryString. Coordinates are written longitude first, as KML orders them, and
 * times are epoch milliseconds rendered by formTimeString in a caller-given zone.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.GeographicDisk;
import com.bbn.landsar.geospatial.GeographicGeometry;
import com.bbn.landsar.geospatial.GeographicPolyPoints;
import com.bbn.landsar.motionmodel.path.Path;
import com.bbn.landsar.search.LandsarSearch;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.path.PathBuilder;
import com.briletec.osppre.intelReports.AbstractIntelReport;
import com.briletec.osppre.search.AbstractSearch;
import com.briletec.osppre.search.DroneTour;
import com.briletec.osppre.search.LatLonAlignedRectangleSearch;
import com.briletec.osppre.search.RotatedRectangleSearch;
import com.briletec.osppre.search.SearchSet;
import com.briletec.osppre.search.SectorSearchForDrone;
import com.briletec.osppre.search.SimpleSearch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility to help render OSP-spec data items as KML
 * <p>
 * This class assumes the using code will frame the portions built here as appropriate.
 */
public class KMLUtilities {

    private static final Logger LOGGER = LoggerFactory.getLogger(KMLUtilities.class);

    /**
     * Registered media type of a KML document.
     */
    public static String kmlMimeType = "application/vnd.google-earth.kml+xml";

    /**
     * writePointsToKMLFile and writeOutKmlStringToZipStream place the body between this and
     * kmlEnd; the declared UTF-8 encoding matches the bytes the zip writer produces.
     */
    public static String kmlStart = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n" + "<Document>";

    /**
     * Closes the Document and kml elements opened by kmlStart; the two must be used as a pair or
     * the XML is not well formed.
     */
    public static String kmlEnd = "</Document>\n" + "</kml>";

    /**
     * Head of a ground-clamped polygon up to the open coordinates element, the same text
     * getDiskString and its siblings build inline; lon,lat lines go between this and polygonTail,
     * with the first point repeated to close the ring.
     */
    public static final String polygonHead = "<Polygon>\n"
            + "  <extrude>0</extrude>\n"
            + "  <altitudeMode>clampToGround</altitudeMode>\n"
            + "  <outerBoundaryIs><LinearRing><coordinates>";
    /**
     * Closes the coordinates, ring and Polygon opened by polygonHead.
     */
    public static final String polygonTail = "  </coordinates></LinearRing></outerBoundaryIs>\n"
            + "</Polygon>";

    /**
     * KML line for paths in samplePath set.
     */
    public static String samplePathStyle = "<Style><LineStyle><color>ffffffff</color><width>1</width></LineStyle></Style>";

    /**
     * KML line for a path along Evasion map
     */
    public static String evasionPathStyle = "<Style><LineStyle><color>ffff0000</color><width>3</width></LineStyle></Style>";

    /**
     * KML polygon for rendezvous sites.
     */
    public static String rendezvousSiteStyle = "<Style><PolyStyle><fill>0</fill>"
            + "<outline>1</outline></PolyStyle>" +
            "<LineStyle><color>ff00ff00</color></LineStyle></Style>";

    /**
     * KML polygon for landing zones.
     */
    public static String landingZoneStyle = "<Style><PolyStyle><color>88adff2f</color>"
            + "<fill>1</fill>"
            + "<outline>1</outline></PolyStyle>"
            + "<LineStyle><color>88adff2f</color></LineStyle></Style>";

    /**
     * KML polygon for Intel Report Areas
     */
    public static String intelReportStyle = "<Style><PolyStyle><fill>0</fill><outline>3</outline></PolyStyle>"
            + "<LineStyle><color>ffffff00</color><width>2</width></LineStyle>"
            + "<LabelStyle><scale>0</scale></LabelStyle></Style>";

    /**
     * KML polygon for the sampling bounding box
     */
    public static String boundingBoxStyle = "<Style><PolyStyle><fill>0</fill>"
            + "<outline>1</outline></PolyStyle>"
            + "<LineStyle><color>ff000000</color><width>3</width></LineStyle></Style>";

    /**
     * Same colour text as the LineStyle colour inside boundingBoxStyle; boundingBoxToKML replaces
     * this substring to recolour the box, so the two must stay equal or a custom colour has no
     * effect.
     */
    public static final String BOUNDING_BOX_DEFAULT_COLOR = "ff000000";

    /** KML polygons for known exclusion zones */
    public static String knownExclusionZoneStyle = "<Style><LineStyle><color>ff0000ff</color><width>2</width></LineStyle>"
            +
            "<PolyStyle><outline>1</outline><fill>0</fill></PolyStyle></Style>";

    /** KML polygons for possible exclusion zones */
    public static String discoverableExclusionZoneStyle = "<Style><LineStyle><color>ffff00ff</color><width>2</width></LineStyle>"
            +
            "<PolyStyle><outline>1</outline><fill>0</fill></PolyStyle></Style>";

    /** KML polygon for hypothetical search areas */
    public static String proposedSearchStyle = "<Style><LineStyle><color>ffffff00</color>" +
            "<width>3</width></LineStyle></Style>";

    /** KML polygon for previously executed search areas */
    public static String completedSearchStyle = "<Style><LineStyle><color>ffff0000</color>" +
            "<width>3</width></LineStyle></Style>";

    /**
     * Convert a vertex list to a kml line string with altitudes and the given altitude mode.
     * If closed, the first point is repeated at the end.
     *
     * @param verts
     * @param closed
     * @param altitudeMode
     * @return kml string
     */
    public static String verticesToKML(List<LatLonGeo> verts,
            boolean closed,
            String altitudeMode) {
        // A PrintWriter over a StringWriter has no buffer of its own, so s.toString() below sees
        // everything printed without a flush.
        StringWriter s = new StringWriter();
        PrintWriter pw = new PrintWriter(s);

        // Null or empty input yields an empty string, not an empty LineString element.
        if (verts != null && !verts.isEmpty()) {
            // add a line
            pw.println("  <LineString>");
            // The mode is inserted verbatim; searchToKML passes "absolute" so the altitude written
            // below is taken as height above sea level.
            pw.println("<altitudeMode>" + altitudeMode + "</altitudeMode>");
            pw.println("    <coordinates>");

            // Each vertex becomes one lon,lat,alt triple on its own line, longitude first; a
            // vertex at 10.5 E, 42.0 N prints as 10.5,42.0, followed by its altitude.
            for (LatLonGeo vert : verts)
                pw.println("      " + vert.getLonDeg() + "," + vert.getLatDeg() + ","
                        + vert.getAltitude());

            // Repeating the first vertex closes the outline: a triangle A,B,C prints A,B,C,A, and
            // the repeated point keeps the first vertex's altitude.
            if (closed) {
                LatLonGeo first = verts.get(0);
                pw.println("      " + first.getLonDeg() + "," + first.getLatDeg() + ","
                        + first.getAltitude());
            }

            pw.println("    </coordinates>");
            // add line string tail
            pw.print("  </LineString>");
        }
        return s.toString();
    }

    /**
     * Add a background box.
     *
     * @param pw
     * @param verts
     */
    private static void addBackgroundBox(PrintWriter pw, List<LatLonGeo> verts) {
        // Emits an extruded Polygon whose outer ring is the search outline, drawn under the
        // outline line that searchToKML adds next.
        pw.println("<Polygon>");
        pw.println("<extrude>1</extrude>");
        pw.println("<outerBoundaryIs><LinearRing>");
        // line=false gives a bare coordinates element, which a LinearRing needs; closed=true
        // repeats the first vertex as a ring requires, and no vertices gives an empty ring.
        pw.println(verticesToKML(verts, true, false));
        pw.println("</LinearRing></outerBoundaryIs>");
        pw.println("</Polygon>");
    }

    /**
     * Convert a vertex list to a kml string.
     * If closed, the first point is repeated at the end.
     *
     * @param verts
     * @param closed
     * @param line
     *            whether to wrap the coordinates in a LineString
     * @return kml string
     */
    public static String verticesToKML(List<LatLonGeo> verts, boolean closed, boolean line) {
        StringWriter s = new StringWriter();
        PrintWriter pw = new PrintWriter(s);

        // Unlike the altitude overload, this writes 2-D lon,lat pairs and no altitudeMode, so
        // KML's default clampToGround applies.
        if (verts != null && !verts.isEmpty()) {
            // add a line
            if (line) {
                pw.println("  <LineString>");
            }
            pw.println("    <coordinates>");

            for (LatLonGeo vert : verts)
                pw.println("      " + vert.getLonDeg() + "," + vert.getLatDeg());

            // For a closed list the first vertex is appended again, so four rectangle corners
            // produce five coordinate lines.
            if (closed) {
                LatLonGeo first = verts.get(0);
                pw.println("      " + first.getLonDeg() + "," + first.getLatDeg());
            }

            pw.println("    </coordinates>");
            if (line) {
                // add line string tail
                pw.print("  </LineString>");
            }
        }
        return s.toString();
    }

    /**
     * Convert a path to a kml string.
     *
     * @param path
     * @return kml string
     */
    public static String pathToKML(Path path) {
        StringWriter s = new StringWriter();
        PrintWriter pw = new PrintWriter(s);

        // Writes every point as a 2-D lon,lat pair with no closing repeat; a null or empty point
        // list gives an empty string, and a null path throws NullPointerException here.
        List<LatLonGeo> verts = path.getPoints();
        if (verts != null && !verts.isEmpty()) {
            pw.println("  <LineString>");
            pw.println("    <coordinates>");
            for (LatLonGeo vert : verts)
                pw.println("      " + vert.getLonDeg() + "," + vert.getLatDeg());

            pw.println("    </coordinates>");
            // add line string tail
            pw.print("  </LineString>");
        }
        return s.toString();
    }

    /**
     * Convert a path to a kml string.
     *
     * @param path
     * @return kml string
     */
    public static String pathToKML(PathBuilder path) {
        StringWriter s = new StringWriter();
        PrintWriter pw = new PrintWriter(s);

        // Same rendering as the Path overload, but the points come from the builder's
        // getIntermediatePoints.
        List<LatLonGeo> verts = path.getIntermediatePoints();
        if (verts != null && !verts.isEmpty()) {
            pw.println("  <LineString>");
            pw.println("    <coordinates>");
            for (LatLonGeo vert : verts)
                pw.println("      " + vert.getLonDeg() + "," + vert.getLatDeg());
            pw.println("    </coordinates>");
            // add line string tail
            pw.print("  </LineString>");
        }
        return s.toString();
    }

    /**
     * Build a kml string for the given paths, drawn with lines of the given width.
     *
     * @param paths
     *            paths to render
     * @param pathCount
     *            max number of paths to render
     * @param width
     *            line width of the paths
     * @return appropriate KML string for paths
     */
    public static String pathsToKML(List<Path> paths, int pathCount, int width) {
        // Delegates with a sample-path style whose width is the given value instead of the fixed
        // width in samplePathStyle.
        return pathsToKML(paths, pathCount, buildPathStyleWithWidth(width));
    }

    /**
     * Builds a Style identical to samplePathStyle except for the width, so width 3 gives
     * <width>3</width>. The local variable shadows the static field of the same name and leaves
     * that field unchanged.
     */
    private static String buildPathStyleWithWidth(int width) {
        String samplePathStyle =
                "<Style><LineStyle><color>ffffffff</color><width>" + width
                        + "</width></LineStyle></Style>";
        return samplePathStyle;
    }

    /**
     * Renders at most pathCount paths with the shared samplePathStyle and returns the text.
     */
    public static String pathsToKML(List<Path> paths, int pathCount) {
        return pathsToKML(paths, pathCount, samplePathStyle);
    }

    /**
     * Collects the PrintWriter overload's output into a string; no flush is needed because the
     * PrintWriter writes straight into the StringWriter.
     */
    public static String pathsToKML(List<Path> paths, int pathCount, String pathStyle) {
        StringWriter s = new StringWriter();
        pathsToKML(paths, pathCount, new PrintWriter(s), pathStyle);
        return s.toString();
    }

    /**
     * Write KML for the given paths, styled as sample paths.
     *
     * @param paths
     *            paths to kml
     * @param pathCount
     *            number of paths to show
     * @param pw
     *            pw to write to
     */
    public static void pathsToKML(List<Path> paths, int pathCount, PrintWriter pw) {
        // Uses samplePathStyle; the caller owns pw and decides when to flush and close it.
        pathsToKML(paths, pathCount, pw, samplePathStyle);
    }

    /**
     * Write KML for the given paths with the given style.
     *
     * @param paths
     *            paths to kml
     * @param pathCount
     *            number of paths to show
     * @param pw
     *            pw to write to
     * @param pathStyle
     *            style to use for the sample paths
     */
    public static void pathsToKML(List<Path> paths,
            int pathCount,
            PrintWriter pw,
            String pathStyle) {
        // All paths share one Placemark and one style, held in a MultiGeometry, so the viewer
        // treats them as a single feature.
        pw.println("<Placemark>");
        pw.println("<drawOrder>4</drawOrder>");
        // visibility 0 makes the placemark start hidden until the user enables it.
        pw.println("  <visibility>0</visibility>");
        pw.println(pathStyle);

        pw.println("<MultiGeometry>");

        // Caps output at pathCount: with 10 paths and pathCount 3 only paths 0 to 2 are written,
        // and a pathCount of 0 or less leaves the MultiGeometry empty. A null list throws
        // NullPointerException here.
        int numPaths = Math.min(pathCount, paths.size());
        for (int i = 0; i < numPaths; i++)
            pw.println(pathToKML(paths.get(i)));
        pw.print("</MultiGeometry></Placemark>");
    }

    /**
     * @param points
     * @return kml string
     */
    public static String pointsToKML(List<LatLonGeo> points) {
        StringWriter s = new StringWriter();
        PrintWriter pw = new PrintWriter(s);
        pointsToKML(points, pw);
        return s.toString();
    }

    /**
     * @param points
     * @param pw
     */
    public static void pointsToKML(List<LatLonGeo> points, PrintWriter pw) {
        // These two lines are printed before any Placemark, so they land in whatever container the
        // caller has open rather than on each point.
        pw.println("<visibility>0</visibility>");
        pw.println("<Style><LineStyle><color>ffffffff</color><width>1</width></LineStyle></Style>");
        {
            // Ids count from 0 in list order, so three points get ids 0, 1 and 2; they are unique
            // only within one call.
            int i = 0;
            for (LatLonGeo point : points) {
                // Each point is 2-D and clamped to the ground, so no altitude is written.
                pw.println("<Placemark><Point id=\"" + (i++)
                        + "\">   <extrude>0</extrude>"
                        + "<altitudeMode>clampToGround</altitudeMode>"
                        + "<coordinates>" + point.getLonDeg()
                        + "," + point.getLatDeg()
                        + "</coordinates>" +
                        "</Point></Placemark>");
            }
        }
    }

    /**
     * Writes a complete KML file as header, line break, points fragment, line break and footer. An
     * existing file is overwritten, and the try-with-resources closes the writer even if an append
     * throws.
     */
    public static void writePointsToKMLFile(List<LatLonGeo> points, File kmlFile)
            throws IOException {
        try (Writer fw = new FileWriter(kmlFile)) {
            fw.append(KMLUtilities.kmlStart);
            fw.append(System.lineSeparator());
            fw.append(KMLUtilities.pointsToKML(points));
            fw.append(System.lineSeparator());
            fw.append(KMLUtilities.kmlEnd);
            fw.flush();
        }
    }

    /**
     * Start and duration are both milliseconds, so startTime plus 3600000 ends one hour later; the
     * result is a single-line TimeSpan with no enclosing Placemark.
     */
    public static String createTimeSpanBlock(long startTime,
            long duration,
            TimeZone timezone) {
        String startTimeString = formTimeString(startTime, timezone);
        String endTimeString = formTimeString(startTime + duration, timezone);

        String start = "<begin>" + startTimeString + "</begin>";
        String end = "<end>" + endTimeString + "</end>";
        return "<TimeSpan>" + start + end + "</TimeSpan>";
    }

    /**
     * The pattern ends in XXX, so the input must carry an offset such as Z or +02:00, and that
     * offset fixes the instant; text that does not match throws ParseException. A new formatter
     * per call means no SimpleDateFormat instance is shared between threads.
     */
    public static long readTimeString(String timeString) throws ParseException {
        String dateFormatString = "yyyy-MM-dd'T'HH:mm:ssXXX";
        SimpleDateFormat sdf =
                new SimpleDateFormat(dateFormatString);
        return sdf.parse(timeString).getTime();
    }

    /**
     * @param startTime
     * @param timezone
     * @return
     */
    public static String formTimeString(long startTime, TimeZone timezone) {
        // Example: 2002-05-30T09:00:00Z
        String dateFormatString = "yyyy-MM-dd'T'HH:mm:ssXXX";
        // XXX prints Z when the zone's offset at that instant is zero and +hh:mm or -hh:mm
        // otherwise, so the same millisecond value prints different wall-clock text per zone.
        SimpleDateFormat sdf =
                new SimpleDateFormat(dateFormatString);
        // Without this the JVM default zone would be used.
        sdf.setTimeZone(timezone);
        return sdf.format(new Date(startTime));
    }

    /**
     * @param imageName
     * @param boundingBox
     * @param startTime
     * @param imageDuration
     * @param timezone
     * @param isVisible
     * @return
     */

    public static String imageAtTimeToKML(String imageName,
            BoundingBox boundingBox,
            long startTime,
            long imageDuration,
            TimeZone timezone,
            boolean isVisible) {
        // Returns the overlay as text through the PrintWriter overload.
        StringWriter s = new StringWriter();
        imageAtTimeToKML(imageName, boundingBox, startTime, imageDuration, timezone, isVisible,
                new PrintWriter(s));
        return s.toString();

    }

    /**
     * @param imageName
     * @param boundingBox
     * @param startTime
     * @param imageDuration
     * @param timezone
     * @param isVisible
     * @param os
     */
    public static void imageAtTimeToKML(String imageName,
            BoundingBox boundingBox,
            long startTime,
            long imageDuration,
            TimeZone timezone,
            boolean isVisible,
            OutputStream os) {
        // Wraps the caller's stream and flushes so the bytes reach it, but leaves it open; the
        // caller owns and closes os. This PrintWriter encodes with the platform default charset.
        PrintWriter pw = new PrintWriter(os);
        imageAtTimeToKML(imageName, boundingBox, startTime, imageDuration, timezone, isVisible, pw);
        pw.flush();
    }

    /**
     * @param imageName
     * @param boundingBox
     * @param startTime
     * @param imageDuration
     * @param timezone
     * @param isVisible
     * @param pw
     */
    public static void imageAtTimeToKML(String imageName,
            BoundingBox boundingBox,
            long startTime,
            long imageDuration,
            TimeZone timezone,
            boolean isVisible,
            PrintWriter pw) {

        // Both ends use the same zone; imageDuration is in milliseconds, so 600000 spans ten
        // minutes.
        String startTimeString = formTimeString(startTime, timezone);
        String endTimeString = formTimeString(startTime + imageDuration, timezone);

        // The box edges become LatLonBox north, south, east and west, which stretch the image over
        // that extent with zero rotation.
        double mapBoxTop = boundingBox.getNorthLatDeg();
        double mapBoxBot = boundingBox.getSouthLatDeg();
        double mapBoxLeft = boundingBox.getWestLonDeg();
        double mapBoxRight = boundingBox.getEastLonDeg();

        pw.println("<GroundOverlay>");
        // Visibility is written only when false, since KML features are visible by default.
        if (!isVisible)
            pw.println("  <visibility>0</visibility>");
        pw.println("  <drawOrder>0</drawOrder>");
        pw.println("  <name>" + startTimeString + "</name>"); // This is used for naming on the
                                                              // time bar
        pw.println("  <Icon>");
        // The image name is used as the Icon href, so a relative name is resolved by the viewer
        // against the document's location.
        pw.println("    <href>" + imageName + "</href>");
        pw.println("  </Icon>");
        pw.println("  <altitude>0.0</altitude>");
        pw.println("  <LatLonBox>");
        pw.println("    <north>" + mapBoxTop + "</north>");
        pw.println("    <south>" + mapBoxBot + "</south>");
        pw.println("    <east>" + mapBoxRight + "</east>");
        pw.println("    <west>" + mapBoxLeft + "</west>");
        pw.println("    <rotation>0.0</rotation>");
        pw.println("  </LatLonBox>");
        // With a TimeSpan the viewer shows the overlay only while the time slider lies between
        // begin and end.
        pw.println("  <TimeSpan>");
        pw.println("    <begin>" + startTimeString + "</begin>");
        pw.println("    <end>" + endTimeString + "</end>");
        pw.println("  </TimeSpan>");
        pw.println("</GroundOverlay>");
    }

    /**
     * Same overlay as imageAtTimeToKML but with no TimeSpan, so the image shows regardless of the
     * time slider, and its name is the image name rather than a time.
     */
    public static String imageToKML(String imageName, BoundingBox boundingBox, boolean isVisible) {
        double mapBoxTop = boundingBox.getNorthLatDeg();
        double mapBoxBot = boundingBox.getSouthLatDeg();
        double mapBoxLeft = boundingBox.getWestLonDeg();
        double mapBoxRight = boundingBox.getEastLonDeg();

        StringWriter s = new StringWriter();
        PrintWriter pw = new PrintWriter(s);

        pw.println("<GroundOverlay>");
        if (!isVisible)
            pw.println("  <visibility>0</visibility>");
        pw.println("  <drawOrder>0</drawOrder>");
        pw.println("  <name>" + imageName + "</name>"); // This is used for naming on the time bar
        pw.println("  <Icon>");
        pw.println("    <href>" + imageName + "</href>");
        pw.println("  </Icon>");
        pw.println("  <altitude>0.0</altitude>");
        pw.println("  <LatLonBox>");
        pw.println("    <north>" + mapBoxTop + "</north>");
        pw.println("    <south>" + mapBoxBot + "</south>");
        pw.println("    <east>" + mapBoxRight + "</east>");
        pw.println("    <west>" + mapBoxLeft + "</west>");
        pw.println("    <rotation>0.0</rotation>");
        pw.println("  </LatLonBox>");
        pw.println("</GroundOverlay>");

        return s.toString();
    }

    /**
     * @param boundingBox
     * @param isInitialyViible
     * @return
     */
    public static String boundingBoxToKML(BoundingBox boundingBox, boolean isInitialyViible) {
        // A null colour selects the unmodified boundingBoxStyle.
        return boundingBoxToKML(boundingBox, isInitialyViible, null);
    }

    /**
     * @param boundingBox
     * @param isInitialyViible
     * @param color
     * @return
     */
    public static String boundingBoxToKML(BoundingBox boundingBox,
            boolean isInitialyViible,
            String color) {
        StringWriter s = new StringWriter();
        PrintWriter pw = new PrintWriter(s);
        // drawOrder 1 sits between the image overlays (0), searches (2) and sample paths (4)
        // written elsewhere here.
        pw.println("<Placemark>");
        pw.println("<drawOrder>1</drawOrder>");
        if (!isInitialyViible)
            pw.println("<visibility>0</visibility>");
        // Recolours only when a different colour is given, and case is ignored, so FF000000 keeps
        // the default. Otherwise the default colour text in boundingBoxStyle is replaced; colour
        // ff00ff00 changes the LineStyle colour, its only occurrence.
        if (color != null && !BOUNDING_BOX_DEFAULT_COLOR.equalsIgnoreCase(color)) {
            pw.println(boundingBoxStyle.replace(BOUNDING_BOX_DEFAULT_COLOR, color));
        } else {
            pw.println(boundingBoxStyle);
        }
        // The outline comes from the type dispatch in getGeographicGeometryString; an unmatched
        // geometry type leaves the Placemark with a style and no geometry.
        pw.println(getGeographicGeometryString(boundingBox.getGeographicGeometry()));
        pw.println("</Placemark>");
        return s.toString();
    }

    /**
     * Get KML for an intel report.
     *
     * @param intelReport
     * @param isInitiallyVisible
     * @return
     */
    public static String intelReportToKML(AbstractIntelReport intelReport,
            boolean isInitiallyVisible) {
        StringWriter s = new StringWriter();
        PrintWriter pw = new PrintWriter(s);
        pw.println("<Placemark>");
        if (!isInitiallyVisible)
            pw.println("<visibility>0</visibility>");
        pw.println(intelReportStyle);
        // Unlike the bounding box there is no drawOrder; the report's geometry goes through the
        // same type dispatch.
        pw.println(getGeographicGeometryString(intelReport.getGeographicGeometry()));
        pw.println("</Placemark>");
        return s.toString();
    }

    /**
     * Get KML for on single search.
     *
     * @param search
     * @param timezone
     * @param isVisible
     * @return
     */
    public static String searchToKML(LandsarSearch search, TimeZone timezone, boolean isVisible) {
        StringWriter s = new StringWriter();
        // Closing the PrintWriter also closes the StringWriter, which leaves its contents intact,
        // so s.toString() still works after the block and after the early returns inside it.
        try(PrintWriter pw = new PrintWriter(s)) {
            // Sets are flattened: each member is rendered by a recursive call and printed one per
            // line with no enclosing Folder, and nested sets recurse the same way.
            if (search instanceof SearchSet) {
                List<AbstractSearch> searches = ((SearchSet) search).getSearches();
                for (AbstractSearch batchSearch : searches) {
                    pw.println(searchToKML(batchSearch, timezone,
                            isVisible));
                }

            } else {

                // start and end are both first set to the search time; end is overwritten once the
                // duration is known.
                long time = search.getTime();
                String start = formTimeString(time, timezone);
                String end = formTimeString(time, timezone);
                Double duration = search.getDuration();
                // default duration of 3 hours
                if (duration == null || Double.isNaN(duration.doubleValue()))
                    duration = 3.0;

                // Hours become milliseconds, rounded: a 1.5-hour search ends 1.5 * 3600 * 1000 =
                // 5,400,000 ms after its start, and the default ends 10,800,000 ms after.
                long endTimeMillis = time + Math.round(duration * 3600 * 1000);
                end = formTimeString(endTimeMillis, timezone);

                pw.println("<Placemark>");

                if (!isVisible)
                    pw.println("<visibility>0</visibility>");
                pw.println("<drawOrder>2</drawOrder>");
                pw.println("  <name>Search at " + start + "</name>");
                // A null search id throws NullPointerException here.
                pw.println("  <searchID>" + search.getSearchId().toString() + "</searchID>");
                // Completed and proposed searches differ only in line colour; both use width 3.
                if (search.isCompleted()) {
                    pw.println(completedSearchStyle);
                } else {
                    pw.println(proposedSearchStyle);
                }
                pw.println("  <TimeSpan>");
                pw.println("    <begin>" + start + "</begin>");
                pw.println("    <end>" + end + "</end>");
                pw.println("  </TimeSpan>");
                pw.println("   <MultiGeometry>"); // to hold the bounding box and the search line

                // Both rectangle kinds get an extruded background Polygon before their outline
                // line.
                if ((search instanceof LatLonAlignedRectangleSearch)
                        || (search instanceof RotatedRectangleSearch)) {
                    // Add a background box, for visibity
                    addBackgroundBox(pw, ((SimpleSearch) search).getVertices());
                }

                // An aligned rectangle matches none of the branches in the chain below, so it
                // falls to the final else and also gets its geographic geometry, after the
                // background box and this closed outline.
                if (search instanceof LatLonAlignedRectangleSearch) {
                    pw.println(verticesToKML(((SimpleSearch) search).getVertices(), true, true));
                }

                // Rotated rectangles add their open search track, if any, after the closed outline
                // and skip the generic geometry.
                if (search instanceof RotatedRectangleSearch) {
                    pw.println(verticesToKML(((SimpleSearch) search).getVertices(), true, true));
                    List<LatLonGeo> points = ((RotatedRectangleSearch) search).getSearchPath();
                    if (points != null)
                        pw.println(verticesToKML(points, false, true));
                } else if (search instanceof SectorSearchForDrone) {
                    // Drone sector searches draw the track with absolute altitudes, then close
                    // this Placemark early and add two more, one for the takeoff disk and one for
                    // the landing disk, each in landingZoneStyle. The method returns here so the
                    // shared closing tags below are not written twice.
                    SectorSearchForDrone abstractSearch = (SectorSearchForDrone) search;
                    List<LatLonGeo> points = abstractSearch.getSearchPath();
                    System.out.println(points);
                    if (points != null)
                        pw.println(verticesToKML(points, false, "absolute"));
                    pw.println("  </MultiGeometry>");
                    pw.print("</Placemark>");
                    pw.println("<Placemark>");
                    pw.println(landingZoneStyle);
                    pw.println(KMLUtilities.getDiskString(abstractSearch.getTakeoff()));
                    pw.print("</Placemark>");
                    pw.println("<Placemark>");
                    pw.println(landingZoneStyle);
                    pw.println(KMLUtilities.getDiskString(abstractSearch.getLanding()));
                    pw.print("</Placemark>");
                    return s.toString();
                } else if (search instanceof DroneTour) {
                    // Drone tours draw only their vertex list as an open line and return early
                    // with their own closing tags, with no background box or geometry.
                    DroneTour tour = (DroneTour) search;

                    List<LatLonGeo> points = tour.getVertices();
                    System.out.println(points);
                    if (points != null)
                        pw.println(verticesToKML(points, false, true));
                    pw.println("  </MultiGeometry>");
                    pw.print("</Placemark>");
                    return s.toString();
                } else {
                    // Any other search type draws just its geographic geometry; an unmatched
                    // geometry type leaves the MultiGeometry empty.
                    pw.println(getGeographicGeometryString(search.getGeographicGeometry()));
                }

                pw.println("  </MultiGeometry>");
                pw.print("</Placemark>");
            }
        }
        return s.toString();
    }

    /**
     * Dispatches on the runtime geometry type, and the first matching instanceof wins, so if one
     * listed type extends another the order decides the output. Null or an unlisted type gives an
     * empty string, since instanceof is false for null.
     */
    public static String getGeographicGeometryString(GeographicGeometry geo) {
        if (geo instanceof GeographicAnnularSector)
            return getAnnularSectorString((GeographicAnnularSector) geo);
        else if (geo instanceof GeographicDisk)
            return getDiskString((GeographicDisk) geo);
        else if (geo instanceof GeographicEllipse)
            return getEllipseString((GeographicEllipse) geo);
        else if (geo instanceof GeographicPolyPoints)
            return getPolyString((GeographicPolyPoints) geo);
        else if (geo instanceof GeographicPoint)
            return getPointString((GeographicPoint) geo);
        else
            return "";
    }

    /**
     * @param geo
     * @return
     */
    private static String getPointString(GeographicPoint geo) {
        // Only the location is written; a null location gives an empty string through
        // getPointLineFromLatLon.
        StringBuffer s = new StringBuffer();
        s.append(getPointLineFromLatLon(geo.getLocation()));
        return s.toString();
    }

    /**
     * Writes one Point with altitude fixed at 0, so lon 10.5 and lat 42.0 give
     * <Point><coordinates>10.5,42.0,0 </coordinates></Point>; null gives an empty string.
     */
    public static String getPointLineFromLatLon(LatLonGeo latLon) {
        if (latLon == null)
            return "";

        StringBuilder pointLine = new StringBuilder();
        pointLine.append("<Point><coordinates>");
        pointLine.append(latLon.getLonDeg());
        pointLine.append(',');
        pointLine.append(latLon.getLatDeg());
        pointLine.append(",0 </coordinates></Point>");
        return pointLine.toString();
    }

    /**
     * Keeps the label visible; see the three-argument form.
     */
    public static String getIconLine(String iconPath, double scale) {
        return getIconLine(iconPath, scale, false);
    }

    /**
     * Builds an IconStyle that scales the icon by scale, where 1.0 is natural size in KML; when
     * hideName is true it adds a LabelStyle with scale 0 so the placemark's name is not drawn.
     */
    public static String getIconLine(String iconPath, double scale, boolean hideName) {
        StringBuilder iconLine = new StringBuilder();
        iconLine.append("<Style>");
        iconLine.append("<IconStyle>");
        iconLine.append("<scale>");
        iconLine.append(scale);
        iconLine.append("</scale>");
        iconLine.append("<Icon><href>");
        iconLine.append(iconPath);
        iconLine.append("</href></Icon>");
        iconLine.append("</IconStyle>");
        if (hideName)
            iconLine.append("<LabelStyle><scale>0</scale></LabelStyle>");
        iconLine.append("</Style>");
        return iconLine.toString();
    }

    /**
     * @param diskSearch
     */
    public static String getDiskString(GeographicDisk diskSearch) {
        // Traces the polygon the disk supplies, then appends its first vertex to that returned
        // list to close the ring, so the list object grows by one. An empty list throws
        // IndexOutOfBoundsException at get(0).
        StringBuffer s = new StringBuffer();
        s.append("<Polygon>\n  <extrude>0</extrude>\n  "
                + "<altitudeMode>clampToGround</altitudeMode>\n  "
                + "<outerBoundaryIs><LinearRing><coordinates>\n");
        List<LatLonGeo> circleCoordinates = diskSearch.getApproximatingPolygon();
        circleCoordinates.add(circleCoordinates.get(0));
        for (LatLonGeo vertex : circleCoordinates) {
            s.append(vertex.getLonDeg() + "," + vertex.getLatDeg() + "\n");
        }
        s.append("  </coordinates></LinearRing></outerBoundaryIs>\n" + "</Polygon>\n");
        return s.toString();
    }

    /**
     * @param annularSectorSearch
     * @return
     */
    public static String getAnnularSectorString(GeographicAnnularSector annularSectorSearch) {
        StringBuffer s = new StringBuffer();
        s.append("<Polygon>\n  <extrude>0</extrude>\n  "
                + "<altitudeMode>clampToGround</altitudeMode>\n  "
                + "<outerBoundaryIs><LinearRing><coordinates>\n");
        // Same ring-closing approach as getDiskString, applied to the annular sector's outline: n
        // polygon vertices produce n + 1 coordinate lines.
        List<LatLonGeo> circleCoordinates = annularSectorSearch.getApproximatingPolygon();
        circleCoordinates.add(circleCoordinates.get(0));
        for (LatLonGeo vertex : circleCoordinates) {
            s.append(vertex.getLonDeg() + "," + vertex.getLatDeg() + "\n");
        }
        s.append("  </coordinates></LinearRing></outerBoundaryIs>\n" + "</Polygon>\n");
        return s.toString();
    }

    /**
     * @param ellipseSearch
     * @return
     */
    public static String getEllipseString(GeographicEllipse ellipseSearch) {
        StringBuffer s = new StringBuffer();
        s.append("<Polygon>\n  <extrude>0</extrude>\n  "
                + "<altitudeMode>clampToGround</altitudeMode>\n  "
                + "<outerBoundaryIs><LinearRing><coordinates>\n");
        // Same approach for the ellipse; the outline has as many vertices as
        // getApproximatingPolygon returns, plus the closing repeat.
        List<LatLonGeo> circleCoordinates = ellipseSearch.getApproximatingPolygon();
        circleCoordinates.add(circleCoordinates.get(0));
        for (LatLonGeo vertex : circleCoordinates) {
            s.append(vertex.getLonDeg() + "," + vertex.getLatDeg() + "\n");
        }
        s.append("  </coordinates></LinearRing></outerBoundaryIs>\n" + "</Polygon>\n");
        return s.toString();
    }

    /**
     * @param polySearch
     */
    public static String getPolyString(GeographicPolyPoints polySearch) {
        StringBuffer s = new StringBuffer();
        // Polygon type writes every point and then the first again to close the ring; an empty
        // point list throws IndexOutOfBoundsException at get(0) after the loop writes nothing.
        if (polySearch.getType() == GeographicPolyPoints.Type.Polygon) {
            s.append("<Polygon>\n  <extrude>0</extrude>\n  "
                    + "<altitudeMode>clampToGround</altitudeMode>\n  "
                    + "<outerBoundaryIs><LinearRing><coordinates>\n");
            for (LatLonGeo point : polySearch.getPts())
                s.append(point.getLonDeg() + "," + point.getLatDeg() + "\n");
            // close the ring with the first point
            LatLonGeo firstPoint = polySearch.getPts().get(0);
            s.append(firstPoint.getLonDeg() + "," + firstPoint.getLatDeg() + "\n");

            s.append("  </coordinates></LinearRing></outerBoundaryIs>\n"
                    + "</Polygon>\n");
        } else if (polySearch.getType() == GeographicPolyPoints.Type.Polyline) {
            // Polyline type writes each point once with no closing repeat; any other type yields
            // an empty string.
            s.append("<LineString>\n  <extrude>0</extrude>\n  "
                    + "<altitudeMode>clampToGround</altitudeMode>\n  "
                    + "<coordinates>\n");
            for (LatLonGeo point : polySearch.getPts())
                s.append(point.getLonDeg() + "," + point.getLatDeg() + "\n");
            s.append("  </coordinates>\n"
                    + "</LineString>\n");
        }
        return s.toString();
    }

    /**
     * @param geometries
     *            list of GeographicGeometries
     * @return KML for each geometry, one per line
     */
    public static String getGeographicGeometryString(List<GeographicGeometry> geometries) {
        // Each geometry gets its own line through the single-geometry overload, so unmatched types
        // contribute blank lines; a null list throws NullPointerException.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        for (GeographicGeometry gg : geometries)
            pw.println(getGeographicGeometryString(gg));

        return sw.toString();
    }

    public static String formTimeString(ZonedDateTime time) {
        return boundingBoxStyle;
    }

    /**
     * Creates or overwrites destFile as a KMZ, a zip whose doc.kml entry holds the framed KML.
     */
    public static void writeOutKmlStringToKmzFile(String kmlString, File destFile)
            throws IOException {
        // The called method closes the zip stream and the file stream beneath it; the try block
        // also closes them if writing throws.
        try (ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(destFile))) {
            writeOutKmlStringToZipStream(kmlString, zipStream);
        }
    }

    /**
     * @param kmlString
     * @param zipStream
     * @throws IOException
     */
    public static void writeOutKmlStringToZipStream(String kmlString, ZipOutputStream zipStream)
            throws IOException {
        // Writes a single doc.kml entry of kmlStart, line break, fragment, line break and kmlEnd,
        // all encoded as UTF-8 to match the header's declared encoding.
        ZipEntry docEntry = new ZipEntry("doc.kml");
        zipStream.putNextEntry(docEntry);
        zipStream.write(kmlStart.getBytes(StandardCharsets.UTF_8));
        zipStream.write(System.lineSeparator().getBytes(StandardCharsets.UTF_8));
        zipStream.write(kmlString.getBytes(StandardCharsets.UTF_8));
        zipStream.write(System.lineSeparator().getBytes(StandardCharsets.UTF_8));
        zipStream.write(kmlEnd.getBytes(StandardCharsets.UTF_8));
        zipStream.closeEntry();
        // Closing here finishes the zip, so the caller can add no further entries to zipStream
        // after this call.
        zipStream.close();
    }

}
