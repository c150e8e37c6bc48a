package talvator.OSPPRE;

import com.briletec.osppre.search.SearchInfo;

import java.util.List;
import java.util.UUID;

/**
 * The lost person instance records of the plug-in's database.
 */
public interface LostPersonDao {
    /** Stores the record, replacing one with the same id. */
    void insert(LostPersonInstanceWrapper wrapper);

    /** The record with the id, or null. */
    LostPersonInstanceWrapper findById(UUID id);

    void deleteById(UUID id);

    List<LostPersonInstanceWrapper> getAll();

    void deleteAll();

    /** Replaces the searches of the record with the id. */
    void updateSearches(List<SearchInfo> searches, UUID id);
}
