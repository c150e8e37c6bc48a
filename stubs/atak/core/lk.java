// Stand-in for the map host's import resolver base (obfuscated name): matches files by extension and imports them.
package atak.core;

import java.io.File;
import java.util.Set;

public abstract class lk {
    private final String ext;

    /** Options the host passes with an import; the plug-in reads none. */
    public enum a {
    }

    protected lk(String ext, String folderName, boolean isSdExpected, boolean deleteOnError) {
        this.ext = ext;
    }

    /** True when the file name ends with this resolver's extension. */
    public boolean match(File file) {
        return ext != null && file.getName().endsWith(ext);
    }

    public boolean beginImport(File file, Set<a> options) {
        return beginImport(file);
    }

    public abstract boolean beginImport(File file);

    /** Where the imported file is kept. */
    public File getDestinationPath(File file) {
        return file;
    }

    public String getDisplayableName() {
        return ext;
    }
}
