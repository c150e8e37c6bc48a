/*
 * Shows one label and one text field per motion-model attribute and, on confirm, converts each
 * field by its attribute's type, stores the name-to-value map, saves and moves on. onReceive
 * builds the rows and onConfirm reads them back by position, so both rely on labels and fields
 * strictly alternating and on the attribute array keeping the same order between the two calls.
 */
package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.GeospatialInputsNavigationUtils;
import com.galdetix.android.maps.MapView;
import com.bbn.landsar.motionmodel.MotionModelAttributeDescription;

import java.util.HashMap;
import java.util.Map;

/**
 * The attributes a plug-in motion model asks for, one field each, read as the attribute's type
 * into the inputs' attribute values. Then, as after the model's choice: its geospatial inputs, or
 * the land cover entry, or the movement schedule.
 */
public class CustomMotionModelAttrsDropDown extends AbstractDropDown {

    private static final String TAG = "CustomMotionModelAttrsDropDown";

    public static final String SHOW_ACTION = CustomMotionModelAttrsDropDown.class.getSimpleName() + ".SHOW_CUSTOM_MOTION_MODEL_ATTRS_RECEIVER";

    private final Context context;
    private final View layoutView;

    public CustomMotionModelAttrsDropDown(final MapView mapView, final Context context) {
        super(mapView);
        this.context = context;
        // Inflated once, without attaching to the map view, so the same view and its list are
        // reused each time the drop-down is shown.
        layoutView = LayoutInflater.from(context).inflate(R.layout.custom_motion_model_attrs, mapView, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!showInstanceStep(SHOW_ACTION, intent, layoutView)) {
            return;
        }
        ((TextView) layoutView.findViewById(R.id.motion_model_text)).setText(lostPersonInstance.getInputs().getTheModel());
        final LinearLayout list = layoutView.findViewById(R.id.motion_model_params_list);
        // Clears the rows of an earlier showing; without it new rows would pile up after the old
        // ones and onConfirm's 2 * i + 1 lookup would read stale fields.
        list.removeAllViews();
        for (MotionModelAttributeDescription attribute : lostPersonInstance.getMotionModelAttributes()) {
            final TextView label = new TextView(context);
            label.setText(attribute.getName());
            list.addView(label);
            list.addView(new EditText(context));
        }
        layoutView.findViewById(R.id.backButton).setOnClickListener(v -> onBackButtonPressed());
        layoutView.findViewById(R.id.cancelButton).setOnClickListener(v -> discardChanges());
        // setOnClickListener replaces the previous listener, so showing again does not stack
        // handlers.
        layoutView.findViewById(R.id.confirmButton).setOnClickListener(v -> onConfirm(list));
    }

    private void onConfirm(final LinearLayout list) {
        final MotionModelAttributeDescription[] attributes = lostPersonInstance.getMotionModelAttributes();
        final Map<String, Object> values = new HashMap<>();
        // values is only handed to the inputs after every field converts, so one bad field leaves
        // the inputs untouched and only shows the toast.
        try {
            for (int i = 0; i < attributes.length; i++) {
                // Each attribute added a label then a field, so attribute i's field is child 2 * i
                // + 1: attribute 0 at child 1, attribute 2 at child 5; trim lets " 5 " read as 5.
                final String text = ((EditText) list.getChildAt(2 * i + 1)).getText().toString().trim();
                values.put(attributes[i].getName(), parse(attributes[i].getType(), text));
            }
        } catch (NumberFormatException e) {
            ToastHelper.showToast("Fields were not filled in correctly.");
            return;
        }
        lostPersonInstance.getInputs().setAttributeNameToValues(values);
        saveChanges();
        if (lostPersonInstance.getGeospatialInputs().size() > 0) {
            closeDropDown();
            GeospatialInputsNavigationUtils.sendGeoIntent(lostPersonInstance, currentIntent);
        } else if (lostPersonInstance.isLandcoverMetadataEnabled()) {
            navigateTo(LandCoverEntryDropDown.ACTION);
        } else {
            navigateTo(MovementScheduleDropDown.showReceiverAction);
        }
    }

    /** The text as a value of the attribute's type; text for other types. */
    private static Object parse(final Class<?> type, final String text) {
        // Boxed and primitive classes are both matched; for example int.class with "12" gives
        // Integer 12, while empty or non-numeric text throws NumberFormatException, which
        // onConfirm turns into the toast.
        if (type == Integer.class || type == int.class) return Integer.valueOf(text);
        if (type == Long.class || type == long.class) return Long.valueOf(text);
        if (type == Double.class || type == double.class) return Double.valueOf(text);
        if (type == Float.class || type == float.class) return Float.valueOf(text);
        // Boolean.valueOf never throws: "true" in any case gives true, and any other text, empty
        // included, gives false.
        if (type == Boolean.class || type == boolean.class) return Boolean.valueOf(text);
        return text;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
