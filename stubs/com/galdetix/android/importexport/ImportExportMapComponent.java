// Stand-in for the map host's import/export component: keeps the registered import resolvers and offers imported files to them.
package com.galdetix.android.importexport;

import atak.core.lk;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImportExportMapComponent {
    private static final ImportExportMapComponent INSTANCE = new ImportExportMapComponent();

    private final List<lk> resolvers = new CopyOnWriteArrayList<>();

    public static ImportExportMapComponent a() { return INSTANCE; }

    /** Registers an import resolver. */
    public void a(lk resolver) { resolvers.add(resolver); }

    /** Offers the file to each resolver that matches it; true when one of them imported it. */
    public boolean importFile(File file) {
        boolean imported = false;
        for (lk resolver : resolvers) {
            if (resolver.match(file)) {
                File dest = resolver.getDestinationPath(file);
                imported |= resolver.beginImport(dest, Collections.<lk.a>emptySet());
            }
        }
        return imported;
    }
}
