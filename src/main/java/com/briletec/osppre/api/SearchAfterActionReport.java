/*
 * Persists feedback on one completed search as a JPA entity keyed by searchId: a sweep width
 * rating with free text, search hours and a rationale, plus a many-to-one link to its
 * AfterActionReport. The data fields are set only through the constructor, and the report link
 * alone has a setter. Equality and hashing cover the data fields and leave the report link out.
 */
package com.briletec.osppre.api;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

@Entity
public class SearchAfterActionReport implements Serializable {

  public enum SweepWidthAccuracy {
    MUCH_SMALLER, SMALLER, SAME, LARGER, MUCH_LARGER
  }

  private String completedSearchRationale;
  /**
   * Left out of JSON; the owning report is attached afterwards through setReport.
   */
  @JsonIgnore
  @ManyToOne
  private AfterActionReport report;

  @Id
  private UUID searchId;
  /**
   * Stored as the constant's name, so renaming a constant no longer matches rows already saved,
   * while reordering the constants does not affect them.
   */
  @Enumerated(EnumType.STRING)
  private SweepWidthAccuracy sweepWidthAccuracy;
  private String sweepWidthAccuracyFreeText;
  private int searchTimeHrs;

  public SearchAfterActionReport() {
    super();
  }

  public SearchAfterActionReport(UUID searchId, SweepWidthAccuracy sweepWidthAccuracy,
      String sweepWidthAccuracyFreeText, int searchTimeHrs, String completedSearchRationale) {
    super();
    this.searchId = searchId;
    this.sweepWidthAccuracy = sweepWidthAccuracy;
    this.sweepWidthAccuracyFreeText = sweepWidthAccuracyFreeText;
    this.searchTimeHrs = searchTimeHrs;
    this.completedSearchRationale = completedSearchRationale;
  }

  /**
   * Requires the exact same class and then compares the five data fields; hashCode hashes the same
   * five, so equal objects hash alike.
   */
  @Override
  @Transient
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    SearchAfterActionReport other = (SearchAfterActionReport) obj;
    if (searchTimeHrs != other.searchTimeHrs) {
      return false;
    }
    if (!Objects.equals(searchId, other.searchId)) {
      return false;
    }
    if (sweepWidthAccuracy != other.sweepWidthAccuracy) {
      return false;
    }
    if (!Objects.equals(sweepWidthAccuracyFreeText, other.sweepWidthAccuracyFreeText)) {
      return false;
    }
    if (!Objects.equals(completedSearchRationale, other.completedSearchRationale)) {
      return false;
    }
    return true;
  }

  public String getCompletedSearchRationale() {
    return completedSearchRationale;
  }

  public AfterActionReport getReport() {
    return report;
  }

  public UUID getSearchId() {
    return searchId;
  }

  public int getSearchTimeHrs() {
    return searchTimeHrs;
  }

  public SweepWidthAccuracy getSweepWidthAccuracy() {
    return sweepWidthAccuracy;
  }

  public String getSweepWidthAccuracyFreeText() {
    return sweepWidthAccuracyFreeText;
  }

  @Override
  @Transient
  public int hashCode() {
    return Objects.hash(searchId, sweepWidthAccuracy, sweepWidthAccuracyFreeText, searchTimeHrs,
        completedSearchRationale);
  }

  public void setReport(AfterActionReport report) {
    this.report = report;
  }

}
