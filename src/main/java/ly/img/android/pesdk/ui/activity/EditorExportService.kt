package ly.img.android.pesdk.ui.activity

import android.app.Service
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's service that keeps an export of the editor running while the editor is in the
 * background. None unless the app registers one; EditorActivity then starts it for each export,
 * with the id of the export's state handler ([register]) and the result broadcast action and
 * permission. The service takes the handler with [take] and releases it when the export is done.
 */
object EditorExportService {
    @JvmStatic
    @Volatile
    var serviceClass: Class<out Service>? = null

    private val nextId = AtomicInteger(0)
    private val handlers = HashMap<Int, StateHandler>()

    /** Keeps [handler] (one more reference to it) for the service and returns the id it is kept under. */
    @JvmStatic
    fun register(handler: StateHandler): Int {
        handler.retain()
        val id = nextId.incrementAndGet()
        synchronized(handlers) { handlers[id] = handler }
        return id
    }

    /** The handler kept under [id], once; null for an unknown id. */
    @JvmStatic
    fun take(id: Int): StateHandler? = synchronized(handlers) { handlers.remove(id) }
}
