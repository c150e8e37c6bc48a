package talvator.OSPPRE;

import com.briletec.osppre.search.SearchInfo;

import java.util.List;

/** Given the searches of a lost person instance. */
public interface SearchListCallback {
    void onSearchesLoaded(List<SearchInfo> searches);
}
