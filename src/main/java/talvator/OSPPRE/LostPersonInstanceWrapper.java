package talvator.OSPPRE;

import com.briletec.osppre.search.SearchInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The database record of a lost person instance: its id, the path of its metadata file and its
 * searches (table LostPersonInstanceWrapper).
 */
public class LostPersonInstanceWrapper {
    private UUID id;
    private String instancePath;
    private List<SearchInfo> searches = new ArrayList<>();

    public UUID getId() { return id; }
    public void setId(UUID id) { this.id = id; }

    public String getInstancePath() { return instancePath; }
    public void setInstancePath(String instancePath) { this.instancePath = instancePath; }

    public List<SearchInfo> getSearches() { return searches; }
    public void setSearches(List<SearchInfo> searches) { this.searches = searches; }
}
