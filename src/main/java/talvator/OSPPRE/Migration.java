package talvator.OSPPRE;

/**
 * Moves a database from one schema version to the next.
 */
public abstract class Migration {
    public final int startVersion;
    public final int endVersion;

    protected Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(SqliteDatabase db);
}
