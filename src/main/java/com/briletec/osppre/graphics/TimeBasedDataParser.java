package com.briletec.osppre.graphics;

import java.io.IOException;

/**
 * Reads a file of data that varies over time (ocean currents) into a data set.
 */
public interface TimeBasedDataParser {
	OceanCurrentDataSet readFile(String fileName) throws IOException;
}
