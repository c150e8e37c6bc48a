package talvator.OSPPRE;

/**
 * Extra steps of a schema migration a database works out by itself.
 */
public interface AutoMigrationSpec {
}
