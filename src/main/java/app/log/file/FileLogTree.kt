/*
 * Writes Timber log messages into rotating files in a cache directory through a java.util.logging
 * Logger. Setup and every write are launched on one single-thread dispatcher, so they run one at a
 * time in launch order. log checks the ready flag, builds the line on the caller's thread and
 * queues only the write. MessageFormatter then writes that line unchanged.
 */
package app.log.file

import android.util.Log
import app.logging.Logger2
import app.time2.formatDateTime
import java.io.File
import java.io.Flushable
import java.util.concurrent.Executors
import java.util.logging.FileHandler
import java.util.logging.Formatter
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import timer.ValueHolder
import timber.log.Timber
import us.calrivo.core.datetime.DateTimePattern

internal class FileLogTree(cacheDir: ValueHolder<File>, errorLog: Logger2) : Timber.Tree(), Flushable {
    /**
     * One thread serves setup and all writes, so file lines keep the order of the log calls.
     */
    private val scope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())
    private val logger: Logger = FileLogger()
    private lateinit var fileHandler: FileHandler
    private var ready = false

    init {
        scope.launch {
            try {
                val dir = cacheDir.get()
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // Rotates over 3 files of up to 5 MB each
                fileHandler = FileHandler(dir.absolutePath + "/%g.log", 5 * 1024 * 1024, 3).apply {
                    formatter =
                        MessageFormatter.instance
                }
                // FINER is the lowest level toLevel returns, so every known priority passes.
                // Level.OFF, used for unknown priorities, has the highest value and passes too.
                logger.level = Level.FINER
                logger.addHandler(fileHandler)
                // Set only after the handler is attached. If setup throws, this stays false and log
                // ignores every message.
                ready = true
            } catch (e: Exception) {
                errorLog.log(e)
            }
        }
    }

    private fun toLevel(priority: Int): Level {
        return when (priority) {
            Log.VERBOSE -> Level.FINER
            Log.DEBUG -> Level.FINE
            Log.INFO -> Level.INFO
            Log.WARN -> Level.WARNING
            Log.ERROR -> Level.SEVERE
            Log.ASSERT -> Level.SEVERE
            else -> Level.OFF
        }
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (!ready) {
            return
        }

        // The timestamp marks when log was called, not when the queued write runs.
        val date = Clock.System.now().formatDateTime(DateTimePattern.MM_DD_HH_MM_SS_SSS)

        val type: String = when (priority) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            Log.ASSERT -> "A"
            else -> "?"
        }
        // The line carries its own newline because MessageFormatter adds nothing, e.g. "<date> W :
        // disk full\n".
        val messageFormat = "$date $type : $message\n"
        scope.launch {
            logger.log(toLevel(priority), messageFormat)
        }
    }

    override fun flush() {
        // Setup runs asynchronously, so the handler may not exist yet, and reading it unset would
        // throw. Writes still queued on scope are not part of this flush.
        if (!::fileHandler.isInitialized) {
            return
        }
        fileHandler.flush()
    }

    private class FileLogger : Logger("FileLogger", null)

    class MessageFormatter private constructor() : Formatter() {
        override fun format(record: LogRecord): String {
            // Returns the prepared text as is, without JUL's level, time or {0} parameter
            // substitution.
            return record.message
        }

        companion object {
            val instance = MessageFormatter()
        }
    }
}
