package talvator.OSPPRE;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galdetix.android.ipc.AtakBroadcast;
import com.galdetix.android.landsar.utils.Constants;
import com.galdetix.android.landsar.utils.OsppreDropDownManager;
import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.log.Log;

import java.util.UUID;

/**
 * Base of the drop-downs of the lost person instance wizard. Each step works on the instance
 * being created, which the opening intent names by its "request_id" extra; moving on re-sends
 * that intent under the next step's action, so the id travels with it.
 */
public abstract class AbstractDropDown extends StateListeningDropDown {

    /**
     * The instance being created, set by the load methods. Subclasses read it under one of
     * these names.
     */
    protected LostPersonInputSettings lostPersonInstance;
    protected LostPersonInputSettings lpi;
    protected LostPersonInputSettings inputSettings;

    /**
     * The intent that opened the step. Subclasses keep it under one of these names.
     */
    protected Intent currentIntent;
    protected Intent receivedIntent;
    protected Intent intent;

    /** Set once the step's input is accepted. */
    protected boolean completed;

    protected AbstractDropDown(final MapView mapView) {
        super(mapView);
    }

    /** The intent that opened the step, under whichever name the subclass keeps it. */
    private Intent openingIntent() {
        if (currentIntent != null) return currentIntent;
        if (receivedIntent != null) return receivedIntent;
        return intent;
    }

    /** The id of the instance being created, or null when the opening intent has none. */
    protected String getRequestId() {
        final Intent opening = openingIntent();
        return opening == null ? null : opening.getStringExtra(Constants.REQUEST_ID);
    }

    /**
     * Loads the instance named by the opening intent from the RequestManager; null when the intent
     * names none or the manager has no such request. A malformed id throws.
     */
    protected void loadLostPersonInstance() throws Exception {
        final String requestId = getRequestId();
        LostPersonInputSettings loaded = null;
        if (requestId != null) {
            final UUID id = UUID.fromString(requestId);
            if (RequestManager.getInstance().hasRequest(id)) {
                loaded = RequestManager.getInstance().getRequest(id);
            }
        }
        lostPersonInstance = loaded;
        lpi = loaded;
        inputSettings = loaded;
        completed = false;
    }

    /**
     * Opens the step for an intent of its action: keeps the intent, puts the action on the back
     * stack, shows the layout and loads the instance being created. False when the intent is not
     * the step's (logged) or the instance is missing (a toast says so).
     */
    protected boolean showInstanceStep(final String action, final Intent intent, final View layoutView) {
        if (intent.getAction() == null) {
            Log.w(getTag(), "Doing nothing, because intent action was null");
            return false;
        }
        if (!intent.getAction().equals(action)) {
            Log.e(getTag(), "Unknown intent action: '" + intent.getAction() + "'");
            return false;
        }
        currentIntent = intent;
        if (!OsppreDropDownManager.getInstance().top().equals(action)) {
            OsppreDropDownManager.getInstance().addToBackStack(action);
        }
        showDropDown(layoutView, HALF_WIDTH, FULL_HEIGHT, FULL_WIDTH, HALF_HEIGHT, false);
        try {
            loadLostPersonInstance();
        } catch (Exception e) {
            Log.e(getTag(), "Unable to retrieve lost person instance from manager", e);
        }
        if (lostPersonInstance == null) {
            ToastHelper.showToast("ERROR: Unable to retrieve lost person instance data");
            return false;
        }
        return true;
    }

    /** Same as loadLostPersonInstance. */
    protected void loadLpi() throws Exception {
        loadLostPersonInstance();
    }

    /** Same as loadLostPersonInstance. */
    protected void retrieveLostPersonInstance() throws Exception {
        loadLostPersonInstance();
    }

    /** Same as loadLostPersonInstance. */
    protected void restoreInputs() throws Exception {
        loadLostPersonInstance();
    }

    /**
     * Drops the instance being created: the back stack is cleared, the drop-down closes and the
     * main panel is told the creation was cancelled, which cancels the request.
     */
    protected void discardChanges() {
        final String requestId = getRequestId();
        OsppreDropDownManager.getInstance().clearBackStack();
        closeDropDown();
        final Intent main = new Intent(LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION);
        if (requestId != null) {
            main.putExtra(Constants.REQUEST_ID, requestId);
            main.putExtra(Constants.LPI_CREATION_CANCELLED, true);
        }
        AtakBroadcast.getInstance().sendBroadcast(main);
    }

    /** Same as discardChanges. */
    protected void discardLostPersonInstance() {
        discardChanges();
    }

    /** Same as discardChanges. */
    protected void discardLpi() {
        discardChanges();
    }

    /** Same as discardChanges. */
    protected void discard() {
        discardChanges();
    }

    /** Same as discardChanges. */
    protected void cancel() {
        discardChanges();
    }

    /**
     * Closes this step and sends the opening intent, with its extras, under the next step's
     * action.
     */
    protected void navigateTo(final String action) {
        final Intent opening = openingIntent();
        final Intent next = opening == null ? new Intent() : new Intent(opening);
        next.setAction(action);
        closeDropDown();
        AtakBroadcast.getInstance().sendBroadcast(next);
    }

    /** Same as navigateTo. */
    protected void showDropDownForAction(final String action) {
        navigateTo(action);
    }

    /** Same as navigateTo. */
    protected void openDropDown(final String action) {
        navigateTo(action);
    }

    /** Same as navigateTo. */
    protected void showNext(final String action) {
        navigateTo(action);
    }

    /** Same as navigateTo. */
    protected void showAction(final String action) {
        navigateTo(action);
    }

    /** Same as navigateTo. */
    protected void showStep(final String action) {
        navigateTo(action);
    }

    /** Same as closeDropDown. */
    protected void closeCurrentDropDown() {
        closeDropDown();
    }

    /** Same as unhideDropDown. */
    protected void restoreDropDown() {
        unhideDropDown();
    }

    /** Marks the step's input as accepted. */
    protected void markComplete() {
        completed = true;
    }

    /** Keeps the request store on disk up to date with the instance being created. */
    protected void saveChanges() {
        RequestManager.getInstance().save(((View) getMapView()).getContext().getFilesDir());
    }

    /** Marks the step complete and saves the instance being created. */
    protected void finishEditing() {
        markComplete();
        saveChanges();
    }

    /** Hides the soft keyboard. */
    protected void dismissKeyboard() {
        final View mapView = getMapView();
        final InputMethodManager imm = (InputMethodManager) mapView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mapView.getWindowToken(), 0);
        }
    }

    /** Stops taking map taps: the listeners added for the step are dropped. */
    protected void stopMapListening() {
        getMapView().getMapEventDispatcher().c();
        getMapView().getMapEventDispatcher().b();
        getMapView().getMapTouchController().d(false);
    }

    /**
     * Goes back one step: the drop-down closes, this step's action leaves the back stack and the
     * opening intent is sent again under the action now on top (the main panel when none).
     */
    @Override
    protected boolean onBackButtonPressed() {
        closeDropDown();
        OsppreDropDownManager.getInstance().removeFromBackStack();
        final String previous = OsppreDropDownManager.getInstance().top();
        final Intent opening = openingIntent();
        final Intent back = opening == null ? new Intent() : new Intent(opening);
        back.setAction(previous.isEmpty() ? LostPersonInstanceReceiver.SHOW_MAIN_RECEIVER_ACTION : previous);
        Log.d(getTag(), "back to " + back.getAction());
        AtakBroadcast.getInstance().sendBroadcast(back);
        return true;
    }

    /**
     * The step's name for logs. Subclasses give it under one of getTag, getLogTag, getIdentifier
     * or getName; each calls the next, so any of them is used.
     */
    public String getTag() {
        return getLogTag();
    }

    public String getLogTag() {
        return getIdentifier();
    }

    public String getIdentifier() {
        return getName();
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
