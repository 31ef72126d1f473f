package ly.img.android.pesdk.ui.custom

import androidx.fragment.app.Fragment

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.c_2

import rt.k_2

/**
 * A custom fragment for audio playback.
 * It has to be added to a [c_2] activity, which provides its [StateHandler].
 */
abstract class CustomAudioFragment : Fragment(), k_2 {

    /**
     * The possible PlayState of a [CustomAudioFragment]
     */
    enum class PlayState {
        PLAY,
        PAUSED,
        STOPPED
    }

    /**
     * Throws when the fragment is detached or when its activity is not a c_2.
     */
    final override fun getStateHandler(): StateHandler {
        return (activity as? c_2)?.getStateHandler()
            ?: throw IllegalStateException("StateHandler only available the fragment is added to its container")
    }

    /**
     * Will be called every time the play should be started
     */
    abstract fun play()

    /**
     * Will be called every time when the playback should be paused
     */
    abstract fun pause()

    /**
     * Will be called when the playback should be stopped
     */
    abstract fun stop()
}
