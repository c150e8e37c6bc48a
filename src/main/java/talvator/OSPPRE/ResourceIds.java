/*
 * Holds int constants in eight nested final classes, one class per kind of resource, and has no
 * logic or mutable state, so there is no call order to respect. Every value in a class shares a
 * common high part (0x7f04 for Ids, 0x7f01 for Colors, and so on through 0x7f08 for Xml), and the
 * low 16 bits count up from zero in declaration order. Because each class has its own high part,
 * no value appears twice anywhere in the file, even where a name is reused. All nine classes have
 * private constructors, so callers only read the constants statically, as in
 * ResourceIds.Ids.about.
 */
package talvator.OSPPRE;

/**
 * Static final integer resource IDs, organized into final classes by type of resource.
 */
public final class ResourceIds {
	private ResourceIds() {} // this is a utility class so there should not be a public default constructor.

	/**
	 * Holds 312 view identifiers, from 0x7f040000 for the first name to 0x7f040137 for the last.
	 * Each value equals 0x7f040000 plus the constant's position in this list. For example,
	 * enterLPTimeZoneText is the 88th entry, so its value is 0x7f040000 + 87 = 0x7f040057.
	 */
	public static final class Ids {
		/**
		 * Because this constructor is private and the class has only static members, nothing
		 * outside can create an Ids instance and no instance is needed.
		 */
		private Ids() {}

		/**
		 * Each constant here is a static final int set from a constant expression, so Java inlines
		 * the number into every class that uses it at compile time. If a value changes here,
		 * classes compiled earlier keep the old number until they are recompiled too. The name
		 * about appears again in Drawables and Layouts, with the values 0x7f030001 and 0x7f050000,
		 * so callers must qualify it with the nested class.
		 */
		public static final int about = 0x7f040000;
		/**
		 * The values step by exactly one per declaration. about_button is 0x7f040001, one above
		 * about at 0x7f040000, and nothing in the file skips or reuses a number.
		 */
		public static final int about_button = 0x7f040001;
		public static final int addToExistingCurrentsCache = 0x7f040002;
		public static final int advanced_options_button = 0x7f040003;
		public static final int advanced_options_button_settings = 0x7f040004;
		public static final int advanced_options_list = 0x7f040005;
		public static final int archiveBtn = 0x7f040006;
		public static final int archiveCb = 0x7f040007;
		public static final int archive_v2 = 0x7f040008;
		public static final int auto_sweep_width = 0x7f040009;
		public static final int awareness_radius = 0x7f04000a;
		public static final int backButton = 0x7f04000b;
		public static final int base_resource_level = 0x7f04000c;
		public static final int base_soa = 0x7f04000d;
		public static final int beginCurrentCacheDownload = 0x7f04000e;
		public static final int beginLandCacheDownload = 0x7f04000f;
		/**
		 * below500, between500And1000 and over1000 are not adjacent in value (0x7f040010,
		 * 0x7f040011 and 0x7f0400cc), because values follow list position rather than meaning.
		 * Code must not derive one of these identifiers from another with arithmetic.
		 */
		public static final int below500 = 0x7f040010;
		public static final int between500And1000 = 0x7f040011;
		/**
		 * botLeft and botRight are 0x7f040012 and 0x7f040013, while topLeft and topRight sit far
		 * away at 0x7f040125 and 0x7f040128. Any lookup covering all four corners needs each
		 * constant named on its own.
		 */
		public static final int botLeft = 0x7f040012;
		public static final int botRight = 0x7f040013;
		public static final int bottomRightCoordinate = 0x7f040014;
		public static final int bottomRightCoordinateText = 0x7f040015;
		public static final int boundingBoxGridLayout = 0x7f040016;
		public static final int bounding_box_region = 0x7f040017;
		public static final int buildVersion = 0x7f040018;
		public static final int buildVersionText = 0x7f040019;
		/**
		 * camera, flir, nightVision and visual take the scattered values 0x7f04001a, 0x7f040074,
		 * 0x7f0400c0 and 0x7f040133. Matching one against a selected identifier therefore needs an
		 * explicit comparison or a switch case for each; a range check would not work.
		 */
		public static final int camera = 0x7f04001a;
		public static final int cancelButton = 0x7f04001b;
		public static final int cancelCurrentCacheDownload = 0x7f04001c;
		public static final int cancelLandCacheDownload = 0x7f04001d;
		public static final int cancelRequestButton = 0x7f04001e;
		public static final int cb_land_offline_data_cache = 0x7f04001f;
		public static final int cb_ocean_offline_data_cache = 0x7f040020;
		/**
		 * The eight checkbox_ constants happen to be contiguous, 0x7f040021 through 0x7f040028,
		 * only because their names are adjacent in the list. Adding a constant whose name falls
		 * among them, and renumbering, would split the run, so loops over that range would
		 * silently include the wrong identifier.
		 */
		public static final int checkbox_BoundingBox = 0x7f040021;
		public static final int checkbox_Distribution = 0x7f040022;
		public static final int checkbox_Elevation = 0x7f040023;
		public static final int checkbox_IntelReports = 0x7f040024;
		public static final int checkbox_Landcover = 0x7f040025;
		public static final int checkbox_MovementModelInfo = 0x7f040026;
		public static final int checkbox_Paths = 0x7f040027;
		public static final int checkbox_Searches = 0x7f040028;
		public static final int circular_pls_text = 0x7f040029;
		public static final int clearErrorButton = 0x7f04002a;
		public static final int clear_cache_button = 0x7f04002b;
		public static final int completed_search = 0x7f04002c;
		public static final int confirmButton = 0x7f04002d;
		public static final int confirmationText = 0x7f04002e;
		/**
		 * constrained also exists in Strings as 0x7f060035. The two are unrelated numbers and
		 * cannot be swapped for each other.
		 */
		public static final int constrained = 0x7f04002f;
		public static final int coordinate = 0x7f040030;
		public static final int createCurrentCacheButton = 0x7f040031;
		public static final int createCurrentSelectCache = 0x7f040032;
		public static final int createLandCacheButton = 0x7f040033;
		public static final int createLandSelectCache = 0x7f040034;
		public static final int crewSize = 0x7f040035;
		public static final int crewSizePrompt = 0x7f040036;
		/**
		 * Each radio-group constant and the option constants near it, such as crewStatusRadioGroup
		 * with fatigued and fresh, differ in value by amounts that depend only on list position.
		 * Nothing in the numbers links an option to its group.
		 */
		public static final int crewStatusRadioGroup = 0x7f040037;
		public static final int cumulative_pod = 0x7f040038;
		public static final int currentCacheDateTimeRange = 0x7f040039;
		public static final int currentDownloadInstructions = 0x7f04003a;
		public static final int currentsBoundsHeader = 0x7f04003b;
		public static final int currentsCacheBounds = 0x7f04003c;
		public static final int currentsCacheStatus = 0x7f04003d;
		public static final int currentsDataCreationHeading = 0x7f04003e;
		public static final int currentsSelectBoundsButton = 0x7f04003f;
		public static final int currents_checkbox = 0x7f040040;
		public static final int currents_progress_bar = 0x7f040041;
		public static final int currents_region = 0x7f040042;
		public static final int customElevation = 0x7f040043;
		public static final int customElevationLayout = 0x7f040044;
		public static final int customElevationPrompt = 0x7f040045;
		public static final int date_picker = 0x7f040046;
		public static final int deleteButton = 0x7f040047;
		public static final int dialog_select_data_cache_title = 0x7f040048;
		public static final int directions = 0x7f040049;
		public static final int distribution_region = 0x7f04004a;
		public static final int downloadCurrentBox = 0x7f04004b;
		public static final int downloadLandBox = 0x7f04004c;
		public static final int edit_map_item_radius = 0x7f04004d;
		public static final int elevationRadioGroup = 0x7f04004e;
		public static final int elevation_legend_button = 0x7f04004f;
		public static final int elevation_legend_image = 0x7f040050;
		public static final int elevation_legend_lv = 0x7f040051;
		public static final int elevation_legend_text = 0x7f040052;
		public static final int elevation_region = 0x7f040053;
		public static final int enableWssSwitch = 0x7f040054;
		public static final int endDate = 0x7f040055;
		public static final int endEditButton = 0x7f040056;
		public static final int enterLPTimeZoneText = 0x7f040057;
		public static final int enter_awareness_radius = 0x7f040058;
		public static final int enter_base_resource_level = 0x7f040059;
		public static final int enter_base_soa = 0x7f04005a;
		public static final int enter_exhaustion_level = 0x7f04005b;
		public static final int enter_initial_resource_level = 0x7f04005c;
		public static final int enter_ip_load = 0x7f04005d;
		public static final int enter_ip_weight = 0x7f04005e;
		public static final int enter_latitude = 0x7f04005f;
		public static final int enter_leg_length = 0x7f040060;
		public static final int enter_longitude = 0x7f040061;
		public static final int enter_max_duration = 0x7f040062;
		public static final int enter_max_resource_level = 0x7f040063;
		public static final int enter_max_turn_angle = 0x7f040064;
		public static final int enter_min_turn_angle = 0x7f040065;
		public static final int enter_move_radius = 0x7f040066;
		public static final int enter_recovery_level = 0x7f040067;
		public static final int enter_stealth_speed = 0x7f040068;
		public static final int errorTextView = 0x7f040069;
		public static final int errorView = 0x7f04006a;
		public static final int et_circle_radius = 0x7f04006b;
		public static final int exclude_box = 0x7f04006c;
		public static final int exclusionZonesTable = 0x7f04006d;
		public static final int exclusion_zone_map_item_edit_text = 0x7f04006e;
		public static final int exclusion_zone_map_item_label = 0x7f04006f;
		public static final int exhaustion_level = 0x7f040070;
		public static final int exportButton = 0x7f040071;
		/**
		 * fall here is 0x7f040072, while Strings.fall is 0x7f06005b. Passing the wrong class's
		 * constant still compiles, because both are plain ints, so the compiler cannot catch such
		 * a mix-up.
		 */
		public static final int fall = 0x7f040072;
		public static final int fatigued = 0x7f040073;
		public static final int flir = 0x7f040074;
		public static final int free = 0x7f040075;
		public static final int fresh = 0x7f040076;
		public static final int header = 0x7f040077;
		public static final int header_layout = 0x7f040078;
		public static final int indeterminateBar = 0x7f040079;
		public static final int initial_resource_level = 0x7f04007a;
		public static final int intel_reports_region = 0x7f04007b;
		public static final int invalid_latitude_msg = 0x7f04007c;
		public static final int invalid_longitude_msg = 0x7f04007d;
		public static final int ip_load = 0x7f04007e;
		public static final int ip_weight = 0x7f04007f;
		public static final int landBoundsHeader = 0x7f040080;
		public static final int landCacheBounds = 0x7f040081;
		public static final int landCacheStatus = 0x7f040082;
		public static final int landDataCreationHeading = 0x7f040083;
		public static final int landSelectBoundsButton = 0x7f040084;
		public static final int land_progress_bar = 0x7f040085;
		public static final int landcover_legend_button = 0x7f040086;
		public static final int landcover_legend_image = 0x7f040087;
		public static final int landcover_legend_lv = 0x7f040088;
		public static final int landcover_legend_text = 0x7f040089;
		public static final int landcover_region = 0x7f04008a;
		/**
		 * These values are compile-time constants, so they are valid case labels in a switch over
		 * an int identifier. Two case labels cannot clash, because every value in this class is
		 * distinct.
		 */
		public static final int lat = 0x7f04008b;
		public static final int latLabel = 0x7f04008c;
		public static final int layers_text = 0x7f04008d;
		public static final int leg_length = 0x7f04008e;
		public static final int logo = 0x7f04008f;
		public static final int logs = 0x7f040090;
		public static final int logs_list = 0x7f040091;
		public static final int lon = 0x7f040092;
		public static final int lonLabel = 0x7f040093;
		public static final int lostPersonListenerSwitch = 0x7f040094;
		public static final int lpi_table = 0x7f040095;
		public static final int lpi_table_scrollview = 0x7f040096;
		public static final int mainMenuLKPButton = 0x7f040097;
		public static final int mainMenuLayersButton = 0x7f040098;
		public static final int mainMenuSettingsButton = 0x7f040099;
		public static final int manual_sweep_width = 0x7f04009a;
		public static final int map_item_exclusion_info = 0x7f04009b;
		public static final int map_item_marker = 0x7f04009c;
		public static final int map_item_name = 0x7f04009d;
		public static final int map_item_type = 0x7f04009e;
		public static final int map_item_type_layout = 0x7f04009f;
		public static final int map_items_framelayout = 0x7f0400a0;
		public static final int map_items_scrollview = 0x7f0400a1;
		public static final int maxBoundingBoxInput = 0x7f0400a2;
		public static final int maxBoundingBoxPrompt = 0x7f0400a3;
		public static final int maxDistInput = 0x7f0400a4;
		public static final int maxDistLabel = 0x7f0400a5;
		public static final int max_duration = 0x7f0400a6;
		public static final int max_resource_level = 0x7f0400a7;
		public static final int max_turn_angle = 0x7f0400a8;
		public static final int meta_enter_table = 0x7f0400a9;
		public static final int min_turn_angle = 0x7f0400aa;
		/**
		 * mmLongTermUnknownDest, mmLostHikerDest and mmLostHikerNoDest are consecutive, 0x7f0400ab
		 * to 0x7f0400ad, only because their names sort next to each other in this list.
		 */
		public static final int mmLongTermUnknownDest = 0x7f0400ab;
		public static final int mmLostHikerDest = 0x7f0400ac;
		public static final int mmLostHikerNoDest = 0x7f0400ad;
		public static final int motionModelRadioGroup = 0x7f0400ae;
		public static final int motion_model_params_list = 0x7f0400af;
		public static final int motion_model_params_text_view = 0x7f0400b0;
		public static final int motion_model_text = 0x7f0400b1;
		public static final int move_radius = 0x7f0400b2;
		public static final int movementScheduleRadioGroup = 0x7f0400b3;
		public static final int movement_model_info_region = 0x7f0400b4;
		public static final int movement_schedule_text = 0x7f0400b5;
		/**
		 * msContinuous, msDay and msNight take 0x7f0400b6, 0x7f0400b7 and 0x7f0400b8. They are
		 * adjacent only by list position, like the other grouped names in this class.
		 */
		public static final int msContinuous = 0x7f0400b6;
		public static final int msDay = 0x7f0400b7;
		public static final int msNight = 0x7f0400b8;
		public static final int multiple_lps_warning = 0x7f0400b9;
		public static final int name_layout = 0x7f0400ba;
		public static final int navigation_layout = 0x7f0400bb;
		public static final int newSearchButton = 0x7f0400bc;
		public static final int new_land_search = 0x7f0400bd;
		public static final int new_lpi = 0x7f0400be;
		public static final int new_ocean_search = 0x7f0400bf;
		public static final int nightVision = 0x7f0400c0;
		/**
		 * no is 0x7f0400c1 and yes is 0x7f040135. Strings also declares no and yes, as 0x7f0600ab
		 * and 0x7f06011f, so the bare names are ambiguous without the enclosing class.
		 */
		public static final int no = 0x7f0400c1;
		public static final int no_lps_warning = 0x7f0400c2;
		public static final int offlineDataCacheCurrentsPrompt = 0x7f0400c3;
		public static final int offlineDataCacheCurrentsText = 0x7f0400c4;
		public static final int offlineDataCacheLandPrompt = 0x7f0400c5;
		public static final int offlineDataCacheLandText = 0x7f0400c6;
		public static final int offlineDataCachePrompt = 0x7f0400c7;
		public static final int orientationRadioGroup = 0x7f0400c8;
		public static final int osppreIpAddrText = 0x7f0400c9;
		public static final int osppreLpName = 0x7f0400ca;
		public static final int ospprePortText = 0x7f0400cb;
		public static final int over1000 = 0x7f0400cc;
		public static final int parachuteDrop = 0x7f0400cd;
		public static final int paths_region = 0x7f0400ce;
		public static final int performance_options_button_settings = 0x7f0400cf;
		/**
		 * platformTypeDrone, platformTypeFoot and platformTypeHelicopter run 0x7f0400d0 to
		 * 0x7f0400d2, followed by platformTypeRadioGroup at 0x7f0400d3. The group identifier is
		 * simply the next position in the list.
		 */
		public static final int platformTypeDrone = 0x7f0400d0;
		public static final int platformTypeFoot = 0x7f0400d1;
		public static final int platformTypeHelicopter = 0x7f0400d2;
		public static final int platformTypeRadioGroup = 0x7f0400d3;
		public static final int pluginDescription = 0x7f0400d4;
		public static final int pluginDescription_layout = 0x7f0400d5;
		public static final int pluginVersion = 0x7f0400d6;
		public static final int pluginVersionText = 0x7f0400d7;
		public static final int port_prompt = 0x7f0400d8;
		public static final int progress_text = 0x7f0400d9;
		/**
		 * radius here is 0x7f0400da, while Strings.radius is 0x7f0600cb. The two share a name but
		 * carry different numbers.
		 */
		public static final int radius = 0x7f0400da;
		public static final int radiusLabel = 0x7f0400db;
		public static final int range_seek_bar = 0x7f0400dc;
		public static final int recovery_level = 0x7f0400dd;
		public static final int restoreArchiveBtn = 0x7f0400de;
		public static final int reusable_navigation_bar = 0x7f0400df;
		public static final int reusable_title_bar = 0x7f0400e0;
		public static final int saveButton = 0x7f0400e1;
		public static final int scrollSettings = 0x7f0400e2;
		public static final int scrollView = 0x7f0400e3;
		public static final int scroll_layers = 0x7f0400e4;
		public static final int scroll_params = 0x7f0400e5;
		public static final int search_type_radioGroup = 0x7f0400e6;
		public static final int searchesTable = 0x7f0400e7;
		public static final int searches_region = 0x7f0400e8;
		public static final int seasonRadioGroup = 0x7f0400e9;
		public static final int selectCache = 0x7f0400ea;
		public static final int selectCacheLabel = 0x7f0400eb;
		public static final int selectLandCache = 0x7f0400ec;
		public static final int select_search_type_header = 0x7f0400ed;
		public static final int sensorRadioGroup = 0x7f0400ee;
		public static final int server_ip_address_prompt = 0x7f0400ef;
		public static final int settingCurrentCacheLayout = 0x7f0400f0;
		public static final int settingPhoneOnlyPropsLayout = 0x7f0400f1;
		public static final int settingServerPropsLayout = 0x7f0400f2;
		public static final int settings = 0x7f0400f3;
		public static final int settings_advanced_options = 0x7f0400f4;
		public static final int settings_directions = 0x7f0400f5;
		public static final int settings_performance_options = 0x7f0400f6;
		public static final int settings_text = 0x7f0400f7;
		/**
		 * shapeCircle, shapePoint and shapePolygon are 0x7f0400f8 to 0x7f0400fa.
		 * shapeTypeRadioGroup follows at 0x7f0400fb because of its position in the list.
		 */
		public static final int shapeCircle = 0x7f0400f8;
		public static final int shapePoint = 0x7f0400f9;
		public static final int shapePolygon = 0x7f0400fa;
		public static final int shapeTypeRadioGroup = 0x7f0400fb;
		public static final int shareLPIButton = 0x7f0400fc;
		public static final int showDataCacheBoundsSwitch = 0x7f0400fd;
		public static final int show_advanced_options_text = 0x7f0400fe;
		public static final int show_performance_options_text = 0x7f0400ff;
		public static final int slider_labels = 0x7f040100;
		public static final int speed = 0x7f040101;
		public static final int speedField = 0x7f040102;
		public static final int speedLabel = 0x7f040103;
		public static final int speed_prompt = 0x7f040104;
		public static final int spring = 0x7f040105;
		public static final int startDate = 0x7f040106;
		public static final int startEditButton = 0x7f040107;
		public static final int stay_out_of_water = 0x7f040108;
		public static final int stealth_speed = 0x7f040109;
		public static final int subheader = 0x7f04010a;
		public static final int subheader_bar = 0x7f04010b;
		public static final int submitButton = 0x7f04010c;
		public static final int summer = 0x7f04010d;
		public static final int sweepWidthField = 0x7f04010e;
		public static final int sweepWidthLabel = 0x7f04010f;
		public static final int sweep_width = 0x7f040110;
		public static final int sweep_width_radioGroup = 0x7f040111;
		public static final int sweep_width_val = 0x7f040112;
		public static final int tableRow = 0x7f040113;
		public static final int testCreateLpiFromJsonFile = 0x7f040114;
		public static final int text_range_max = 0x7f040115;
		public static final int text_range_min = 0x7f040116;
		public static final int time = 0x7f040117;
		public static final int timeOnStationField = 0x7f040118;
		public static final int timeOnStationLabel = 0x7f040119;
		public static final int time_on_station = 0x7f04011a;
		public static final int time_on_station_prompt = 0x7f04011b;
		public static final int time_picker = 0x7f04011c;
		public static final int time_row = 0x7f04011d;
		/**
		 * The timezone constants run from 0x7f04011e to 0x7f040124, with timezoneRadioGroup at
		 * 0x7f040123 between timezonePacific and timezoneZulu. Code must not treat this range as
		 * holding options only.
		 */
		public static final int timezoneAlaska = 0x7f04011e;
		public static final int timezoneCentral = 0x7f04011f;
		public static final int timezoneEastern = 0x7f040120;
		public static final int timezoneMountain = 0x7f040121;
		public static final int timezonePacific = 0x7f040122;
		public static final int timezoneRadioGroup = 0x7f040123;
		public static final int timezoneZulu = 0x7f040124;
		public static final int topLeft = 0x7f040125;
		public static final int topLeftCoordinate = 0x7f040126;
		public static final int topLeftCoordinateText = 0x7f040127;
		public static final int topRight = 0x7f040128;
		public static final int top_bar = 0x7f040129;
		public static final int top_bar_settings = 0x7f04012a;
		public static final int tv_about_label = 0x7f04012b;
		public static final int tv_circle_radius = 0x7f04012c;
		public static final int tv_goal_oriented_params = 0x7f04012d;
		public static final int tv_lp_params = 0x7f04012e;
		public static final int tv_shape_type_label = 0x7f04012f;
		public static final int useOSPPREServer = 0x7f040130;
		public static final int viewLostPersonInstances = 0x7f040131;
		public static final int viewSearchesButton = 0x7f040132;
		public static final int visual = 0x7f040133;
		public static final int winter = 0x7f040134;
		public static final int yes = 0x7f040135;
		public static final int yesNoPrompt = 0x7f040136;
		/**
		 * This is the last Ids entry, at 0x7f040137, so the next unused value is 0x7f040138. A
		 * constant appended with that value leaves every existing value unchanged. Inserting a
		 * constant in the middle and renumbering would shift all later values, and classes
		 * compiled against the old numbers would then use stale ones.
		 */
		public static final int yesNoRadioGroup = 0x7f040137;
	}
	/**
	 * Holds 20 constants, from 0x7f010000 to 0x7f010013, each equal to 0x7f010000 plus its
	 * position in the list.
	 */
	public static final class Colors {
		/**
		 * This private constructor keeps Colors a static-only holder, matching the other nested
		 * classes.
		 */
		private Colors() {}
		/**
		 * background_gray takes the base value 0x7f010000, as the first entry of this class.
		 */
		public static final int background_gray = 0x7f010000;
		public static final int black = 0x7f010001;
		public static final int colorPrimary = 0x7f010002;
		public static final int dark_green = 0x7f010003;
		public static final int dark_red = 0x7f010004;
		public static final int darker_gray = 0x7f010005;
		public static final int default_text = 0x7f010006;
		public static final int gray = 0x7f010007;
		public static final int green = 0x7f010008;
		public static final int header_gray = 0x7f010009;
		public static final int holo_blue_dark = 0x7f01000a;
		public static final int holo_blue_light = 0x7f01000b;
		public static final int lighter_gray = 0x7f01000c;
		public static final int med_dark_gray = 0x7f01000d;
		public static final int med_gray = 0x7f01000e;
		public static final int mission_bar = 0x7f01000f;
		/**
		 * primary (0x7f010010) and colorPrimary (0x7f010002) are separate constants with different
		 * numbers. Equality checks between them are never true.
		 */
		public static final int primary = 0x7f010010;
		public static final int red = 0x7f010011;
		public static final int white = 0x7f010012;
		/**
		 * This is the last Colors entry, so the next unused value is 0x7f010014.
		 */
		public static final int yellow = 0x7f010013;
	}
	/**
	 * Holds 12 constants, from 0x7f020000 to 0x7f02000b, numbered by list position like the other
	 * classes.
	 */
	public static final class Dimens {
		private Dimens() {}
		public static final int common_eighth_margin = 0x7f020000;
		public static final int common_five_eights_margin = 0x7f020001;
		public static final int common_half_margin = 0x7f020002;
		public static final int common_margin = 0x7f020003;
		public static final int common_quarter_margin = 0x7f020004;
		public static final int common_third_margin = 0x7f020005;
		public static final int fontSize = 0x7f020006;
		/**
		 * header here is 0x7f020007, while Ids.header is 0x7f040077. The shared name does not make
		 * the values interchangeable.
		 */
		public static final int header = 0x7f020007;
		public static final int legend_element = 0x7f020008;
		public static final int textView_label_height_large = 0x7f020009;
		public static final int textView_text_large_size = 0x7f02000a;
		/**
		 * This is the last Dimens entry, at 0x7f02000b, so the next unused value is 0x7f02000c.
		 */
		public static final int view_default_layout_marginTop = 0x7f02000b;
	}
	/**
	 * Holds 38 constants, from 0x7f030000 to 0x7f030025.
	 */
	public static final class Drawables {
		private Drawables() {}
		/**
		 * abc takes the base value 0x7f030000, as the first entry of this class.
		 */
		public static final int abc = 0x7f030000;
		public static final int about = 0x7f030001;
		public static final int archive = 0x7f030002;
		/**
		 * arrow_down (0x7f030003) and down_arrow (0x7f030009) are distinct constants with
		 * different values, and so are arrow_right and up_arrow. Each must be used by its exact
		 * name.
		 */
		public static final int arrow_down = 0x7f030003;
		public static final int arrow_right = 0x7f030004;
		public static final int bottom_border = 0x7f030005;
		public static final int btn_gray = 0x7f030006;

		/**
		 * The blank line above does not affect numbering. btn_gray is 0x7f030006 and
		 * btn_light_gray continues at 0x7f030007.
		 */
		public static final int btn_light_gray = 0x7f030007;
		public static final int center = 0x7f030008;
		public static final int down_arrow = 0x7f030009;
		public static final int edit_background = 0x7f03000a;
		public static final int edit_background_selected = 0x7f03000b;
		public static final int edit_text_background = 0x7f03000c;
		public static final int ic_add_ocean_data_cache = 0x7f03000d;
		public static final int ic_arrow_back = 0x7f03000e;
		public static final int ic_launcher = 0x7f03000f;
		public static final int ic_menu_settings = 0x7f030010;
		public static final int icon = 0x7f030011;
		public static final int icon_black_white = 0x7f030012;
		public static final int layers = 0x7f030013;
		public static final int legend_button = 0x7f030014;
		public static final int log = 0x7f030015;
		/**
		 * The six new_dark_button_ and new_light_button_ constants are consecutive, 0x7f030016 to
		 * 0x7f03001b, because of list position only.
		 */
		public static final int new_dark_button_bg = 0x7f030016;
		public static final int new_dark_button_disabled = 0x7f030017;
		public static final int new_dark_button_selected = 0x7f030018;
		public static final int new_light_button_bg = 0x7f030019;
		public static final int new_light_button_disabled = 0x7f03001a;
		public static final int new_light_button_selected = 0x7f03001b;
		public static final int nlcdb_landcover_legend = 0x7f03001c;
		public static final int nlcdb_landcover_legend_new_osppre_not_ready_for_this = 0x7f03001d;
		public static final int overlay_back = 0x7f03001e;
		public static final int question = 0x7f03001f;
		public static final int radio_button = 0x7f030020;
		public static final int save_button = 0x7f030021;
		public static final int seek_thumb_normal = 0x7f030022;
		public static final int seek_thumb_pressed = 0x7f030023;
		public static final int sync_original = 0x7f030024;
		/**
		 * This is the last Drawables entry, at 0x7f030025, so the next unused value is 0x7f030026.
		 */
		public static final int up_arrow = 0x7f030025;
	}
	/**
	 * Holds 60 constants, from 0x7f050000 to 0x7f05003b.
	 */
	public static final class Layouts{
		private Layouts() {}
		/**
		 * about here is 0x7f050000, the same low 16 bits as Ids.about (0x7f040000). The high parts
		 * differ, so the two ints are still unequal.
		 */
		public static final int about = 0x7f050000;
		public static final int bounding_box_grid_layout = 0x7f050001;
		public static final int circle_layout = 0x7f050002;
		public static final int create_current_cache = 0x7f050003;
		public static final int create_land_cache = 0x7f050004;
		public static final int custom_motion_model_attrs = 0x7f050005;
		public static final int dialog_circle_radius = 0x7f050006;
		public static final int dialog_select_data_cache = 0x7f050007;
		public static final int draw_points = 0x7f050008;
		public static final int drone_search = 0x7f050009;
		public static final int elevation_list_item = 0x7f05000a;
		public static final int elevation_list_view = 0x7f05000b;
		public static final int exclusion_zone_map_item = 0x7f05000c;
		public static final int exclusion_zones = 0x7f05000d;
		public static final int go_to = 0x7f05000e;
		public static final int goal_oriented_params = 0x7f05000f;
		public static final int landcover_list_item = 0x7f050010;
		public static final int landcover_list_view = 0x7f050011;
		public static final int layers_menu_layout = 0x7f050012;
		public static final int logs = 0x7f050013;
		public static final int lp_bounding_box = 0x7f050014;
		public static final int lp_landcover_meta_enter = 0x7f050015;
		public static final int lp_name_time = 0x7f050016;
		public static final int lp_name_timezone = 0x7f050017;
		public static final int lp_params_ip = 0x7f050018;
		public static final int main_layout = 0x7f050019;
		public static final int map_item_exclusion_zones = 0x7f05001a;
		public static final int motion_model_layout = 0x7f05001b;
		public static final int movement_schedule_layout = 0x7f05001c;
		public static final int polygon_exclusion_zones = 0x7f05001d;
		public static final int rendezvous_points = 0x7f05001e;
		public static final int reusable_confirm = 0x7f05001f;
		public static final int reusable_navigation = 0x7f050020;
		/**
		 * reusable_navigation_bar here is 0x7f050021, while Ids.reusable_navigation_bar is
		 * 0x7f0400df. The same holds for reusable_title_bar, 0x7f050026 here against 0x7f0400e0 in
		 * Ids.
		 */
		public static final int reusable_navigation_bar = 0x7f050021;
		public static final int reusable_navigation_finish = 0x7f050022;
		public static final int reusable_search_header = 0x7f050023;
		public static final int reusable_submit = 0x7f050024;
		public static final int reusable_submit_bar = 0x7f050025;
		public static final int reusable_title_bar = 0x7f050026;
		public static final int reusable_top_bar = 0x7f050027;
		public static final int search_bounding_box = 0x7f050028;
		public static final int search_confirm = 0x7f050029;
		public static final int search_crew_size = 0x7f05002a;
		public static final int search_crew_status = 0x7f05002b;
		public static final int search_elevation = 0x7f05002c;
		public static final int search_orientation = 0x7f05002d;
		public static final int search_other = 0x7f05002e;
		public static final int search_platform = 0x7f05002f;
		public static final int search_season = 0x7f050030;
		public static final int search_sensor = 0x7f050031;
		public static final int search_sweep_width = 0x7f050032;
		public static final int search_time = 0x7f050033;
		public static final int select_lp_layout = 0x7f050034;
		public static final int select_search_type = 0x7f050035;
		public static final int settings_menu_layout = 0x7f050036;
		public static final int shape_type = 0x7f050037;
		public static final int table_button = 0x7f050038;
		public static final int table_checkbox = 0x7f050039;
		public static final int table_row = 0x7f05003a;
		/**
		 * This is the last Layouts entry, at 0x7f05003b, so the next unused value is 0x7f05003c.
		 */
		public static final int view_searches = 0x7f05003b;
	}
	/**
	 * Holds 290 constants, from 0x7f060000 to 0x7f060121. For example, lost_person_info is the
	 * 129th entry, so its value is 0x7f060000 + 128 = 0x7f060080.
	 */
	public static final class Strings {
		private Strings() {}

		/**
		 * This name starts with an underscore because a Java identifier cannot begin with a digit.
		 */
		public static final int _500ft_to_1000ft = 0x7f060000;
		public static final int about_description = 0x7f060001;
		public static final int about_flavor = 0x7f060002;
		public static final int about_osppre_title = 0x7f060003;
		public static final int advanced_options = 0x7f060004;
		public static final int advanced_options_label = 0x7f060005;
		/**
		 * Each _default constant and its matching _label constant are adjacent here (0x7f060006
		 * and 0x7f060007) only because the names sort together. A label's identifier should still
		 * be named directly rather than computed as default plus one.
		 */
		public static final int altitude_feet_above_sea_level_default = 0x7f060006;
		public static final int altitude_feet_above_sea_level_label = 0x7f060007;
		public static final int altitude_meters_above_ground_default = 0x7f060008;
		public static final int altitude_meters_above_ground_label = 0x7f060009;
		public static final int app_desc = 0x7f06000a;
		public static final int app_name = 0x7f06000b;
		public static final int archive_lpi_note = 0x7f06000c;
		public static final int archive_selected_lpis_button = 0x7f06000d;
		public static final int archived_lost_person_info = 0x7f06000e;
		public static final int archiving_lpis = 0x7f06000f;
		public static final int are_you_sure_you_want_to_stop_downloading = 0x7f060010;
		public static final int awareness_radius_default = 0x7f060011;
		public static final int awareness_radius_label = 0x7f060012;
		public static final int backButtonText = 0x7f060013;
		public static final int base_resource_level_default = 0x7f060014;
		public static final int base_resource_level_label = 0x7f060015;
		public static final int base_speed_of_advance_default = 0x7f060016;
		public static final int base_speed_of_advance_label = 0x7f060017;
		public static final int bottom_left = 0x7f060018;
		public static final int bottom_left_placeholder = 0x7f060019;
		public static final int bottom_right = 0x7f06001a;
		public static final int bottom_right_coord_placeholder = 0x7f06001b;
		public static final int bottom_right_placeholder = 0x7f06001c;
		public static final int bounding_box_layer = 0x7f06001d;
		public static final int bounding_box_title = 0x7f06001e;
		public static final int build_version_label = 0x7f06001f;
		public static final int cache_with_name_already_exists_overwrite = 0x7f060020;
		public static final int calculateButtonText = 0x7f060021;
		public static final int calculated_completed_searches_layer = 0x7f060022;
		public static final int camera_option = 0x7f060023;
		public static final int cancelButtonText = 0x7f060024;
		public static final int cancelText = 0x7f060025;
		public static final int cancel_button = 0x7f060026;
		public static final int cancel_download = 0x7f060027;
		public static final int cancel_request_button = 0x7f060028;
		public static final int circle_option = 0x7f060029;
		public static final int circular_lkp_title = 0x7f06002a;
		public static final int clear_cache_description = 0x7f06002b;
		public static final int clear_lost_person_cache_button = 0x7f06002c;
		public static final int clear_lost_person_cache_dialog_title = 0x7f06002d;
		public static final int clear_map_items_button = 0x7f06002e;
		public static final int close_option = 0x7f06002f;
		public static final int code_header = 0x7f060030;
		public static final int color_header = 0x7f060031;
		public static final int confirm = 0x7f060032;
		public static final int confirm_button = 0x7f060033;
		public static final int connect_to_osppre_server_switch = 0x7f060034;
		public static final int constrained = 0x7f060035;
		public static final int continuous = 0x7f060036;
		public static final int cost_header = 0x7f060037;
		public static final int crew_size_prompt = 0x7f060038;
		public static final int cuml_prob_detection_label = 0x7f060039;
		public static final int currents_layer = 0x7f06003a;
		public static final int day = 0x7f06003b;
		public static final int delete_archive = 0x7f06003c;
		public static final int delete_confimation = 0x7f06003d;
		public static final int delete_logs_button = 0x7f06003e;
		public static final int deleted_lpi_archive_with_name = 0x7f06003f;
		public static final int description_header = 0x7f060040;
		public static final int discardButtonText = 0x7f060041;
		public static final int discover_exlusion_zone_select = 0x7f060042;
		public static final int discover_exlusion_zone_title = 0x7f060043;
		public static final int distribution_layer = 0x7f060044;
		public static final int draw_lkps_desc = 0x7f060045;
		public static final int draw_lkps_title = 0x7f060046;
		public static final int drone_option = 0x7f060047;
		public static final int edit_button = 0x7f060048;
		public static final int elevation_layer = 0x7f060049;
		public static final int enable_experimental_description = 0x7f06004a;
		public static final int enable_landcover_image_desc = 0x7f06004b;
		public static final int enable_landcover_image_label = 0x7f06004c;
		public static final int enable_oServer_description = 0x7f06004d;
		public static final int enable_wss_description = 0x7f06004e;
		public static final int end_time_header = 0x7f06004f;
		public static final int enter_speed_label = 0x7f060050;
		public static final int enter_sweep_width_directly_label = 0x7f060051;
		public static final int enter_time_on_station_label = 0x7f060052;
		public static final int entry_of_completed_search_option = 0x7f060053;
		public static final int error_clear_lpi_prompt = 0x7f060054;
		public static final int error_label = 0x7f060055;
		public static final int exhaustion_level_default = 0x7f060056;
		public static final int exhaustion_level_label = 0x7f060057;
		public static final int exlusion_zone_title = 0x7f060058;
		public static final int experimental_features_switch = 0x7f060059;
		public static final int export_logs_button = 0x7f06005a;
		/**
		 * fall, spring, summer and winter here are 0x7f06005b, 0x7f0600ed, 0x7f0600f9 and
		 * 0x7f06011e. They do not share any offset with the Ids constants of the same names.
		 */
		public static final int fall = 0x7f06005b;
		public static final int fatigued = 0x7f06005c;
		public static final int finishButtonText = 0x7f06005d;
		public static final int flir = 0x7f06005e;
		public static final int foot_option = 0x7f06005f;
		public static final int found_invalid_cache_delete = 0x7f060060;
		public static final int free = 0x7f060061;
		public static final int fresh = 0x7f060062;
		public static final int goal_oriented_parameters_title = 0x7f060063;
		public static final int helicopter_option = 0x7f060064;
		public static final int high_memory_warning = 0x7f060065;
		public static final int importing_lpi_mission_package_from_archive = 0x7f060066;
		public static final int improve_performance = 0x7f060067;
		public static final int initial_resource_level_default = 0x7f060068;
		public static final int initial_resource_level_label = 0x7f060069;
		public static final int intel_report_layer = 0x7f06006a;
		public static final int invalid_latitude_error = 0x7f06006b;
		public static final int invalid_longitude_error = 0x7f06006c;
		public static final int ip_load_default = 0x7f06006d;
		public static final int ip_load_label = 0x7f06006e;
		public static final int ip_weight_default = 0x7f06006f;
		public static final int ip_weight_label = 0x7f060070;
		public static final int known_exlusion_zone_select = 0x7f060071;
		public static final int known_exlusion_zone_title = 0x7f060072;
		public static final int label_circle_radius = 0x7f060073;
		public static final int land_cover_layer = 0x7f060074;
		public static final int land_search_option = 0x7f060075;
		public static final int landcover_metadata_instructions = 0x7f060076;
		public static final int landcover_metadata_title = 0x7f060077;
		public static final int latitude = 0x7f060078;
		public static final int latitude_degrees_label = 0x7f060079;
		public static final int layers_button = 0x7f06007a;
		public static final int loading_archived_lpis = 0x7f06007b;
		public static final int location_header = 0x7f06007c;
		public static final int logs_title = 0x7f06007d;
		public static final int longitude = 0x7f06007e;
		public static final int longitude_degrees_label = 0x7f06007f;
		public static final int lost_person_info = 0x7f060080;
		public static final int lost_person_instances_title = 0x7f060081;
		public static final int lost_person_parameters_title = 0x7f060082;
		public static final int lpi_logs = 0x7f060083;
		public static final int lpi_timezone_title = 0x7f060084;
		public static final int max_bounding_box_desc = 0x7f060085;
		public static final int max_bounding_box_label = 0x7f060086;
		public static final int max_num_distributions_desc = 0x7f060087;
		public static final int max_of_distributions_label = 0x7f060088;
		public static final int maximum_duration_label = 0x7f060089;
		public static final int maximum_leg_length_default = 0x7f06008a;
		public static final int maximum_leg_length_label = 0x7f06008b;
		public static final int maximum_resource_level_default = 0x7f06008c;
		public static final int maximum_resource_level_label = 0x7f06008d;
		public static final int maximum_stealth_speed_label = 0x7f06008e;
		public static final int maximum_turn_angle_default = 0x7f06008f;
		public static final int maximum_turn_angle_label = 0x7f060090;
		/**
		 * meters (0x7f060091) and meters_label (0x7f060092) are separate constants, like the other
		 * near-duplicate names in this class.
		 */
		public static final int meters = 0x7f060091;
		public static final int meters_label = 0x7f060092;
		public static final int miles_label = 0x7f060093;
		public static final int minimum_turn_angle_default = 0x7f060094;
		public static final int minimum_turn_angle_label = 0x7f060095;
		public static final int mm_mountain_fleeing = 0x7f060096;
		public static final int mm_mountain_rendezvous = 0x7f060097;
		public static final int mm_open_ocean = 0x7f060098;
		public static final int mm_simple_lost_hiker = 0x7f060099;
		public static final int motion_model_parameters_label = 0x7f06009a;
		public static final int move_radius_default = 0x7f06009b;
		public static final int move_radius_label = 0x7f06009c;
		public static final int movement_model_layer = 0x7f06009d;
		public static final int multiple_lpi_warning = 0x7f06009e;
		public static final int name_header = 0x7f06009f;
		public static final int new_lkp = 0x7f0600a0;
		public static final int new_lpi_button = 0x7f0600a1;
		public static final int new_lpi_label = 0x7f0600a2;
		public static final int new_search_button = 0x7f0600a3;
		public static final int new_search_default = 0x7f0600a4;
		public static final int new_search_or_completed_prompt = 0x7f0600a5;
		public static final int new_search_parameters_description = 0x7f0600a6;
		public static final int new_search_title = 0x7f0600a7;
		public static final int nextButtonText = 0x7f0600a8;
		public static final int night = 0x7f0600a9;
		public static final int night_vision = 0x7f0600aa;
		public static final int no = 0x7f0600ab;
		public static final int no_lp_data_to_display = 0x7f0600ac;
		public static final int no_option = 0x7f0600ad;
		public static final int none_selected = 0x7f0600ae;
		public static final int notify_when_lpi_available_desc = 0x7f0600af;
		public static final int notify_when_lpi_available_switch = 0x7f0600b0;
		public static final int number_placeholder = 0x7f0600b1;
		public static final int ocean_data_cache_range_error = 0x7f0600b2;
		public static final int ocean_search_option = 0x7f0600b3;
		public static final int offline_land_data_cache_label = 0x7f0600b4;
		public static final int offline_metadata_file_name = 0x7f0600b5;
		public static final int offline_ocean_data_cache_label = 0x7f0600b6;
		public static final int ok_option = 0x7f0600b7;
		public static final int open_view_lpis_to_selectively_archive_lpis_before_creating_new_lpi = 0x7f0600b8;
		public static final int osppre_sdcard_ocean_cache_storage = 0x7f0600b9;
		public static final int osppre_settings_button = 0x7f0600ba;
		public static final int osppre_settings_title = 0x7f0600bb;
		public static final int over_1000ft = 0x7f0600bc;
		public static final int parachute_drop_lkp_title = 0x7f0600bd;
		public static final int parachute_wind_direction_help = 0x7f0600be;
		public static final int performance_options_label = 0x7f0600bf;
		public static final int please_configure_settings_warning = 0x7f0600c0;
		public static final int please_enter_takeoff_zone_instruction = 0x7f0600c1;
		public static final int please_enter_valid_cache_name = 0x7f0600c2;
		public static final int please_select_an_existing_data_cache = 0x7f0600c3;
		public static final int point_option = 0x7f0600c4;
		public static final int polygon_exlusion_zone_title = 0x7f0600c5;
		public static final int polygon_option = 0x7f0600c6;
		public static final int position_2_sigma_uncertainty_meters_default = 0x7f0600c7;
		public static final int position_2_sigma_uncertainty_meters_label = 0x7f0600c8;
		public static final int processing_label = 0x7f0600c9;
		public static final int processing_request = 0x7f0600ca;
		public static final int radius = 0x7f0600cb;
		public static final int recovery_level_default = 0x7f0600cc;
		public static final int recovery_level_label = 0x7f0600cd;
		public static final int rendezvous_points_instructions = 0x7f0600ce;
		public static final int rendezvous_points_select = 0x7f0600cf;
		public static final int rendezvous_points_title = 0x7f0600d0;
		public static final int restore_lpi_button = 0x7f0600d1;
		public static final int retry = 0x7f0600d2;
		public static final int sample_paths_layer = 0x7f0600d3;
		public static final int search_submit_confirmation = 0x7f0600d4;
		public static final int search_type_label = 0x7f0600d5;
		public static final int searches_title = 0x7f0600d6;
		public static final int secure_web_sockets_switch = 0x7f0600d7;
		public static final int select_crew_status = 0x7f0600d8;
		public static final int select_elevation = 0x7f0600d9;
		public static final int select_header = 0x7f0600da;
		public static final int select_layers_title = 0x7f0600db;
		public static final int select_motion_model_label = 0x7f0600dc;
		public static final int select_movement_schedule_label = 0x7f0600dd;
		public static final int select_orientation = 0x7f0600de;
		public static final int select_search_type_title = 0x7f0600df;
		public static final int select_season = 0x7f0600e0;
		public static final int select_sensor = 0x7f0600e1;
		public static final int server_address_description = 0x7f0600e2;
		public static final int server_ip_address = 0x7f0600e3;
		/**
		 * server_port_label is 0x7f0600e4, the 229th entry. This shows again that value minus
		 * 0x7f060000 gives the zero-based position in this list.
		 */
		public static final int server_port_label = 0x7f0600e4;
		public static final int shape_type_prompt = 0x7f0600e5;
		public static final int shape_type_title = 0x7f0600e6;
		public static final int share_lpi_button = 0x7f0600e7;
		public static final int show_about_view = 0x7f0600e8;
		public static final int show_data_cache_bounds_switch = 0x7f0600e9;
		public static final int show_logs_view = 0x7f0600ea;
		public static final int soa_header = 0x7f0600eb;
		public static final int speed_label = 0x7f0600ec;
		public static final int spring = 0x7f0600ed;
		public static final int start_time_header = 0x7f0600ee;
		public static final int starting_zone_as_landing_zone_prompt = 0x7f0600ef;
		public static final int status_download_cancelled = 0x7f0600f0;
		public static final int status_download_complete = 0x7f0600f1;
		public static final int status_downloading = 0x7f0600f2;
		public static final int status_entering_bounds = 0x7f0600f3;
		public static final int status_error_downloading_current_data = 0x7f0600f4;
		public static final int status_error_downloading_geospatial_data = 0x7f0600f5;
		public static final int status_ready_to_download = 0x7f0600f6;
		public static final int stay_out_of_water_option = 0x7f0600f7;
		public static final int submitButtonText = 0x7f0600f8;
		public static final int summer = 0x7f0600f9;
		public static final int sweep_width_ft_label = 0x7f0600fa;
		public static final int sweep_width_miles_label = 0x7f0600fb;
		public static final int text_placeholder = 0x7f0600fc;
		public static final int time_last_seen_desc = 0x7f0600fd;
		public static final int time_on_station_label = 0x7f0600fe;
		public static final int time_range_max_placeholder = 0x7f0600ff;
		public static final int time_range_min_placeholder = 0x7f060100;
		public static final int timeline_vibrate_desc = 0x7f060101;
		public static final int timeline_vibrate_switch = 0x7f060102;
		public static final int top_left = 0x7f060103;
		public static final int top_left_coord_placeholder = 0x7f060104;
		public static final int top_left_placeholder = 0x7f060105;
		public static final int top_right = 0x7f060106;
		public static final int top_right_placeholder = 0x7f060107;
		public static final int type_header = 0x7f060108;
		public static final int under_500ft = 0x7f060109;
		public static final int unlimited_hint = 0x7f06010a;
		public static final int us_alaska_timezone_label = 0x7f06010b;
		public static final int us_central_timezone_label = 0x7f06010c;
		public static final int us_eastern_timezone_label = 0x7f06010d;
		public static final int us_mountain_timezone_label = 0x7f06010e;
		public static final int us_pacific_timezone_label = 0x7f06010f;
		public static final int valid_through = 0x7f060110;
		public static final int versionName = 0x7f060111;
		public static final int version_of_osppre_label = 0x7f060112;
		public static final int view_about = 0x7f060113;
		public static final int view_elevation_legend = 0x7f060114;
		public static final int view_landcover_legend = 0x7f060115;
		public static final int view_logs = 0x7f060116;
		public static final int view_lpis_button = 0x7f060117;
		public static final int view_searches_button = 0x7f060118;
		public static final int visual = 0x7f060119;
		public static final int wind_direction_from_default = 0x7f06011a;
		public static final int wind_direction_from_label = 0x7f06011b;
		public static final int wind_speed_default = 0x7f06011c;
		public static final int wind_speed_label = 0x7f06011d;
		public static final int winter = 0x7f06011e;
		public static final int yes = 0x7f06011f;
		public static final int yes_option = 0x7f060120;
		/**
		 * This is the last Strings entry, at 0x7f060121, so the next unused value is 0x7f060122.
		 */
		public static final int zulu_time_utc = 0x7f060121;
	}
	/**
	 * Holds 19 constants, from 0x7f070000 to 0x7f070012. The values follow declaration order, not
	 * name order: the second constant takes 0x7f070001 even though its name sorts after the three
	 * entries that follow it.
	 */
	public static final class Styles {
		/**
		 * This private constructor matches every other nested holder in this file.
		 */
		private Styles() {}
		public static final int ATAKEditText = 0x7f070000;
		public static final int TalvaTorTheme = 0x7f070001;
		public static final int ATAKSpinner = 0x7f070002;
		public static final int ATAKSpinnerItem = 0x7f070003;
		public static final int ATAKTheme = 0x7f070004;
		public static final int AppBaseTheme = 0x7f070005;
		public static final int AppTheme = 0x7f070006;
		public static final int CheckBoxStyle = 0x7f070007;
		public static final int FullDropdownStyle = 0x7f070008;
		public static final int LayersCheckBoxStyle = 0x7f070009;
		public static final int RadioButtonStyle = 0x7f07000a;
		public static final int darkButton = 0x7f07000b;
		public static final int expandable_Header = 0x7f07000c;
		public static final int imageButton_expandable_header = 0x7f07000d;
		public static final int lighterButton = 0x7f07000e;
		public static final int spinner_holo_theme = 0x7f07000f;
		public static final int unpaddedButton = 0x7f070010;
		public static final int view_line_separator = 0x7f070011;
		/**
		 * This is the last Styles entry, at 0x7f070012, so the next unused value is 0x7f070013.
		 */
		public static final int view_line_separator_dark = 0x7f070012;
	}
	/**
	 * The only class with a single constant; its high part 0x7f08 keeps its value apart from the
	 * seven other classes.
	 */
	public static final class Xml {
		private Xml() {}
		/**
		 * preferences takes the base value 0x7f080000, so the next unused value in this class is
		 * 0x7f080001.
		 */
		public static final int preferences = 0x7f080000;
	}

}
