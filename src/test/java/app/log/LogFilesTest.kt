/*
 * Covers FileLogTree, which writes formatted lines on its own thread into 0.log inside a folder
 * taken from a ValueHolder. It also covers CompositeErrorLog, which hands each Logger2 call on to
 * its logs. RecordingLog turns each call into text in a shared list, so one list shows the order
 * across several logs.
 */
package app.log

import app.log.file.FileLogTree
import app.logging.Logger2
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import timer.ValueHolder

/**
 * The app's log lines go to rotating files in the cache folder (the files the log sender zips),
 * and errors to every error log it is given.
 */
class LogFilesTest {

    private class RecordingLog(private val name: String, private val calls: MutableList<String>) : Logger2 {
        override fun logException(th: Throwable) { calls += "$name exception ${th.message}" }
        override suspend fun sendForceError(throwable: Throwable) { calls += "$name forced ${throwable.message}" }
        override fun logMessage(message: String) { calls += "$name message $message" }
        override suspend fun sendForceMessage(message: String) { calls += "$name forced $message" }
        override fun logWarning(message: String) { calls += "$name warning $message" }
    }

    /**
     * clear does nothing, so get keeps returning the folder the holder was given.
     */
    private class Dir(private var dir: File) : ValueHolder<File> {
        override fun set(value: File) { dir = value }
        override fun clear() = Unit
        override fun get(): File = dir
    }

    @Test
    fun logLinesAreWrittenToTheCacheFileInOrderWithTimeAndLevel() {
        // The nested "logs" folder is not created by the test; the tree makes it.
        val dir = File(Files.createTempDirectory("logs").toFile(), "logs")
        val errors = mutableListOf<String>()
        val tree = FileLogTree(Dir(dir), RecordingLog("errors", errors))
        val file = File(dir, "0.log")
        // The folder and file are made on the tree's own thread; lines logged before that are dropped.
        waitUntil { file.exists() }
        // A short margin after the file appears, before the first line is logged.
        Thread.sleep(200)

        tree.v("starting")
        // The format arguments are applied: %d takes 90 and %% prints a single %, giving "disk 90%
        // full".
        tree.w("disk %d%% full", 90)
        tree.e("upload failed")

        // Writes happen on another thread, so the test polls until exactly three non-blank lines
        // exist.
        waitUntil { file.readText().lines().count { it.isNotEmpty() } == 3 }
        tree.flush()
        val lines = file.readText().lines().filter { it.isNotEmpty() }
        // Two-digit pairs for month and day, then the time with three digits of milliseconds; each
        // line then carries its level letter and message.
        val stamp = "\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}"
        assertTrue(lines[0], lines[0].matches(Regex("$stamp V : starting")))
        assertTrue(lines[1], lines[1].matches(Regex("$stamp W : disk 90% full")))
        assertTrue(lines[2], lines[2].matches(Regex("$stamp E : upload failed")))
        // Ordinary v, w and e lines reach the file only; the error log gets nothing.
        assertEquals(emptyList<String>(), errors)
    }

    @Test
    fun compositeLogHandsEachCallToEveryLogInOrder() {
        val calls = mutableListOf<String>()
        val log: Logger2 = CompositeErrorLog(RecordingLog("first", calls), RecordingLog("second", calls))

        // Each call reaches the first log and then the second before the next call starts.
        log.log(RuntimeException("bad"))
        log.log("hello")
        log.logWarning("careful")

        assertEquals(
            listOf(
                "first exception bad", "second exception bad",
                "first message hello", "second message hello",
                "first warning careful", "second warning careful",
            ),
            calls,
        )
    }

    /**
     * Polls every 20 ms and fails with an AssertionError once 5 seconds pass without the check
     * holding.
     */
    private fun waitUntil(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!check()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            Thread.sleep(20)
        }
    }
}
