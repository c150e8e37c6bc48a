/*
 * Shows an editable table of land-cover classes, one row each with a color swatch, code,
 * description, cost and SOA factor, and turns the edits into new land-cover metadata for the lost
 * person instance. onReceive handles ACTION: it opens the pane, loads the lost person instance,
 * clears the previous rows and edit maps, rebuilds the rows from the default metadata and wires
 * the cancel, back and confirm buttons. The cost and SOA fields write their text into two maps
 * keyed by land-cover code. On confirm, saveMetadata parses those maps, stores the result and
 * opens the movement-schedule drop-down.
 */
package talvator.OSPPRE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.LandcoverMetadataState;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.LandCoverMetaDataItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LandCoverEntryDropDown extends AbstractDropDown {

    /**
     * Intent action that onReceive answers; the same string is pushed onto the
     * OsppreDropDownManager back stack.
     */
    public final static String ACTION = "talvator.OSPPRE.Sl";

    @Override
    public String getLogTag() {
        return logTag;
    }

    private final String logTag = LandCoverEntryDropDown.class.getCanonicalName();
    private final String metadataTitle = "Default NLCDB - SAR";
    private final MapView mapView;
    private final Context context;
    private final View rootView;
    private final LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Rows added by the last onReceive, kept so the next call can remove exactly those from the
     * table before it rebuilds.
     */
    private final Set<TableRow> rows = new HashSet<>();
    /**
     * Maps each land-cover code to the raw text of its cost field. It is seeded in onReceive,
     * overwritten on every keystroke and parsed as an int only in saveMetadata, so until then it
     * may hold empty or non-numeric text.
     */
    private final Map<Integer, String> costs = new HashMap<>();
    /**
     * Works like costs, for the SOA field; its key set decides which items saveMetadata writes,
     * and those keys are also used to look up costs.
     */
    private final Map<Integer, String> soaFactors = new HashMap<>();

    /**
     * Inflates the layout without attaching it to mapView; if no inflater is available, rootView
     * stays null and currentIntent is cleared.
     */
    public LandCoverEntryDropDown(final MapView mapView, final Context context) {
        super(mapView);
        this.mapView = mapView;
        this.context = context;

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            Log.e(logTag, "Unable to inflate layout; layout inflater was null");
            rootView = null;
            super.currentIntent = null;
        } else {
            rootView = layoutInflater.inflate(R.layout.lp_landcover_meta_enter, mapView, false);
        }
    }

    private EditText createEditText(String text) {
        final EditText editText = new EditText(context);
        editText.setLayoutParams(cellLayoutParams);
        editText.setBackground(context.getDrawable(R.drawable.edit_text_background));
        editText.setTextColor(context.getColor(R.color.primary));

        final TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 4);

        // This call replaces the cellLayoutParams set above, so the TableRow params with a 4 px
        // bottom margin are the ones in effect.
        editText.setLayoutParams(params);
        editText.setSingleLine(true);
        editText.setPadding(dpToPixels(5), 0, dpToPixels(5), 0);
        editText.setText(text);
        editText.setTextSize(14);
        return editText;
    }

    private TextView createTextView(String text, boolean isCentered) {
        TextView tv = new TextView(context);
        tv.setText(text.replace("\n", " "));
        tv.setMaxWidth(dpToPixels(200));
        tv.setLayoutParams(cellLayoutParams);
        tv.setTextColor(context.getColor(R.color.default_text));
        tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        return tv;
    }

    private TableRow createMetaRow(String color, int code, String longDesc, int score, float soa) {
        final TableRow row = new TableRow(context);
        row.setBackgroundColor(Color.TRANSPARENT);

        // Splits the description on runs of non-word characters, so punctuation such as "/" or "-"
        // is dropped. It then puts a line break after each even-indexed word and a space after
        // each odd one. Example: "Forest Land Cover" gives [Forest, Land, Cover]; k=0 appends
        // "Forest\n", k=1 appends "Land ", and k=2 is last so it appends only "Cover", giving
        // "Forest\nLand Cover".
        String[] words = longDesc.split("\\W+");
        StringBuilder sb = new StringBuilder();
        int k = 0;
        for (String word : words) {
            sb.append(word);
            if(k % 2 == 0) {
                // If not last line, add a newline character
                if (k != words.length - 1) {
                    sb.append("\n");
                }
            } else {
                sb.append(" ");
            }

            k++;
        }

        // color
        final LinearLayout clazLayout = new LinearLayout(context);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        clazLayout.setLayoutParams(layoutParams);
        final ImageView colorView = new ImageView(context);
        TableRow.LayoutParams colorParams = new TableRow.LayoutParams(dpToPixels(20), dpToPixels(20));
        colorParams.setMargins(dpToPixels(2), 0, 0, 0);
        colorParams.gravity = Gravity.CENTER_VERTICAL;
        colorView.setLayoutParams(colorParams);
        // color must be a "#rrggbb" string as built in onReceive; Color.parseColor throws
        // IllegalArgumentException for other formats.
        colorView.setBackgroundColor(Color.parseColor(color));
        colorView.setPadding(dpToPixels(4), 0, 0, dpToPixels(20));
        clazLayout.addView(colorView);
        row.addView(clazLayout);

        // code
        row.addView(createTextView(String.valueOf(code), false));

        // description
        row.addView(createTextView(sb.toString(), false));

        // score
        final LinearLayout scoreLayout = new LinearLayout(context);
        scoreLayout.setLayoutParams(layoutParams);
        scoreLayout.setPadding(0, 0, dpToPixels(5), 0);
        final TextView scoreEditText = createEditText(String.valueOf(score));
        // Each change stores the field's full current text under this row's code. The listener is
        // attached after createEditText has set the initial text, so the seeded value in costs
        // stays until the user edits the field.
        scoreEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(logTag, "afterTextChanged: " + code + " " + s.toString());
                costs.put(code, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No-op
            }
        });
        scoreLayout.addView(scoreEditText);
        row.addView(scoreLayout);

        // soa
        final LinearLayout soaLayout = new LinearLayout(context);
        soaLayout.setLayoutParams(layoutParams);
        soaLayout.setPadding(0, 0, dpToPixels(5), 0);
        // Formats the factor with two decimals and a '.' separator whatever the device locale, so
        // 0.5 shows as "0.50", which Float.parseFloat reads back. The seeded soaFactors entry
        // keeps String.valueOf's "0.5" until the field is edited.
        final TextView soaEditText = createEditText(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(soa));
        soaEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(logTag, "afterTextChanged: " + s.toString());
                soaFactors.put(code, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No-op
            }
        });
        soaLayout.addView(soaEditText);
        row.addView(soaLayout);

        return row;
    }

    /**
     * Rebuilds each item named in soaFactors from the original item, keeping its description,
     * terrain parameter and color but taking the edited SOA and cost. Any value that fails to
     * parse, such as cost "12.5" or an empty field, shows a toast and returns before anything is
     * stored or the pane closes. A null meta stores an empty LandCoverMetaData.
     */
    private void saveMetadata(LandCoverMetaData meta, View source) {
        final LandCoverMetaData lc = new LandCoverMetaData();
        if (meta != null) {
            for (Map.Entry<Integer, String> e : soaFactors.entrySet()) {
                final LandCoverMetaDataItem metaItem = meta.getMetaDataItem(e.getKey());

                float soaFactor;
                int cost;
                try {
                    soaFactor = Float.parseFloat(e.getValue());
                    // Integer.parseInt also throws NumberFormatException for a null string, so a
                    // code missing from costs takes the same toast path.
                    cost = Integer.parseInt(costs.get(metaItem.getLcCode()));
                } catch (NumberFormatException nfe) {
                    ToastHelper.show("Please enter valid values: whole number for Cost,decimal for SOA");
                    return;
                }

                Log.d(logTag, "adding landcover metadata item to send " + metaItem.getLcCode() + " " + soaFactor + " " + cost);
                lc.addMetaDataItem(new LandCoverMetaDataItem(metaItem.getLcCode(), metaItem.getShortDescription(), soaFactor, cost, metaItem.getTerrainResourceParameter(),
                        metaItem.getRgbColor()[0], metaItem.getRgbColor()[1], metaItem.getRgbColor()[2], metaItem.getDetailedDescription()));
            }
        }

        finishEditing();
        lostPersonInstance.getData().setLandcoverMetadata(lc);
        openDropDown(MovementScheduleDropDown.SHOW_PLUGIN);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (action.equals(ACTION)) {
            super.currentIntent = intent;

            ToastHelper.dismiss(GoalOrientedParamsDropDown.class.getSimpleName());

            showDropDown(rootView, 0.5, 1.0, 1.0, 0.5, false, this);
            // Pushes ACTION only when it is not already on top, so reopening this pane does not
            // stack duplicate entries.
            if (!OsppreDropDownManager.getInstance().top().equals(ACTION)) {
                OsppreDropDownManager.getInstance().addToBackStack(ACTION);
            }

            // A thrown exception and a null instance both stop here, before the table is touched,
            // so rows from any earlier opening stay in place.
            try {
                retrieveLostPersonInstance();
            } catch (Exception ex) {
                Log.e(logTag, "Unable to retrieve lost person instance from manager", ex);
                ToastHelper.show("ERROR: Unable to retrieve lost person instance data");
                return;
            }

            if (lostPersonInstance == null) {
                Log.e(logTag, "Unable to retrieve lost person instance from manager");
                ToastHelper.show("ERROR: Unable to retrieve lost person instance data");
                return;
            }

            TableLayout table = rootView.findViewById(R.id.meta_enter_table);
            // Clearing the rows and both maps before rebuilding keeps a reopened pane from showing
            // duplicate rows. It also stops edits from an earlier session from reaching
            // saveMetadata.
            for (TableRow row : rows) {
                table.removeView(row);
            }
            rows.clear();
            soaFactors.clear();
            costs.clear();

            final LandCoverMetaData meta = LandcoverMetadataState.getInstance().getDefaultLandcoverMetadata();
            if (meta != null) {
                // Rows are added in ascending code order.
                final List<Short> ids = meta.getCodes();
                Collections.sort(ids);
                for (Short id : ids) {
                    final LandCoverMetaDataItem lcm = meta.getMetaDataItem(id);

                    int red = lcm.getRgbColor()[0];
                    int green = lcm.getRgbColor()[1];
                    int blue = lcm.getRgbColor()[2];

                    // Builds the "#rrggbb" string that createMetaRow passes to Color.parseColor;
                    // for example, (34, 139, 34) becomes "#228b22".
                    String rgbColor = String.format("#%02x%02x%02x", red, green, blue);
                    // Seeding both maps with the stored values means rows the user never edits are
                    // still saved with their original cost and SOA.
                    costs.put(lcm.getLcCode(), String.valueOf(lcm.getCost()));
                    soaFactors.put(lcm.getLcCode(), String.valueOf(lcm.getSoaFactor()));
                    TableRow tableRow = createMetaRow(rgbColor, lcm.getLcCode(), lcm.getShortDescription(), lcm.getCost(), lcm.getSoaFactor());
                    table.addView(tableRow);
                    rows.add(tableRow);
                }
            }

            // Listeners are set again on every opening, and each setOnClickListener replaces the
            // previous one, so confirm always saves against the meta loaded in this call.
            final Button cancelButton = rootView.findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes runs discardChanges; No only dismisses the dialog and leaves the pane
                    // open with its edits intact.
                    new AlertDialog.Builder(mapView.getContext())
                            .setTitle("Discard LPI?")
                            .setMessage("All changes will be lost.")
                            .setPositiveButton("Yes", (dialog, which) -> onDiscardConfirmed(dialog, which))
                            .setNegativeButton("No", (dialog, which) -> dismissDiscardDialog(dialog, which))
                            .show();
                }

                private void onDiscardConfirmed(DialogInterface dialog, int which) {
                    discardChanges();
                }

                private void dismissDiscardDialog(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            final ImageButton backButton = rootView.findViewById(R.id.backButton);
            backButton.setOnClickListener(this::handleBackClick);

            final Button confirmButton = rootView.findViewById(R.id.confirmButton);
            confirmButton.setOnClickListener((view) -> saveMetadata(meta, view));
        }
    }

    /**
     * Converts dp to pixels by display density and truncates: 5 dp gives 10 px at density 2.0 and
     * 7 px at density 1.5.
     */
    private int dpToPixels(int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    private void handleBackClick(final View view) {
        onBackButtonPressed();
    }
}
