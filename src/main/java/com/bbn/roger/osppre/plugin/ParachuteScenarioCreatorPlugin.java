/*
 * Adapts the inherited model-coordinator plugin to parachute-drop scenarios. configure first fills
 * in default land-cover and movement-model parameter files when the caller supplied none, then
 * hands the parameters to the parent's configure, and then makes two static calls that set
 * parachute-specific and version state. initialize, which runs later, initializes the inherited
 * osppreConfig, stores the shared object mapper and registers elevation and land cover as required
 * area data.
 */
package com.bbn.roger.osppre.plugin;

import com.bbn.landsar.motionmodel.AreaDataType;
import com.bbn.roger.annotation.Plugin;
import com.bbn.roger.osppre.plugin.motion_model_arch.LandSARCoreModelCoordinatorPlugin;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;
import com.briletec.osppre.api.OsppreConstants;
import com.briletec.osppre.api.OsppreObjectMapper;
import com.briletec.osppre.parachute.PRConstants;
import com.briletec.osppre.parachute.ParachuteDropIntelReport;

import java.util.Map;

@Plugin(
		author = "Robin Sample",
		dependencies = {
					"osppre-core-2.0.4.jar",
					"osppre-parachute-2.0.4.jar",
					"motion-model-sdk-0.0.8-SNAPSHOT.jar",
					"json-20210307.jar",
					"worldwind-release.jar",
					"glimpse-util-3.1.0.jar",
					"jgrapht-core-1.3.1.jar",
					"gdal-1.7.2.jar",
					"allAdapters-0.0.1.jar",
					"commons-io-2.6.jar",
					"json-20190722.jar",
					"gt-referencing-24-SNAPSHOT.jar",
					"gt-epsg-hsql-24-SNAPSHOT.jar",
					"gt-epsg-extension-24-SNAPSHOT.jar",
					"gt-geotiff-24-SNAPSHOT.jar",
					"gt-metadata-24-SNAPSHOT.jar",
					"gt-coverage-24-SNAPSHOT.jar",
					"gt-opengis-24-SNAPSHOT.jar",
					"gt-main-24-SNAPSHOT.jar",
					"jt-scale-1.1.17.jar",
					"imageio-ext-geocore-1.3.5.jar",
					"jt-algebra-1.1.17.jar",
					"jt-stats-1.1.17.jar",
					"jt-imagefunction-1.1.17.jar",
					"systems-common-2.0.1.jar",
					"jai_core-1.1.3.jar",
					"jt-zonal-1.1.17.jar",
					"jt-format-1.1.17.jar",
					"jai_imageio-1.1.jar",
					"istack-commons-runtime-3.0.7.jar",
					"org.eclipse.emf.ecore.xmi-2.15.0.jar",
					"jt-vectorbin-1.1.17.jar",
					"imageio-ext-streams-1.3.5.jar",
					"ejml-ddense-0.34.jar",
					"jt-classifier-1.1.17.jar",
					"si-units-2.0.1.jar",
					"jt-utils-1.6.0.jar",
					"org.w3.xlink-24-SNAPSHOT.jar",
					"jt-bandselect-1.1.17.jar",
					"jt-scale2-1.1.17.jar",
					"jt-utilities-1.1.17.jar",
					"jt-binarize-1.1.17.jar",
					"jts-core-1.17.1.jar",
					"jt-affine-1.1.17.jar",
					"txw2-2.4.0-b180830.0438.jar",
					"jai_codec-1.1.3.jar",
					"jt-buffer-1.1.17.jar",
					"jt-lookup-1.1.17.jar",
					"javax.inject-1.jar",
					"org.eclipse.emf.common-2.15.0.jar",
					"commons-lang3-3.8.1.jar",
					"bigint-0.7.1.jar",
					"jt-nullop-1.1.17.jar",
					"glimpse-util-3.1.0.jar",
					"indriya-2.0.2.jar",
					"jt-orderdither-1.1.17.jar",
					"jt-rlookup-1.1.17.jar",
					"GeographicLib-Java-1.49.jar",
					"jt-rescale-1.1.17.jar",
					"jgridshift-core-1.3.jar",
					"jt-colorconvert-1.1.17.jar",
					"logback-core-1.1.7.jar",
					"jt-zonalstats-1.6.0.jar",
					"jt-errordiffusion-1.1.17.jar",
					"netcdfAll-5.5.2.jar",
					"okhttp-4.10.0.jar",
					"okio-jvm-3.0.0.jar",
					"annotations-13.0.jar",
					"kotlin-stdlib-1.4.10.jar",
					"kotlin-stdlib-common-1.6.20.jar",
					"kotlin-stdlib-jdk8-1.5.31.jar",
					"kotlin-stdlib-jdk7-1.5.31.jar"
					},
		description = "Plugin to create OSPPRE scenarios. " +
				"Note that OSPPRE requires native libraries and access to elevation data." )
public class ParachuteScenarioCreatorPlugin extends LandSARCoreModelCoordinatorPlugin {

	// Performs no setup of its own; all state is prepared in configure and initialize.
	public ParachuteScenarioCreatorPlugin() {
	}

	//default files used to set up scenario parameters
	public static final String defaultPRLandCoverFilename = "PR/DefaultNLCDB-PR.txt";
	// These relative paths are used only when the configuration map lacks the matching "landcover
	// params" or "movement model params" key.
	public static final String defaultPRMovementModelFilename = "PR/MovementModelParameters-PR.json";

	// Changes the caller's map in place, so the map must be mutable whenever a key is missing. A
	// key that is present keeps its value, even null, because containsKey is tested rather than
	// the value. Example: with only "landcover params" given, only "movement model params" is
	// added, set to the default movement-model file.
	private void addDefaultPrParams(Map<String, Object> configParams) throws InsufficientConfigurationException {
		//initialize some PR specific things
		PRConstants.initializeForPR();

		// if user didn't provide landcover/movement model params, add defaults for PR
		if (!configParams.containsKey("landcover params")) {
			configParams.put("landcover params", defaultPRLandCoverFilename);
		}
		if (!configParams.containsKey("movement model params")) {
			configParams.put("movement model params", defaultPRMovementModelFilename);
		}
	}
	
	@Override
	public void configure(Map<String, Object> configParameters, PluginContext pluginContext)
			throws InsufficientConfigurationException {
		// Defaults have to be added before super.configure so that the parent's configure sees the
		// completed parameter map.
		addDefaultPrParams(configParameters);

		super.configure(configParameters, pluginContext);

		ParachuteDropIntelReport.getRepresentativeString();//called for its side effects; the result is unused

		// Runs after super.configure, so this setting replaces any value the parent's configure
		// may have set.
		OsppreConstants.setSARVersion(false);
	}

	@Override
	public void initialize() throws RogerInstantiationException {
		// Runs before the mapper is fetched and the area data are registered, and works on the
		// osppreConfig field inherited from the parent.
		osppreConfig.initializeOsppre(false,true);
		mapper = OsppreObjectMapper.getInstance();
		// Appends to the inherited requiredAreaData collection. Elevation is passed true and
		// Landcover false; what the flag means is decided by AreaDataType.
		requiredAreaData.add(new AreaDataType("Elevation", true));
		requiredAreaData.add(new AreaDataType("Landcover", false));
	}	

}
