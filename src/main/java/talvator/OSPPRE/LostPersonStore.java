package talvator.OSPPRE;

import java.io.File;

/**
 * The store of lost person instances' files and records: ModelDataFileFactory, under the name
 * the packager and the map component use (LostPersonStore.getInstance(dir)).
 */
public class LostPersonStore extends ModelDataFileFactory {
    private LostPersonStore(File loadDirectory) {
        super(loadDirectory);
    }
}
