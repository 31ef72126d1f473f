/*
 * Suspending source of a key; getKey may return null.
 */
package security.keys

interface KeyRetriever {
    suspend fun getKey(): Any?
}
