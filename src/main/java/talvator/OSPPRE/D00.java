package talvator.OSPPRE;

import android.content.Context;

/**
 * Builds a database of the plug-in (obfuscated name): a(context, class, file name) starts the
 * builder, n() lets schema changes drop the tables, f() builds the generated class Name_Impl.
 */
public class D00<T extends DatabaseBase> {
    private final Context context;
    private final Class<T> type;
    private final String name;
    private boolean fallbackToDestructiveMigration;

    private D00(Context context, Class<T> type, String name) {
        this.context = context;
        this.type = type;
        this.name = name;
    }

    public static <T extends DatabaseBase> D00<T> a(Context context, Class<T> type, String name) {
        return new D00<>(context, type, name);
    }

    /** A schema version change drops and recreates the tables instead of failing. */
    public D00<T> n() {
        fallbackToDestructiveMigration = true;
        return this;
    }

    /** The database; its file is opened on first use. */
    public T f() {
        try {
            T db = type.cast(Class.forName(type.getName() + "_Impl").getDeclaredConstructor().newInstance());
            db.init(new DatabaseConfiguration(context, name, OpenHelper::new, fallbackToDestructiveMigration));
            return db;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No generated database for " + type.getName(), e);
        }
    }
}
