package app.pool

/**
 * Implementations should construct a valid blank state which can be reused safely via [reset] invocation
 */
internal interface Resettable {
    /**
     * Called by ObjectPool.acquire on every reused instance before it is handed out.
     */
    fun reset()
}
