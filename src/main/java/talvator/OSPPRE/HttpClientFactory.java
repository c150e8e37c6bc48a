package talvator.OSPPRE;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP client for the server's web sockets; one client is shared, so its connections and
 * threads are reused.
 */
public final class HttpClientFactory {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    private HttpClientFactory() {
    }

    public static OkHttpClient getClient() { return CLIENT; }

    public static OkHttpClient createClient() { return getClient(); }

    public static OkHttpClient create() { return getClient(); }
}
