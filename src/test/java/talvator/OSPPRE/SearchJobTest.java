package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;
import android.widget.TimePicker;

import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** A5: a new land search starts with its time, which may not come before the instance's start. */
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
        LostPersonInstanceState.getState().setCurrentInstance(RunningPlugin.addInstance("Hiker").getUUID());
        plugin.send(SearchTypeDropDown.SHOW_ACTION);
        plugin.click(R.id.new_land_search);
        plugin.click(R.id.confirmButton);
        assertTrue(plugin.shown() instanceof SearchTimeDropDown);

        setTime(2024, Calendar.MAY, 30);
        plugin.click(R.id.confirmButton);
        assertEquals("Search cannot occur prior to isolating event", ShadowToast.getTextOfLatestToast());
        assertTrue(plugin.shown() instanceof SearchTimeDropDown);

        setTime(2024, Calendar.JUNE, 2);
        plugin.click(R.id.confirmButton);
        assertTrue(plugin.shown() instanceof SweepWidthDropDownReceiver);
        long expected = new GregorianCalendar(2024, Calendar.JUNE, 2, 12, 0).getTimeInMillis();
        boolean found = false;
        for (SearchRequestWrapper search : CreationRequestManager.getInstance().getAll()) {
            if (Math.abs(search.getSearchInputs().getTime() - expected) < 60000) found = true;
        }
        assertTrue(found);
    }

    /** Noon of the day, typed into the pickers. */
    private void setTime(int year, int month, int day) {
        ((DatePicker) plugin.view(R.id.date_picker)).updateDate(year, month, day);
        TimePicker time = (TimePicker) plugin.view(R.id.time_picker);
        time.setHour(12);
        time.setMinute(0);
    }
}
