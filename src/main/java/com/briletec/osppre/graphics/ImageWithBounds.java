/*
 * Pairs a bitmap with the geographic bounding box it covers; both are set once in the constructor.
 */
package com.briletec.osppre.graphics;

import com.bbn.androidawtadapters.interfaces.Bitmap;
import com.bbn.landsar.geospatial.BoundingBox;

public class ImageWithBounds
{
	BoundingBox boundingBox;
	Bitmap image;

	public ImageWithBounds(Bitmap image, BoundingBox boundingBox)
	{
		this.boundingBox = boundingBox;
		this.image = image;
	}

	public BoundingBox getBoundingBox()
	{
		return boundingBox;
	}

	public Bitmap getImage()
	{
		return image;
	}
}
