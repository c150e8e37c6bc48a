/*
 * Drives the new-instance screens through RunningPlugin. The main menu's LKP button opens the name
 * and time step; confirm moves on to the parameters step and then to the bounding box step. One
 * test checks that a box is refused when too small or too large, using map taps and toasts, and
 * reads back the box kept in RequestManager. The other checks that a blank name and a non-numeric
 * speed are refused, and that a valid speed is stored.
 */
package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.bbn.landsar.geospatial.BoundingBox;
import com.briletec.osppre.api.LostPersonInputs;
import com.galdetix.android.landsar.R;
import com.galdetix.android.maps.ai;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A new instance's first steps: it gets its name and time, the lost person's parameters and its area. */
@RunWith(RobolectricTestRunner.class)
public class NewInstanceJobTest {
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
    public void boundingBoxSizeIsChecked() {
        plugin.click(R.id.mainMenuLKPButton);
        plugin.type(R.id.osppreLpName, "Climber");
        // The first confirm accepts the name and time, the second the parameters as they stand,
        // which reaches the bounding box step.
        plugin.click(R.id.confirmButton);
        plugin.click(R.id.confirmButton);
        assertTrue(plugin.shown() instanceof BoundingBoxDropDown);
        plugin.click(R.id.timezoneZulu);
        plugin.click(R.id.confirmButton);

        // The map shows 1 km a pixel: 5 by 5 px is too small, 40 by 40 px more than the device's 900 sq km.
        tap(100, 100);
        tap(105, 105);
        // 5 by 5 px is 5 km by 5 km at 1 km a pixel, under the 20 km minimum.
        assertEquals("Bounding Box must be at least 20.0km by 20.0km", ShadowToast.getTextOfLatestToast());
        tap(100, 100);
        // 40 by 40 px is 40 km by 40 km, 1,600 sq km, over the 900 sq km limit.
        tap(140, 140);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Bounding box too large ("));
        BoundingBox box = null;
        // The request named Climber is searched among all requests; if several match, the last one
        // is kept.
        for (LostPersonInputSettings request : RequestManager.getInstance().getAll()) {
            if (request.getInputs() != null && "Climber".equals(request.getInputs().getName())) box = request.getInputs().getBoundingBox();
        }
        assertNotNull(box);
        // The stored box has an area within 20 sq km of 900 sq km (900e6 square metres), so the
        // too-large box is kept shrunk to the limit.
        assertEquals(900e6, box.calcEwExtent() * box.calcNsExtent(), 20e6);
    }

    /** A tap on the map at the screen point. */
    private void tap(float x, float y) {
        // A map_click then a map_confirmed_click event are built for the same screen point, then
        // the test idles so the screen handles them; two taps give opposite corners.
        plugin.mapView.getMapEventDispatcher().d(new ai("map_click", new PointF(x, y), null));
        plugin.mapView.getMapEventDispatcher().d(new ai("map_confirmed_click", new PointF(x, y), null));
        RunningPlugin.idle();
    }

    @Test
    public void nameAndParametersAreChecked() {
        plugin.click(R.id.mainMenuLKPButton);
        assertTrue(plugin.shown() instanceof LostPersonTimeDropDown);
        // A single space counts as no name, so the screen stays on the time step.
        plugin.type(R.id.osppreLpName, " ");
        plugin.click(R.id.confirmButton);
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(plugin.shown() instanceof LostPersonTimeDropDown);

        plugin.type(R.id.osppreLpName, "Hiker");
        plugin.click(R.id.confirmButton);
        assertTrue(plugin.shown() instanceof IpParamsDropDown);
        // A non-numeric speed brings the toast and keeps the parameters screen.
        plugin.type(R.id.enter_base_soa, "fast");
        plugin.click(R.id.confirmButton);
        assertEquals("Fields were not filled in correctly.", ShadowToast.getTextOfLatestToast());

        plugin.type(R.id.enter_base_soa, "4");
        plugin.click(R.id.confirmButton);
        assertTrue(plugin.shown() instanceof BoundingBoxDropDown);
        LostPersonInputs inputs = null;
        for (LostPersonInputSettings request : RequestManager.getInstance().getAll()) {
            if (request.getInputs() != null && "Hiker".equals(request.getInputs().getName())) inputs = request.getInputs();
        }
        assertNotNull(inputs);
        // The typed speed is stored divided by 3600: 4 becomes about 0.001111, checked to within
        // 1e-12.
        assertEquals(4.0 / 3600, inputs.getIpp().getMaxBaseSoa(), 1e-12);
    }
}
