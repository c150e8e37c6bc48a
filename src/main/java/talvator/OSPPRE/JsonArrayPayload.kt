package talvator.OSPPRE

/** The elements of a JSON array: the tree's [JsonArray]. */
typealias JsonArrayPayload = JsonArray
