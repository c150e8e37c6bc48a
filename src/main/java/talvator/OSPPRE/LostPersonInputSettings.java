/*
 * Holds the settings for one lost person request. These are the UUIDs of its map items (last known
 * points, rendezvous points, three kinds of exclusion zone and one bounding box), the request
 * inputs object, motion model attributes, two feature flags, the geospatial inputs a model asks
 * for, and a sorted, synchronized set of status messages. Most clear methods remove the map items
 * by UUID, empty the UUID list and, where inputs holds matching entries, remove those too.
 * setInputs copies the name and request id out of the inputs object, and the methods at the end
 * forward under other names to the main members.
 */
package talvator.OSPPRE;

import com.galdetix.android.maps.MapView;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.motionmodel.GeospatialInputDescriptions;
import com.bbn.landsar.motionmodel.MotionModelAttributeDescription;
import com.bbn.landsar.utils.StatusUpdateMessage;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.briletec.osppre.api.LostPersonInputs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Typed to LostPersonInputs; many of the members below override hooks of OsppreRequest.
 */
public class LostPersonInputSettings extends OsppreRequest<LostPersonInputs> {
    /**
     * Null until setInputs runs.
     */
    private UUID requestId; //gets populated from the request itself
    private String name;
    private List<String> knownExclusionZoneUUIDs; // UUIDs of the known exclusion zone map items
    private List<String> unknownExclusionZoneUUIDs; // UUIDs of the unknown exclusion zone map items
    private List<String> polyExclusionZoneUUIDs; // UUIDs of the polygon exclusion zone map items
    private List<String> lkpUUIDs; // UUIDs of the LKP map items
    private List<String> rendezvousPointUUIDs; // UUIDs of the rendezvous point map items
    /**
     * Holds at most one bounding box and is null when none is set.
     */
    private String boundingBoxUUID;


    /**
     * Excluded from Jackson serialization and deserialization, so JSON for these settings never
     * carries the inputs object itself.
     */
    @JsonIgnore
    private LostPersonInputs inputs;

    private MotionModelAttributeDescription[] motionModelAttributes;
    private boolean landcoverMetadataEnabled;
    private boolean stayOutOfWaterEnabled;

    /**
     * Null until setGeospatialAttributes is first called.
     */
    private Stack<GeospatialInputDescriptions> geospatialStack;
    /**
     * Holds the same descriptions as the stack, without order or duplicates; unlike the stack, it
     * starts empty rather than null.
     */
    private Set<GeospatialInputDescriptions> geospatialInputSet;

    /**
     * Sorted by StatusUpdateMessage's natural ordering, so messages that compare as equal are
     * stored once. Each single call on the synchronized wrapper holds its lock.
     */
    private SortedSet<StatusUpdateMessage> statusMessages;

    public LostPersonInputSettings() {
        knownExclusionZoneUUIDs = new ArrayList<>();
        unknownExclusionZoneUUIDs = new ArrayList<>();
        polyExclusionZoneUUIDs = new ArrayList<>();
        lkpUUIDs = new ArrayList<>();
        rendezvousPointUUIDs = new ArrayList<>();
        geospatialInputSet = new HashSet<>();
        statusMessages = Collections.synchronizedSortedSet(new TreeSet<>());
    }

    public void setGeospatialAttributes(GeospatialInputDescriptions[] motionModelGeospatialAttributesStack) {
        // Always replaces the stack, but on null input returns before the set is touched, so the
        // set keeps the earlier descriptions while the stack is empty. For example, [A, B, C] is
        // added as C, B, A, so pop yields A first.
        geospatialStack = new Stack<>();

        if(motionModelGeospatialAttributesStack == null)return;

        //starts from end, so that pop starts from start of array
        for(int aa=motionModelGeospatialAttributesStack.length-1;aa>=0;aa--) {
            geospatialStack.add(motionModelGeospatialAttributesStack[aa]);
        }
        // A new set on each call, so descriptions from an earlier model are dropped; handleBack's
        // empty array leaves both the stack and the set empty.
        geospatialInputSet = new HashSet<>();
        geospatialInputSet.addAll(Arrays.asList(motionModelGeospatialAttributesStack));
    }

    @Override
    public void setInputs(LostPersonInputs inputs) {
        // inputs must be non-null; the request id and name are copied at this moment, so later
        // changes inside inputs are not reflected here.
        this.inputs = inputs;
        requestId = inputs.getRequestId();
        Logger2.log("New LPI: " + inputs.getName());
        name = inputs.getName();
    }

    @Override
    public void addStatusMessage(StatusUpdateMessage statusUpdateMessage) {
        statusMessages.add(statusUpdateMessage);
    }

    @Override
    public boolean hasStatusMessages(){
        return !statusMessages.isEmpty();
    }

    @JsonIgnore
    @Override
    public StatusUpdateMessage getFirstStatusMessage() {
        // Returns the lowest message in the set's ordering, or null when there are none.
        return statusMessages.isEmpty() ? null : statusMessages.first();
    }

    @Override
    public List<StatusUpdateMessage> getStatusMessages() {
        // Returns a sorted copy, so changing it leaves the stored messages unchanged.
        return new ArrayList<>(statusMessages);
    }

    @Override
    public void clear2() {
        // Remove all the UUIDs from the Map
        MapItemRemover.removeItems(MapView.getMapView(), getAllUUIDs());

        // Clear out the data variables in lost person input settings
        if (inputs != null) {
            if (inputs.getExclusionZones() != null) {
                // Cleared in place before inputs is dropped, so any other reference to the same
                // inputs object sees these lists emptied.
                inputs.getExclusionZones().clear();
            }
            if (inputs.getPolyExclnZones() != null) {
                inputs.getPolyExclnZones().clear();
            }
            if (inputs.getRendezvousPoints() != null) {
                inputs.getRendezvousPoints().clear();
            }
            inputs = null;
        }
        boundingBoxUUID = null;
        knownExclusionZoneUUIDs.clear();
        unknownExclusionZoneUUIDs.clear();
        polyExclusionZoneUUIDs.clear();
        lkpUUIDs.clear();
        rendezvousPointUUIDs.clear();
    }

    @Override
    public List<String> getAllUUIDs() {
        // Order is LKPs, bounding box, rendezvous points, then known, unknown and polygon
        // exclusion zones; the bounding box entry is added even when it is null.
        List<String> allUUIDs = new ArrayList<>(lkpUUIDs);
        allUUIDs.add(boundingBoxUUID);
        allUUIDs.addAll(rendezvousPointUUIDs);
        allUUIDs.addAll(knownExclusionZoneUUIDs);
        allUUIDs.addAll(unknownExclusionZoneUUIDs);
        allUUIDs.addAll(polyExclusionZoneUUIDs);
        return allUUIDs;
    }

    /**
     * Touches only LKP map items and the UUID list; inputs is left unchanged.
     */
    public void clearLkps() {
        MapItemRemover.removeItems(MapView.getMapView(), lkpUUIDs);
        lkpUUIDs.clear();
    }

    /**
     * Known and unknown zones share one list in inputs and are told apart by isKnown. This removes
     * only the entries whose isKnown is false, using the iterator so that removal can happen
     * during the loop.
     */
    public void clearUnknownExclusionZones() {
        //Remove all Unknown Exclusion Zone Map Elements
        if (unknownExclusionZoneUUIDs != null && !unknownExclusionZoneUUIDs.isEmpty()) {
            MapItemRemover.removeItems(MapView.getMapView(), unknownExclusionZoneUUIDs);
            unknownExclusionZoneUUIDs.clear();

        }
        // Clear out data list of unknown exclusion zones
        if (inputs != null && inputs.getExclusionZones() != null) {
            Iterator<ExclusionZone> it = inputs.getExclusionZones().iterator();
            while (it.hasNext()){
                if (!it.next().isKnown()){
                    it.remove();
                }
            }
        }
    }
    /**
     * The mirror of clearUnknownExclusionZones: it removes the entries whose isKnown is true and
     * leaves the unknown ones.
     */
    public void clearKnownExclusionZones() {
        // Clear out Known Exclusion Zone Map Components
        if (knownExclusionZoneUUIDs != null && !knownExclusionZoneUUIDs.isEmpty()) {
            MapItemRemover.removeItems(MapView.getMapView(), knownExclusionZoneUUIDs);
            knownExclusionZoneUUIDs.clear();
        }
        // Clear out data list of Known exclusion zones
        if (inputs != null && inputs.getExclusionZones() != null) {
            Iterator<ExclusionZone> it = inputs.getExclusionZones().iterator();
            while (it.hasNext()){
                if (it.next().isKnown()){
                    it.remove();
                }
            }
        }
    }

    /**
     * Polygon zones have their own list in inputs, so that list is emptied whole.
     */
    public void clearPolyExclusionZones() {
        // Clear out Polygon Exclusion Zone Map Components
        if (polyExclusionZoneUUIDs != null && !polyExclusionZoneUUIDs.isEmpty()) {
            MapItemRemover.removeItems(MapView.getMapView(), polyExclusionZoneUUIDs);
            polyExclusionZoneUUIDs.clear();
        }
        // Clear out data list of Polygon exclusion zones
        if (inputs != null && inputs.getPolyExclnZones() != null) {
            inputs.getPolyExclnZones().clear();
        }
    }

    public void clearRendezvousPoints() {
        // Clear out Rendezvous Point Map Elements
        if (rendezvousPointUUIDs != null && !rendezvousPointUUIDs.isEmpty()) {
            MapItemRemover.removeItems(MapView.getMapView(), rendezvousPointUUIDs);
            rendezvousPointUUIDs.clear();
        }
        // Clear out data list of rendezvous point zones
        if (inputs != null && inputs.getRendezvousPoints() != null) {
            inputs.getRendezvousPoints().clear();
        }
    }

    /**
     * Passes the UUID to the remover even when it is null, then forgets it.
     */
    public void clearBoundingBox() {
        //Remove the Bounding Box Map Element
        MapItemRemover.removeItem(MapView.getMapView(), boundingBoxUUID);
        boundingBoxUUID = null;
    }

    public void addLkp(String uuid) {
        // No duplicate check is made, so adding the same UUID twice keeps both.
        lkpUUIDs.add(uuid);
    }

    public void addRendezvousPoint(String uuid) {
        rendezvousPointUUIDs.add(uuid);
    }

    public void setMotionModelAttributes(MotionModelAttributeDescription[] mmAttributes) {
        motionModelAttributes = mmAttributes;
    }

    public void setLandcoverMetadataEnabled(boolean isLandcoverEnabled) {
        landcoverMetadataEnabled = isLandcoverEnabled;
    }

    //Accessor Methods
    @Override
    public String getName() {
        return name;
    }

    @JsonIgnore
    @Override
    public LostPersonInputs getInputs(){
        return inputs;
    }

 public List<String> getUnknownExclusionZones() {
        return unknownExclusionZoneUUIDs;
    }

    public void addKnownExclusionZone(String uuidExclnZone){
        knownExclusionZoneUUIDs.add(uuidExclnZone);
    }

    public void addUnknownExclusionZone(String uuid){
        unknownExclusionZoneUUIDs.add(uuid);
    }


    public void removeKnownExclusionZone(String uuidExclnZone){
        // Removes only the first matching UUID; the map item and the entries in inputs are left
        // untouched.
        knownExclusionZoneUUIDs.remove(uuidExclnZone);
    }

    public void removeUnknownExclusionZone(String uuid){
        unknownExclusionZoneUUIDs.remove(uuid);
    }



    public void addPolyExclusionZone(String uuidExclnZone){
        polyExclusionZoneUUIDs.add(uuidExclnZone);
    }
    public void removePolyExclusionZone(String uuidExclnZone){
        polyExclusionZoneUUIDs.remove(uuidExclnZone);
    }
    public List<String> getPolyExclusionZones() {
        // Returns the live list, not a copy, as the other list getters here do; changes made by
        // callers change these settings.
        return polyExclusionZoneUUIDs;
    }

 public List<String> getKnownExclusionZones() {
     return knownExclusionZoneUUIDs;
 }

    public List<String> getLkps() {
        return lkpUUIDs;
    }

    public MotionModelAttributeDescription[] getMotionModelAttributes() {
        return motionModelAttributes;
    }

    @Override
    public UUID getRequestId(){
        return requestId;
    }

    public List<String> getRendezvousPoints() {
        return rendezvousPointUUIDs;
    }

    public void setRendezvousPoints(List<String> rendezvousPointUUIDs) {
        // Stores the caller's list itself, so later adds and clears here act on that same list.
        this.rendezvousPointUUIDs = rendezvousPointUUIDs;
    }

    public boolean isLandcoverMetadataEnabled() {
        return landcoverMetadataEnabled;
    }

    public void setStayOutOfWaterEnabled(boolean stayOutOfWaterEnabled) {
        this.stayOutOfWaterEnabled = stayOutOfWaterEnabled;
    }
    public boolean isStayOutOfWaterEnabled() {
        return stayOutOfWaterEnabled;
    }

    public Set<GeospatialInputDescriptions> getGeospatialInputSet() {
        return geospatialInputSet;
    }
    public Stack<GeospatialInputDescriptions> getGeospatialStack() {
        return geospatialStack;
    }

    public String getBoundingBoxUUID() { return boundingBoxUUID; }

    public void setBoundingBoxUUID(String boundingBoxUUID) { this.boundingBoxUUID = boundingBoxUUID; }

    // The names the wizard screens use for the members above.
    @JsonIgnore public LostPersonInputs getMotionModelConfig() { return getInputs(); }
    @JsonIgnore public LostPersonInputs getData() { return getInputs(); }
    @JsonIgnore public LostPersonInputs getMovementModel() { return getInputs(); }
    @JsonIgnore public LostPersonInputs getSearchRequest() { return getInputs(); }
    public void setLandcoverEnabled(boolean enabled) { setLandcoverMetadataEnabled(enabled); }
    public void setGeospatialInputDescriptions(GeospatialInputDescriptions[] descriptions) { setGeospatialAttributes(descriptions); }
    @JsonIgnore public Set<GeospatialInputDescriptions> getGeospatialInputs() { return getGeospatialInputSet(); }
    public void setBoundingBoxShapeUid(String uid) { setBoundingBoxUUID(uid); }
    /**
     * Affects only the known exclusion zone list; unknown and polygon lists keep the uid.
     */
    public void removeZoneItem(String uid) { removeKnownExclusionZone(uid); }
    /**
     * Clears only known zones, both on the map and in inputs; unknown and polygon zones remain.
     */
    public void clearExclusionZones() { clearKnownExclusionZones(); }

    /** Going back past the motion model step forgets the geospatial inputs the model asked for. */
    public void handleBack() { setGeospatialAttributes(new GeospatialInputDescriptions[0]); }

}
