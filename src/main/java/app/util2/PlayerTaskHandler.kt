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
import state.ChangedValue
import taskutil.TaskContinuation
import taskutil.TaskResults
import us.calrivo.coreui.compose.theme.components.ColorWrapper

// Several small callbacks share this class; kind selects the listener behaviour.
class PlayerTaskHandler(@JvmField val kind: Int) :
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
        fun gradientHash(gradient: ColorWrapper.Gradient, i: Int, i1: Int): Int {
            // Example: hash 10, i 2, i1 3 gives 36. The sum can overflow and wrap.
            return (gradient.hashCode() + i) * i1
        }

        @JvmStatic
        fun rememberFlag(i: Int, m: ComposerImpl, z: Boolean): Any? {
            // T is called before the replace group starts, then the remembered value of the new
            // group is returned.
            m.T(z)
            m.startReplaceGroup(i)
            return m.rememberedValue()
        }

        @JvmStatic
        fun concatLongString(l: Long, prefix: String): String {
            return StringBuilder(prefix).append(l).toString()
        }

        @JvmStatic
        fun concatThree(a: String, b: String, c: String): String {
            return a + b + c
        }

        @JvmStatic
        fun changedValue(value: Any?, composer: Composer): ChangedValue {
            val r = ChangedValue(value)
            // Stores the new holder in the composer so later recompositions read it back.
            composer.updateRememberedValue(r)
            return r
        }

        @JvmStatic
        fun buildThree(a: String, b: String, c: String): String {
            return StringBuilder(a).append(b).append(c).toString()
        }
    }
}
