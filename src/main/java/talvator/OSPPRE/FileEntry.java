package talvator.OSPPRE;

/**
 * A file seen by name and by full path.
 */
public interface FileEntry {

    String getName();

    String getPath();
}
