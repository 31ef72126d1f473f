package recycler

import app.pool.Pooled
import app.pool.ResourceHolder

/**
 * Hands this pooled object to [holder]: it is recycled together with the holder's chain when the
 * holder is recycled. Without a holder the object stays with the caller. Returns the object itself,
 * so it reads `val rect = MultiRect.obtain() setRecycler pool`.
 */
infix fun <T : Pooled> T.setRecycler(holder: ResourceHolder?): T {
    holder?.own(this)
    return this
}
