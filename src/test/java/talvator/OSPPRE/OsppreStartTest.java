/*
 * Starts the plug-in inside a Robolectric activity whose content is a MapView, then checks its
 * screens through the views that map view shows. Before each test the host activity is kept in
 * RunningPlugin.CONTEXTS, an OsppreLifecycle is built whose service controller serves only the
 * PluginContextProvider, and the plug-in is started; after each test it is stopped and the SLF4J
 * property is cleared. Each screen check follows the same steps. It closes the drop-down shown,
 * opens a screen by a broadcast or a button click, and idles the main looper so queued work runs.
 * It then compares the resource ids in the shown view tree with those of a freshly inflated
 * layout. Instances and requests come from the shared LostPersonInstanceState, RequestManager and
 * CreationRequestManager singletons.
 */
package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.atak.plugins.impl.PluginContextProvider;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.motionmodel.MotionModelAttributeDescription;
import com.briletec.osppre.api.LostPersonInfo;
import com.briletec.osppre.search.CrewStatusEnum;
import com.briletec.osppre.search.SearchGenerationParameters;
import com.briletec.osppre.search.SearchInputs;
import com.briletec.osppre.search.SearchPlatformEnum;
import com.briletec.osppre.search.SearchSensorEnum;
import com.briletec.osppre.search.SeasonEnum;
import com.briletec.osppre.search.SweepWidthInputs;
import com.galdetix.android.dropdown.DropDownReceiver;
import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.R;
import com.galdetix.android.landsar.plugin.OsppreLifecycle;
import com.galdetix.android.landsar.utils.Constants;
import com.galdetix.android.landsar.utils.LostPersonInstanceInfo;
import com.galdetix.android.landsar.utils.LostPersonInstanceState;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.ar;
import com.galdetix.coremap.maps.coords.GeoPoint;

import gov.tak.api.plugin.IServiceController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.Set;
import java.util.UUID;

/**
 * The plug-in started in the host stand-in as the host starts it: every screen its map component
 * registers opens on its action with the layout its code inflates, and the main panel's buttons
 * reach their screens; the main panel shows the current instance, its timeline, progress and errors.
 */
@RunWith(RobolectricTestRunner.class)
public class OsppreStartTest {

    /**
     * Made afresh for each test and handed to the plug-in as its context; assertShows also
     * inflates the expected layouts with it.
     */
    private Activity host;
    private MapView mapView;
    private OsppreLifecycle plugin;

    @Before
    public void startPlugin() {
        // The map component sets up logback-android's logcat logging; it must be the SLF4J provider.
        System.setProperty("slf4j.provider", "org.slf4j.impl.LoggerServiceProvider");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        RunningPlugin.CONTEXTS.add(host);
        // The map view is the activity's content and the container the drop-downs appear in, so
        // shownView finds the open screen among its children.
        mapView = new MapView(host, "Rescue-1");
        host.setContentView(mapView);
        // The host's groups of markers by force, with a hostile marker in the instance's area.
        for (String source : new String[]{"User Objects", "Cursor on Target"}) {
            for (String force : new String[]{"Hostile", "Neutral", "Friendly"}) {
                mapView.getRootGroup().a(source).a(force);
            }
        }
        mapView.getRootGroup().c("User Objects").c("Hostile").d(new ar(new GeoPoint(35.2, -111.6), "hostile-1"));
        // The provider's only method returns host, so every view the plug-in builds uses the test
        // activity as its context.
        final PluginContextProvider plugInContext = () -> host;
        plugin = new OsppreLifecycle(new IServiceController() {
            @Override
            public <T> T getService(Class<T> type) {
                // Only the context provider is served; any other service the plug-in asks for gets
                // null, and type.cast checks the provider really is of the requested type.
                return type == PluginContextProvider.class ? type.cast(plugInContext) : null;
            }
        });
        plugin.onStart();
        // Runs whatever onStart posted to the main looper before any test sends its first
        // broadcast.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopPlugin() {
        plugin.onStop();
        // Cleared only after onStop, and set again in startPlugin before the next test builds its
        // map view.
        System.clearProperty("slf4j.provider");
    }

    @Test
    public void everyRegisteredScreenOpensWithItsLayout() {
        // An instance is made current first because some screens act on the current instance; the
        // request and search ids are then carried in every intent below.
        newCurrentInstance();
        final String requestId = newRequest().toString();
        final String searchId = newSearch().toString();
        // LinkedHashMap keeps insertion order, so screens open in the listed order and a failure
        // names the first one that broke; several actions share a layout, such as
        // map_item_exclusion_zones and exclusion_zones.
        final Map<String, Integer> screens = new LinkedHashMap<>();
        screens.put(LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION, R.layout.main_layout);
        screens.put(LostPersonTimeDropDown.SHOW_LP_TIME_ACTION, R.layout.lp_name_time);
        screens.put(IpParamsDropDown.SHOW_IP_PARAMS_ACTION, R.layout.lp_params_ip);
        screens.put(BoundingBoxDropDown.SHOW_ACTION, R.layout.lp_name_timezone);
        screens.put(DropDownMode.SHOW_SHAPE_TYPE_ACTION, R.layout.shape_type);
        screens.put(DrawPointReceiver.ACTION_SHOW_DRAW_POINT, R.layout.draw_points);
        screens.put(MotionModelDropDown.SHOW_RECEIVER_ACTION, R.layout.motion_model_layout);
        screens.put(GoalOrientedParamsDropDown.SHOW_GOAL_ORIENTED_PARAMS_ACTION, R.layout.goal_oriented_params);
        screens.put(CustomMotionModelAttrsDropDown.SHOW_ACTION, R.layout.custom_motion_model_attrs);
        screens.put(RendezvousPointsReceiver.SHOW_RENDEZVOUS_POINTS_ACTION, R.layout.rendezvous_points);
        screens.put(RendezvousZoneDropDownReceiver.receiverAction, R.layout.map_item_exclusion_zones);
        screens.put(ExclusionZonesDropDown.SHOW_RECEIVER_ACTION, R.layout.exclusion_zones);
        screens.put(ExclusionZoneDropDown2.KNOWN_ZONES_ACTION, R.layout.map_item_exclusion_zones);
        screens.put(DiscoveredExclusionZonesDropDown.SHOW_RECEIVER_ACTION, R.layout.exclusion_zones);
        screens.put(ExclusionZoneDropDown2.DISCOVERED_ZONES_ACTION, R.layout.map_item_exclusion_zones);
        screens.put(ExclusionZoneDropDown.SHOW_RECEIVER_ACTION, R.layout.exclusion_zones);
        screens.put(LandCoverEntryDropDown.ACTION, R.layout.lp_landcover_meta_enter);
        screens.put(MovementScheduleDropDown.showReceiverAction, R.layout.movement_schedule_layout);
        screens.put(SearchTypeDropDown.SHOW_ACTION, R.layout.select_search_type);
        screens.put(SearchTimeDropDown.SHOW_SEARCH_TIME_ACTION, R.layout.search_time);
        screens.put(SweepWidthDropDownReceiver.selectSweepWidthReceiver, R.layout.search_sweep_width);
        screens.put(SearchIntents2.SHOW_SEARCH_PLATFORM_ACTION, R.layout.search_platform);
        screens.put(SensorSearchDropDown.ACTION_SHOW_SEARCH_SENSOR, R.layout.search_sensor);
        screens.put(FootPlatformAction.SHOW_SEARCH_CREW_SIZE_ACTION, R.layout.search_crew_size);
        screens.put(SearchCrewStatusDropDown.SHOW_SEARCH_CREW_STATUS_ACTION, R.layout.search_crew_status);
        screens.put(SearchOrientationDropDown.ACTION_SHOW_SEARCH_ORIENTATION, R.layout.search_orientation);
        screens.put(SearchIntents.SHOW_SEARCH_ELEVATION_ACTION, R.layout.search_elevation);
        screens.put(SearchSeasonDropDown.SHOW_SEARCH_SEASON_ACTION, R.layout.search_season);
        screens.put(SearchZoneDropDown.TAKEOFF_ACTION, R.layout.drone_search);
        screens.put(SearchOptionsReceiver.SHOW_SEARCH_OTHER_OPTIONS_ACTION, R.layout.search_other);
        screens.put(BoundingBoxSearchDropDown.SHOW_COMPLETED_SEARCH_ACTION, R.layout.search_bounding_box);
        screens.put(SearchConfirmDropDown.showConfirmAction, R.layout.search_confirm);
        screens.put(ViewSearchesDropDown.SHOW_SEARCHES_ACTION, R.layout.view_searches);
        screens.put(LostPersonListDropDown.ACTION_SHOW, R.layout.select_lp_layout);
        screens.put(SettingsDropDownReceiver.SHOW_SETTINGS_ACTION, R.layout.settings_menu_layout);
        screens.put(LayersMenuReceiver.SHOW_LAYERS_ACTION, R.layout.layers_menu_layout);
        screens.put(AboutDropDown.SHOW_ABOUT_ACTION, R.layout.about);
        screens.put(LogsDropDown.SHOW_LOGS_ACTION, R.layout.logs);
        screens.put(CreateLandCacheReceiver.SHOW_DOWNLOAD_ACTION, R.layout.create_land_cache);
        screens.put(CurrentsCacheDropDown.showDownloadAction, R.layout.create_current_cache);

        final String none = host.getString(R.string.none_selected);
        for (Map.Entry<String, Integer> screen : screens.entrySet()) {
            // Closing what is shown first means the visible view found afterwards belongs to the
            // screen just opened, not to one left over from the previous pass.
            closeShown();
            // send idles the main looper after broadcasting, so the receiver has shown its screen
            // before the check.
            send(new Intent(screen.getKey())
                    .putExtra(Constants.REQUEST_ID, requestId)
                    .putExtra(Constants.SEARCH_INPUTS_ID, searchId)
                    // The cache screens are opened from the settings with no cache chosen.
                    .putExtra("offlineDataCache", none)
                    .putExtra("currentsDataCache", none));
            if (screen.getKey().equals(BoundingBoxSearchDropDown.SHOW_COMPLETED_SEARCH_ACTION)) {
                // This screen opens once the searched rectangle is drawn: the user taps two corners.
                final BoundsSelector rectangle = BoundsSelector.instances.get(BoundsSelector.instances.size() - 1);
                rectangle.onPointPulled(new GeoPoint(35.25, -111.65));
                rectangle.onPointPulled(new GeoPoint(35.15, -111.55));
                // Lets the screen that the finished rectangle leads to appear before assertShows
                // looks for it.
                ShadowLooper.idleMainLooper();
            }
            assertShows(screen.getKey(), screen.getValue());
        }
    }

    @Test
    public void mainPanelButtonsReachTheirScreens() {
        // Each main-panel button maps to the layout its screen must show; iteration follows
        // insertion order.
        final Map<Integer, Integer> buttons = new LinkedHashMap<>();
        buttons.put(R.id.mainMenuLKPButton, R.layout.lp_name_time);
        buttons.put(R.id.viewLostPersonInstances, R.layout.select_lp_layout);
        buttons.put(R.id.settings, R.layout.settings_menu_layout);
        buttons.put(R.id.viewSearchesButton, R.layout.view_searches);
        buttons.put(R.id.mainMenuLayersButton, R.layout.layers_menu_layout);
        // The searches and layers buttons act on the current instance.
        newCurrentInstance();

        for (Map.Entry<Integer, Integer> button : buttons.entrySet()) {
            // The main panel is reopened from the tool for every button, so each click starts from
            // the same screen.
            closeShown();
            plugin.getTool().onClick();
            ShadowLooper.idleMainLooper();
            // Checking the main panel first makes a failure point at the tool rather than at the
            // button being tested.
            assertShows("tool", R.layout.main_layout);
            shownView().findViewById(button.getKey()).performClick();
            ShadowLooper.idleMainLooper();
            // getResourceEntryName turns the button's id into its name, e.g. mainMenuLKPButton,
            // for the failure message.
            assertShows(host.getResources().getResourceEntryName(button.getKey()), button.getValue());
        }
    }

    @Test
    public void mainPanelShowsTheCurrentInstanceItsTimelineProgressAndErrors() throws Exception {
        // A processed instance (one distribution at 10:00 UTC) with no searches yet.
        final LostPersonInstanceInfo added = RunningPlugin.addInstance("Ridge hiker");
        // The temporary file is removed when the JVM exits; its JSON holds an empty searches list,
        // so the instance has no searches.
        final File searches = File.createTempFile("searches", ".json");
        searches.deleteOnExit();
        Files.write(searches.toPath(), "{\"searches\": []}".getBytes(StandardCharsets.UTF_8));
        // Rebuilt from the added instance, keeping its person info and time in, with one mapping
        // line at 2024-06-01T10:00:00 and the temporary searches file in place of the relative
        // "searches.json".
        final LostPersonInstanceInfo hiker = new LostPersonInstanceInfo(added.getLostPersonInfo(), added.getTimeIn(),
                "2024-06-01T10:00:00, dist-" + added.getUUID(), searches.getPath(), "lpis.json", null);
        // Added to the shared state and made current, so the main panel opened next shows this
        // instance.
        LostPersonInstanceState.getState().addInstance(hiker);
        LostPersonInstanceState.getState().setCurrentInstance(hiker.getUUID());
        plugin.getTool().onClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Ridge hiker", shownText(R.id.header));
        // The timeline is built off the main thread from the instance's distribution times.
        final long end = System.currentTimeMillis() + 20_000;
        // Polls for up to 20 seconds, sleeping 20 ms and idling each time so results posted back
        // to the main thread are applied; it stops as soon as the minimum label has text.
        while (shownText(R.id.text_range_min).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // 10:00 is the hour of the single mapping time; the time label shows the same moment as
        // Saturday 1 June 2024 in UTC.
        assertEquals("10:00", shownText(R.id.text_range_min));
        assertEquals("Sat June 01 2024 10:00:00 UTC", shownText(R.id.time));
        assertEquals(View.VISIBLE, shownView().findViewById(R.id.range_seek_bar).getVisibility());

        // The summary extra becomes the progress text and the indeterminate bar is made visible;
        // the hide action then sets it GONE, not INVISIBLE.
        send(new Intent(ButtonAction.UPDATE_PROGRESS_BAR_ACTION).putExtra("summary", "Step 2 of 6: Loaded GeospatialData."));
        assertEquals(View.VISIBLE, shownView().findViewById(R.id.indeterminateBar).getVisibility());
        assertEquals("Step 2 of 6: Loaded GeospatialData.", shownText(R.id.progress_text));
        send(new Intent(ButtonAction.HIDE_PROGRESS_BAR_ACTION));
        assertEquals(View.GONE, shownView().findViewById(R.id.indeterminateBar).getVisibility());

        // The failed-load action shows its toast_msg as a toast and, prefixed with "Error: ", in
        // the panel's error view, which stays until the clear button hides it.
        send(new Intent(ButtonAction.HIDE_PROGRESS_BAR_FOR_INSTANCE_LOAD_ACTION)
                .putExtra("toast_msg", "No elevation data is available for this area")
                .putExtra("request_id", UUID.randomUUID().toString()));
        assertEquals("No elevation data is available for this area", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shownView().findViewById(R.id.errorView).getVisibility());
        assertEquals("Error: No elevation data is available for this area", shownText(R.id.errorTextView));
        shownView().findViewById(R.id.clearErrorButton).performClick();
        assertEquals(View.GONE, shownView().findViewById(R.id.errorView).getVisibility());
    }

    private String shownText(final int id) {
        // Reads from the view currently shown, so it fails if nothing is shown, the id is absent
        // or the view is not a TextView.
        return ((TextView) shownView().findViewById(id)).getText().toString();
    }

    /** A lost person instance, the current one, with no distributions yet. */
    private static void newCurrentInstance() {
        final LostPersonInfo info = new LostPersonInfo();
        info.setId(UUID.randomUUID());
        info.setName("Hiker");
        // One hour (3,600,000 ms) before now.
        info.setStartTime(System.currentTimeMillis() - 3_600_000L);
        LostPersonInstanceState.getState().addInstance(
                new LostPersonInstanceInfo(info, System.currentTimeMillis(), "# no distributions yet", null, null, null));
        LostPersonInstanceState.getState().setCurrentInstance(info.getId());
    }

    /** A lost person instance being created, with its bounding box and a plug-in model's attribute. */
    private static UUID newRequest() {
        final LostPersonInputsImpl inputs = new LostPersonInputsImpl();
        inputs.setRequestId(UUID.randomUUID());
        inputs.setName("Hiker");
        inputs.setStartTime(System.currentTimeMillis());
        // Forms the box that the rectangle drawn for the completed-search screen lies inside.
        inputs.setBoundingBox(new BoundingBox(35.30, 35.10, -111.50, -111.70));
        final LostPersonInputSettings request = new LostPersonInputSettings();
        request.setInputs(inputs);
        // The "speed" attribute of type Double gives the custom motion model attributes screen an
        // attribute from the request.
        request.setMotionModelAttributes(new MotionModelAttributeDescription[]{
                new MotionModelAttributeDescription("speed", Double.class)});
        // Registered under its request id, which everyEregisteredScreenOpensWithItsLayout puts
        // into each intent as Constants.REQUEST_ID.
        RequestManager.getInstance().addRequest(request);
        return inputs.getRequestId();
    }

    /** A search on foot being set up. */
    private static UUID newSearch() {
        final SearchInputs search = new SearchInputs();
        search.setRequestId(UUID.randomUUID());
        search.setTime(System.currentTimeMillis());
        search.setSweepWidthInputs(new SweepWidthInputs(SearchPlatformEnum.FOOT, SearchSensorEnum.VISUAL,
                SeasonEnum.SUMMER, CrewStatusEnum.FRESH, null, 4));
        search.setSearchParameters(new SearchGenerationParameters());
        // The id returned is the one submitSearch gives back, and it is what the intents carry as
        // Constants.SEARCH_INPUTS_ID.
        return CreationRequestManager.getInstance().submitSearch(search);
    }

    private static void send(final Intent intent) {
        AtakBroadcast.getInstance().sendBroadcast(intent);
        // Idling after each broadcast runs the receivers' main-thread work before the caller
        // checks the views.
        ShadowLooper.idleMainLooper();
    }

    private static void closeShown() {
        // When nothing is shown there is nothing to close, and the call does nothing.
        if (DropDownReceiver.getShown() != null) {
            DropDownReceiver.getShown().closeDropDown();
        }
    }

    /** The view the host shows in its drop-down container. */
    private View shownView() {
        // Scans from the last child backwards, so the topmost visible child wins when several are
        // visible; returns null when none is, which assertShows reports as "shows nothing".
        for (int i = mapView.getChildCount() - 1; i >= 0; i--) {
            if (mapView.getChildAt(i).getVisibility() == View.VISIBLE) {
                return mapView.getChildAt(i);
            }
        }
        return null;
    }

    /** The view shown holds every view, by id, of the layout (rows the screen adds may add more). */
    private void assertShows(final String what, final int layout) {
        final View shown = shownView();
        assertNotNull(what + " shows nothing", shown);
        // Inflating with a null root builds the layout detached from any parent, only to collect
        // its ids.
        final Set<String> expected = ids(LayoutInflater.from(host).inflate(layout, null));
        // containsAll allows extra ids, since screens may add rows at run time, but every id of
        // the layout must be present.
        assertTrue(what + " shows " + ids(shown) + ", not " + expected, ids(shown).containsAll(expected));
    }

    /** The names of the plug-in's ids in the view tree. */
    private Set<String> ids(final View view) {
        // TreeSet keeps the names sorted, so the failure message lists both sets in a stable
        // order.
        final Set<String> names = new TreeSet<>();
        // Only ids whose top byte is 0x7f, the package id Android gives an app's own resources,
        // are named; views with no id and framework ids are skipped. For example, 0x7f0b0042 >>>
        // 24 is 0x7f.
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f) {
            names.add(host.getResources().getResourceEntryName(view.getId()));
        }
        // Recurses into every child, so ids nested at any depth are collected.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names.addAll(ids(((ViewGroup) view).getChildAt(i)));
            }
        }
        return names;
    }
}
