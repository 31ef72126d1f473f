/*
 * Shares one insertion-ordered map of ActiveCacheEntry values by String key, with a ReentrantLock
 * beside it.
 */
package app.cache2

import java.util.concurrent.locks.ReentrantLock

internal object CacheHolder {
    val entries = LinkedHashMap<String, ActiveCacheEntry>()
    val lock = ReentrantLock()
}
