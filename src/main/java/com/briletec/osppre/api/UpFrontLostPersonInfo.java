/*
 * Holds the first-reported description of a lost person as a JPA entity: bucketed height and age,
 * gender, a subject category with one subcategory field per category that has one, carried items
 * and emotional state, each stored by enum name, plus free-text "other" fields. Instances come
 * from the all-fields constructor, usually through the nested Builder, which never sets the lpiID
 * key or the afterActionFull link; those two are set afterwards by setters and are hidden from
 * JSON. equals and hashCode use the same twelve fields, including lpiID but not afterActionFull,
 * so they stay consistent.
 */
package com.briletec.osppre.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.osppre.api.groundMovement.AfterActionReportFull;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.OneToOne;

@Entity
public class UpFrontLostPersonInfo implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This and the other enums are stored by constant name through the STRING mappings below, so
     * renaming a constant breaks rows already saved under the old name, while reordering constants
     * does not.
     */
    public static enum HeightCategory {
        UNDER_FOUR, FOUR_TO_FIVE, FIVE_TO_SIX, OVER_SIX
    }

    public static enum Gender {
        MALE, FEMALE, OTHER
    }

    /**
     * OTHER here sits beside the free-text itemsInLoadOther field, but nothing in the code
     * requires one when the other is present.
     */
    public static enum ItemsInLoad {
        COMPASS, FOOD, MAP, CELL_PHONE, FLASHLIGHT, COLD_GEAR, CAMPING_HIKING_GEAR, OTHER, FLARES, WHISTLE
    }

    /**
     * OUTDOORSMAN, ATHLETE and ALTERED_MENTAL_STATE each have their own subcategory enum and
     * field, while CHILD, FLEEING and OTHER have none.
     */
    public static enum SubjectCategory {
        OUTDOORSMAN, ATHLETE, ALTERED_MENTAL_STATE, CHILD, FLEEING, OTHER
    }

    public static enum Outdoorsman {
        HIKER, HUNTER, MUSHROOM_PICKER
    }

    public static enum Athlete {
        MOUNTAIN_BIKER, ALPINE_SKIER, NORDIC_SKIER, SNOWBOARDER, HORSEBACK_RIDER
    }

    public static enum AlteredMentalState {
        ALZHEIMERS, DEMENTIA, INTELLECTUAL_DISABILITY, PSYCHOTIC, DESPONDENT, AUTISM, INTOXICATION, HEAD_INJURY, CHILD, FLEEING, OTHER
    }

    /**
     * Twenty age bins whose names give the span, so a ten-year-old maps to TEN_TO_TWELVE and
     * anyone 80 or older to EIGHTY_PLUS.
     */
    public static enum Age {
        UNDER_FOUR, FOUR_TO_SIX, SEVEN_TO_NINE, TEN_TO_TWELVE,
        THIRTEEN_TO_FIFTEEN, SIXTEEN_TO_EIGHTEEN, NINETEEN_TO_TWENTYONE, TWENTYTWO_TO_TWENTYFIVE,
        TWENTYSIX_TO_TWENTYNINE, THIRTY_TO_THIRTYFOUR, THIRTYFIVE_TO_THIRTYNINE, FORTY_TO_FORTYFOUR,
        FORTYFIVE_TO_FORTYNINE, FIFTY_TO_FIFTYFOUR, FIFTYFIVE_TO_FIFTYNINE, SIXTY_TO_SIXTYFOUR,
        SIXTYFIVE_TO_SIXTYNINE, SEVENTY_TO_SEVENTYFOUR, SEVENTYFIVE_TO_SEVENTYNINE, EIGHTY_PLUS
    }

    /**
     * There is no OTHER constant; free text goes in emotionalStateOther regardless of which
     * constant is chosen.
     */
    public static enum EmotionalStateDescription {
        CALM, PANICKED, HOLDING_TOGETHER_SOMEWHAT
    }

    @Enumerated(EnumType.STRING)
    private HeightCategory height;

    @Enumerated(EnumType.STRING)
    private Gender gender;

    /**
     * Kept in a separate collection table linked to this entity's key, one row per list element by
     * name; since it is a List, the same item may appear more than once.
     */
    @Column
    @ElementCollection(targetClass = ItemsInLoad.class)
    @Enumerated(EnumType.STRING)
    private List<ItemsInLoad> itemsInLoad;

    @Enumerated(EnumType.STRING)
    private SubjectCategory subjectCategory;

    /**
     * Nothing here ties the three subcategory fields to subjectCategory; each can be set or null
     * independently of it and of the others.
     */
    @Enumerated(EnumType.STRING)
    private Outdoorsman subcategoryOutdoorsman;

    @Enumerated(EnumType.STRING)
    private Athlete subcategoryAthlete;

    @Enumerated(EnumType.STRING)
    private AlteredMentalState subcategoryAlteredMentalState;

    @Enumerated(EnumType.STRING)
    private Age age;

    @Enumerated(EnumType.STRING)
    private EmotionalStateDescription emotionalStateDescription;

    private String itemsInLoadOther;
    private String emotionalStateOther;

    @JsonIgnore
    @Id
    private UUID lpiID;

    /**
     * Owning side of a one-to-one link; excluded from JSON and from equals and hashCode.
     */
    @JsonIgnore
    @OneToOne
    private AfterActionReportFull afterActionFull;

    /**
     * No-argument constructor required by JPA to create instances before filling them from the
     * database; every field starts null.
     */
    public UpFrontLostPersonInfo() {
    }

    /**
     * Requires the exact same class, so a subclass instance is never equal, then compares enums by
     * identity and the list, UUID and strings by equals, with null matching only null. Two unsaved
     * copies with identical answers and null lpiID are equal; giving one an id makes them differ.
     */
    @Override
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
        UpFrontLostPersonInfo other = (UpFrontLostPersonInfo) obj;
        if (age != other.age) {
            return false;
        }
        if (gender != other.gender) {
            return false;
        }
        if (height != other.height) {
            return false;
        }
        // List equality depends on order, so [MAP, FOOD] and [FOOD, MAP] make two entities
        // unequal.
        if (itemsInLoad == null) {
            if (other.itemsInLoad != null) {
                return false;
            }
        } else if (!itemsInLoad.equals(other.itemsInLoad)) {
            return false;
        }
        if (lpiID == null) {
            if (other.lpiID != null) {
                return false;
            }
        } else if (!lpiID.equals(other.lpiID)) {
            return false;
        }
        if (subcategoryAlteredMentalState != other.subcategoryAlteredMentalState) {
            return false;
        }
        if (subcategoryAthlete != other.subcategoryAthlete) {
            return false;
        }
        if (subcategoryOutdoorsman != other.subcategoryOutdoorsman) {
            return false;
        }
        if (subjectCategory != other.subjectCategory) {
            return false;
        }
        if (emotionalStateDescription != other.emotionalStateDescription) {
            return false;
        }
        if (!Objects.equals(itemsInLoadOther, other.itemsInLoadOther)) {
            return false;
        }
        if (!Objects.equals(emotionalStateOther, other.emotionalStateOther)) {
            return false;
        }
        return true;
    }

    /**
     * Each step multiplies by 31 and adds the field's hash, or 0 for null; with age and gender
     * null the result goes 1, 31, 961. Enum hashes are identity-based, so the value differs
     * between JVM runs, and changing any field changes it while the object sits in a hash set.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((age == null) ? 0 : age.hashCode());
        result = prime * result + ((gender == null) ? 0 : gender.hashCode());
        result = prime * result + ((height == null) ? 0 : height.hashCode());
        result = prime * result + ((itemsInLoad == null) ? 0 : itemsInLoad.hashCode());
        result = prime * result + ((lpiID == null) ? 0 : lpiID.hashCode());
        result = prime * result + ((subcategoryAlteredMentalState == null) ? 0 : subcategoryAlteredMentalState.hashCode());
        result = prime * result + ((subcategoryAthlete == null) ? 0 : subcategoryAthlete.hashCode());
        result = prime * result + ((subcategoryOutdoorsman == null) ? 0 : subcategoryOutdoorsman.hashCode());
        result = prime * result + ((subjectCategory == null) ? 0 : subjectCategory.hashCode());
        result = prime * result + ((emotionalStateDescription == null) ? 0 : emotionalStateDescription.hashCode());
        result = prime * result + ((itemsInLoadOther == null) ? 0 : itemsInLoadOther.hashCode());
        result = prime * result + ((emotionalStateOther == null) ? 0 : emotionalStateOther.hashCode());
        return result;
    }

    /**
     * Sets every field except lpiID and afterActionFull, which stay null; the list reference is
     * stored as given, so later changes to the caller's list show up in this entity.
     */
    public UpFrontLostPersonInfo(HeightCategory height, Gender gender, List<ItemsInLoad> itemsInLoad,
            SubjectCategory subjectCategory, Outdoorsman subcategoryOutdoorsman, Athlete subcategoryAthlete,
            AlteredMentalState subcategoryAlteredMentalState, Age age, EmotionalStateDescription emotionalStateDescription,
            String itemsInLoadOther, String emotionalStateOther) {
        this.height = height;
        this.gender = gender;
        this.itemsInLoad = itemsInLoad;
        this.subjectCategory = subjectCategory;
        this.subcategoryOutdoorsman = subcategoryOutdoorsman;
        this.subcategoryAthlete = subcategoryAthlete;
        this.subcategoryAlteredMentalState = subcategoryAlteredMentalState;
        this.age = age;
        this.emotionalStateDescription = emotionalStateDescription;
        this.itemsInLoadOther = itemsInLoadOther;
        this.emotionalStateOther = emotionalStateOther;
    }

    public AfterActionReportFull getAfterActionFull() {
        return afterActionFull;
    }

    public Age getAge() {
        return age;
    }

    public EmotionalStateDescription getEmotionalStateDescription() {
        return emotionalStateDescription;
    }

    public String getEmotionalStateOther() {
        return emotionalStateOther;
    }

    public Gender getGender() {
        return gender;
    }

    public HeightCategory getHeight() {
        return height;
    }

    /**
     * Returns the stored list itself, so a caller that edits it edits the entity.
     */
    public List<ItemsInLoad> getItemsInLoad() {
        return itemsInLoad;
    }

    public String getItemsInLoadOther() {
        return itemsInLoadOther;
    }

    /**
     * Ignored here as well, so the id is left out of serialized output even though a getter
     * exists.
     */
    @JsonIgnore
    public UUID getLpiID() {
        return lpiID;
    }

    public AlteredMentalState getSubcategoryAlteredMentalState() {
        return subcategoryAlteredMentalState;
    }

    public Athlete getSubcategoryAthlete() {
        return subcategoryAthlete;
    }

    public Outdoorsman getSubcategoryOutdoorsman() {
        return subcategoryOutdoorsman;
    }

    public SubjectCategory getSubjectCategory() {
        return subjectCategory;
    }

    /**
     * Same effect as setAfterActionFull; both assign only this side of the link and set nothing on
     * the report.
     */
    public void setAAR(AfterActionReportFull afterActionFull) {
        this.afterActionFull = afterActionFull;
    }

    public void setAfterActionFull(AfterActionReportFull afterActionFull) {
        this.afterActionFull = afterActionFull;
    }

    /**
     * Only height, emotional state, the two free-text fields, the id and the report link have
     * setters; the other fields change only by building a new instance.
     */
    public void setEmotionalStateDescription(EmotionalStateDescription emotionalStateDescription) {
        this.emotionalStateDescription = emotionalStateDescription;
    }

    public void setEmotionalStateOther(String emotionalStateOther) {
        this.emotionalStateOther = emotionalStateOther;
    }

    public void setHeight(HeightCategory height) {
        this.height = height;
    }

    public void setItemsInLoadOther(String itemsInLoadOther) {
        this.itemsInLoadOther = itemsInLoadOther;
    }

    @JsonIgnore
    public void setLpiID(UUID lpiID) {
        this.lpiID = lpiID;
    }

    /**
     * Collects the eleven constructor values in fields that start null; any setter left uncalled
     * leaves that field null in the built entity, and lpiID and the report link cannot be set
     * here.
     */
    public static class Builder {
        private HeightCategory height;
        private Gender gender;
        private List<ItemsInLoad> itemsInLoad;
        private SubjectCategory subjectCategory;
        private Outdoorsman subcategoryOutdoorsman;
        private Athlete subcategoryAthlete;
        private AlteredMentalState subcategoryAlteredMentalState;
        private Age age;
        private EmotionalStateDescription emotionalStateDescription;
        private String itemsInLoadOther;
        private String emotionalStateOther;

        /**
         * Each call creates a new entity from the current values, so repeated builds share the
         * same itemsInLoad list reference.
         */
        public UpFrontLostPersonInfo build() {
            return new UpFrontLostPersonInfo(height, gender, itemsInLoad, subjectCategory, subcategoryOutdoorsman,
                    subcategoryAthlete, subcategoryAlteredMentalState, age, emotionalStateDescription, itemsInLoadOther,
                    emotionalStateOther);
        }

        public Builder setAge(Age age) {
            this.age = age;
            return this;
        }

        public Builder setEmotionalStateDescription(EmotionalStateDescription emotionalStateDescription) {
            this.emotionalStateDescription = emotionalStateDescription;
            return this;
        }

        public Builder setEmotionalStateOther(String emotionalStateOther) {
            this.emotionalStateOther = emotionalStateOther;
            return this;
        }

        public Builder setGender(Gender gender) {
            this.gender = gender;
            return this;
        }

        public Builder setHeight(HeightCategory height) {
            this.height = height;
            return this;
        }

        /**
         * The list is kept by reference and passed unchanged to the constructor by build.
         */
        public Builder setItemsInLoad(List<ItemsInLoad> itemsInLoad) {
            this.itemsInLoad = itemsInLoad;
            return this;
        }

        public Builder setItemsInLoadOther(String itemsInLoadOther) {
            this.itemsInLoadOther = itemsInLoadOther;
            return this;
        }

        public Builder setSubcategoryAlteredMentalState(AlteredMentalState subcategoryAlteredMentalState) {
            this.subcategoryAlteredMentalState = subcategoryAlteredMentalState;
            return this;
        }

        public Builder setSubcategoryAthlete(Athlete subcategoryAthlete) {
            this.subcategoryAthlete = subcategoryAthlete;
            return this;
        }

        public Builder setSubcategoryOutdoorsman(Outdoorsman subcategoryOutdoorsman) {
            this.subcategoryOutdoorsman = subcategoryOutdoorsman;
            return this;
        }

        public Builder setSubjectCategory(SubjectCategory subjectCategory) {
            this.subjectCategory = subjectCategory;
            return this;
        }
    }

}
