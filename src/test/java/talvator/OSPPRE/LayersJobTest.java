/*
 * Checks the layers menu through RunningPlugin. Opened with no instances, its elevation switch is
 * disabled. Once an instance named Hiker is current, the menu shows the elevation region, the
 * switch and the legend button, and toggling the switch flips the Elevation visibility kept by
 * LayerSettingsPersistenceManager. Each legend button opens a dialog whose first row legendLine
 * reads.
 */
package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.state.LayerSettingsPersistenceManager;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;

/** The layers menu of the current instance, its layer switches and its two legends. */
@RunWith(RobolectricTestRunner.class)
public class LayersJobTest {
    private RunningPlugin plugin;

    @Before
    public void start() {
        plugin = new RunningPlugin();
    }

    @After
    public void stop() {
        plugin.stop();
    }

    @Test
    public void layersSwitchAndLegendsShow() {
        // Opened first with no instances, the menu works once one is made.
        for (LostPersonInstanceInfo i : LostPersonInstanceState.getState().getAllInstanceInfo()) LostPersonInstanceState.getState().removeInstance(i);
        // Every instance was removed just before, so the menu opens with none.
        plugin.send(LayersMenuReceiver.SHOW_LAYERS_ACTION);
        assertFalse(plugin.view(R.id.checkbox_Elevation).isEnabled());
        // Adding the instance and making it current is what the enabled switch on the next show
        // depends on.
        UUID id = RunningPlugin.addInstance("Hiker").getUUID();
        LostPersonInstanceState.getState().setCurrentInstance(id);

        // The show action is sent again so the menu is rebuilt for the current instance.
        plugin.send(LayersMenuReceiver.SHOW_LAYERS_ACTION);
        assertTrue(plugin.shown() instanceof LayersMenuReceiver);
        assertEquals(View.VISIBLE, plugin.view(R.id.elevation_region).getVisibility());
        assertTrue(plugin.view(R.id.checkbox_Elevation).isEnabled());
        assertEquals(View.VISIBLE, plugin.view(R.id.elevation_legend_button).getVisibility());

        CheckBox elevation = (CheckBox) plugin.view(R.id.checkbox_Elevation);
        // The state before the click is read so the check holds whichever way the switch starts.
        boolean before = elevation.isChecked();
        plugin.click(R.id.checkbox_Elevation);
        assertEquals(!before, LayerSettingsPersistenceManager.getInstance().isVisible("Elevation"));

        plugin.click(R.id.elevation_legend_button);
        // Each legend's first row: elevation as a metre range, land cover as a class name with its
        // number in brackets.
        assertEquals("2000.0m - 2500.0m", legendLine(R.id.elevation_legend_lv, R.id.elevation_legend_text));
        plugin.click(R.id.landcover_legend_button);
        assertEquals("Forest (41)", legendLine(R.id.landcover_legend_lv, R.id.landcover_legend_text));
    }

    /** The first line of the legend dialog shown last. */
    private static String legendLine(int listId, int textId) {
        // Reads the dialog shown most recently, so it must follow the legend button's click; row 0
        // is built straight from the adapter, with no view to reuse.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(listId);
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }
}
