package app.pool

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Parcelable

class ResourceHolder : Pooled {
    @JvmField
    var resource: Parcelable? = null

    /**
     * Returns a Rect to RectPool and recycles a Bitmap, then pools this holder with its resource
     * cleared.
     */
    override fun recycle2() {
        resource?.also {
            val resource = this@ResourceHolder.resource ?: return@also
            when (resource) {
                is Rect -> {
                    RectPool.recycle(resource)
                }
                is Bitmap -> resource.recycle()
            }
        }
        resource = null
        POOL.release(this)
    }

    internal class ResourceHolderPool(size: Int, creator: () -> ResourceHolder) : ObjectPool<ResourceHolder>(size, creator) {
    }

    private var next: Pooled? = null

    override fun setNext(next: Pooled?) {
        this.next = next
    }

    override fun getNext(): Pooled? = next

    /**
     * Resets owner to this so a reused holder starts as a chain of one.
     */
    override fun clearState() {
        resource = null
        owner = this
    }

    // Last element of the chain; newly obtained resources are linked after it.
    var owner: Pooled = this

    /** Links [value] after the chain's last element, so recycling this holder recycles it too. */
    fun own(value: Pooled) {
        owner.setNext(value)
        owner = value
    }

    /** Recycles this holder and every resource chained to it; none of them may be used afterwards. */
    fun recycle() = recycle2()

    companion object {
        /** A pooled, empty holder: resources obtained into it are recycled together by [recycle]. */
        @JvmStatic
        fun obtain(): ResourceHolder = POOL.acquire()

        /** [obtain] for a holder that will keep a resource of type [T] (a Rect or a Bitmap). */
        @JvmName("obtainFor")
        fun <T : Parcelable> obtain(): ResourceHolder = POOL.acquire()

        /**
         * Shared by every holder chain, so up to 10000 idle holders are cached.
         */
        internal val POOL = ResourceHolderPool(
            size = 10000,
            creator = { ResourceHolder() }
        )
    }
}
