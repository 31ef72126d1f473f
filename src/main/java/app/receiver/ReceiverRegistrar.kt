/*
 * Registers a broadcast receiver on the application context for one action, then returns a
 * PendingIntent that broadcasts that same action, so firing the PendingIntent reaches the given
 * receiver.
 */
package app.receiver

import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

internal class ReceiverRegistrar(private val application: Application) {

    /**
     * Each call registers the receiver again. The PendingIntent always uses request code 0 with
     * FLAG_UPDATE_CURRENT, so calls with the same action yield matching PendingIntents.
     */
    fun createBroadcastIntent(action: String, broadcastReceiver: BroadcastReceiver): PendingIntent {
        val intent = Intent(action)
        val intentFilter = IntentFilter(intent.action)
        val context: Context = application
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ requires an explicit export flag; the broadcast is only sent through
            // this app's own PendingIntent, so the receiver is not exported
            context.registerReceiver(
                broadcastReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            // Below Android 13 no export flag is passed, and this annotation silences the lint
            // check that asks for one.
            @Suppress("UnspecifiedRegisterReceiverFlag")
            context.registerReceiver(
                broadcastReceiver,
                intentFilter,
            )
        }
        return PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
