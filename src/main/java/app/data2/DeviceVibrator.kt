/*
 * Turns a reported level and duration into one vibration on the device vibrator.
 */
package app.data2

import android.annotation.SuppressLint
import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import app.repository.api.TimedEventSink

class DeviceVibrator(
    private val context: Context
): TimedEventSink {
    @SuppressLint("MissingPermission")
    override fun report(level: Int, duration: Long) {
        val vibrator = context.getSystemService(Vibrator::class.java)
        // createOneShot takes duration in milliseconds and level as amplitude, which Android
        // requires to be 1 to 255 or the default constant.
        val vibrationEffect = VibrationEffect.createOneShot(duration, level)
        if (vibrationEffect != null && vibrator != null) {
            vibrator.vibrate(vibrationEffect)
        }
    }
}
