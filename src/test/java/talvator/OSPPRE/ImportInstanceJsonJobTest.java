package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Switch;

import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.isolatedPerson.IsolatedPersonParameters;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An instance's JSON imported from the settings is run on the device, on the offline land data
 * cache (made from the test's Flagstaff area data) and with the most distributions chosen in the
 * settings once the plug-in runs. The run stores the instance on the store's executor, which the
 * plug-in's stop ends, so this test has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "talvator.OSPPRE.ImportInstanceJsonJobTest")
public class ImportInstanceJsonJobTest {
    private RunningPlugin plugin;

    @Before
    public void start() throws Exception {
        RunningPlugin.flagstaffCache("flagstaff-import");
        plugin = new RunningPlugin();
    }

    @After
    public void stop() {
        plugin.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void importedInstanceJsonIsRun() throws Exception {
        plugin.send(SettingsDropDownReceiver.SHOW_SETTINGS_ACTION);
        if (((Switch) plugin.view(R.id.useOSPPREServer)).isChecked()) plugin.click(R.id.useOSPPREServer);
        Spinner caches = (Spinner) plugin.view(R.id.selectLandCache);
        caches.setSelection(((ArrayAdapter<String>) caches.getAdapter()).getPosition("flagstaff-import"));
        plugin.click(R.id.performance_options_button_settings);
        plugin.type(R.id.maxDistInput, "9");
        plugin.click(R.id.saveButton);
        assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
        // The instance's JSON, a lost hiker seen within 500 m of a point, with the lost person's
        // parameters as the plug-in writes them, in the host's data directory.
        String ipp = OsppreObjectMapper.getInstance().writeValueAsString(new IsolatedPersonParameters());
        File json = new File(Environment.getExternalStorageDirectory(), "atak/mesa-hiker.json");
        json.getParentFile().mkdirs();
        Files.write(json.toPath(), ("{\"@class\":\"com.briletec.osppre.api.ScenarioInputs$CircularScenarioInputs\","
                + "\"name\":\"Mesa hiker\",\"startTime\":1717236000000,\"timezone\":\"America/Phoenix\",\"searchInterval\":1.0,\"theModel\":\"LOST_HIKER\","
                + "\"moveSchedule\":\"CONTINUOUS\",\"randomSeed\":7,\"boundingBox\":{\"northLatDeg\":35.36,\"southLatDeg\":35.14,"
                + "\"eastLonDeg\":-111.61,\"westLonDeg\":-111.89},\"centerPt\":{\"latRad\":0.6152285613280012,"
                + "\"lonRad\":-1.9504054391036634,\"altitude\":0},\"radiusM\":500,\"ipp\":" + ipp + "}").getBytes(StandardCharsets.UTF_8));

        plugin.send(SettingsDropDownReceiver.SHOW_SETTINGS_ACTION);
        plugin.click(R.id.testCreateLpiFromJsonFile);
        AlertDialog browser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        box(browser.getWindow().getDecorView(), "mesa-hiker.json").setChecked(true);
        browser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningPlugin.idle();

        LostPersonInstanceInfo instance = null;
        long end = System.currentTimeMillis() + 50_000;
        while (instance == null || !(plugin.shown() instanceof LostPersonInstanceReceiver)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the imported instance was not run; last toast: "
                    + ShadowToast.getTextOfLatestToast());
            Thread.sleep(50);
            RunningPlugin.idle();
            for (LostPersonInstanceInfo i : LostPersonInstanceState.getState().getAllInstanceInfo()) {
                if ("Mesa hiker".equals(i.getName())) instance = i;
            }
        }
        assertNotNull(OsppreManagerPlugin.getInstance(plugin.activity).getConfiguration().getDefaultIsolatedPersonParameters());
        assertEquals("LOST_HIKER", instance.getLostPersonInfo().getTheModel());
        assertFalse(instance.getTimeImageMap().isEmpty());
        // Its nine hours at the hourly interval would make ten.
        assertTrue(instance.getTimeImageMap().size() <= 9);
    }

    /** The file browser's box for the file. */
    private static CheckBox box(View view, String name) {
        if (view instanceof CheckBox && name.contentEquals(((CheckBox) view).getText())) return (CheckBox) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = box(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }
}
