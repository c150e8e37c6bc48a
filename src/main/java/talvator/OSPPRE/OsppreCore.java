package talvator.OSPPRE;

import com.bbn.roger.osppre.core_interface.OsppreConfiguration;

/**
 * The OSPPRE core as the plug-in runs it on the device: configured from the plug-in's settings
 * (OsppreManagerPlugin.configure2), it loads area data from the offline data cache or the
 * configured server. Made, it is the configuration OsppreConfiguration.getInstance hands out.
 */
public class OsppreCore extends OsppreConfiguration {
    public OsppreCore() {
        setInstance(this);
    }
}
