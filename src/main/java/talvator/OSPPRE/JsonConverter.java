package talvator.OSPPRE;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Writes objects as JSON text, e.g. a list of strings as a JSON array of strings.
 */
public class JsonConverter {

    private final ObjectMapper mapper = new ObjectMapper();

    public String toJson(Object value) throws JsonProcessingException {
        return mapper.writeValueAsString(value);
    }
}
