/*
 * Holds one ground overlay's name, source path, image path, lat/lon bounding box, rotation and
 * begin/end times, filled through setters and read back through getters. Instances sort by begin
 * time and render either as a JSON object string or as a readable one-line summary.
 */
package com.bbn.roger.osppre.plugin.webmap;

import java.time.LocalDateTime;

public class GroundOverlayData implements Comparable<GroundOverlayData> {

  /**
   * Start of the overlay's time span; stays null when the overlay carries no time primitive.
   */
  private LocalDateTime _begin;
  private double _east;

  private LocalDateTime _end;

  private String _fileName;
  private String _imageURL;
  private String _name;
  private double _north;
  /**
   * Stored and readable, but neither toJSON nor toString writes it out.
   */
  private double _rotation;

  private double _south;
  private double _west;

  @Override
  public int compareTo(GroundOverlayData groundOverlayData) {
    // Only the begin time decides the order, so sorting a list gives chronological order by start,
    // and two overlays with the same begin compare as 0 whatever their other fields. Both objects
    // need a begin time set.
    return _begin.compareTo(groundOverlayData.getBegin());
  }


  public LocalDateTime getBegin() {
    return _begin;
  }

  public double getEast() {
    return _east;
  }

  public LocalDateTime getEnd() {
    return _end;
  }

  public String getFileName() {
    return _fileName;
  }


  public String getImageURL() {
    return _imageURL;
  }

  public String getName() {
    return _name;
  }

  public double getNorth() {
    return _north;
  }

  public double getRotation() {
    return _rotation;
  }

  public double getSouth() {
    return _south;
  }

  public double getWest() {
    return _west;
  }


  public void setBegin(final LocalDateTime begin) {
    this._begin = begin;
  }

  public void setEast(final double east) {
    this._east = east;
  }

  public void setEnd(final LocalDateTime end) {
    this._end = end;
  }

  public void setFileName(final String fileName) {
    this._fileName = fileName;
  }

  public void setImageURL(final String imageURL) {
    this._imageURL = imageURL;
  }

  public void setName(final String name) {
    this._name = name;
  }

  public void setNorth(final double north) {
    this._north = north;
  }

  public void setRotation(final double rotation) {
    this._rotation = rotation;
  }

  public void setSouth(final double south) {
    this._south = south;
  }

  public void setWest(final double west) {
    this._west = west;
  }

  /**
   * Builds the JSON by hand, and only name, fileName, imageURL, the four box edges and begin
   * appear in it. Rotation and end are left out.
   */
  public String toJSON() {
    // Backslashes in the name are doubled before quotes are escaped, so the backslash added for a
    // quote is not doubled again: a"b\c becomes a\"b\\c. String.valueOf turns a null name into the
    // text null. fileName uses replaceAll, whose regex and replacement also map one backslash to
    // two. The box edges print as Java doubles. The time prints in LocalDateTime's ISO form, or as
    // the bare text null when unset.
    return "{" +
            "\"name\": \"" + String.valueOf(this._name).replace("\\","\\\\").replace("\"","\\\"") + "\", " +
            "\"fileName\": \"" + this._fileName.replaceAll("\\\\","\\\\\\\\") + "\", " +
            "\"imageURL\": \"" + this._imageURL.replace("\\","\\\\")  + "\", " +
            "\"boundingBox\": " +
                    "{" +
                    "\"north\": " + this._north + ", " +
                    "\"east\": " + this._east + ", " +
                    "\"south\": " + this._south + ", " +
                    "\"west\": " + this._west +
                    "}, " +
            "\"time\": \"" + this._begin + "\"" +
    "}";
  }

  @Override
  public String toString() {
    // Unlike toJSON, this includes the end time and does no escaping.
    return "GroundOverlay {" +
            "name=" + this._name + ", " +
            "fileName=" + this._fileName + ", " +
            "imageURL=" + this._imageURL + ", " +
            "bounding box=[n=" + this._north + ", e=" + this._east + ", s=" + this._south + ", w=" + this._west + "], " +
            "time-span=" + this._begin + " - " + this._end +
            '}';
  }
}
