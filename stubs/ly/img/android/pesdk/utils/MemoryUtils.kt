// Stand-in for the editor SDK's MemoryUtils (ly.img.android.pesdk.utils), not served here: the
// memory this process may still allocate.
package ly.img.android.pesdk.utils

object MemoryUtils {
    @JvmStatic
    fun getFreeMemory(): Long = Runtime.getRuntime().let { it.maxMemory() - (it.totalMemory() - it.freeMemory()) }
}
