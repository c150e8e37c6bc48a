package talvator.OSPPRE;

import android.content.Context;

/**
 * Builds a database of the plug-in: databaseBuilder(context, class, file name) starts the
 * builder, fallbackToDestructiveMigration() lets schema changes drop the tables, build() builds
 * the generated class Name_Impl.
 */
public class DatabaseBuilder<T extends DatabaseBase> {
    private final Context context;
    private final Class<T> type;
    private final String name;
    private boolean fallbackToDestructiveMigration;

    private DatabaseBuilder(Context context, Class<T> type, String name) {
        this.context = context;
        this.type = type;
        this.name = name;
    }

    public static <T extends DatabaseBase> DatabaseBuilder<T> databaseBuilder(Context context, Class<T> type, String name) {
        return new DatabaseBuilder<>(context, type, name);
    }

    /** A schema version change drops and recreates the tables instead of failing. */
    public DatabaseBuilder<T> fallbackToDestructiveMigration() {
        fallbackToDestructiveMigration = true;
        return this;
    }

    /** The database; its file is opened on first use. */
    public T build() {
        try {
            T db = type.cast(Class.forName(type.getName() + "_Impl").getDeclaredConstructor().newInstance());
            db.init(new DatabaseConfiguration(context, name, OpenHelper::new, fallbackToDestructiveMigration));
            return db;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No generated database for " + type.getName(), e);
        }
    }
}
