package talvator.OSPPRE;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galdetix.android.landsar.state.SettingsManager;
import com.galdetix.android.landsar.utils.OsppreContextResolver;
import com.galdetix.android.maps.MapView;

import java.io.File;

/**
 * The addresses of the OSPPRE server, from the server settings (IP address, port, secure web
 * sockets).
 */
public final class ServerUrls {
    /** Client certificate of the server connection, in the plug-in's files directory. */
    static final String CREDENTIALS_FILE = "osppre-client.p12";

    private ServerUrls() {
    }

    /** True when an IP address and a port are set. */
    public static boolean isConfigured() {
        SettingsManager settings = SettingsManager.getInstance();
        return !StringHelper.isEmpty(settings.getStringProperty(SettingsManager.IP_ADDR))
                && !StringHelper.isEmpty(settings.getStringProperty(SettingsManager.PORT));
    }

    /**
     * The web socket URL of the server path ("ws://ip:port/path", "wss://" with secure web
     * sockets); null when the server is not configured.
     */
    public static String buildUrl(String path) {
        if (!isConfigured()) return null;
        SettingsManager settings = SettingsManager.getInstance();
        String scheme = settings.getBooleanProperty(SettingsManager.USE_WSS, false) ? "wss://" : "ws://";
        return scheme + settings.getStringProperty(SettingsManager.IP_ADDR) + ":"
                + settings.getStringProperty(SettingsManager.PORT) + path;
    }

    public static String getUrl(String path) { return buildUrl(path); }

    /** "ip:port" followed by the suffix, the host's form of a server connection. */
    public static String getConnectString(String suffix) {
        SettingsManager settings = SettingsManager.getInstance();
        return settings.getStringProperty(SettingsManager.IP_ADDR) + ":"
                + settings.getStringProperty(SettingsManager.PORT) + suffix;
    }

    /** True when the device has a network connection. */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) MapView.getMapView().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** True when the client certificate for secure web sockets is on the device. */
    public static boolean hasCredentials() {
        return new File(OsppreContextResolver.getInstance().getPluginContext().getFilesDir(), CREDENTIALS_FILE).exists();
    }
}
