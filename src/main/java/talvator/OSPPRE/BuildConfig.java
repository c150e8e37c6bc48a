package talvator.OSPPRE;

/**
 * Build constants.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.galdetix.android.landsar";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "civ";
  public static final int VERSION_CODE = 230040400;
  public static final String VERSION_NAME = "4.4.1 (92b882e9) - [5.3.0]";
  public static final String APPLICATION_ID = "com.galdetix.app.civ";

}
