/*
 * Drives one step of lost-person setup: a drop-down where the user picks a time zone, then a map
 * tool where they draw a bounding box. onReceive shows the panel for SHOW_ACTION, loads the lost
 * person instance and wires the buttons, so it must run before any button works. Confirm calls
 * applyTimezoneAndStart, which stores the zone, hides the panel and starts a BoundsSelector with
 * this drop-down passed as its ResultCallback. accept then checks and maybe shrinks the drawn box,
 * stores it and its shape UID on the instance, and moves on to the next step. Back and close
 * cancel any selector still running.
 */
package talvator.OSPPRE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.utils.MapViewWrapper;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.landsar.utils.ShapeUtils;
import com.galdetix.android.landsar.utils.ZoomUtils;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.osppre.api.LostPersonInputs;
import com.briletec.osppre.groundMovement.AreaDataManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class BoundingBoxDropDown extends AbstractDropDown implements ResultCallback<com.galdetix.android.drawing.mapItems.b> {


    /**
     * Used as the log tag and returned by getTag.
     */
    private final static String TAG = "talvator.OSPPRE.CH";

    /**
     * Inflated once in the constructor and reused on every show; its listeners are attached again
     * on each SHOW_ACTION.
     */
    private View contentView;

    /**
     * Resolves to "BoundingBoxDropDown.SHOW_LP_TIME_RECEIVER". onReceive acts only on this action,
     * and the same string is the entry pushed onto the drop-down back stack.
     */
    public final static String SHOW_ACTION =
            BoundingBoxDropDown.class.getSimpleName() + ".SHOW_LP_TIME_RECEIVER";
    /**
     * View id of the checked time-zone button, set by the check listeners and by the default-zone
     * setup; applyTimezoneAndStart maps it back to a TimeZone, and an id it does not know gives a
     * null zone.
     */
    private int selectedTimezoneId;
    /**
     * Non-null only while a box is being drawn; back, close and a finished accept all clear it,
     * and back and close cancel it first.
     */
    private BoundsSelector boundingBoxTool;

    /**
     * Instantiates a new drop-down.
     *
     * @param mapView The map view.
     * @param context The context.
     */
    public BoundingBoxDropDown(final MapView mapView,
                               final Context context) {
        super(mapView);
        Log.d(TAG, "Listening for events");
        // If no inflater is available the method returns early and contentView stays null.
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            Log.e(TAG, "Unable to inflate layout; layout inflater was null");
            return;
        }
        // Passing false inflates with mapView's layout parameters without adding the view to it;
        // showDropDown is what displays it.
        contentView = inflater.inflate(R.layout.lp_name_timezone,
                mapView, false);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Estimates the area as a flat rectangle: height is the west-edge distance and width is the
     * north-edge distance, both converted to km. Example: a 20000 m west edge and a 25000 m north
     * edge give 20 × 25 = 500 sq km. Because width is taken only along the north edge, a box whose
     * south edge is a different length uses the north length.
     */
    private double computeAreaSqKm(BoundingBox bbox) {

        GeoPoint p0sw = new GeoPoint(bbox.getSouthLatDeg(), bbox.getWestLonDeg());
        GeoPoint p1sw = new GeoPoint(bbox.getNorthLatDeg(), bbox.getWestLonDeg());
        double height = p0sw.distanceTo(p1sw) / 1000.0; // meters to km

        GeoPoint p0nw = new GeoPoint(bbox.getNorthLatDeg(), bbox.getWestLonDeg());
        GeoPoint p1ne = new GeoPoint(bbox.getNorthLatDeg(), bbox.getEastLonDeg());
        double width = p0nw.distanceTo(p1ne) / 1000.0; // meters to km

        return height * width;
    }



    /**
     * While drawing is in progress, back cancels the selector, shows the panel again and consumes
     * the event; otherwise the parent handles it.
     */
    @Override
    protected boolean onBackButtonPressed() {
        if (boundingBoxTool != null) {
            boundingBoxTool.cancel();
            boundingBoxTool = null;
            unhideDropDown();
            return true;
        }
        return super.onBackButtonPressed();
    }

    /**
     * Cancels a running selector so it does not keep drawing after the panel closes.
     */
    @Override
    public void onDropDownClose() {
        super.onDropDownClose();
        if (boundingBoxTool != null) {
            boundingBoxTool.cancel();
            boundingBoxTool = null;
        }
    }

    /**
     * Receiving different intents based on its corresponding action.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Intents with no action are ignored.
        if (intent.getAction() == null) {
            Log.w (TAG, "Doing nothing, because intent action was null");
            return;
        }

        if (intent.getAction().equals (SHOW_ACTION)) {
            ToastHelper.setActiveDropDown(BoundingBoxDropDown.class.getSimpleName());
            super.receivedIntent = intent;
            // Pushes onto the back stack only when this action is not already on top, so showing
            // the panel again does not stack duplicate entries.
            if (!OsppreDropDownManager.getInstance().top().equals(SHOW_ACTION)) {
                OsppreDropDownManager.getInstance().addToBackStack(SHOW_ACTION);
            }
            BoundingBoxDropDown.this.showDropDown(this.contentView, HALF_WIDTH, FULL_HEIGHT, FULL_WIDTH, HALF_HEIGHT, false, BoundingBoxDropDown.this);
            try {
                // A load that throws, or one that leaves the instance null, aborts before any
                // listener is attached, so the panel shows without its handlers being rewired.
                loadLostPersonInstance();
            } catch (Exception e) {
                Log.e(TAG, "Unable to retrieve lost person instance from manager", e);
                ToastHelper.showToast("ERROR: Unable to retrieve lost person instance data");
                return;
            }
            if (super.lostPersonInstance == null) {
                Log.e(TAG, "Unable to retrieve lost person instance from manager");
                ToastHelper.showToast("ERROR: Unable to retrieve lost person instance data");
                return;
            }
            // Captured here and passed by the confirm lambda, so the zone is set on the inputs
            // that were loaded when the panel was shown.
            LostPersonInputs lostPersonInputs = super.lostPersonInstance.getInputs();

            // Discard changes
            Button cancelButton = this.contentView.findViewById(R.id.cancelButton);
            // Asks for confirmation first: Yes calls discardChanges, and No only closes the
            // dialog.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                private void confirmDiscard(DialogInterface dialog, int which) {
                    discardChanges();
                }
                private void dismissDialog(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getMapView().getContext())
                            .setTitle("Discard LPI?")
                            .setMessage("All changes will be lost.")
                            .setPositiveButton("Yes", this::confirmDiscard)
                            .setNegativeButton("No", this::dismissDialog)
                            .show();
            }});

            // Back button
            ImageButton backButton = this.contentView.findViewById(R.id.backButton);
            // Routes the on-screen back button through the same cancel-or-defer logic as the
            // hardware back button.
            backButton.setOnClickListener(this::onBackButtonClicked);

            RadioButton zuluButton = this.contentView.findViewById(R.id.timezoneZulu);
            RadioButton easternButton = this.contentView.findViewById(R.id.timezoneEastern);
            RadioButton centralButton = this.contentView.findViewById(R.id.timezoneCentral);
            RadioButton mountainButton = this.contentView.findViewById(R.id.timezoneMountain);
            RadioButton pacificButton = this.contentView.findViewById(R.id.timezonePacific);
            RadioButton alaskaButton = this.contentView.findViewById(R.id.timezoneAlaska);
            // The six buttons are kept exclusive in code: each check calls uncheckOthers on this
            // list.
            List<RadioButton> radioButtons = new ArrayList<>();
            radioButtons.add(zuluButton);
            radioButtons.add(easternButton);
            radioButtons.add(centralButton);
            radioButtons.add(mountainButton);
            radioButtons.add(pacificButton);
            radioButtons.add(alaskaButton);
            zuluButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only check events act. The false events caused by uncheckOthers are ignored,
                    // so unchecking other buttons does not loop back.
                    if (isChecked) {
                        selectedTimezoneId = buttonView.getId();
                        uncheckOthers(radioButtons, zuluButton);
                    }
                }
            });
            easternButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedTimezoneId = buttonView.getId();
                        uncheckOthers(radioButtons, easternButton);
                    }
                }
            });
            centralButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedTimezoneId = buttonView.getId();
                        uncheckOthers(radioButtons, centralButton);
                    }
                }
            });
            mountainButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedTimezoneId = buttonView.getId();
                        uncheckOthers(radioButtons, mountainButton);
                    }
                }
            });
            pacificButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedTimezoneId = buttonView.getId();
                        uncheckOthers(radioButtons, pacificButton);
                    }
                }
            });
            alaskaButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedTimezoneId = buttonView.getId();
                        uncheckOthers(radioButtons, alaskaButton);
                    }
                }
            });

            // Now that we're all set, initialize based on the device's default time zone.
            int rowOffset = TimeZone.getDefault().getRawOffset();
            if (rowOffset == TimeZone.getTimeZone("Zulu").getRawOffset()) {
                zuluButton.setChecked(true);
                selectedTimezoneId = zuluButton.getId();
                uncheckOthers(radioButtons, zuluButton);
            } else if (rowOffset == TimeZone.getTimeZone("US/Eastern").getRawOffset()) {
                easternButton.setChecked(true);
                selectedTimezoneId = easternButton.getId();
                uncheckOthers(radioButtons, easternButton);
            } else if (rowOffset == TimeZone.getTimeZone("US/Central").getRawOffset()) {
                centralButton.setChecked(true);
                selectedTimezoneId = centralButton.getId();
                uncheckOthers(radioButtons, centralButton);
            } else if (rowOffset == TimeZone.getTimeZone("US/Mountain").getRawOffset()) {
                mountainButton.setChecked(true);
                selectedTimezoneId = mountainButton.getId();
                uncheckOthers(radioButtons, mountainButton);
            } else if (rowOffset == TimeZone.getTimeZone("US/Pacific").getRawOffset()) {
                pacificButton.setChecked(true);
                selectedTimezoneId = pacificButton.getId();
                uncheckOthers(radioButtons, pacificButton);
            } else if (rowOffset == TimeZone.getTimeZone("US/Alaska").getRawOffset()) {
                alaskaButton.setChecked(true);
                selectedTimezoneId = alaskaButton.getId();
                uncheckOthers(radioButtons, alaskaButton);
            }

            Button confirmButton = this.contentView.findViewById(R.id.confirmButton);
            // Confirm stores the zone and starts box drawing.
            confirmButton.setOnClickListener((view) -> applyTimezoneAndStart(lostPersonInputs, view));
        }
    }


    @Override
    public void accept(com.galdetix.android.drawing.mapItems.b shape) {
        String shapeUid = shape.getUID();

        // Both corners are read from the selector, so this relies on boundingBoxTool still being
        // set when the callback arrives.
        GeoPoint point1 = boundingBoxTool.getFirstPoint();
        GeoPoint point2 = boundingBoxTool.getSecondPoint();
        Log.d(TAG, "onShapeCreated: The first point is: " + point1);
        Log.d(TAG, "onShapeCreated: The second point is: " + point2);
        BoundingBox box = ShapeUtils.createBoundingBoxFromTwoPoints(point1, point2);
        // If no box can be built, nothing is stored and the drop-down stays hidden.
        if (box == null)
            return;

        // check area constraints
        if (!AreaDataManager.meetsMinimumBoundingBoxContraints(box)) {
            ToastHelper.showToast("Bounding Box must be at least 20.0km by 20.0km");
            boundingBoxTool.cancel();
            boundingBoxTool.start();
            return;
        }

        // The pattern gives one decimal place and no leading zero below 1, so 1234.56 becomes
        // "1234.6" and 0.54 becomes ".5".
        NumberFormat formatter = new DecimalFormat(".#");
        Boolean useOSPPREServer = SettingsManager.getInstance().getBooleanProperty("useOSPPREServer", false);
        // Default is max - 30km x 30km
        String sMaxBoundingSqKm = SettingsManager.getInstance().getStringProperty("maxBoundingEUD", String.valueOf (30.0 * 30));
        // The setting defaults to "900.0"; if it is null or does not parse, this 900 sq km stays
        // in force.
        double maxBoundingSqKm = 30 * 30; // default max.
        if (sMaxBoundingSqKm != null) {
            try {
                maxBoundingSqKm = Double.parseDouble (sMaxBoundingSqKm);
            } catch (NumberFormatException nfe) {
                Log.e (TAG, "NumberFormatException parsing maxBoundingSqKm", nfe);
            }
        }
        double areaSqKm = computeAreaSqKm(box);
        // The maximum applies only when the server setting is off. For example, a 1600 sq km box
        // with a 900 max is resized toward 900 around the drawn points, and the area is recomputed
        // from the selector's new corners for the toast.
        if (!useOSPPREServer && (areaSqKm > maxBoundingSqKm)) {
            // Resize bounding box to EUD max
            boundingBoxTool.cancel();
            boundingBoxTool.resizeToArea(point1, point2, maxBoundingSqKm);

            box = ShapeUtils.createBoundingBoxFromTwoPoints(boundingBoxTool.getFirstPoint(), boundingBoxTool.getSecondPoint());
            double newAreaSqKm = computeAreaSqKm(box);

            ToastHelper.showToast("Bounding box too large (" + formatter.format(areaSqKm) + " sq km), resized to: " + formatter.format(newAreaSqKm) + " sq km");
        } else {
            ToastHelper.showToast("Bounding box area: " + formatter.format(areaSqKm) + " sq km");
        }
        // Cleared before storing, so a later back or close does not cancel a box that has already
        // been accepted.
        boundingBoxTool = null;
        ((LostPersonInputsImpl)super.lostPersonInstance.getInputs()).setBoundingBox(box);

        super.lostPersonInstance.setBoundingBoxShapeUid(shapeUid);
        Log.d(TAG, "onShapeCreated: bounding box: " + box);
        restoreDropDown();
        // Recentres the map on the stored inputs before the next step is shown.
        ZoomUtils.zoomToCenter(super.lostPersonInstance.getInputs(), 5000);
        showStep(DropDownMode.AFTER_BOUNDING_BOX);

    }

    /**
     * Maps the chosen button id to a named zone; an unknown id is logged and a null zone is set.
     * It then hides the panel and starts a new selector labelled "Bounding Box", whose result
     * arrives in accept.
     */
    private void applyTimezoneAndStart(LostPersonInputs lostPersonInputs, View view) {
        TimeZone tz = null;
        if (selectedTimezoneId == R.id.timezoneZulu) {
            Log.d(TAG, "zulu timezone");
            tz = TimeZone.getTimeZone("Zulu");
        } else if (selectedTimezoneId == R.id.timezoneEastern) {
            Log.d(TAG, "eastern timezone");
            tz = TimeZone.getTimeZone("US/Eastern");
        } else if (selectedTimezoneId == R.id.timezoneCentral) {
            Log.d(TAG, "central timezone");
            tz = TimeZone.getTimeZone("US/Central");
        } else if (selectedTimezoneId == R.id.timezoneMountain) {
            Log.d(TAG, "mountain timezone");
            tz = TimeZone.getTimeZone("US/Mountain");
        } else if (selectedTimezoneId == R.id.timezonePacific) {
            Log.d(TAG, "pacific timezone");
            tz = TimeZone.getTimeZone("US/Pacific");
        } else if (selectedTimezoneId == R.id.timezoneAlaska) {
            Log.d(TAG, "alaskan timezone");
            tz = TimeZone.getTimeZone("US/Alaska");
        } else {
            Log.d(TAG, "unexpected timezone: " + selectedTimezoneId);
        }
        lostPersonInputs.setTimezone(tz);

        // next step is to set the bounding box:
        hideDropDown();
        boundingBoxTool = new BoundsSelector(new MapViewWrapper(), this, "Bounding Box");
        boundingBoxTool.start();
    }


    /**
     * Compares by reference, so only the exact button passed in stays checked.
     */
    private void uncheckOthers(List<RadioButton> radioButtons, RadioButton keepChecked) {
        for (RadioButton radioButton : radioButtons) {
            if (radioButton != keepChecked) {
                radioButton.setChecked(false);
            }
        }
    }

    /**
     * Adapts onBackButtonPressed to the View-argument shape a click listener needs; its boolean
     * result is dropped.
     */
    private void onBackButtonClicked(View view) {
        onBackButtonPressed();
    }

}
