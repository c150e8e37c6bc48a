package talvator.OSPPRE;

import android.content.Context;

import com.galdetix.android.missionpackage.http.MissionPackageQuery;
import com.galdetix.android.missionpackage.http.datamodel.MissionPackageQueryResult;

import java.util.List;
import java.util.function.Consumer;

/**
 * Lists the mission packages on a server through the host's package query.
 */
public final class MissionPackageLookup {

    private MissionPackageLookup() {
    }

    /**
     * Asks the server named by connectString ("ip:port:protocol") for its mission packages; the
     * results are handed to the consumer on the main thread.
     */
    public static void listPackages(Context context, String connectString, Consumer<List<MissionPackageQueryResult>> consumer) {
        new MissionPackageQuery(context, connectString).execute(consumer::accept);
    }
}
