package talvator.OSPPRE;

import com.briletec.osppre.graphics.raster_parser.GeotoolsRasterParser;

/**
 * The raster reader the plug-in gives the core's AreaDataManager when it reads an offline data
 * cache: the core's own GeoTIFF reader.
 */
public class MetadataSource extends GeotoolsRasterParser {
}
