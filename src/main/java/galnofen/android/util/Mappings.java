package galnofen.android.util;

import org.json.JSONObject;

/**
 * Renames names by a JSON object of name to mapped name; a name without a mapping stays as it is.
 */
public class Mappings {

    private final JSONObject mappings;

    public Mappings(JSONObject mappings) {
        this.mappings = mappings;
    }

    public String map(String name) {
        return mappings == null ? name : mappings.optString(name, name);
    }
}
