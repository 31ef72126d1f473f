/*
 * Runs one of nine callbacks chosen by kind, casting target and argument to the types that branch
 * needs. The branches cover a task whose exceptions are reported, media delivery, completing a
 * callback from a result, token dispatch, applying fragment state, running a task and then
 * releasing a token, writing contexts, a camera query and forwarding a session close. Any kind
 * other than 0 to 7 takes the last branch.
 */
package app.ui.text

import android.hardware.camera2.CameraCaptureSession
import androidx.camera.camera2.internal.Camera2CameraImpl
import androidx.fragment.app.SpecialEffectsController
import app.activity.TaskQueue
import app.dispatch2.CompletionSource
import app.dispatch2.DispatchResult
import app.futures.FutureBridge
import app.media.tasks.MediaTask
import app.media.tasks.MediaTaskRegistry
import app.session.CaptureSessionHelper
import app.tracking.TokenTracker
import app.work.WorkToken
import java.util.concurrent.ExecutionException

internal class CallbackRunnable(
    val target: Any?,
    val kind: Int,
    val argument: Any?,
) : Runnable {

    /**
     * Swaps the argument order and fixes kind to 5, so the task runs first and the token is
     * released afterwards.
     */
    constructor(argument: TaskQueue.Token, target: Runnable) : this(target, 5, argument)

    override fun run() {
        when (kind) {
            0 -> {
                val task = target as Runnable
                try {
                    task.run()
                } catch (e: Exception) {
                    val listener = argument as ExceptionReporter.Listener
                    listener.outer.reportError(e)
                }
            }

            1 -> {
                val mediaTask = argument as MediaTask
                (target as MediaTaskRegistry.Receiver).deliver(mediaTask)
            }

            2 -> {
                val callback = argument as CompletionSource.Callback
                val result = target as DispatchResult
                try {
                    callback.complete(result.outcome.value)
                } catch (e: ExecutionException) {
                    callback.onError(e)
                } catch (e: InterruptedException) {
                    callback.onError(e)
                }
            }

            3 -> {
                val tracker = target as TokenTracker
                val token = argument as WorkToken
                tracker.dispatcher.dispatch(token, 3)
            }

            4 -> {
                val controller = target as SpecialEffectsController
                val operation: SpecialEffectsController.Operation =
                    argument as SpecialEffectsController.FragmentStateManagerOperation
                // State is applied only while the operation is still pending, and mView!! throws
                // if the fragment has no view.
                if (controller.pendingOperations.contains(operation)) {
                    val state = operation.finalState
                    val view = operation.fragment.mView!!
                    state.applyState(view, controller.container)
                }
            }

            5 -> {
                val task = target as Runnable
                val ptr = argument as TaskQueue.Token
                try {
                    task.run()
                } finally {
                    ptr.release()
                }
            }

            6 -> {
                val cache = target as io.sentry.cache.j_2
                val content = argument as io.sentry.protocol.c_2
                cache.j(content, "contexts.json")
            }

            7 -> {
                val camera = target as Camera2CameraImpl
                val config = camera.J
                val completer = argument as FutureBridge.ResultSink
                // With no config the completer gets false without querying the camera.
                if (config == null) {
                    completer.set(false)
                } else {
                    val id = Camera2CameraImpl.v(config)
                    val result = camera.a_6.d(id)
                    completer.set(result)
                }
            }

            else -> {
                val forwarder = target as CaptureSessionHelper.CallbackForwarder
                val session = argument as CameraCaptureSession
                forwarder.callback.onClosed(session)
            }
        }
    }
}
