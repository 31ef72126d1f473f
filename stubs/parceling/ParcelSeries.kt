// Stand-in for the editor SDK's parcel bookkeeping (imported as parceling.ParcelSeries), not served
// here: records, per reading thread, the settings class last read from a parcel, so a broken read
// order can name the class read before it.
package parceling

import java.util.concurrent.locks.ReentrantLock

object ParcelSeries {
    @JvmField
    val lock = ReentrantLock()

    /** Guarded by [lock]. */
    @JvmField
    val map = HashMap<Thread, Class<*>>()
}
