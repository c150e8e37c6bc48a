/*
 * Checks three plug-in helpers without starting the plug-in: the drop-down back stack, messages
 * raised as toasts from the main thread and from a worker thread, and saving then reloading the
 * lost person and search request stores. Each test first builds a MapView on the Robolectric
 * application.
 */
package talvator.OSPPRE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briletec.osppre.search.SearchInputs;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

/** The plug-in's back stack, its messages to the user and its request stores. */
@RunWith(RobolectricTestRunner.class)
public class PluginHelpersTest {

    @Before
    public void setUp() {
        // Built only for what its constructor sets up; messagesReachTheUser expects "Rescue-1" as
        // the user name afterwards.
        new MapView(RuntimeEnvironment.getApplication(), "Rescue-1");
    }

    @Test
    public void backStackReturnsToThePreviousScreen() {
        OsppreDropDownManager stack = OsppreDropDownManager.getInstance();
        // The manager is a singleton that other tests also use, so it is cleared before use; top()
        // on an empty stack gives an empty string.
        stack.clearBackStack();
        stack.addToBackStack("main");
        stack.addToBackStack("time");
        assertEquals("time", stack.top());
        stack.removeFromBackStack();
        assertEquals("main", stack.top());
        stack.clearBackStack();
        assertEquals("", stack.top());
    }

    @Test
    public void messagesReachTheUser() throws Exception {
        ToastHelper.showToast("Bounding Box must be at least 20.0km by 20.0km");
        assertEquals("Bounding Box must be at least 20.0km by 20.0km", ShadowToast.getTextOfLatestToast());
        // The notice is raised on a worker thread and joined, and the toast appears only after the
        // main looper is idled.
        Thread worker = new Thread(() -> Logger2.notifyUser("Error sending request"));
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        assertEquals("Error sending request", ShadowToast.getTextOfLatestToast());
        assertEquals("Rescue-1", Logger2.getUserName());
    }

    @Test
    public void requestStoresSurviveARestart() throws Exception {
        File dir = Files.createTempDirectory("stores").toFile();
        LostPersonInputsImpl inputs = new LostPersonInputsImpl();
        inputs.setRequestId(UUID.randomUUID());
        inputs.setName("Hiker");
        LostPersonInputSettings lpi = new LostPersonInputSettings();
        lpi.setInputs(inputs);
        lpi.addKnownExclusionZone("zone-1");
        RequestManager.getInstance().addRequest(lpi);
        SearchInputs search = new SearchInputs();
        search.setName("Ridge sweep");
        UUID searchId = CreationRequestManager.getInstance().submitSearch(search);
        CreationRequestManager.getInstance().getRequest(searchId).setShapeUid("rect-1");

        // Both stores save to the same folder and then load from it; the checks that follow read
        // the loaded copies.
        RequestManager.getInstance().save(dir);
        CreationRequestManager.getInstance().save(dir);
        RequestManager.getInstance().load(dir);
        CreationRequestManager.getInstance().load(dir);

        LostPersonInputSettings loaded = RequestManager.getInstance().getRequest(inputs.getRequestId());
        // Checks identity: the loaded request is a new object, not lpi itself.
        assertTrue(loaded != lpi);
        assertEquals(lpi.getName(), loaded.getName());
        assertEquals("zone-1", loaded.getKnownExclusionZones().get(0));
        SearchRequestWrapper loadedSearch = CreationRequestManager.getInstance().getRequest(searchId);
        assertEquals("Ridge sweep", loadedSearch.getSearchInputs().getName());
        // The shape uid set through setShapeUid comes back through getMapItem after the reload.
        assertEquals("rect-1", loadedSearch.getMapItem());
    }
}
