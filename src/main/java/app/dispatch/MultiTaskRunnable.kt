/*
 * Runs one of six small tasks chosen by branch, casting p0 and p1 to that branch's types. In
 * branch 0, p1 is the fragment and p0 the new view; in the other branches p0 is the object acted
 * on and p1 its argument. The tasks are: switch a feed's player view, answer a buffer request
 * through a completer, pass an activity on, start a Sentry integration under its lock, report a
 * released session, and forward an opened camera device.
 */
package app.dispatch

import android.app.Activity
import android.hardware.camera2.CameraDevice
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.media3.ui.PlayerView
import app.media.tasks.CleanupRunnable
import camera.DeviceStateCallbacks
import concurrent.CallbackFutures
import drm.SessionReleaser
import executors.CameraExecutors
import futures.FutureChains
import io.sentry.SentryOptions
import io.sentry.android.core.PhoneStateBreadcrumbsIntegration
import listeners.FutureListenerRunnable
import sessions.Session

/** Runs one of several small tasks, chosen by [branch], on the two captured values. */
class MultiTaskRunnable(val p0: Any?, val branch: Int, val p1: Any?) : Runnable {
    override fun run() {
        when (branch) {
            0 -> (p1 as BaseVideoFeedFragment).switchPlayerView(p0 as PlayerView) // Moves the player and the texture listener over to a new PlayerView
            1 -> { // Hands out an input buffer while the buffer provider is active
                // Every path through this branch settles the completer, either by linking it to a
                // new future or by failing it.
                val self = p0 as EncoderImpl.c_2; val completer = p1 as CallbackFutures.Completer
                when (self.b) {
                    BufferProvider.State.ACTIVE -> {
                        val encoder = self.`this$0`
                        // The future from encoder.a() is handed to FutureChains.propagate with the
                        // completer, running on the direct executor.
                        val b_ = encoder.a(); FutureChains.propagate(true, b_, completer, CameraExecutors.directExecutor())
                        // If the completer is cancelled, CleanupRunnable branch 2 runs with the
                        // same future. The future is also added to self.c.
                        completer.addCancellationListener(CleanupRunnable(self, 2, b_), CameraExecutors.directExecutor()); self.c.add(b_)
                        // Once the future completes, FutureListenerRunnable branch 2 runs on
                        // encoder.h.
                        b_.addListener(FutureListenerRunnable(self, 2, b_), encoder.h)
                    }
                    // Any state other than ACTIVE fails the completer instead of leaving it
                    // pending; the message names the unexpected state.
                    BufferProvider.State.INACTIVE -> completer.setException(IllegalStateException("BufferProvider is not active."))
                    else -> completer.setException(IllegalStateException("Unknown state: ${self.b}"))
                }
            }
            2 -> {
                val self = p0 as io.sentry.android.core.b_2; val activity = p1 as Activity
                self.a.b(activity)
            }
            3 -> { // Starts the listener unless the integration was already closed
                val self = p0 as PhoneStateBreadcrumbsIntegration; val opts = p1 as SentryOptions
                synchronized(self.i) {
                    if (!self.e) {
                        self.b(opts)
                    }
                }
            }
            4 -> {
                val self = p0 as SessionReleaser; val session = p1 as Session
                // The empty synchronized block only waits until no other thread holds the
                // session's monitor before the release is reported.
                synchronized(session) {}
                self.callback.`this$0`.sessionTracker.onSessionReleased(session)
            }
            else -> {
                val self = p0 as DeviceStateCallbacks.Forwarder; val device = p1 as CameraDevice
                // The opened device is passed to the wrapped callback on whatever thread runs this
                // Runnable.
                self.callback.onOpened(device)
            }
        }
    }
}
