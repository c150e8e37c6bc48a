/* Stand-in for GeoTools (not served on Maven Central): just what GeotoolsRasterParser uses.
 * Reads the pixels with the JDK's TIFF reader and the georeferencing with WorldWind's GeotiffReader. */
package org.geotools.gce.geotiff;

import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.avlist.AVList;
import gov.nasa.worldwind.avlist.AVListImpl;
import gov.nasa.worldwind.formats.tiff.GeotiffReader;

import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.geotools.coverage.grid.GridCoordinates2D;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.coverage.grid.io.AbstractGridCoverage2DReader;
import org.geotools.util.factory.Hints;
import org.opengis.coverage.grid.GridCoordinates;
import org.opengis.coverage.grid.GridEnvelope;
import org.w3c.dom.Node;

/** Reads a GeoTIFF file as one coverage. */
public class GeoTiffReader extends AbstractGridCoverage2DReader {
    private final Raster raster;
    private final Node metadataRoot;
    private final AVList geo = new AVListImpl();

    public GeoTiffReader(File file) throws IOException {
        this(file, null);
    }

    /**
     * Hints are ignored here, unlike GeoTools, whose reader applies them; this stub also reads
     * every pixel in the constructor instead of when a coverage is read.
     */
    public GeoTiffReader(File file, Hints hints) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("tiff");
            ImageReader reader = readers.next();
            // WorldWind registers a TIFF reader too, which has no image metadata: take the JDK's
            while (reader.getClass().getName().startsWith("gov.nasa") && readers.hasNext()) {
                reader = readers.next();
            }
            reader.setInput(in);
            raster = reader.read(0).getRaster();
            metadataRoot = reader.getImageMetadata(0).getAsTree("javax_imageio_tiff_image_1.0");
            reader.dispose();
        }
        GeotiffReader wwReader = new GeotiffReader(file);
        try {
            wwReader.copyMetadataTo(geo);
        } finally {
            wwReader.dispose();
        }
    }

    /**
     * The parameters are ignored and the whole raster is always returned, unlike GeoTools, which
     * honours read parameters such as a requested grid geometry.
     */
    @Override
    public GridCoverage2D read(Object[] parameters) {
        Object epsg = geo.getValue(AVKey.PROJECTION_EPSG_CODE);
        String crs = epsg != null ? "EPSG:" + epsg : String.valueOf(geo.getValue(AVKey.COORDINATE_SYSTEM));
        String geometry = "GridGeometry[" + raster.getWidth() + "x" + raster.getHeight() + ", " + geo.getValue(AVKey.SECTOR) + "]";
        return new GridCoverage2D(raster, crs, geometry);
    }

    @Override
    public GridEnvelope getOriginalGridRange() {
        return new GridEnvelope() {
            public GridCoordinates getHigh() {
                return new GridCoordinates2D(raster.getWidth() - 1, raster.getHeight() - 1);
            }
        };
    }

    /** The TIFF image metadata. */
    public Metadata getMetadata() {
        return () -> metadataRoot;
    }

    public interface Metadata {
        Node getRootNode();
    }
}
