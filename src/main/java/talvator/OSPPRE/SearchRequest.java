package talvator.OSPPRE;

import com.briletec.osppre.search.SearchInputs;

/**
 * A search being set up on the device: the inputs the search screens fill in.
 */
public interface SearchRequest {
    SearchInputs getSearchInputs();
}
