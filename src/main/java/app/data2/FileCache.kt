/*
 * Holds a File that initBlock creates lazily on the first get, and mirrors each new value into a
 * state flow on a background scope.
 */
package app.data2

import kotlinx.coroutines.Dispatchers
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timer.ValueHolder

class FileCache(
    private val initBlock: () -> File
): ValueHolder<File> {
    private var file: File? = null
    private val scope = CoroutineScope(Dispatchers.Default)
    private val fileState = MutableStateFlow(file)

    override fun set(value: File) {
        file = value
        // The emit runs asynchronously, so file is already updated before the flow sees the value.
        scope.launch {
            fileState.emit(value)
        }
    }

    override fun clear() {
    }

    override fun get(): File {
        // Once set or created, the stored file is returned without calling initBlock again.
        return file ?: initBlock().let {
            file = it
            scope.launch {
                fileState.emit(it)
            }
            it
        }
    }
}
