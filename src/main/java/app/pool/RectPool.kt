/*
 * Shares one 80-slot pool of Rect objects: the obtain methods set bounds on each acquired Rect,
 * and recycle returns it under a lock.
 */
package app.pool

import android.graphics.Rect

object RectPool {
    val RECT_POOL = ObjectPool(
        size = 80,
        creator = { Rect() }
    )

    @JvmStatic
    fun obtainEmpty(): Rect = RECT_POOL.acquire().also { it.set(0, 0, 0, 0) }

    @JvmStatic
    fun obtain(left: Int, top: Int, right: Int, bottom: Int): Rect =
        RECT_POOL.acquire().also { it.set(left, top, right, bottom) }

    @JvmStatic
    @Synchronized
    fun recycle(rect: Rect) = RECT_POOL.release(rect)
}
