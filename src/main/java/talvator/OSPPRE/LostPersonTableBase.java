package talvator.OSPPRE;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.galdetix.android.landsar.R;
import com.galdetix.android.maps.MapView;

/**
 * Base of the drop-downs that list rows in a grid: it makes the grid's header and cells and
 * hears when its drop-down closes.
 */
public abstract class LostPersonTableBase extends StateListeningDropDown {

    private static final int CELL_PADDING = 8;

    /** The map view, as the parent views are inflated for. */
    protected final ViewGroup mParent;
    protected final MapView mapView;
    /** The plug-in's context, under the names the subclasses use. */
    protected final Context mContext;
    protected final Context appContext;

    protected LostPersonTableBase(final MapView mapView, final Context context) {
        super(mapView);
        this.mParent = mapView;
        this.mapView = mapView;
        this.mContext = context;
        this.appContext = context;
    }

    /** Layout parameters for one grid cell; each cell needs its own. */
    protected GridLayout.LayoutParams createLayoutParams() {
        final GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.setMargins(2, 2, 2, 2);
        return params;
    }

    /** A bold column header. */
    protected TextView createHeader(final String text) {
        final TextView header = new TextView(mContext);
        header.setText(text);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setPadding(CELL_PADDING, CELL_PADDING, CELL_PADDING, CELL_PADDING);
        return header;
    }

    /** Same as createHeader. */
    protected TextView createHeaderView(final String text) {
        return createHeader(text);
    }

    /** A cell; the selected row is highlighted, the others are underlined. */
    protected TextView createCell(final String text, final boolean selected) {
        final TextView cell = new TextView(mContext);
        cell.setText(text);
        cell.setPadding(CELL_PADDING, CELL_PADDING, CELL_PADDING, CELL_PADDING);
        if (selected) {
            cell.setBackgroundColor(mContext.getColor(R.color.holo_blue_light));
        } else {
            cell.setBackground(mContext.getDrawable(R.drawable.bottom_border));
        }
        return cell;
    }

    /** Same as createCell. */
    protected View createRowView(final String text, final boolean selected) {
        return createCell(text, selected);
    }
}
