// Stand-in for the map host's plug-in service controller: gives the host services a plug-in asks for.
package gov.tak.api.plugin;

public interface IServiceController {
    /** The service of that type, or null. */
    <T> T getService(Class<T> type);
}
