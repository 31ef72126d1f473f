// Stand-in for the editor SDK's TimeLogger (ly.img.android.pesdk.utils), not served here: logs how
// long a named step took since its start time.
package ly.img.android.pesdk.utils

import android.util.Log

class TimeLogger {
    var name: String = ""
    var startTime: Long = System.nanoTime()

    fun log() {
        Log.d("TimeLogger", "$name took ${(System.nanoTime() - startTime) / 1_000_000} ms")
    }
}
