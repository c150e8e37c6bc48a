package talvator.OSPPRE;

import atak.core.Nullable2;
import java.io.IOException;

/**
 * Allows a package or implemented class to handle the loading of resources from a particular protocol.
 *
 */
public interface ProtocolHandler {

    /**
     * Responsible for the protocol prefix of the resource to be loaded.
     */
    String getProtocol();


    /**
     * Loads a resource according to its protocol
     * @param address the resource address (prefixed by the protocol)
     * @return the loaded resource, or null.
     * @throws IOException if the loading encountered an error.
     */
    @Nullable2 LoadedResource openResource(String address) throws IOException;

    /**
     * Multiple resource handler may exist.  This can be used to determine if this handler can operate
     * on the specified resource.
     * @param resource the resource address.
     * @return returns true if the handler can operate on the specified resource, otherwise false.
     */
    default boolean canProvide(String resource){
        // Matches only the protocol followed by a colon. Protocol "file" accepts "file:/a" but not
        // "files:/a". A null address never matches.
        return resource != null && resource.startsWith(getProtocol()+":");
    }

}
