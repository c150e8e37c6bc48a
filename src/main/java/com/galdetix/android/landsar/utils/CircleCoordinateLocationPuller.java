/*
 * Extends the coordinate puller so that a picked point becomes the centre of a circle. After a
 * coordinate is confirmed, a second dialog asks for a radius, and a valid radius is passed with
 * the centre to ICircleLocationPullerCallback.onCirclePulled. setCoordinatePulling(false) turns
 * off the coordinate dialog, and openCoordinateDialog then does nothing.
 */
package com.galdetix.android.landsar.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import atak.core.eg;

import talvator.OSPPRE.ToastHelper;

import com.galdetix.android.landsar.R;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

public class CircleCoordinateLocationPuller extends CoordinateLocationPuller {
    /**
     * Starts as true, so the dialog opens until setCoordinatePulling(false) is called.
     */
    private boolean isCoordinatePulling = true;

    public CircleCoordinateLocationPuller(ICircleLocationPullerCallback circleLocationPullerCallback, String instructionsToDisplay) {
        super(circleLocationPullerCallback, instructionsToDisplay);
    }

    @Override
    public void openCoordinateDialog(final GeoPointMetaData startPoint) {
        // Overrides the parent's dialog, so long presses passed here from
        // CoordinateLocationPuller.onMapEvent lead to the radius step and not to onPointPulled.
        if (isCoordinatePulling) {
            eg.a(mapViewWrapper.getContext()).a("Enter Coordinates", startPoint, true, mapViewWrapper.getPoint(), null, false, new eg.a() {
                        @Override
                        public void a(String id, GeoPointMetaData geo, String alt) {
                            GeoPoint geoPoint = geo.get();
                            // A null point ends the flow with no radius dialog and no callback.
                            if (geoPoint != null) {
                                showRadiusDialog(geoPoint);
                            }
                        }
                    }
            );
        }
    }

    private void showRadiusDialog(GeoPoint centerPoint) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new MapViewWrapper().getContext());
        LayoutInflater inflater = LayoutInflater.from(OsppreContextResolver.getInstance().getPluginContext());
        final View dialogView = inflater.inflate(R.layout.dialog_circle_radius, MapView.getMapView(), false);
        dialogBuilder.setView(dialogView).setTitle("Enter Circle Radius");
        EditText radiusEditText = dialogView.findViewById(R.id.et_circle_radius);
        dialogBuilder.setPositiveButton("OK", (dialog, which) -> {
                    try {

                        // Text that is not a number, including an empty field, throws
                        // NumberFormatException and shows "Invalid radius". The dialog closes in
                        // every case, so the user must start again.
                        double radius = Double.parseDouble(radiusEditText.getText().toString());
                        // Zero, negative values and NaN fail this test and show the greater-than-0
                        // warning.
                        if (radius > 0) {
                            // maximum geodesic radius of the Earth in meters
                            if (radius >= 1.00188E07) {
                                ToastHelper.showToast("Warning: Radius exceeds maximum geodesic radius of Earth");
                            } else {
                                ((ICircleLocationPullerCallback) mapPointPullerCallback).onCirclePulled(centerPoint, radius);
                            }
                        } else {
                            ToastHelper.showToast("Warning: Radius must be greater than 0");
                        }
                    } catch (NumberFormatException ex) {
                        ToastHelper.showToast("Invalid radius");
                    }
                }
        ).setNegativeButton("Cancel", (dialog, which) -> {
            onRadiusDialogCancelled(dialog, which);
        }).show();
    }

    private static void onRadiusDialogCancelled(DialogInterface dialog, int which) {
        // intentionally blank
    }

    /**
     * Enable or disable the popup dialog returning a coordinate when user taps on the map.
     * @param isCoordinatePulling True will enable the popup and false will disable.
     */
    public void setCoordinatePulling(boolean isCoordinatePulling) {
        this.isCoordinatePulling = isCoordinatePulling;
    }

    public interface ICircleLocationPullerCallback extends MapPointPuller.IMapPointPullerCallback {
        /**
         * Called only from the radius dialog's OK handler, with a radius greater than 0 and below
         * 1.00188E07.
         */
        void onCirclePulled(GeoPoint mapPoint, double radius);
    }
}
