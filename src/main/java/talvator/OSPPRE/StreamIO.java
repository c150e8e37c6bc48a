package talvator.OSPPRE;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * A data element that is read from and written to a binary stream.
 */
public interface StreamIO {

    void deserialize(DataInputStream in, ReadContext context, ProgressMonitor monitor)
            throws IOException, EOFException, DataException;

    void serialize(DataOutputStream out) throws IOException;
}
