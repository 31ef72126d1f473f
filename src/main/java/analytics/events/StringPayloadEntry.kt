package analytics.events

/**
 * String parameter; unlike the other params it takes the key first, as putString does.
 */
class StringPayloadEntry(key: String, value: String) : Param<String>(value, key)
