package video.cache

import h3.l_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class PlayerHost(
    val player: l_2,
) {
    /**
     * The scope is not kept, so nothing can use or cancel it.
     */
    init {
        // Область корутин на главном потоке создаётся, но нигде не сохраняется
        CoroutineScope(Dispatchers.Main)
    }
}
