package talvator.OSPPRE;

import android.content.Context;

/**
 * How a database is opened: its context, file name, the factory of its open helper, and whether
 * a schema change may drop the tables instead of migrating them.
 */
public class DatabaseConfiguration {
    public final Context context;
    public final String name;
    public final OpenHelper.Factory sqliteOpenHelperFactory;
    public final boolean fallbackToDestructiveMigration;

    public DatabaseConfiguration(Context context, String name, OpenHelper.Factory sqliteOpenHelperFactory, boolean fallbackToDestructiveMigration) {
        this.context = context;
        this.name = name;
        this.sqliteOpenHelperFactory = sqliteOpenHelperFactory;
        this.fallbackToDestructiveMigration = fallbackToDestructiveMigration;
    }
}
