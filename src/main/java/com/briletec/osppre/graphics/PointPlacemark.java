package com.briletec.osppre.graphics;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.render.BasicWWTexture;
import gov.nasa.worldwind.render.WWTexture;

import java.net.URL;

public class PointPlacemark extends gov.nasa.worldwind.render.PointPlacemark {

    public PointPlacemark(Position position) {
        super(position);
    }

    /**
     * Create a texture from a path resolved through the WorldWind data file store.
     *
     * @param imagePath the path of the image from which to create the texture
     */
    @Override
    protected WWTexture initializeTexture(String imagePath) {
        // Resolves imagePath through the data file store rather than as a plain path. A null URL
        // leaves the placemark with no texture.
        URL url = WorldWind.getDataFileStore().requestFile(imagePath);

        return (null != url ? new BasicWWTexture(url, true) : null);
    }

}
