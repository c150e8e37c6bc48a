package talvator.OSPPRE;

import com.briletec.osppre.api.LostPersonInstance;

/** Given the lost person instance loaded. */
public interface LpiCallback {
    void onLpiLoaded(LostPersonInstance instance);
}
