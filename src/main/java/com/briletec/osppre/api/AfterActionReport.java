/*
 * Holds one after action report as a JPA entity keyed by an LPI UUID, together with the enums its
 * fields use and a fluent Builder. The full constructor, which Builder.build calls, stores every
 * value and then points each child search report, location estimate and precipitation record back
 * at the new report, so the child-side report mappings have their owner set before a persist.
 * equals and hashCode cover the same twenty-seven fields, leaving out the link to the full report,
 * and toString renders the entity as pretty-printed JSON through a shared Jackson mapper. Getters
 * and setters expose the fields directly, with no copying or validation.
 */
package com.briletec.osppre.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.api.groundMovement.AfterActionReportFull;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

/**
 * The class <code>AfterActionReport</code> contains all of the user-entered
 * after action report data.
 */
@Entity
public class AfterActionReport implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized earlier
     * fail to deserialize.
     */
    private static final long serialVersionUID = -342212700197093558L;

    /**
     * Owning side of a one-to-one link (no mappedBy), so this entity's table carries the join
     * column. Only setAAR writes it, nothing here reads it, and it is left out of JSON output,
     * equals and hashCode.
     */
    @OneToOne
    @JsonIgnore
    private AfterActionReportFull afterActionFull;

    /**
     * Starts at positive infinity only when the no-arg constructor is used; the full constructor
     * takes the given value, and Builder passes 0.0 when it was never set. equals compares it with
     * Double.compare, so two infinite values count as equal.
     */
    private double lpElevationChangeFt;

    /** The UUID of the associated LPI. */
    @Id
    private UUID lpiId;
    /** Whether the subject was found. */
    private boolean subjectFound;
    /** The <code>SubjectStatus</code> of the subject. */
    @Enumerated(EnumType.STRING)
    private SubjectStatus subjectStatus;

    /**
     * Stored by constant name, as are the other enum fields, so renaming a constant leaves
     * existing rows with a value that no longer maps to any constant, while reordering constants
     * has no effect on stored data.
     */
    @Enumerated(EnumType.STRING)
    private SubjectResponsiveness subjectResponsiveness;

    /**
     * Plain doubles here, but Builder accepts only whole numbers for this and totalTimeLostHrs and
     * widens its int to double in build.
     */
    private double totalSearchTimeHrs;
    private double totalTimeLostHrs;
    private double distanceFromPLSMiles;

    /**
     * Kept in a separate element-collection table as enum names, one row per entry, duplicates
     * allowed since it is a List. The field holds the caller's list itself, so a caller that keeps
     * the list can change this entity's contents.
     */
    @ElementCollection(targetClass = TerrainFeature.class)
    @Enumerated(EnumType.STRING)
    private List<TerrainFeature> subjectFoundTerrainFeatures;

    private double trackOffsetYards;

    @Enumerated(EnumType.STRING)
    private PopulationDensity populationDensity;

    /** The <code>LatLonGeo</code> coordinates of the find. */
    @Lob
    private LatLonGeo findCoordinates;
    /**
     * Inverse side: the Precipitation entity's report field holds the key, which is why the full
     * constructor calls setReport on it. Cascade ALL makes persisting, merging or removing this
     * report do the same to its precipitation record.
     */
    @OneToOne(cascade = CascadeType.ALL, mappedBy = "report")
    private Precipitation precipitation;
    /**
     * No check keeps the high temperature at or above the low; both are stored as given.
     */
    private double highTempWhileLostDegrees;
    private double lowTempWhileLostDegrees;
    @Enumerated(EnumType.STRING)
    private SubjectFoundMethod subjectFoundMethod;
    private String technicalProblemsWithTool;
    private String motionModelChoiceExplanation;

    /**
     * Inverse one-to-many: each SearchAfterActionReport's report field owns the link, so an
     * element placed here through setSearchAfterActionReports or by adding to the list also needs
     * setReport called on it for the link to be written. Cascade ALL carries persist, merge and
     * remove to every element.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "report")
    private List<SearchAfterActionReport> searchAfterActionReports;

    private String additionalToolFeedback;
    private double hoursSubjectMobile;

    /**
     * Same ownership rule as searchAfterActionReports: each LocationEstimate's report field holds
     * the link, and cascades reach every element.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "report")
    private List<LocationEstimate> lpiLocationEstimates;
    private String behaviorWhileLostOther;
    private String militaryOrHikingTraining;
    /** The emotional state of the LPI. */
    private String lpiEmotionalState;

    /**
     * Compared with Double.compare in equals, while hoursSubjectMobile and the two time totals use
     * !=; the two tests differ only for NaN and for 0.0 against -0.0.
     */
    private double deltaTimeLost;
    /**
     * A second element-collection table of enum names, separate from the free-text
     * behaviorWhileLostOther; both can be set at once.
     */
    @ElementCollection(targetClass = BehaviorWhileLost.class)
    @Enumerated(EnumType.STRING)
    private List<BehaviorWhileLost> behaviorWhileLostList;

    /**
     * Zero argument constructor required by JPA
     */
    public AfterActionReport() {
        // Only this constructor sets the infinite default; when JPA loads a row it then overwrites
        // the field with the stored column value.
        lpElevationChangeFt = Double.POSITIVE_INFINITY;
    }

    /**
     * The method <code>equals</code> returns if this object and the specified
     * object are equivalent.
     *
     * @param obj contains the <code>Object</code> to compare this object with
     * @return true if this object and the specified object are equivalent
     */
    @Override
    public boolean equals(Object obj) {
        // Starts true so that the identity case and a fully matching comparison both reach the
        // single return without setting it again.
        boolean equal = true;
        if (this == obj) {
            //The two objects are the same, thus are equivalent.
            equal = true;
        } else if (!(obj != null && getClass() == obj.getClass())) {
            // Null or an object of a different runtime class, including any subclass, is never
            // equal, since getClass is compared rather than instanceof.
            equal = false;
        } else {
            AfterActionReport that = (AfterActionReport) obj;
            // Any one differing field makes the result false. Doubles are tested two ways:
            // totalSearchTimeHrs, totalTimeLostHrs and hoursSubjectMobile with !=, the rest with
            // Double.compare, so two NaN delta times count as equal while two NaN search times do
            // not. Enums are compared by identity, and objects and lists through Objects.equals,
            // which treats two nulls as equal; List.equals is order-sensitive, so [RIDGE, VALLEY]
            // does not equal [VALLEY, RIDGE]. Child entities are compared through their own
            // equals.
            if (this.subjectFound != that.subjectFound
                    || this.totalSearchTimeHrs != that.totalSearchTimeHrs
                    || this.totalTimeLostHrs != that.totalTimeLostHrs
                    || Double.compare(that.distanceFromPLSMiles, this.distanceFromPLSMiles) != 0
                    || Double.compare(that.lpElevationChangeFt, this.lpElevationChangeFt) != 0
                    || Double.compare(that.trackOffsetYards, this.trackOffsetYards) != 0
                    || Double.compare(that.highTempWhileLostDegrees, this.highTempWhileLostDegrees) != 0
                    || Double.compare(that.lowTempWhileLostDegrees, this.lowTempWhileLostDegrees) != 0
                    || !Objects.equals(technicalProblemsWithTool, that.technicalProblemsWithTool)
                    || this.hoursSubjectMobile != that.hoursSubjectMobile
                    || Double.compare(that.deltaTimeLost, this.deltaTimeLost) != 0
                    || !Objects.equals(lpiId, that.lpiId)
                    || this.subjectStatus != that.subjectStatus
                    || this.subjectResponsiveness != that.subjectResponsiveness
                    || !Objects.equals(subjectFoundTerrainFeatures, that.subjectFoundTerrainFeatures)
                    || this.populationDensity != that.populationDensity
                    || !Objects.equals(findCoordinates, that.findCoordinates)
                    || !Objects.equals(precipitation, that.precipitation)
                    || subjectFoundMethod != that.subjectFoundMethod
                    || !Objects.equals(motionModelChoiceExplanation, that.motionModelChoiceExplanation)
                    || !Objects.equals(searchAfterActionReports, that.searchAfterActionReports)
                    || !Objects.equals(additionalToolFeedback, that.additionalToolFeedback)
                    || !Objects.equals(lpiLocationEstimates, that.lpiLocationEstimates)
                    || !Objects.equals(behaviorWhileLostOther, that.behaviorWhileLostOther)
                    || !Objects.equals(militaryOrHikingTraining, that.militaryOrHikingTraining)
                    || !Objects.equals(lpiEmotionalState, that.lpiEmotionalState)
                    || !Objects.equals(behaviorWhileLostList, that.behaviorWhileLostList)) {
                equal = false;
            }
        }
        return equal;
    }

    /**
     * The method <code>hashCode</code> returns a hash code value for this object.
     * This method is supported for the benefit of hash tables such as those
     * provided by <code>HashMap</code>.
     *
     * @return the <code>int</code> hash code value for this object
     */
    @Transient
    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, in a different order, boxing each primitive.
        // List fields hash their elements, so changing a list after the report is put into a
        // HashSet or used as a HashMap key changes its hash and the entry can no longer be found.
        return Objects.hash(lpiId,
                            subjectFound,
                            subjectStatus,
                            subjectResponsiveness,
                            totalSearchTimeHrs,
                            totalTimeLostHrs,
                            distanceFromPLSMiles,
                            subjectFoundTerrainFeatures,
                            lpElevationChangeFt,
                            trackOffsetYards,
                            populationDensity,
                            findCoordinates,
                            precipitation,
                            highTempWhileLostDegrees,
                            lowTempWhileLostDegrees,
                            subjectFoundMethod,
                            technicalProblemsWithTool,
                            motionModelChoiceExplanation,
                            searchAfterActionReports,
                            additionalToolFeedback,
                            hoursSubjectMobile,
                            lpiLocationEstimates,
                            behaviorWhileLostOther,
                            militaryOrHikingTraining,
                            lpiEmotionalState,
                            deltaTimeLost,
                            behaviorWhileLostList);
    }


    /**
     * The method <code>toString</code> returns a <code>String</code> representation of
     * this object.
     *
     * @return the <code>String</code> representation of this object
     */
    @Transient
    @Override
    public String toString() {
        // afterActionFull is kept out of the output by its @JsonIgnore; the child lists and
        // precipitation are written as part of this report.
        ObjectMapper mapper = OsppreObjectMapper.getInstance();
        String result;
        try {
            // The default pretty printer spreads the JSON over several indented lines, so the
            // returned string is multi-line.
            result = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(this);
        } catch (IOException e) {
            // A serialization failure is swallowed and this fixed text returned, so toString never
            // throws the IOException to a logging or debugging caller.
            result = "ERROR: unable to display after action report string";
        }
        return result;
    }

    /**
     * Stores every argument as given, keeping list arguments by reference rather than copying
     * them, and then wires the children. Builder.build is one caller and passes its
     * behaviorWhileLost text in as behaviorWhileLostOther.
     */
    public AfterActionReport(UUID lpiId,
                             boolean subjectFound,
                             SubjectStatus subjectStatus,
                             SubjectResponsiveness subjectResponsiveness,
                             double totalSearchTimeHrs,
                             double totalTimeLostHrs,
                             double distanceFromPLSMiles,
                             List<TerrainFeature> subjectFoundTerrainFeatures,
                             double lpElevationChangeFt,
                             double trackOffsetYards,
                             PopulationDensity populationDensity,
                             LatLonGeo findCoordinates,
                             Precipitation precipitation,
                             double highTempWhileLostDegrees,
                             double lowTempWhileLostDegrees,
                             SubjectFoundMethod subjectFoundMethod,
                             String technicalProblemsWithTool,
                             String motionModelChoiceExplanation,
                             List<SearchAfterActionReport> searchAfterActionReports,
                             String additionalToolFeedback,
                             double hoursSubjectMobile,
                             List<LocationEstimate> lpiLocationEstimates,
                             String behaviorWhileLostOther,
                             String militaryOrHikingTraining,
                             String lpiEmotionalState,
                             double deltaTimeLost,
                             List<BehaviorWhileLost> behaviorWhileLostList) {
        this.lpiId = lpiId;
        this.subjectFound = subjectFound;
        this.subjectStatus = subjectStatus;
        this.subjectResponsiveness = subjectResponsiveness;
        this.totalSearchTimeHrs = totalSearchTimeHrs;
        this.totalTimeLostHrs = totalTimeLostHrs;
        this.distanceFromPLSMiles = distanceFromPLSMiles;
        this.subjectFoundTerrainFeatures = subjectFoundTerrainFeatures;
        this.lpElevationChangeFt = lpElevationChangeFt;
        this.trackOffsetYards = trackOffsetYards;
        this.populationDensity = populationDensity;
        this.findCoordinates = findCoordinates;
        this.precipitation = precipitation;
        this.highTempWhileLostDegrees = highTempWhileLostDegrees;
        this.lowTempWhileLostDegrees = lowTempWhileLostDegrees;
        this.subjectFoundMethod = subjectFoundMethod;
        this.technicalProblemsWithTool = technicalProblemsWithTool;
        this.motionModelChoiceExplanation = motionModelChoiceExplanation;
        this.searchAfterActionReports = searchAfterActionReports;
        this.additionalToolFeedback = additionalToolFeedback;
        this.hoursSubjectMobile = hoursSubjectMobile;
        this.lpiLocationEstimates = lpiLocationEstimates;
        this.behaviorWhileLostOther = behaviorWhileLostOther;
        this.militaryOrHikingTraining = militaryOrHikingTraining;
        this.lpiEmotionalState = lpiEmotionalState;
        this.deltaTimeLost = deltaTimeLost;
        this.behaviorWhileLostList = behaviorWhileLostList;

        //This allows Object fields in the classes below the report to be set
        if (this.searchAfterActionReports != null) {
            for (SearchAfterActionReport rep : searchAfterActionReports) {
                rep.setReport(this);
            }
        }
        if (this.lpiLocationEstimates != null) {
            for (LocationEstimate loc : lpiLocationEstimates) {
                loc.setReport(this);
            }
        }
        if (this.precipitation != null) {
            this.precipitation.setReport(this);
        }
    }

    /**
     * Static accessor for the serialization constant; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Returns the stored list itself, not a copy, as do the other list getters, so changes made
     * through it alter this report's state and its hash code.
     */
    public List<TerrainFeature> getSubjectFoundTerrainFeatures() {
        return subjectFoundTerrainFeatures;
    }

    public LatLonGeo getFindCoordinates() {
        return findCoordinates;
    }

    public UUID getLpiId() {
        return lpiId;
    }

    /**
     * Named with get rather than is for a boolean; bean-style tools such as Jackson still derive
     * the property name subjectFound from it.
     */
    public boolean getSubjectFound() {
        return subjectFound;
    }

    public SubjectStatus getSubjectStatus() {
        return subjectStatus;
    }

    public double getTotalSearchTimeHrs() {
        return totalSearchTimeHrs;
    }

    public double getTotalTimeLostHrs() {
        return totalTimeLostHrs;
    }

    public double getDistanceFromPLSMiles() {
        return distanceFromPLSMiles;
    }

    public double getLpElevationChangeFt() {
        return lpElevationChangeFt;
    }

    public double getHighTempWhileLostDegrees() {
        return highTempWhileLostDegrees;
    }

    public double getLowTempWhileLostDegrees() {
        return lowTempWhileLostDegrees;
    }

    public String getTechnicalProblemsWithTool() {
        return technicalProblemsWithTool;
    }

    public String getMotionModelChoiceExplanation() {
        return motionModelChoiceExplanation;
    }

    /**
     * Adding an element to the returned list does not set that element's report, unlike the full
     * constructor.
     */
    public List<SearchAfterActionReport> getSearchAfterActionReports() {
        return searchAfterActionReports;
    }

    public Precipitation getPrecipitation() {
        return precipitation;
    }

    public SubjectFoundMethod getSubjectFoundMethod() {
        return subjectFoundMethod;
    }

    public String getMilitaryOrHikingTraining() {
        return militaryOrHikingTraining;
    }

    public double getTrackOffsetYards() {
        return trackOffsetYards;
    }

    public List<LocationEstimate> getLpiLocationEstimates() {
        return lpiLocationEstimates;
    }

    public String getLpiEmotionalState() {
        return lpiEmotionalState;
    }

    public double getDeltaTimeLost() {
        return deltaTimeLost;
    }

    public List<BehaviorWhileLost> getBehaviorWhileLostList() {
        return behaviorWhileLostList;
    }

    public String getAdditionalToolFeedback() {
        return additionalToolFeedback;
    }

    public double getHoursSubjectMobile() {
        return hoursSubjectMobile;
    }

    public PopulationDensity getPopulationDensity() {
        return populationDensity;
    }

    public String getBehaviorWhileLostOther() {
        return behaviorWhileLostOther;
    }

    public void setLpiId(UUID lpiId) {
        this.lpiId = lpiId;
    }

    public void setSubjectFound(boolean subjectFound) {
        this.subjectFound = subjectFound;
    }

    public void setSubjectStatus(SubjectStatus subjectStatus) {
        this.subjectStatus = subjectStatus;
    }

    public void setTotalSearchTimeHrs(double totalSearchTimeHrs) {
        this.totalSearchTimeHrs = totalSearchTimeHrs;
    }

    public void setTotalTimeLostHrs(double totalTimeLostHrs) {
        this.totalTimeLostHrs = totalTimeLostHrs;
    }

    public void setDistanceFromPLSMiles(double distanceFromPLSMiles) {
        this.distanceFromPLSMiles = distanceFromPLSMiles;
    }

    public void setLpElevationChangeFt(double lpElevationChangeFt) {
        this.lpElevationChangeFt = lpElevationChangeFt;
    }

    public void setHighTempWhileLostDegrees(double highTempWhileLostDegrees) {
        this.highTempWhileLostDegrees = highTempWhileLostDegrees;
    }

    public void setLowTempWhileLostDegrees(double lowTempWhileLostDegrees) {
        this.lowTempWhileLostDegrees = lowTempWhileLostDegrees;
    }

    public void setTechnicalProblemsWithTool(String technicalProblemsWithTool) {
        this.technicalProblemsWithTool = technicalProblemsWithTool;
    }

    public void setMotionModelChoiceExplanation(String motionModelChoiceExplanation) {
        this.motionModelChoiceExplanation = motionModelChoiceExplanation;
    }

    /**
     * Stores the list as given without calling setReport on its elements; the full constructor, or
     * calling setReport on each element, keeps the owning side in step.
     */
    public void setSearchAfterActionReports(List<SearchAfterActionReport> searchAfterActionReports) {
        this.searchAfterActionReports = searchAfterActionReports;
    }

    public void setAdditionalToolFeedback(String additionalToolFeedback) {
        this.additionalToolFeedback = additionalToolFeedback;
    }

    public void setHoursSubjectMobile(double hoursSubjectMobile) {
        this.hoursSubjectMobile = hoursSubjectMobile;
    }

    /**
     * Like setSearchAfterActionReports, this leaves each estimate's report field as it was.
     */
    public void setLpiLocationEstimates(List<LocationEstimate> lpiLocationEstimates) {
        this.lpiLocationEstimates = lpiLocationEstimates;
    }

    public void setMilitaryOrHikingTraining(String militaryOrHikingTraining) {
        this.militaryOrHikingTraining = militaryOrHikingTraining;
    }

    public void setPopulationDensity(PopulationDensity populationDensity) {
        this.populationDensity = populationDensity;
    }

    public void setFindCoordinates(LatLonGeo findCoordinates) {
        this.findCoordinates = findCoordinates;
    }

    /**
     * Does not call setReport on the new precipitation, so that record's report field keeps
     * whatever value it had.
     */
    public void setPrecipitation(Precipitation precipitation) {
        this.precipitation = precipitation;
    }

    public void setSubjectFoundMethod(SubjectFoundMethod subjectFoundMethod) {
        this.subjectFoundMethod = subjectFoundMethod;
    }

    public void setTrackOffsetYards(double trackOffsetYards) {
        this.trackOffsetYards = trackOffsetYards;
    }

    public void setLpiEmotionalState(String lpiEmotionalState) {
        this.lpiEmotionalState = lpiEmotionalState;
    }

    public void setDeltaTimeLost(double deltaTimeLost) {
        this.deltaTimeLost = deltaTimeLost;
    }

    public void setBehaviorWhileLostList(List<BehaviorWhileLost> behaviorWhileLostList) {
        this.behaviorWhileLostList = behaviorWhileLostList;
    }

    public void setBehaviorWhileLostOther(String behaviorWhileLostOther) {
        this.behaviorWhileLostOther = behaviorWhileLostOther;
    }

    /**
     * The parameter name differs from the field, but it writes subjectResponsiveness directly.
     */
    public void setSubjectResponsiveness(SubjectResponsiveness responsiveness) {
        this.subjectResponsiveness = responsiveness;
    }

    public void setSubjectFoundTerrainFeatures(List<TerrainFeature> subjectFoundTerrainFeatures) {
        this.subjectFoundTerrainFeatures = subjectFoundTerrainFeatures;
    }

    /**
     * The only place afterActionFull is assigned; the method name does not follow the field name.
     */
    public void setAAR(AfterActionReportFull aar) {
        this.afterActionFull = aar;
    }

    public SubjectResponsiveness getSubjectResponsiveness() {
        return subjectResponsiveness;
    }

    /**
     * The enum PopulationDensity describes the population density of the area where the subject was found.
     */
    public enum PopulationDensity {
        /**
         * Stored by name in populationDensity; see the enum storage rule on the report's fields.
         */
        URBAN,
        SUBURBAN,
        RURAL,
        WILDERNESS
    }

    /**
     * Values for behaviorWhileLostList; any number of them, repeats included, may be held at once.
     */
    public enum BehaviorWhileLost {
        RUNNING,
        WALKING,
        APPROACHING,
        EVADING,
        TAKING_SHELTER
    }

    public enum LocationEstimateConfidence {
        NOT_VERY_CONFIDENT,
        SOMEWHAT_CONFIDENT,
        CONFIDENT
    }

    /**
     * Used by subjectFoundTerrainFeatures, which holds any number of these in the order given, and
     * that order matters to equals.
     */
    public enum TerrainFeature {
        RIDGE,
        VALLEY,
        STREAM_DRAINAGE,
        BUILDING,
        OUT_BUILDING,
        ROAD,
        TRAIL,
        RAILROAD,
        OTHER_LINEAR_FEATURE,
        SWAMP,
        YARD,
        WOODS,
        BRUSH_SHRUBS,
        BARE_EARTH,
        GRASS_FIELD,
        TUNDRA,
        FIELD_PADDOCK,
        OPEN_PLAIN,
        DESERT,
        UNDER_WATER
    }

    /**
     * The enum PrecipitationType: NONE, SNOW, RAIN, SLEET
     */
    public enum PrecipitationType {
        NONE,
        SNOW,
        RAIN,
        SLEET
    }

    /**
     * NOT_FOUND can be stored alongside subjectFound set to true; nothing in this class ties the
     * two fields together.
     */
    public enum SubjectFoundMethod {
        SELF_RECOVERED,
        FAMILY_FRIENDS,
        INVESTIGATIVE,
        SEARCH_EFFORT,
        SEARCH_EFFORT_HASTY_TEAM,
        SEARCH_EFFORT_AIR_SCENT_DOG,
        SEARCH_EFFORT_TRACKING_TRAILING_DOG,
        SEARCH_EFFORT_CADAVER,
        SEARCH_EFFORT_DOG,
        SEARCH_EFFORT_DISASTER_DOG,
        SEARCH_EFFORT_ATTRACTION,
        SEARCH_EFFORT_CLOSED_GRID,
        SEARCH_EFFORT_OPEN_GRID,
        SEARCH_EFFORT_CONFINEMENT,
        SEARCH_EFFORT_FIXED_WING,
        SEARCH_EFFORT_HELICOPTER,
        SEARCH_EFFORT_HORSEBACK,
        SEARCH_EFFORT_MOTORCYCLE,
        SEARCH_EFFORT_MOUNTAIN_BIKE,
        SEARCH_EFFORT_ATV,
        SEARCH_EFFORT_DIVER,
        SEARCH_EFFORT_BOAT,
        SEARCH_EFFORT_RAFT,
        SEARCH_EFFORT_SNOWMOBILE,
        SEARCH_EFFORT_MANTRACKERS,
        SEARCH_EFFORT_VEHICLE,
        SEARCH_EFFORT_OTHER,
        NOT_FOUND;
    }

    /**
     * Stored by name in subjectStatus and compared by identity in equals.
     */
    public enum SubjectStatus {
        UNINJURED,
        INJURED,
        DECEASED,
        UNKNOWN;
    }

    /**
     * Its UNKNOWN is a separate constant from SubjectStatus.UNKNOWN; each is compared only within
     * its own enum.
     */
    public enum SubjectResponsiveness {
        RESPONSIVE,
        UNRESPONSIVE,
        UNKNOWN;
    }

    // Fluent builder for AfterActionReport; behaviorWhileLost is passed on as behaviorWhileLostOther.
    public static class Builder {

        private String additionalToolFeedback;
        private String behaviorWhileLost;
        private List<BehaviorWhileLost> behaviorWhileLostList;
        private double deltaTimeLost;
        private double distanceFromPLSMiles;

        private LatLonGeo findCoordinates;
        private double highTempWhileLostDegrees;
        /**
         * Held as int, unlike the report's double field, so fractional hours cannot be given
         * through Builder; build widens it, so 3 becomes 3.0.
         */
        private int hoursSubjectMobile;
        private double lowTempWhileLostDegrees;
        /**
         * Defaults to 0.0 when never set, not the positive infinity the report's no-arg
         * constructor uses.
         */
        private double lpElevationChangeFt;
        private String lpiEmotionalState;
        private UUID lpiId;
        private List<LocationEstimate> lpiLocationEstimates;
        private String militaryOrHikingTraining;
        private String motionModelChoiceExplanation;
        private PopulationDensity populationDensity;
        private Precipitation precipitation;
        private List<SearchAfterActionReport> searchAfterActionReports;
        private boolean subjectFound;
        private SubjectFoundMethod subjectFoundMethod;
        private List<TerrainFeature> subjectFoundTerrainFeatures;
        private SubjectResponsiveness subjectResponsiveness;
        private SubjectStatus subjectStatus;
        private String technicalProblemsWithTool;
        /**
         * Like hoursSubjectMobile, this and totalTimeLostHrs are ints widened to double when
         * passed to the report constructor.
         */
        private int totalSearchTimeHrs;
        private int totalTimeLostHrs;
        private double trackOffsetYards;

        /**
         * Each call makes a new report from the current values. Lists and child objects are
         * shared, not copied, so building twice from one Builder leaves every child pointing at
         * the second report, since the constructor calls setReport on each child.
         */
        public AfterActionReport build() {
            return new AfterActionReport(lpiId,
                                         subjectFound,
                                         subjectStatus,
                                         subjectResponsiveness,
                                         totalSearchTimeHrs,
                                         totalTimeLostHrs,
                                         distanceFromPLSMiles,
                                         subjectFoundTerrainFeatures,
                                         lpElevationChangeFt,
                                         trackOffsetYards,
                                         populationDensity,
                                         findCoordinates,
                                         precipitation,
                                         highTempWhileLostDegrees,
                                         lowTempWhileLostDegrees,
                                         subjectFoundMethod,
                                         technicalProblemsWithTool,
                                         motionModelChoiceExplanation,
                                         searchAfterActionReports,
                                         additionalToolFeedback,
                                         hoursSubjectMobile,
                                         lpiLocationEstimates,
                                         behaviorWhileLost,
                                         militaryOrHikingTraining,
                                         lpiEmotionalState,
                                         deltaTimeLost,
                                         behaviorWhileLostList);
        }

        public Builder setAdditionalToolFeedback(String additionalToolFeedback) {
            this.additionalToolFeedback = additionalToolFeedback;
            return this;
        }

        public Builder setBehaviorWhileLost(String behaviorWhileLost) {
            this.behaviorWhileLost = behaviorWhileLost;
            return this;
        }

        /**
         * The list is stored by reference and handed to the report unchanged, so later edits to it
         * show up in any report already built.
         */
        public Builder setBehaviorWhileLostList(List<BehaviorWhileLost> behaviorWhileLostList) {
            this.behaviorWhileLostList = behaviorWhileLostList;
            return this;
        }

        public Builder setDeltaTimeLost(double deltaTimeLost) {
            this.deltaTimeLost = deltaTimeLost;
            return this;
        }

        public Builder setDistanceFromPLSMiles(double distanceFromPLSMiles) {
            this.distanceFromPLSMiles = distanceFromPLSMiles;
            return this;
        }

        public Builder setFindCoordinates(LatLonGeo findCoordinates) {
            this.findCoordinates = findCoordinates;
            return this;
        }

        public Builder setHighTempWhileLostDegrees(double highTempWhileLostDegrees) {
            this.highTempWhileLostDegrees = highTempWhileLostDegrees;
            return this;
        }

        /**
         * Takes an int; a value such as 2.5 hours has to be rounded by the caller before it can be
         * passed.
         */
        public Builder setHoursSubjectMobile(int hoursSubjectMobile) {
            this.hoursSubjectMobile = hoursSubjectMobile;
            return this;
        }

        public Builder setLowTempWhileLostDegrees(double lowTempWhileLostDegrees) {
            this.lowTempWhileLostDegrees = lowTempWhileLostDegrees;
            return this;
        }

        /**
         * A value set here replaces the 0.0 default; the report receives exactly this number,
         * including positive infinity if passed.
         */
        public Builder setLpElevationChangeFt(double lpElevationChangeFt) {
            this.lpElevationChangeFt = lpElevationChangeFt;
            return this;
        }

        public Builder setLpiEmotionalState(String lpiEmotionalState) {
            this.lpiEmotionalState = lpiEmotionalState;
            return this;
        }

        public Builder setLpiId(UUID lpiId) {
            this.lpiId = lpiId;
            return this;
        }

        public Builder setLpiLocationEstimates(List<LocationEstimate> lpiLocationEstimates) {
            this.lpiLocationEstimates = lpiLocationEstimates;
            return this;
        }

        public Builder setMilitaryOrHikingTraining(String militaryOrHikingTraining) {
            this.militaryOrHikingTraining = militaryOrHikingTraining;
            return this;
        }

        public Builder setMotionModelChoiceExplanation(String motionModelChoiceExplanation) {
            this.motionModelChoiceExplanation = motionModelChoiceExplanation;
            return this;
        }

        public Builder setPopulationDensity(PopulationDensity populationDensity) {
            this.populationDensity = populationDensity;
            return this;
        }

        /**
         * The precipitation object gets its report set only when build runs, not when this setter
         * is called.
         */
        public Builder setPrecipitation(Precipitation precipitation) {
            this.precipitation = precipitation;
            return this;
        }

        /**
         * Elements get their report set only when build runs; each later build repoints them
         * again.
         */
        public Builder setSearchAfterActionReports(List<SearchAfterActionReport> searchAfterActionReports) {
            this.searchAfterActionReports = searchAfterActionReports;
            return this;
        }

        public Builder setSubjectFound(boolean subjectFound) {
            this.subjectFound = subjectFound;
            return this;
        }

        public Builder setSubjectFoundMethod(SubjectFoundMethod subjectFoundMethod) {
            this.subjectFoundMethod = subjectFoundMethod;
            return this;
        }

        public Builder setSubjectFoundTerrainFeatures(List<TerrainFeature> subjectFoundTerrainFeatures) {
            this.subjectFoundTerrainFeatures = subjectFoundTerrainFeatures;
            return this;
        }

        public Builder setSubjectResponsiveness(SubjectResponsiveness subjectResponsiveness) {
            this.subjectResponsiveness = subjectResponsiveness;
            return this;
        }

        public Builder setSubjectStatus(SubjectStatus subjectStatus) {
            this.subjectStatus = subjectStatus;
            return this;
        }

        public Builder setTechnicalProblemsWithTool(String technicalProblemsWithTool) {
            this.technicalProblemsWithTool = technicalProblemsWithTool;
            return this;
        }

        /**
         * Takes an int and is widened to double in build; for example 12 becomes 12.0 in
         * totalSearchTimeHrs.
         */
        public Builder setTotalSearchTimeHrs(int totalSearchTimeHrs) {
            this.totalSearchTimeHrs = totalSearchTimeHrs;
            return this;
        }

        /**
         * Same int-to-double widening as setTotalSearchTimeHrs, feeding the report's
         * totalTimeLostHrs.
         */
        public Builder setTotalTimeLostHrs(int totalTimeLostHrs) {
            this.totalTimeLostHrs = totalTimeLostHrs;
            return this;
        }

        public Builder setTrackOffsetYards(double trackOffsetYards) {
            this.trackOffsetYards = trackOffsetYards;
            return this;
        }
    }
}
