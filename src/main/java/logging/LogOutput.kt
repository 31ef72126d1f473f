package logging

import android.util.Log

/**
 * Writes a built log line under a tag at debug level, followed by the given suffix.
 */
object LogOutput {
    fun write(message: Any?, suffix: String, tag: String) {
        Log.d(tag, "$message$suffix")
    }
}

typealias LogWriter = LogOutput
