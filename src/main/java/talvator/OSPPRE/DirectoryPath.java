package talvator.OSPPRE;

import java.io.File;
import java.util.Formatter;

/**
 * Helper class that ensures that we can work with / everywhere, even on Windows.
 */
public class DirectoryPath extends PathBase {
    /**
     * Always "/", even on Windows, so every path built here uses one separator.
     */
    private static final String SEPARATOR = "/";
    private static final String EMPTY_STRING = "";
    /**
     * Read once, when the class loads; relative directories are made absolute against it.
     */
    private static final String USER_DIR = System.getProperty("user.dir");

    public DirectoryPath(final String directory, Formatter formatter) {
        super(directory,
                PathBase.makeAbsolute(directory, USER_DIR, SEPARATOR),
                PathBase.normalize(directory, SEPARATOR),
                SEPARATOR,
                EMPTY_STRING,
                formatter);

        // Report a directory that does not appear to exist.
        if (!new File(path).exists()) {
            if (formatter != null) {
                formatter.format(" Directory %s does not exist %n", path);
            }
        }
    }

    /**
     * Takes the path as given and does no existence check.
     */
    public DirectoryPath(final String pathName, final String pn, final Formatter formatter) {
        super(pathName,
                pn,
                SEPARATOR,
                EMPTY_STRING, formatter);
    }

    /**
     * Ensure correct separator, even on windows.
     *
     * @param pathName the name of the resource under this directory path that we wish to resolve to a valid file.
     * @return the resolved path
     */
    @Override
    public String resolve(final String pathName) {
        // Adds a separator only when needed, so "/a/b" and "/a/b/" both resolve "c" to "/a/b/c".
        return (this.path.endsWith(separator) ? this.path : this.path + separator) + pathName;
    }


}
