package us.calrivo.entity

/**
 * Where a cached repository takes its data from on a fetch.
 */
enum class DataFetchStrategy {
    /** The cached value first, then the server's. */
    LOCAL_FIRST,

    /** The server's value; the cache only stores it. */
    REMOTE_FIRST,

    /** The server's value, failures reach the caller. */
    REFRESH,

    /** The cached value; the server is asked only when nothing is cached. */
    LOCAL
}
