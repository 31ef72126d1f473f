package app.core.util

import android.media.MediaMetadataRetriever
import android.os.Debug
import androidx.media3.decoder.DecoderInputBuffer
import kotlin.coroutines.CoroutineContext

/**
 * Stream that is always ready and whose every read yields end of stream, so no sample data is ever
 * delivered.
 */
class EmptySampleStream : o3.s_2 {
    override fun b(): Boolean = true
    override fun a() {}
    override fun c(positionUs: Long): Int = 0
    override fun d(
        formatHolder: h3.I_2?,
        buffer: DecoderInputBuffer,
        readFlags: Int,
    ): Int {
        // Flags the buffer as end of stream
        buffer.a = 4
        // Reports that a buffer was read
        return -4
    }

    companion object {
        /**
         * Closes [retriever]; if [cause] is set, a failure while closing is attached to it as suppressed.
         */
        @JvmStatic
        fun closeFinally(retriever: MediaMetadataRetriever?, cause: Throwable?) {
            // A null retriever is a no-op.
            if (retriever != null) {
                // With no pending failure, an exception from close propagates to the caller.
                if (cause == null) {
                    retriever.close()
                } else {
                    try {
                        retriever.close()
                    } catch (closeException: Throwable) {
                        // The close failure is attached to the original exception, so the original
                        // is not masked.
                        ya.f_2.a(cause, closeException)
                    }
                }
            }
        }

        @JvmStatic
        fun objectsEqual(first: Any?, second: Any?): Boolean {
            // Reference equality comes first, so two nulls are equal and a null first argument
            // never calls equals.
            return first === second || first != null && first.equals(second)
        }

        /**
         * Forces static initialization of [cls].
         */
        @JvmStatic
        fun initializeClass(cls: Class<*>) {
            try {
                // Passing true runs static initializers. A class its own loader cannot find is
                // ignored.
                Class.forName(cls.name, true, cls.classLoader)
            } catch (e: ClassNotFoundException) {
                // Nothing to initialize
            }
        }

        /**
         * Amount of memory the heap can still grow by.
         */
        @JvmStatic
        fun availableMemory(): Long {
            val runtime = Runtime.getRuntime()
            val totalMemory = runtime.totalMemory()
            val freeMemory = runtime.freeMemory()
            // The result of this call is discarded.
            Debug.getNativeHeapAllocatedSize()
            // Used heap is total minus free. For example, with max 256 MB, total 100 MB and free
            // 40 MB, this returns 196 MB.
            return runtime.maxMemory() - (totalMemory - freeMemory)
        }

        @JvmStatic
        fun createDataStore(name: String): I2.c_2 {
            val io: kc.a_2 = dc.T_2.c
            val job: dc.J0_2 = A0.b1_2.a()
            val scope: ic.f_2 = dc.E_2.a(CoroutineContext.Element.a_2.d(job, io))
            return I2.c_2(name, I2.a_2.a, scope)
        }

        /**
         * Converts [value], read as an unsigned 64-bit integer, to a double.
         */
        @JvmStatic
        fun unsignedLongToDouble(value: Long): Double {
            return (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)
        }
    }
}
