/*
 * Reuses objects from a fixed array of atomic slots, and builds new ones through creator when
 * every slot is empty. Values taken by acquire are reset if Resettable. release first recycles a
 * Pooled value's linked chain, then stores the value in the first empty slot, or drops it when all
 * slots are full.
 */
package app.pool

import android.graphics.Bitmap
import android.graphics.Rect
import java.util.concurrent.atomic.AtomicReferenceArray

open class ObjectPool<T : Any>(
    size: Int,
    val creator: () -> T
) {
    val pool = AtomicReferenceArray<T?>(size)

    fun acquire(): T {
        val size = pool.length()
        for (i in 0 until size) {
            // getAndSet empties the slot as it takes the value, so concurrent callers never
            // receive the same object.
            val value = pool.getAndSet(i, null) ?: continue
            if (value is Resettable) {
                value.reset()
            }
            return value
        }
        return creator()
    }

    fun acquireInto(holder: ResourceHolder?): T {
        val resource = acquire()
        holder?.apply {
            when (resource) {
                is Pooled -> {
                    owner.setNext(resource)
                    owner = resource
                }
                is Bitmap -> {
                    // Bitmap is not Pooled, so a holder from ResourceHolder.POOL wraps it and
                    // becomes the chain's new tail.
                    val resourceHolder = ResourceHolder.POOL.acquire().apply {
                        this.resource = resource
                    }
                    owner.setNext(resourceHolder)
                    owner = resourceHolder

                }
                is Rect -> {
                    val resourceHolder = ResourceHolder.POOL.acquire().apply {
                        this.resource = resource
                    }
                    owner.setNext(resourceHolder)
                    owner = resourceHolder
                }
                else -> throw NotImplementedError("Obtain with pool not supported for class:${resource?.javaClass}")
            }
        }
        return resource
    }

    fun release(value: T) {
        if (value is Pooled) {
            val next = value.getNext()
            value.setNext(null)
            next?.recycle2()
            value.clearState()
        }
        val size = pool.length()
        for (i in 0 until size) {
            // A slot is retried only while it still reads empty after a lost race; a filled slot
            // moves the scan on.
            do {
                val success = pool.compareAndSet(i, null, value)
                if (success) return
            } while (pool.get(i) == null)
        }
    }
}
