package app.util2

import analytics.PlaybackAnalytics
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoTimeoutException
import com.google.android.gms.tasks.Task
import io.sentry.K0_2
import io.sentry.K_2
import io.sentry.protocol.q_2
import listeners.ListenerRegistry
import mapping.ValueMapper
import player.PlayerCore
import player.PlayerInfo
import results.ResultHolder
import taskutil.TaskContinuation
import taskutil.TaskResults

// Several small callbacks share this class; kind selects the listener behaviour.
class PlayerTaskCallbacks(@JvmField val kind: Int) :
    ListenerRegistry.Event,
    K0_2,
    ValueMapper,
    TaskContinuation {

    /**
     * Both secondary constructors ignore their arguments and only pick the kind.
     */
    constructor(eventInfo: PlaybackAnalytics.EventInfo, i: Int, i1: Int) : this(8)

    constructor(eventInfo: PlaybackAnalytics.EventInfo, playerInfo: PlayerInfo) : this(7)

    /**
     * Unwraps the value held by a ResultHolder; any other input throws ClassCastException.
     */
    override fun apply(input: Any?): Any? {
        return (input as ResultHolder).value
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            // Reports a release timeout to the listener as a playback error with a fixed type and
            // error code.
            6 -> (p1 as PlayerCore.Listener).onPlayerError(
                ExoPlaybackException(
                    2,
                    ExoTimeoutException("Player release timed out."),
                    1003
                )
            )

            // Kinds other than 6 only cast the argument and do nothing else.
            7 -> (p1 as PlaybackAnalytics).javaClass

            else -> (p1 as PlaybackAnalytics).javaClass
        }
    }

    override fun e(scope: K_2) {
        scope.d(q_2.b)
    }

    /**
     * Ignores the argument after the cast and returns an already completed task with a null
     * result.
     */
    override fun proceed(p1: Any?): Task<*> {
        p1 as com.google.firebase.remoteconfig.internal.b_2
        return TaskResults.completed(null)
    }

    companion object {

        @JvmStatic
        fun rememberFlag(i: Int, m: ComposerImpl, z: Boolean): Any? {
            // T is called before the replace group starts, then the remembered value of the new
            // group is returned.
            m.T(z)
            m.startReplaceGroup(i)
            return m.rememberedValue()
        }
    }
}
