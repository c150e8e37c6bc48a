/*
 * Keeps string keys, file names and a zoom factor as static constants so each value is spelled in
 * one place, plus an enum of three exclusion zone kinds.
 */
package com.galdetix.android.landsar.utils;

public class Constants {
    public static final String LPI_CREATION_CANCELLED = "lpi_creation_cancelled";
    public static final String ZOOM_TO_CURRENT = "zoom_to_current";
    public static final String DELETED_LPI_UUID = "deleted_lpi_uuid";
    /**
     * The value ends in "_bool", which the constant's name does not show.
     */
    public static final String DELETE_SHAPES = "delete_shapes_bool";
    public static final String HIDE_LAST_LPI = "hide_last_lpi";
    public static final String SHOW_PROGRESS_BAR = "progress_bar";
    public static final String SEARCH_TYPE = "select_search_type";
    public static final String TOAST_MSG = "toast_msg";
    public static final String REQUEST_ID = "request_id";
    public static final String MOTION_MODELS = "motion_models";
    public static final String NEW_SEARCH_TIME = "search_time";

    /**
     * A double literal, so arithmetic with it is done in floating point.
     */
    public static final double OSPPRE_ZOOM_FACTOR = 1000d;

    /**
     * These two values are camelCase, while the other keys here are snake_case.
     */
    public static final String LP_INPUTS_ID = "lostPersonUUID";
    public static final String SEARCH_INPUTS_ID = "searchUUID";
    public static final String LOST_PERSON_INPUTS_FILE = "lost_person_inputs.json";
    public static final String SEARCH_INPUTS_FILE = "search_inputs.json";
    public static final String LOGS_FILE = "logs.json";
    public static final String LPIS_LIST = "lpis_list";

    /**
     * Declaration order fixes ordinal(): 0 for STANDARD, 1 for KNOWN and 2 for DISCOVERED.
     */
    public enum EXCLUSION_ZONE_TYPE {
        STANDARD_EXCLUSION_ZONE,
        KNOWN_EXCLUSION_ZONE,
        DISCOVERED_EXCLUSION_ZONE
    }

}
