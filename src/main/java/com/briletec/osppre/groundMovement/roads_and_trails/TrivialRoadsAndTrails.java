/*
 * A do-nothing AbstractRoadsAndTrails: lifecycle and configuration methods have empty bodies, it
 * never reports itself started, every point reads as code 0, and data, file and legend requests
 * return null or empty collections.
 */
package com.briletec.osppre.groundMovement.roads_and_trails;

import com.bbn.landsar.geospatial.AbstractRoadsAndTrails;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.data_downloader.AdditionalData;
import com.bbn.landsar.geospatial.data_downloader.DataDownloaderLegendRow;
import com.bbn.roger.config.AttributeDescription;
import com.bbn.roger.plugin.PluginContext;
import com.bbn.roger.plugin.exception.InsufficientConfigurationException;
import com.bbn.roger.plugin.exception.RogerInstantiationException;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrivialRoadsAndTrails extends AbstractRoadsAndTrails {

	@Override
	public boolean isStarted() {
		// Stays false even after start, which does nothing.
		return false;
	}

	@Override
	public int getRoadsAndTrailsForLatLon(double lat, double lon) {
		// Returns 0 for every point, so no location carries a road or trail code.
		return 0;
	}

	@Override
	public void start() {
		
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void configure(Map<String, Object> config,
			PluginContext pluginContext) throws InsufficientConfigurationException {
		
	}

	@Override
	public void initialize() throws RogerInstantiationException {
		
	}

	@Override
	public Set<AttributeDescription> getConfigurationAttributes() {
		return new HashSet<>();
	}

	@Override
	public AdditionalData getData(BoundingBox boundingBox) {
		// Returns null rather than an AdditionalData, so callers must check for it before use.
		return null;
	}

	@Override
	public String getAreaDataType() {
		return "Roads and Trails";
	}

	@Override
	public List<DataDownloaderLegendRow> getLegend() {
		return Collections.emptyList();
	}

	@Override
	public Collection<File> writeFiles(File dataDir) {
		// Returns null, unlike getLegend and getBoundsKmls, which return empty collections.
		return null;
	}

	@Override
	public Set<File> getBoundsKmls() {
		return Collections.emptySet();
	}
	
}
