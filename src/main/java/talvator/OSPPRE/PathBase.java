package talvator.OSPPRE;

import java.io.File;
import java.util.Formatter;

/**
 * Base of the paths: the name given, the full path it stands for and the separator between
 * path parts. Problems are reported to the formatter when one is given.
 */
public abstract class PathBase {

    protected final String name;
    protected final String path;
    protected final String normalizedName;
    protected final String separator;
    protected final String suffix;
    protected final Formatter formatter;

    protected PathBase(String name, String path, String normalizedName, String separator, String suffix,
                       Formatter formatter) {
        this.name = name;
        this.path = path;
        this.normalizedName = normalizedName;
        this.separator = separator;
        this.suffix = suffix;
        this.formatter = formatter;
    }

    /**
     * The name is taken as already normal.
     */
    protected PathBase(String name, String path, String separator, String suffix, Formatter formatter) {
        this(name, path, name, separator, suffix, formatter);
    }

    /**
     * The path resolved against this one.
     */
    public abstract String resolve(String pathName);

    /**
     * The path itself when absolute, else the path under the base directory.
     */
    protected static String makeAbsolute(String path, String baseDirectory, String separator) {
        if (path.startsWith(separator) || new File(path).isAbsolute()) {
            return normalize(path, separator);
        }
        return normalize(baseDirectory + separator + path, separator);
    }

    /**
     * The path with backslashes turned into the separator and without a trailing separator.
     */
    protected static String normalize(String path, String separator) {
        String result = path.replace("\\", separator);
        while (result.length() > separator.length() && result.endsWith(separator)) {
            result = result.substring(0, result.length() - separator.length());
        }
        return result;
    }
}
