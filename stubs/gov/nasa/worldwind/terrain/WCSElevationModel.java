/* Stands in for WorldWind's WCS elevation model (later WorldWind Java releases, not on Maven
 * Central): a tiled elevation model whose tiles are WCS 1.0.0 GetCoverage GeoTIFF requests for the
 * coverage described in params ("gov.nasa.worldwind.avkey.Document"), over the coverage's lon/lat envelope. */
package gov.nasa.worldwind.terrain;

import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.avlist.AVList;
import gov.nasa.worldwind.geom.Angle;
import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.ogc.wcs.wcs100.WCS100Capabilities;
import gov.nasa.worldwind.ogc.wcs.wcs100.WCS100DescribeCoverage;
import gov.nasa.worldwind.util.BufferWrapper;
import gov.nasa.worldwind.util.TileUrlBuilder;
import java.awt.image.Raster;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.FloatBuffer;
import java.util.Iterator;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class WCSElevationModel extends BasicElevationModel {

    public WCSElevationModel(WCS100Capabilities capabilities, AVList params) {
        super(tiling(capabilities, params));
    }

    private static AVList tiling(WCS100Capabilities capabilities, AVList params) {
        WCS100DescribeCoverage coverage = (WCS100DescribeCoverage) params.getValue("gov.nasa.worldwind.avkey.Document");
        double[] env = coverage.getLonLatEnvelope();
        Sector sector = env == null ? Sector.FULL_SPHERE : Sector.fromDegrees(env[1], env[3], env[0], env[2]);
        String service = capabilities.getServiceAddress();
        params.setValue(AVKey.SECTOR, sector);
        params.setValue(AVKey.TILE_ORIGIN, new LatLon(Angle.NEG90, Angle.NEG180));
        params.setValue(AVKey.LEVEL_ZERO_TILE_DELTA, LatLon.fromDegrees(20, 20));
        params.setValue(AVKey.NUM_LEVELS, 12);
        params.setValue(AVKey.NUM_EMPTY_LEVELS, 0);
        params.setValue(AVKey.TILE_WIDTH, 150);
        params.setValue(AVKey.TILE_HEIGHT, 150);
        params.setValue(AVKey.FORMAT_SUFFIX, ".tif");
        params.setValue(AVKey.DATA_TYPE, AVKey.FLOAT32);
        params.setValue(AVKey.DATA_CACHE_NAME, "WCS/" + coverage.getCoverage().replace(':', '_'));
        params.setValue(AVKey.DATASET_NAME, coverage.getCoverage());
        params.setValue(AVKey.TILE_URL_BUILDER, (TileUrlBuilder) (tile, format) -> {
            Sector s = tile.getSector();
            return new URL(service + "?service=WCS&version=1.0.0&request=GetCoverage&coverage=" + coverage.getCoverage()
                    + "&crs=EPSG:4326&format=GeoTIFF&width=" + tile.getWidth() + "&height=" + tile.getHeight()
                    + "&bbox=" + s.getMinLongitude().degrees + "," + s.getMinLatitude().degrees + ","
                    + s.getMaxLongitude().degrees + "," + s.getMaxLatitude().degrees);
        });
        return params;
    }

    /** A tile is a GeoTIFF (not raw samples): its first band, row by row from the north, read with the JDK's TIFF reader. */
    @Override
    protected BufferWrapper readElevations(URL url) throws IOException {
        try (InputStream stream = url.openStream(); ImageInputStream in = ImageIO.createImageInputStream(stream)) {
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("tiff");
            ImageReader reader = readers.next();
            while (reader.getClass().getName().startsWith("gov.nasa") && readers.hasNext()) {
                reader = readers.next();
            }
            reader.setInput(in);
            Raster raster = reader.read(0).getRaster();
            reader.dispose();
            float[] values = raster.getSamples(0, 0, raster.getWidth(), raster.getHeight(), 0, (float[]) null);
            return new BufferWrapper.FloatBufferWrapper(FloatBuffer.wrap(values));
        }
    }
}
