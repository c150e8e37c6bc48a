/*
 * Shows the inflated shape-type panel when a broadcast with the shape-type action arrives, and
 * wires its back, cancel and confirm buttons each time it is shown. The action is pushed onto the
 * shared drop-down back stack only when it is not already on top, so showing the panel again adds
 * no duplicate entry. Confirming moves on to point drawing only when the point option is checked;
 * otherwise the panel stays open and an error is logged.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;

/**
 * The shape of the lost person instance's last known position; the step after the bounding box.
 * Points are drawn next.
 */
public class DropDownMode extends AbstractDropDown {

    private static final String TAG = "DropDownMode";

    public static final String SHOW_SHAPE_TYPE_ACTION = DropDownMode.class.getSimpleName() + ".SHOW_SHAPE_TYPE_RECEIVER";
    /** The bounding box is drawn: the shape type comes next. */
    public static final String AFTER_BOUNDING_BOX = SHOW_SHAPE_TYPE_ACTION;

    private final View layoutView;

    public DropDownMode(final MapView mapView, final Context context) {
        super(mapView);
        // Inflated once without attaching to mapView, which only supplies layout parameters, so
        // the same view is reused every time the panel is shown.
        layoutView = LayoutInflater.from(context).inflate(R.layout.shape_type, mapView, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The null check comes first so the equals call on the action below cannot throw.
        if (intent.getAction() == null) {
            Log.w(TAG, "Doing nothing, because intent action was null");
        } else if (intent.getAction().equals(SHOW_SHAPE_TYPE_ACTION)) {
            currentIntent = intent;
            if (!OsppreDropDownManager.getInstance().top().equals(SHOW_SHAPE_TYPE_ACTION)) {
                OsppreDropDownManager.getInstance().addToBackStack(SHOW_SHAPE_TYPE_ACTION);
            }
            showDropDown(layoutView, HALF_WIDTH, FULL_HEIGHT, FULL_WIDTH, HALF_HEIGHT, false);
            // Listeners are set again on each show; each call replaces the previous listener on
            // that button.
            layoutView.findViewById(R.id.backButton).setOnClickListener(v -> onBackButtonPressed());
            layoutView.findViewById(R.id.cancelButton).setOnClickListener(v -> discardChanges());
            layoutView.findViewById(R.id.confirmButton).setOnClickListener(v -> onConfirm());
        } else {
            Log.e(TAG, "Unknown intent action: '" + intent.getAction() + "'");
        }
    }

    private void onConfirm() {
        final int selected = ((RadioGroup) layoutView.findViewById(R.id.shapeTypeRadioGroup)).getCheckedRadioButtonId();
        // getCheckedRadioButtonId gives -1 when nothing is checked, which falls to the else
        // branch.
        if (selected == R.id.shapePoint) {
            navigateTo(DrawPointReceiver.ACTION_SHOW_DRAW_POINT);
        } else {
            Log.e(TAG, "Didn't select anything yet");
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
