package ly.img.android.pesdk.utils

import android.graphics.Bitmap
import java.util.TreeMap

/**
 * Bitmaps by an ordered numeric key (for example the time of a video frame), with a lookup of the
 * entry nearest to a key. Keeps at most [maxByteCount] bytes of bitmaps: when a new one goes past
 * that, the ones stored first are dropped (not recycled: a dropped bitmap may still be drawn).
 * Not thread safe: callers lock around it.
 */
class BitmapCache<K, V : Bitmap>(
    private val maxByteCount: Long = Runtime.getRuntime().maxMemory() / 8
) where K : Number, K : Comparable<K> {

    private val entries = TreeMap<K, V>()

    /** The keys in the order they were stored, oldest first. */
    private val insertionOrder = LinkedHashSet<K>()

    private var byteCount = 0L

    fun put(key: K, value: V) {
        remove(key)
        entries[key] = value
        insertionOrder.add(key)
        byteCount += value.allocationByteCount
        while (byteCount > maxByteCount && insertionOrder.size > 1) {
            remove(insertionOrder.first())
        }
    }

    operator fun get(key: K): V? = entries[key]

    fun remove(key: K): V? {
        val removed = entries.remove(key) ?: return null
        insertionOrder.remove(key)
        byteCount -= removed.allocationByteCount
        return removed
    }

    /** The entry whose key is closest to [key] (the lower one on a tie), or null when empty. */
    fun nearestEntry(key: K): Map.Entry<K, V>? {
        val lower = entries.floorEntry(key)
        val higher = entries.ceilingEntry(key)
        if (lower == null) return higher
        if (higher == null) return lower
        val target = key.toDouble()
        return if (target - lower.key.toDouble() <= higher.key.toDouble() - target) lower else higher
    }

    val size: Int
        get() = entries.size

    fun clear() {
        entries.clear()
        insertionOrder.clear()
        byteCount = 0L
    }
}
