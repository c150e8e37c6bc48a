/*
 * Shares one process-wide settings object backed by a SharedPreferences that setSharedPref must
 * supply before any read or write, and holds the setting keys and default limits used elsewhere.
 * Reads delegate to the SharedPreferences getters with the given default, and writes and removals
 * each open an editor and call apply.
 */
package com.galdetix.android.landsar.state;

import android.content.SharedPreferences;

public class SettingsManager {

    public static final String USE_OSPPRE_SERVER = "useOSPPREServer";
    public static final String IP_ADDR = "ipAddr";
    public static final String PORT = "port";
    public static final String USE_WSS  = "useWss";
    public static final String NEW_LPI_LISTENER = "lpiListener";
    public static final String VIBRATE_SLIDER = "vibrateSlider";
    public static final String ENABLE_EXPERIMENTAL_FEATURES = "enableExperimentalFeatures";
    public static final String OFFLINE_DATA_CACHE = "offlineDataCache";
    public static final String CURRENTS_DATA_CACHE = "currentsDataCache";
    public static final String SHOW_DATA_CACHE_BOUNDS = "showDataCacheBounds";
    public static final String DAYS_OF_CURRENT_DATA = "currentDataDays";

    public static final String MAXIMUM_NUMBER_DISTRIBUTIONS = "maxDistEUD";
    public static final String MAXIMUM_BOUNDING_SQ_KM_EUD = "maxBoundingEUD";

    public static final int DEFAULT_MAXIMUM_NUM_DIST_EUD = 14;

    /**
     * A 30 km by 30 km box, 900 square kilometres.
     */
    public static final double DEFAULT_MAXIMUM_BOUNDING_BOX_EUD_SQ_KM = 30 * 30;

    private static final String TAG = "SettingsManager";
    public static final String OSPPRE_SETTINGS_FILE = "com.galdetix.android.landsar.properties";

    private SharedPreferences sharedPref;

    private static SettingsManager settingsManager;

    /**
     * Created on first call; every caller gets the same object and its SharedPreferences.
     */
    public static SettingsManager getInstance(){
        if(settingsManager == null){
            settingsManager = new SettingsManager();
        }

        return settingsManager;
    }

    public String getStringProperty(String key){
        return getStringProperty(key, null);
    }

    public String getStringProperty(String key, String defaultVal){
        return sharedPref.getString(key, defaultVal);
    }

    // if key is not set, return false
    public Boolean getBooleanProperty(String key){
        // The contains check makes an absent key return false.
        if (!sharedPref.contains(key)) {
            return false;
        }
        return this.sharedPref.getBoolean(key,false);
    }

    public Integer getIntegerProperty(String key,int defaultValue){
        return this.sharedPref.getInt(key,defaultValue);
    }

    public Float getFloatProperty(String key,float defaultValue){
        return this.sharedPref.getFloat(key,defaultValue);
    }

    public Boolean getBooleanProperty(String key, boolean defaultValue){
        return this.sharedPref.getBoolean(key,defaultValue);
    }

    public Float getFloatProperty(String key){
        // NaN marks an absent key; test the result with Float.isNaN, since NaN never equals
        // itself.
        return this.sharedPref.getFloat(key, Float.NaN);
    }

    public void writeBooleanProperty(String key,boolean value){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key,value);
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure.
        editor.apply();
    }

    public void writeIntegerProperty(String key,int value){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key,value);
        editor.apply();
    }

    public void writeStringProperty(String key,String value){
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key,value);
        editor.apply();
    }

    private SettingsManager(){}

    /**
     * Until this is called sharedPref is null, so any get, write or remove throws
     * NullPointerException.
     */
    public void setSharedPref(SharedPreferences pref){
        this.sharedPref = pref;
    }

    public void removeProperty(String key) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(key);
        editor.apply();
    }
}
