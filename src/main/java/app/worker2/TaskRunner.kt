package app.worker2

import androidx.camera.camera2.internal.m_2
import androidx.camera.video.internal.encoder.EncoderImpl
import files.FileHelpers
import io.sentry.I0_2
import io.sentry.Q0_2
import io.sentry.R0_2
import io.sentry.S1_2
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.U1_2
import io.sentry.protocol.TransactionNameSource
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.LinkedHashSet
import persistence.RoomQueryLiveData
import tasks.TaskController
import tasks.TaskSession
import ui.views.AbstractTextureView

/**
 * One Runnable type dispatches on kind; target must have the type that kind's branch casts to, or
 * run throws ClassCastException.
 */
public class TaskRunner(private val kind: Int, private val target: Any) : Runnable {
    /**
     * This constructor always uses kind 3, so the listener is not kept.
     */
    constructor(session: TaskSession, listener: TaskController.Listener) : this(3, session)

    override fun run() {
        when (kind) {
            0 -> {
                val encoderImpl = target as EncoderImpl
                when (encoderImpl.t) {
                    EncoderImpl.InternalState.STARTED -> encoderImpl.h()
                    // Running after release is an error rather than a silent skip; states other
                    // than STARTED and released do nothing.
                    EncoderImpl.InternalState.PENDING_RELEASE, EncoderImpl.InternalState.RELEASED -> throw IllegalStateException("Encoder is released")
                    else -> {
                        // No-op
                    }
                }
            }
            1 -> {
                val options = target as SentryOptions
                // Without a cache directory nothing is deleted or written.
                val cacheDirPathWithoutDsn = options.getCacheDirPathWithoutDsn()
                if (cacheDirPathWithoutDsn != null) {
                    val file = File(cacheDirPathWithoutDsn, "app_start_profiling_config")
                    try {
                        // The old config is deleted first, so a disabled setting or a failed write
                        // leaves no stale file behind.
                        FileHelpers.delete(file)
                        if (!options.isEnableAppStartProfiling()) {
                            // App start profiling is off; nothing to write
                        } else if (!options.isTracingEnabled) {
                            options.getLogger().c(SentryLevel.INFO, "Tracing is disabled and app start profiling will not start.")
                        } else if (!file.createNewFile()) {
                            // The config file could not be created; nothing to write
                        } else {
                            val itx = U1_2("app.launch", TransactionNameSource.CUSTOM, "profile", null)
                            val itxCtx = I0_2(itx)
                            val profiler = R0_2(options, S1_2(options).a(itxCtx))
                            FileOutputStream(file).use { fileOutputStream ->
                                BufferedWriter(OutputStreamWriter(fileOutputStream, Q0_2.d)).use { writer ->
                                    options.getSerializer().f(profiler, writer)
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        options.getLogger().b(SentryLevel.ERROR, "Unable to create app start profiling config file. ", e)
                    }
                }
            }
            2 -> {
                val roomTracking = target as RoomQueryLiveData
                val hasObservers = roomTracking.activeObserverCount > 0
                // compareAndSet makes only the first caller after a refresh schedule work; the
                // flag stays set even when no observer is active.
                if (roomTracking.invalidated.compareAndSet(false, true) && hasObservers) {
                    // Transactions and plain queries are refreshed on different database
                    // executors.
                    val internalExecutor = if (roomTracking.inTransaction) {
                        roomTracking.database.c
                    } else {
                        roomTracking.database.b
                    }
                    internalExecutor.execute(roomTracking.refreshTask)
                }
            }
            3 -> {
                (target as TaskSession).open()
            }
            4 -> {
                target as AbstractTextureView
                target.renderer.requestRender()
            }
            else -> {
                // Any kind other than 0 to 4 falls through here.
                val captureActions = target as LinkedHashSet<m_2>
                for (s in captureActions) {
                    s.b().m(s)
                }
            }
        }
    }
}
