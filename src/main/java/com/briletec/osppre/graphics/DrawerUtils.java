/*
 * Renders a containment map of an area as a picture. getMarginalImage asks the scenario state for
 * a containment map over the area's bounding box at the given time, either from the original prior
 * or with searches applied. It turns the map into a bitmap, enlarges that threefold with
 * getModifiedImage and pairs it with the map's own bounding box.
 */
package com.briletec.osppre.graphics;

import com.bbn.androidawtadapters.factory.Graphics;
import com.bbn.androidawtadapters.interfaces.Bitmap;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.searchtheory.ContainmentMap;
import com.briletec.osppre.api.groundMovement.ContainmentMappingImage;
import com.briletec.osppre.api.groundMovement.MultiScenarioState;

public class DrawerUtils {


	public static ImageWithBounds getMarginalImage(MultiScenarioState multiscenario,
			AreaData a,
			long currentTime, boolean useOriginalPrior, int width, int height) {
		BoundingBox box = a.getBoundingBox();
		double minLatDeg = box.getSouthLatDeg();
		double maxLatDeg = box.getNorthLatDeg();
		double minLonDeg = box.getWestLonDeg();
		double maxLonDeg = box.getEastLonDeg();
		ContainmentMap containmentMapping;
		if(useOriginalPrior) {
			containmentMapping = multiscenario.genOriginalPriorContainmentMapping(currentTime,minLatDeg, maxLatDeg, minLonDeg, maxLonDeg, width, height);
		}else {
			containmentMapping = multiscenario.genContainmentMappingWithSearches(currentTime,minLatDeg, maxLatDeg, minLonDeg, maxLonDeg, width, height);
		}
		// The bounds come from the generated map, not from the area's box. An image 100×80 pixels
		// becomes 300×240.
		ImageWithBounds im = new ImageWithBounds(getModifiedImage(new ContainmentMappingImage(containmentMapping).getContainmentMapImage(), 3), containmentMapping.getBoundingBox());
		return im;
	}
	
	// Scales the image up by an integer factor, repeating each pixel
	public static Bitmap getModifiedImage(Bitmap input, int scale){
        // Nearest-neighbour enlargement: source pixel (x, y) fills the scale×scale block that
        // starts at (x*scale, y*scale). With scale 3, pixel (2, 1) fills columns 6–8 of rows 3–5.
        int height = input.getHeight();
        int width  = input.getWidth();
        Bitmap output = Graphics.createBitmap(width*scale, height*scale, true);
        for(int x = 0; x < width; x++){
            for(int y = 0; y < height; y++) {
                int color = input.getRGB(x, y);
                for(int yNew = 0; yNew < scale; yNew++) {
                	for(int xNew = 0; xNew < scale; xNew++) {
                		output.setRGB(x*scale+xNew, y*scale+yNew, color);
                	}
                }
            }
        }
        return output;
    }
	
}
