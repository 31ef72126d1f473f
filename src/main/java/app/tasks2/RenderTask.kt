package app.tasks2

import android.graphics.Bitmap
import android.media.AudioRecord
import android.view.View
import androidx.camera.video.internal.audio.i_2
import androidx.fragment.app.FragmentManager
import app.dispatch2.Dispatcher
import app.media.tasks.MediaLogger
import features.BannerAction
import features.FeatureTogglePreferencesCreator
import files.FileCleaner
import io.sentry.Q0_2
import io.sentry.SentryLevel
import io.sentry.android.replay.E_2
import io.sentry.android.replay.H_2
import io.sentry.android.replay.r_2
import java.io.File
import java.util.concurrent.TimeUnit
import toggles.ToggleSwitch
import ui.views.AbstractTextureView
import video.VideoSize

/**
 * Selects which branch of run() executes; target must be of the type that branch casts to, or
 * run() throws ClassCastException.
 */
class RenderTask(val kind: Int, val target: Any) : Runnable {
    /**
     * Always uses kind 5. bannerState and videoSize are accepted but not stored.
     */
    constructor(
        logDetailFragment: FeatureTogglePreferencesCreator,
        bannerState: BannerAction.BannerState,
        videoSize: VideoSize,
    ) : this(5, logDetailFragment)

    override fun run() {
        // Kinds outside 0 to 6 fall through to else and treat target as a Dispatcher.
        when(kind) {
            // walks the listeners without notifying them
            0 -> for (listener in (target as FragmentManager).n) {
                listener.javaClass
            }
            1 -> {
                val source = target as i_2
                // Cleared before the stream is stopped and before the lock on e is taken.
                source.k.set(false)
                val stream = source.g
                stream.a()
                // getAndSet means only the caller that still sees the flag set stops the
                // AudioRecord, so a repeated run does not call stop twice.
                if (stream.d.getAndSet(false)) {
                    val audioRecord = stream.a
                    audioRecord.stop()
                    if (audioRecord.recordingState != AudioRecord.RECORDSTATE_STOPPED) {
                        MediaLogger.e(
                            "AudioStreamImpl",
                            "Failed to stop AudioRecord with state: ${audioRecord.recordingState}",
                        )
                    }
                }
                // f and c are cleared together under the same lock as e.
                synchronized(source.e) {
                    source.f = null
                    source.c.clear()
                }
            }
            2 -> (target as ToggleSwitch).stop(false)
            // removes files older than five minutes
            3 -> (target as File).listFiles()?.forEach { file ->
                if (file.lastModified() < Q0_2.e - TimeUnit.MINUTES.toMillis(5L)) {
                    FileCleaner.delete(file)
                }
            }
            4 -> {
                val recorder = (target as E_2).i
                if (recorder != null) {
                    val options = recorder.b
                    if (!recorder.D.get()) {
                        options.logger.log(SentryLevel.DEBUG, "ScreenshotRecorder is paused, not capturing screenshot")
                    } else {
                        // When C is false and a usable last frame exists, a copy of it is sent and
                        // no new capture starts.
                        if (!recorder.C.get()) {
                            val lastFrame = recorder.E
                            if (lastFrame != null && !lastFrame.isRecycled) {
                                options.logger.log(SentryLevel.DEBUG, "Content hasn't changed, repeating last known frame")
                                // E is read again and checked for null before copying.
                                val frame = recorder.E
                                if (frame != null) {
                                    recorder.d.s(frame.copy(Bitmap.Config.ARGB_8888, false))
                                }
                                return
                            }
                        }
                        val view = recorder.i?.get() as View?
                        if (view != null && view.width > 0 && view.height > 0 && view.isShown) {
                            val window = H_2.a(view)
                            if (window == null) {
                                options.logger.log(SentryLevel.DEBUG, "Window is invalid, not capturing screenshot")
                            } else {
                                val recorderConfig = recorder.a
                                // The bitmap size comes from recorderConfig a and b, not from the
                                // view.
                                val bitmap = Bitmap.createBitmap(recorderConfig.a, recorderConfig.b, Bitmap.Config.ARGB_8888)
                                // the capture itself runs on the recorder's handler
                                recorder.c.a.post(r_2(recorder, window, bitmap, view))
                            }
                        } else {
                            options.logger.log(SentryLevel.DEBUG, "Root view is invalid, not capturing screenshot")
                        }
                    }
                }
            }
            // Only checks the type of target and does nothing else.
            5 -> target as FeatureTogglePreferencesCreator
            6 -> {
                val textureView = target as AbstractTextureView
                // compareAndSet consumes the request, so each request renders at most once.
                if (textureView.renderRequested.compareAndSet(true, false)) {
                    val renderContext = textureView.renderContext
                    if (renderContext.makeCurrent()) {
                        if (textureView.needsSetup) {
                            if (textureView.initialized) {
                                textureView.initialized = true
                                for (initializer in textureView.initializers) {
                                    initializer.value = initializer.factory()
                                }
                            }
                            textureView.setup()
                            // Cleared only after setup() returns, so a throwing setup() is retried
                            // on the next render.
                            textureView.needsSetup = false
                        }
                        textureView.draw()
                        // Buffers are swapped while the context is still current, then it is
                        // released.
                        renderContext.swapBuffers()
                        renderContext.releaseCurrent()
                        if (textureView.callbackPending.compareAndSet(true, false)) {
                            textureView.dispatchCallback()
                        }
                    } else if (textureView.alwaysDispatch) {
                        textureView.dispatchCallback()
                    }
                }
            }
            else -> (target as Dispatcher).dispatch()
        }
    }
}
