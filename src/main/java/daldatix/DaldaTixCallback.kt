/*
 * Casts the one stored target to whatever type the invoked interface method needs, so a target of
 * the wrong type fails with ClassCastException only when that method is called.
 */
package daldatix

import androidx.camera.video.VideoEncoderSession
import callbacks.ResultCallback
import futures.FutureSupport.FutureCompleter
import futures.FutureSupport.FutureResolver
import ly.img.android.pesdk.backend.ai.b_2
import processing.ProcessorHolder.ProcessorCallback
import sources.FutureSource

// Serves several callback interfaces; each one expects a different kind of target.
class DaldaTixCallback(@JvmField val target: Any?) : ProcessorCallback, ResultCallback, FutureResolver {
    /**
     * Works only when target is a FutureSource; returns whatever its compute call produces.
     */
    override fun execute(): Any? = (target as FutureSource).compute()

    override fun onError(e: Exception) {
        (target as b_2).invoke(e)
    }

    /**
     * Hands the completer to the encoder session and returns a label ending in the session's
     * string form.
     */
    override fun attachCompleter(completer: FutureCompleter?): Any? {
        val session = target as VideoEncoderSession
        session.m = completer
        return "ReadyToReleaseFuture " + session
    }
}
