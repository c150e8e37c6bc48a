/*
 * Drives the plug-in's search screens through a fresh RunningPlugin for each test, stopped after
 * it. Each test makes an instance current, opens the search type screen by broadcast, then clicks
 * and types through the screens in the order they appear. It checks which screen is shown, the
 * toast and text fields, and the requests held by CreationRequestManager.
 */
package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;
import android.widget.TimePicker;

import com.briletec.osppre.search.SearchGenerationParameters;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.map.CameraController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A new land search starts with its time, which may not come before the instance's start; a
 * completed search's box drawn on the map is confirmed by its corners.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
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
    public void searchTimeComesAfterTheInstanceStart() {
        // The two dates set below fall on either side of this instance's start: May 30 is refused
        // and June 2 is accepted.
        LostPersonInstanceState.getState().setCurrentInstance(RunningPlugin.addInstance("Hiker").getUUID());
        plugin.send(SearchTypeDropDown.SHOW_ACTION);
        plugin.click(R.id.new_land_search);
        plugin.click(R.id.confirmButton);
        assertTrue(plugin.shown() instanceof SearchTimeDropDown);

        setTime(2024, Calendar.MAY, 30);
        plugin.click(R.id.confirmButton);
        assertEquals("Search cannot occur prior to isolating event", ShadowToast.getTextOfLatestToast());
        // A refused time leaves the time screen open, so the pickers can be set again without
        // starting over.
        assertTrue(plugin.shown() instanceof SearchTimeDropDown);

        setTime(2024, Calendar.JUNE, 2);
        plugin.click(R.id.confirmButton);
        assertTrue(plugin.shown() instanceof SweepWidthDropDownReceiver);
        // This uses the default time zone, as the pickers do. Any request within one minute of
        // noon on June 2 counts, because the manager may hold requests from other screens.
        long expected = new GregorianCalendar(2024, Calendar.JUNE, 2, 12, 0).getTimeInMillis();
        boolean found = false;
        for (SearchRequestWrapper search : CreationRequestManager.getInstance().getAll()) {
            if (Math.abs(search.getSearchInputs().getTime() - expected) < 60000) found = true;
        }
        assertTrue(found);
    }

    @Test
    public void aCompletedSearchsBoxIsConfirmedByItsCorners() {
        LostPersonInstanceState.getState().setCurrentInstance(RunningPlugin.addInstance("Hiker").getUUID());
        plugin.send(SearchTypeDropDown.SHOW_ACTION);
        plugin.click(R.id.completed_search);
        plugin.click(R.id.confirmButton);
        setTime(2024, Calendar.JUNE, 2);
        plugin.click(R.id.confirmButton);
        plugin.click(R.id.manual_sweep_width);
        plugin.click(R.id.confirmButton);
        plugin.type(R.id.sweep_width_val, "100");
        plugin.type(R.id.time_on_station, "2");
        plugin.type(R.id.speed, "2");
        plugin.click(R.id.confirmButton);
        plugin.click(R.id.submitButton);

        // The box from its south-west corner to its north-east one.
        CameraController.c.a(plugin.mapView.getRenderer3(), new GeoPoint(35.2, -111.6), false);
        // The first tap is the south-west corner and the second is the north-east corner.
        plugin.tapAt(35.15, -111.65);
        plugin.tapAt(35.25, -111.55);
        plugin.assertShown(SearchConfirmDropDown.class);
        // The north-west corner takes its latitude from the second tap and its longitude from the
        // first; the south-east corner takes the rest.
        assertCorner(35.25, -111.65, plugin.text(R.id.topLeftCoordinate));
        assertCorner(35.15, -111.55, plugin.text(R.id.bottomRightCoordinate));

        // Confirmed, its sweep width is the box's height in km; the speed typed is kept.
        SearchGenerationParameters params = null;
        // The loop keeps the parameters of the last request. The same object is read again after
        // the confirm click, so the checks see what confirming wrote into it.
        for (SearchRequestWrapper search : CreationRequestManager.getInstance().getAll()) params = search.getSearchInputs().getSearchParameters();
        double speed = params.getSpeedKmPerHr();
        plugin.click(R.id.confirmButton);
        // The box's height is 35.25 minus 35.15, which is 0.1 degrees of latitude, converted to
        // kilometres.
        assertEquals(UnitConverter.degreesToKilometers(0.1), params.getSweepWidthKm(), 0.01);
        assertEquals(speed, params.getSpeedKmPerHr(), 1e-9);
    }

    private static void assertCorner(double lat, double lon, String shown) {
        // The shown text is "lat,lon", and each part must be within 0.001 degrees.
        String[] latLon = shown.split(",");
        assertEquals(lat, Double.parseDouble(latLon[0]), 0.001);
        assertEquals(lon, Double.parseDouble(latLon[1]), 0.001);
    }

    /** Noon of the day, typed into the pickers. */
    private void setTime(int year, int month, int day) {
        ((DatePicker) plugin.view(R.id.date_picker)).updateDate(year, month, day);
        TimePicker time = (TimePicker) plugin.view(R.id.time_picker);
        // Hour 12 and minute 0 make the time exactly noon.
        time.setHour(12);
        time.setMinute(0);
    }
}
