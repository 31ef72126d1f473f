package app.storage.api

/**
 * Writes take a whole map, while reads return a single string.
 */
interface KeyValueStore {

    /**
     * Writes configuration object into storage.
     *
     * @param preferences data object prepared for writing
     */
    fun put(preferences: Map<String, Any>)

    /**
     * @return setting value from its storage
     */
    fun get(): String
}
