/*
 * Shows a drop-down of the map markers that fall inside the plan's bounding box and lets the user
 * turn chosen ones into circular exclusion zones. onReceive picks known or discovered mode from
 * the intent action, loads the plan settings and bounding box, and then calls loadMarkers.
 * loadMarkers gathers hostile, neutral and friendly markers from two map groups on worker threads
 * and adds a row for each hostile and neutral one. Checking a row draws a circle shrunk to fit the
 * box and stores it in circlesByMarker, and the row's radius field then edits it through
 * tryEditRadius. Confirm writes every stored circle into the plan's exclusion zones, while back
 * removes the circles whose icon colour matches the current mode before leaving.
 */
package talvator.OSPPRE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetix.android.drawing.mapItems.DrawingCircle;
import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.Constants.EXCLUSION_ZONE_TYPE;
import com.galdetix.android.landsar.utils.OsppreContextResolver;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.landsar.utils.ShapeUtils;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.ak;
import com.galdetix.android.maps.am;
import com.galdetix.android.maps.ar;
import com.galdetix.coremap.log.Log;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.ExclusionZone;
import com.bbn.landsar.geospatial.GeographicDisk;
import com.briletec.glimpse.util.geo.LatLonGeo;
import com.briletec.osppre.intelReports.AbstractIntelReport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A DropDown receiver that lists the map markers found in the bounding box and lets the user base
 * known or discovered exclusion zones around them.
 */
public class ExclusionZoneDropDown2 extends AbstractDropDown implements
    ResultCallback<DrawingCircle> {

  private final static String TAG = "WI";
  /**
   * Both action strings start with this class's full name, so they cannot match actions built the
   * same way by other classes; onReceive ignores any other action.
   */
  public static final String KNOWN_ZONES_ACTION =
      ExclusionZoneDropDown2.class.getName()
          + ".SHOW_MAP_ITEM_KNOWN_EXCLUSION_ZONES_RECEIVER";
  public static final String DISCOVERED_ZONES_ACTION =
      ExclusionZoneDropDown2.class.getName() + ".SHOW_MAP_ITEM_DISCOVERED_EXCLUSION_ZONES_RECEIVER";


  private GridLayout gridLayout;
  private BoundingBox boundingBox;
  private ak drawingGroup;
  private String directionsText = "";
  /**
   * Filled by the fetch tasks in loadMarkers, one list per force type, and rebuilt on each load.
   */
  private ArrayList<ar> friendlyMarkers;
  private ArrayList<ar> hostileMarkers;
  private ArrayList<ar> neutralMarkers;
  /**
   * Static, so the colour set by the last onReceive applies to circles drawn by any instance; it
   * is red for known zones and yellow for discovered zones.
   */
  private static int markerColor = Color.RED;
  private final static int RED_COLOR = android.graphics.Color.parseColor(
      "#D97676");
  private final static int BLUE_COLOR = android.graphics.Color.parseColor(
      "#7ACFEB");
  private final static int GREEN_COLOR = android.graphics.Color.parseColor(
      "#AAFFAA");

  private EXCLUSION_ZONE_TYPE zoneType;
  /**
   * Holds one circle per checked marker row. It is the only source that confirm and back read, and
   * unchecking a row removes its entry.
   */
  HashMap<com.galdetix.android.maps.ar, DrawingCircle> circlesByMarker;
  private TextView subheaderView;
  private MapView mapView;
  private final LayoutInflater inflater;
  private FrameLayout itemsFrame;
  private final View rootView;
  private LinearLayout rowContainer;
  /**
   * Used as the next row's view id and to alternate row shading; it is reset to 0 at each load.
   */
  private int nextRowId;

  public ExclusionZoneDropDown2(MapView mapView) {
    super(mapView);
    this.mapView = mapView;
    // Views are inflated with the plugin's context rather than the map's context, so the plugin's
    // layout resources can be found.
    this.inflater = (LayoutInflater) OsppreContextResolver.getInstance()
        .getPluginContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // When the inflater is missing, rootView stays null and the frame, subheader and map are not
    // set up, so a later onReceive would fail on them.
    if (this.inflater != null) {
      this.rootView =  this.inflater.inflate(R.layout.map_item_exclusion_zones, mapView, false);;
      this.mapView = mapView;
      this.circlesByMarker = new HashMap<>();

      itemsFrame = (FrameLayout) rootView.findViewById(R.id.map_items_framelayout);
      subheaderView = (TextView) rootView.findViewById(R.id.subheader);
    } else {
      Log.e(TAG, "Unable to inflate rowLayout; rowLayout inflater was null");
      rootView = null;
    }
  }

  /**
   * Walks one map group and keeps only the items of marker type ar whose point, after conversion,
   * lies inside boundingBox; any other item type is skipped.
   */
  private ArrayList<ar> collectMarkersInBox(ak group) throws IOException {
    ArrayList<ar> result = new ArrayList<>();
    Collection<am> contents = group.j();
    for (Iterator<am> iterator = contents.iterator(); iterator.hasNext(); ) {
      am item = iterator.next();
      if (!(item instanceof ar)) {
        continue;
      }
      ar marker = (ar) item;
      GeoPoint center = marker.getPoint();
      // Needs boundingBox to be set, which onReceive does before loadMarkers runs.
      if (boundingBox
          .contains(UnitConverter.convertGeoPoint(center))) {
        result.add(marker);
      }
    }
    return result;
  }

  /**
   * Attempts to set the provided radius on the passed-in marker. Will notify the user if the radius
   * overflows the bounding box, and will undo the change if that occurs.
   *
   * @param editText the text which presumably contains a new radius value
   * @param marker   the marker
   * @param button   the confirm button, hidden afterwards
   * @param selector the selection checkbox, shown afterwards
   */
  private void applyRadiusEdit(EditText editText, com.galdetix.android.maps.ar marker, Button button,
      CheckBox selector, View confirmButton) {
    // Empty input skips parsing and leaves the radius unchanged, but the steps after this block
    // still hide the confirm button and show the checkbox again.
    if (!editText.getText().toString()
        .isEmpty()) {
      // Read before parsing so that both a rejected radius and a parse error can put the previous
      // value back into the field.
      float oldRadius = (float) circlesByMarker.get(marker)
          .getRadius();
      try {
        float newRadius = Float.parseFloat(
            editText.getText()
                .toString());
        // tryEditRadius has already restored the circle when it returns false, so only the text
        // needs resetting here.
        if (!tryEditRadius(marker, newRadius)) {
          editText.setText(ToastHelper.formatNumber(oldRadius));
        } else {
          // A value of zero or less is kept in the field only as empty text; for example, entering
          // -5 that passes the box check leaves the field blank.
          if (newRadius > 0) {
            editText.setText(ToastHelper.formatNumber(newRadius));
          } else {
            editText.setText("");
          }
        }
      } catch (NumberFormatException e) {
        ToastHelper.showToast("Please enter a valid number.");
        editText.setText(ToastHelper.formatNumber(oldRadius));
      }
    }
    // Showing the checkbox again lets the user uncheck the row, which calls removeCircle.
    dismissKeyboard();
    button.setVisibility(View.GONE);
    selector.setVisibility(View.VISIBLE);
  }

  /**
   * Listener for when the discard dialog is declined. Only dismisses the dialog.
   *
   * @param dialog the discard dialog
   * @param id     - ignored
   */
  private static void dismissDialog(DialogInterface dialog, int id) {
    dialog.dismiss();
  }

  /**
   * Wired to the dialog's "Yes" button, so confirming the discard closes the whole drop-down.
   */
  private void onDiscardCancel(DialogInterface dialog, int id) {
    Log.v(TAG, "Cancel button pressed");
    closeDropDown();
  }

  /**
   * Asks before discarding; "No" only dismisses the dialog and leaves the drop-down open.
   */
  private void confirmDiscard(View view) {
    new AlertDialog.Builder(((DropDownReceiver) (this)).getMapView()
        .getContext())
        .setTitle("Discard LPI?")
        .setMessage("All changes will be lost.")
        .setPositiveButton("Yes", (di, i) -> {
          onDiscardCancel(di,i);
        })
        .setNegativeButton("No", (dialog, id) -> {
          dismissDialog(dialog, id);
        })
        .show();
  }

  /**
   * Returns true iff the disk of the given radius around the given point is entirely inside the
   * provided bounding box.
   *
   * @param disk   the center of the disk
   * @param radius the radius of the disk in meters
   * @param box    the box
   * @return true iff the disk is entirely in the box
   */
  private boolean isCircleInsideBox(GeoPoint disk, double radius, BoundingBox box) {
    // The GeoPoint is converted to the geo library's LatLonGeo so that a GeographicDisk can be
    // built from it.
    LatLonGeo latlon = LatLonGeo.fromDeg(disk.getLatitude(), disk.getLongitude(), disk.getAltitude());
    GeographicDisk gd = new GeographicDisk(latlon, radius);
    // percentPointsInsideBox returns the share of polygon vertices inside the box, so 1 means all
    // of them are inside, while for example 0.9 rejects the disk.
    return
        // All points of the approximating polygon are in the box
        AbstractIntelReport.percentPointsInsideBox(
            gd.getApproximatingPolygon(),
            box) == 1;
  }

  /**
   * Loads map markers that are in the given bounding box from the plan, and shows them in the input
   * panel.
   */
  private void loadMarkers() {

    // The lists are rebuilt on each call so that markers from an earlier load are not shown again.
    friendlyMarkers = new ArrayList<>();
    hostileMarkers = new ArrayList<>();
    neutralMarkers = new ArrayList<>();

    // Old rows are dropped and a new vertical container is added, and addMarkerRow appends each
    // row to it.
    itemsFrame.removeAllViews();
    rowContainer = new LinearLayout(OsppreContextResolver
        .getInstance()
        .getPluginContext());
    final int matchParent = LinearLayout.LayoutParams.MATCH_PARENT;
    final int wrapContent = LinearLayout.LayoutParams.WRAP_CONTENT;
    LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(matchParent, wrapContent);
    rowContainer.setLayoutParams(lllp);
    rowContainer.setOrientation(LinearLayout.VERTICAL);
    itemsFrame.addView(rowContainer);

    // load markers off-thread
    ExecutorService executor = Executors.newCachedThreadPool();
    // Each task fills only the list for its own force type, so no two threads write to the same
    // list.
    class FetchMarkers implements Runnable {
      private final String forceType;

      FetchMarkers(String forceType) {
        this.forceType = forceType;
      }

      public void run() {
        // Each force type reads the same subgroup name under both the "User Objects" and "Cursor
        // on Target" groups, so markers from both sources end up in one list.
        switch (forceType) {
          case "friendly":
            try {
              friendlyMarkers.addAll(collectMarkersInBox(
                  mapView.getRootGroup()
                      .c("User Objects")
                      .c("Friendly")));
              friendlyMarkers.addAll(collectMarkersInBox(
                  mapView.getRootGroup()
                      .c("Cursor on Target")
                      .c("Friendly")));
            } catch (IOException e) {
              e.printStackTrace();
            }
            break;
          case "hostile":
            try {
              hostileMarkers.addAll(collectMarkersInBox(
                  mapView.getRootGroup()
                      .c("User Objects")
                      .c("Hostile")));
              hostileMarkers.addAll(collectMarkersInBox(
                  mapView.getRootGroup()
                      .c("Cursor on Target")
                      .c("Hostile")));
            } catch (IOException e) {
              e.printStackTrace();
            }
            break;
          case "neutral":
            try {
              neutralMarkers.addAll(collectMarkersInBox(
                  mapView.getRootGroup()
                      .c("User Objects")
                      .c("Neutral")));
              neutralMarkers.addAll(collectMarkersInBox(
                  mapView.getRootGroup()
                      .c("Cursor on Target")
                      .c("Neutral")));
            } catch (IOException e) {
              e.printStackTrace();
            }
            break;
        }
      }
    }

    executor.execute(new FetchMarkers("hostile"));
    executor.execute(new FetchMarkers("neutral"));
    executor.execute(new FetchMarkers("friendly"));
    // shutdown followed by an unbounded awaitTermination blocks the calling thread until all three
    // tasks finish, so the lists are complete before rows are added.
    executor.shutdown();
    try {
      executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MINUTES);
    } catch (InterruptedException e) {
      Thread.currentThread()
          .interrupt();
      e.printStackTrace();
    }
    // Only hostile and neutral markers get rows; friendly markers are fetched but only count in
    // the empty check below.
    nextRowId = 0;
    for (ar marker : hostileMarkers) {
      addMarkerRow(marker, "hostile");
    }
    for (ar marker : neutralMarkers) {
      addMarkerRow(marker, "neutral");
    }
    // With no markers of any type the step is skipped: this drop-down leaves the back stack and
    // the flow moves on to the same next step that confirm uses.
    if (hostileMarkers.isEmpty() &&
        neutralMarkers.isEmpty() &&
        friendlyMarkers.isEmpty()) {
      dismissKeyboard();
      OsppreDropDownManager.getInstance()
          .removeFromBackStack();
      // In known mode the next step is the known-zones view; in discovered mode it is land-cover
      // entry when land-cover metadata is enabled and the movement schedule otherwise.
      if (zoneType == EXCLUSION_ZONE_TYPE.KNOWN_EXCLUSION_ZONE) {
        showAction(DropDownState.KNOWN_ZONES);
      } else {
        if (inputSettings.isLandcoverMetadataEnabled()) {
          showAction(LandCoverEntryDropDown.ACTION);
        } else {
          showAction(MovementScheduleDropDown.showReceiverAction);
        }
      }
    }
  }

  /**
   * Takes the circle off the map group and drops its entry, so confirm and back no longer see it.
   */
  private void removeCircle(com.galdetix.android.maps.ar marker) {
    drawingGroup.g(circlesByMarker.get(marker));
    circlesByMarker.remove(marker);
  }

  private void addMarkerRow(com.galdetix.android.maps.ar marker, String markerType) {
    View updatedItemRow = inflater.inflate(R.layout.exclusion_zone_map_item, mapView, false);
    // The counter is increased before the shade is chosen, so the first row (id 0) sees 1 and gets
    // med_dark_gray, the second gets med_gray, and so on.
    updatedItemRow.setId(nextRowId);
    nextRowId++;
    int rowColor = OsppreContextResolver.getInstance().getPluginContext().getColor(nextRowId % 2 != 0 ?
            R.color.med_dark_gray : R.color.med_gray);
    TextView title = (TextView) updatedItemRow.findViewById(R.id.map_item_name);
    title.setBackgroundColor(rowColor);

    //set the background of the Type area to be the same as the title area
    LinearLayout type_layout = (LinearLayout) updatedItemRow.findViewById(R.id.map_item_type_layout);
    type_layout.setBackgroundColor(rowColor);

    TextView type = (TextView) updatedItemRow.findViewById(R.id.map_item_type);
    ImageView markerTypeIndicator = (ImageView) updatedItemRow.findViewById(R.id.map_item_marker);
    // The indicator colour follows the type string; a type outside these three leaves its
    // background unset.
    switch (markerType) {
      case "hostile":
        markerTypeIndicator.setBackgroundColor(RED_COLOR);
        break;
      case "neutral":
        markerTypeIndicator.setBackgroundColor(GREEN_COLOR);
        break;
      case "friendly":
        markerTypeIndicator.setBackgroundColor(BLUE_COLOR);
        break;
    }
    title.setText(marker.getTitle());
    type.setText(markerType);

    //set the background of the Exclusion area to be the same as the title area
    LinearLayout bottom_layout = (LinearLayout) updatedItemRow.findViewById(R.id.map_item_exclusion_info);
    bottom_layout.setBackgroundColor(rowColor);

    // The radius field stays hidden until the row is checked.
    EditText editText = (EditText) updatedItemRow.findViewById(R.id.exclusion_zone_map_item_edit_text);
    editText.setVisibility(View.INVISIBLE);
    final CheckBox checkBox = (CheckBox) updatedItemRow.findViewById(R.id.exclude_box);
    Button editBtn = (Button) updatedItemRow.findViewById(R.id.edit_map_item_radius);
    TextView label = (TextView) updatedItemRow.findViewById(R.id.exclusion_zone_map_item_label);
    editText.setText("");
    // Any change to the radius text shows the confirm button, and applyRadiusEdit hides it again.
    editText.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }
      @Override
      public void afterTextChanged(Editable editable)
      {
        editBtn.setVisibility(View.VISIBLE);
      }
    });
    checkBox.setChecked(false);
    // Checking creates and draws a fitted circle and shows its radius. Unchecking clears the
    // field, removes the circle and sets the label to the no-option text.
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkBox.isChecked()) {
          checkBox.setChecked(true);
          // createCircle must run before the next lines read circlesByMarker.get(marker), which
          // would be null otherwise.
          createCircle(marker);
          editText.setVisibility(View.VISIBLE);
          editText.setText(ToastHelper.formatNumber(circlesByMarker.get(marker).getRadius()));
          label.setText(R.string.meters_label);
          // The checkbox is hidden while a radius is being entered and is shown again by
          // applyRadiusEdit.
          checkBox.setVisibility(View.GONE);
          editBtn.setVisibility(View.VISIBLE);
        } else {
          editText.setText("");
          checkBox.setChecked(false);
          removeCircle(marker);
          editBtn.setVisibility(View.INVISIBLE);
          editText.setVisibility(View.INVISIBLE);
          label.setText(R.string.no_option);
        }
      }
    });
    editBtn.setText(R.string.confirm_button);
    // The confirm button applies whatever radius is in the field to this row's marker and circle.
    editBtn.setOnClickListener(
        view -> {
          applyRadiusEdit(editText, marker, editBtn, checkBox, view);
        });
    editBtn.setVisibility(View.INVISIBLE);

    LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    rowContainer.addView(updatedItemRow, lllp);
  }

  /**
   * Updates the directions text depending on its type
   */
  private void updateDirections() {
    TextView directions =
        (TextView) rootView.findViewById(R.id.directions);
    // The text is set only for the two known types; any other type keeps the text from the
    // previous call.
    switch (zoneType) {
      case KNOWN_EXCLUSION_ZONE:
        directionsText =
            "The following markers were found in the specified bounding box. Check any you wish to base a known exclusion zone around.";
        break;
      case DISCOVERED_EXCLUSION_ZONE:
        directionsText =
            "The following markers were found in the specified bounding box. Check any you wish to base a discovered exclusion zone around.";
        break;
    }
    directions.setText(directionsText);
  }

  /**
   * Builds a circle centred on the marker in the "Drawing Objects" group, starting at 50 m and
   * halving until isCircleInsideBox accepts it. For example, if 50 m fails and 25 m passes, the
   * stored radius is 25 m.
   */
  private void createCircle(com.galdetix.android.maps.ar marker) {
    drawingGroup =
        mapView.getRootGroup()
            .c("Drawing Objects");
    DrawingCircle circle = new DrawingCircle(mapView);
    circle.setCenterPoint(marker.getGeoPointMetaData());
    // The starting radius is 50 m.
    float defaultRadius = 50;
    circle.setRadius(defaultRadius);
    // shrink circle to fit in box
    COG:
    for (; true; ) {
      // check all points
      GeoPoint[] points = circle.getPoints();
      // Each test disk is centred on the marker, so the reach checked equals the radius. A marker
      // about 60 m from an edge passes at 50.
      for (GeoPoint point : points) {
        if (!isCircleInsideBox(marker.getPoint(), defaultRadius, boundingBox)) {
          // Each failed check halves the radius and restarts the outer loop: 50, 25, 12.5 and so
          // on.
          defaultRadius /= 2;
          circle.setRadius(defaultRadius);
          continue COG;
        }
      }
      break;
    }
    // The colour comes from the static markerColor, which onReceive sets by mode.
    circle.setColor(markerColor);
    circle.setRadius(defaultRadius);
    circle.setCenterPointVisible(false);
    // Adding the circle to drawingGroup shows it on the map; removeCircle and tryEditRadius later
    // reuse the same group reference.
    drawingGroup.d(circle);
    // Recording the circle here is what makes confirm save it as an exclusion zone.
    circlesByMarker.put(marker, circle);
  }

  /**
   * Attempts to edit the radius of the disk corresponding to the provided marker to the provided
   * length. If the disk, at the new radius, extends outside the bounding box, we provide an error
   * and do not allow the radius to be changed.
   * @param marker the marker whose corresponding disk will be adjusted.
   * @param newRadius the proposed new radius
   * @return true iff the new radius was allowed
   */
  private boolean tryEditRadius(com.galdetix.android.maps.ar marker, float newRadius) {
    // preserve the old radius so we can restore it if the new radius is problematic
    double oldRadius = circlesByMarker.get(marker).getRadius();
    // The new radius is applied first so that getOutermostRing reflects it; it is rolled back
    // below if the disk does not fit.
    circlesByMarker.get(marker).setRadius(newRadius);
    DrawingCircle circle = circlesByMarker.get(marker);
    // check all points
    boolean allInside = true;
    // The ring's points only set how many times the loop runs; the check itself uses the marker
    // and newRadius each time.
    GeoPoint[] points = circle.getOutermostRing().getPoints();
    for (GeoPoint point : points) {
      // As in createCircle, each disk is centred on the marker, so one check decides.
      if (!isCircleInsideBox(marker.getPoint(), newRadius, boundingBox)) {
        ToastHelper.showToast("Radius is larger than bounding box, please reduce radius length.");
        allInside = false;
        break;
      }
    }
    // When the disk fits, the circle is removed from the map group and added again; otherwise only
    // its radius is reset.
    if (allInside) {
      Log.d(TAG, "editExclusionZoneRadius: was not allowed");
      drawingGroup.g(circle);
      drawingGroup.d(circle);
    } else {
      // Putting the saved radius back means a rejected value never stays on the drawn circle.
      circlesByMarker.get(marker).setRadius(oldRadius);
    }
    return allInside;
  }

  /**
   * Required by ResultCallback; the body does nothing with the circle it receives.
   */
  @Override
  public void accept(DrawingCircle v) {

  }

  /**
   * Saves every circle in circlesByMarker as an exclusion zone and registers its UID as known or
   * unknown by mode, then moves to the next step.
   */
  private final View.OnClickListener confirmClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      dismissKeyboard();
      List<ExclusionZone> exclusions = inputSettings.getInputs().getExclusionZones();
      // A null list from the plan is replaced by a new one, which is why the list is written back
      // with setExclusionZones after the loop.
      if (exclusions == null)
        exclusions = new ArrayList<>();
      for (Entry<com.galdetix.android.maps.ar, DrawingCircle> entry : circlesByMarker.entrySet()) {
        GeoPoint centerPoint = entry.getValue().getCenterPoint();
        Log.d(TAG, "excludedAreasConfirmedListener.onClick: The exclusion "+entry.getValue().getUID()+" center point is: " + centerPoint);
        LatLonGeo latLonCenterPoint = ShapeUtils.convertGeoPointToLatLonGeo(centerPoint);

        Log.d(TAG, "excludedAreasConfirmedListener.onClick: The exclusion "+entry.getValue().getUID()+" center point after conversion is: "
            + latLonCenterPoint.getLatDeg()+", "+latLonCenterPoint.getLonDeg()+", "+latLonCenterPoint.getAltitude());
        // Zones are appended, so confirming the same circles twice adds them again.
        exclusions.add(new ExclusionZone(latLonCenterPoint, entry.getValue().getRadius(), true));
        // The zone type decides which settings list gets the circle's UID; the loop is the same
        // for both types.
        switch (zoneType) {
          case KNOWN_EXCLUSION_ZONE:
            inputSettings.addKnownExclusionZone(entry.getValue() .getUID());
            break;
          case DISCOVERED_EXCLUSION_ZONE:
            inputSettings.addUnknownExclusionZone(entry.getValue().getUID());
            break;
        }
      }
      inputSettings.getInputs()
          .setExclusionZones(exclusions);

      // Routes to the same next step as an empty marker load in loadMarkers.
      if (zoneType == EXCLUSION_ZONE_TYPE.KNOWN_EXCLUSION_ZONE) {
        showAction(DropDownState.KNOWN_ZONES);
      } else {
        if (inputSettings.isLandcoverMetadataEnabled()) {
          showAction(LandCoverEntryDropDown.ACTION);
        } else {
          showAction(MovementScheduleDropDown.showReceiverAction);
        }
      }
    }
  };

  @Override
  public String getName() {
    return TAG;
  }

  @Override
  protected boolean onBackButtonPressed() {
    // Undoes confirmed zones for this mode before passing the back press on to the superclass.
    List<ExclusionZone> exclusions = inputSettings.getInputs().getExclusionZones();
    if (exclusions == null)
      exclusions = new ArrayList<>();
    // Keys are gathered first and removed after the loop, because removing from circlesByMarker
    // while iterating its entrySet would throw ConcurrentModificationException.
    List<ar> removedItems = new LinkedList<ar>();
    for (Entry<com.galdetix.android.maps.ar, DrawingCircle> entry : circlesByMarker.entrySet()) {
      GeoPoint centerPoint = entry.getValue().getCenterPoint();
      Log.d(TAG, "onBackButtonPressed: The exclusion "+entry.getValue().getUID()+" center point is: " + centerPoint);
      LatLonGeo latLonCenterPoint = ShapeUtils.convertGeoPointToLatLonGeo(centerPoint);

      Log.d(TAG, "onBackButtonPressed: The exclusion "+entry.getValue().getUID()+" center point after conversion is: "
          + latLonCenterPoint.getLatDeg()+", "+latLonCenterPoint.getLonDeg()+", "+latLonCenterPoint.getAltitude());
      // The plan's list loses any zone built from this centre and radius, whatever its colour;
      // list removal depends on ExclusionZone's equals.
      exclusions.remove(new ExclusionZone(latLonCenterPoint, entry.getValue().getRadius(), true));
      // Only circles drawn in the current mode's colour (red for known, yellow for discovered) are
      // unregistered and taken off the map; others remain in circlesByMarker.
      if (zoneType == EXCLUSION_ZONE_TYPE.KNOWN_EXCLUSION_ZONE && entry.getValue().getIconColor() == Color.RED) {
        inputSettings.removeKnownExclusionZone(entry.getValue() .getUID());
        drawingGroup.g(entry.getValue());
        removedItems.add(entry.getKey());
      } else if (zoneType == EXCLUSION_ZONE_TYPE.DISCOVERED_EXCLUSION_ZONE && entry.getValue().getIconColor() == Color.YELLOW) {
        inputSettings.removeUnknownExclusionZone(entry.getValue() .getUID());
        drawingGroup.g(entry.getValue());
        removedItems.add(entry.getKey());
      }
    }
    inputSettings.getInputs()
        .setExclusionZones(exclusions);
    for (ar removedMarker : removedItems) {
      circlesByMarker.remove(removedMarker);
    }
    // The superclass decides the return value and any navigation.
    return super.onBackButtonPressed();
  }

  /**
   * @param context The context associated with this intent
   * @param intent  The intent that meets the specified filter criteria.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    // A null action is dropped early, since the comparisons below call equals on it.
    if (intent.getAction() == null) {
      Log.w(TAG, "Doing nothing, because intent action was null");
      return;
    }
    String subheaderText = "Marker Exclusion Zones";
    // Only the two zone actions are handled; any other action does nothing.
    if (intent.getAction()
        .equals(KNOWN_ZONES_ACTION) || intent.getAction()
        .equals(DISCOVERED_ZONES_ACTION)) {
      final String viewName = ExclusionZoneDropDown2.class.getSimpleName();
      ToastHelper.trackView(viewName);
      // The action is pushed only if it is not already on top, so receiving it again does not add
      // a second back-stack entry.
      if (!OsppreDropDownManager.getInstance().top()
          .equals(intent.getAction())) {
        OsppreDropDownManager.getInstance()
            .addToBackStack(intent.getAction());
      }
      // The intent is kept on the instance before the drop-down is shown.
      this.intent = intent;
      // The drop-down is shown before the mode is set and markers are loaded, so it appears even
      // if loading the plan fails below.
      showDropDown(rootView, HALF_WIDTH, FULL_HEIGHT, FULL_WIDTH, HALF_HEIGHT, false, this);
      if (intent.getAction()
          .equals(KNOWN_ZONES_ACTION)) {
        // loading the known exclusion zones drop down
        zoneType = EXCLUSION_ZONE_TYPE.KNOWN_EXCLUSION_ZONE;
        markerColor = Color.RED;
        subheaderText = "Known Exclusion Zones";
      } else if (intent.getAction()
          .equals(DISCOVERED_ZONES_ACTION)) {
        zoneType = EXCLUSION_ZONE_TYPE.DISCOVERED_EXCLUSION_ZONE;
        markerColor = Color.YELLOW;
        subheaderText = "Discovered Exclusion Zones";
      }
      // The subheader keeps the default text only if neither action matched, which the outer check
      // rules out.
      subheaderView.setText(subheaderText);
      // Gets the reference of the LPI
      try {
        // A load error shows a toast and stops before the bounding box or markers are read.
        loadLostPersonInstance();
      } catch (Exception e) {
        Log.e(TAG, "Unable to retrieve lost person instance from manager", e);
        ToastHelper.showToast("ERROR: Unable to retrieve lost person instance data");
        return;
      }

      // Return if the LPI is null
      if (inputSettings == null) {
        // A null inputSettings after loading is treated like a failed load.
        Log.e(TAG, "Unable to retrieve lost person instance from manager");
        ToastHelper.showToast("ERROR: Unable to retrieve lost person instance data");
        return;
      }

      // The bounding box must be set before loadMarkers, because collectMarkersInBox and
      // createCircle test against it.
      boundingBox = inputSettings.getInputs().getBoundingBox();
      updateDirections();
      // Loading rebuilds the rows; with no markers it may move straight to the next step.
      loadMarkers();

      Button cancelButton = (Button) rootView.findViewById(R.id.cancelButton);
      // The listeners are set again on each receive; each setOnClickListener call replaces the
      // previous listener, so handlers do not pile up.
      cancelButton.setOnClickListener(view -> confirmDiscard(view));
      Button confirmButton = (Button) rootView.findViewById(R.id.confirmButton);
      confirmButton.setOnClickListener(confirmClickListener);
      ImageButton backButton = (ImageButton) rootView.findViewById(R.id.backButton);
      backButton.setOnClickListener(view -> {
        onBackPressedClick(view);
      });

    }
  }

  /**
   * Lets the header back button run the same cleanup as the system back press; the return value is
   * ignored.
   */
  private void onBackPressedClick(View view) {
    onBackButtonPressed();
  }
}
