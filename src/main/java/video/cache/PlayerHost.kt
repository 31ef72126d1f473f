package video.cache

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class PlayerHost(
    val player: ExoPlayer,
) {
    /**
     * The scope is not kept, so nothing can use or cancel it.
     */
    init {
        // Область корутин на главном потоке создаётся, но нигде не сохраняется
        CoroutineScope(Dispatchers.Main)
    }
}
