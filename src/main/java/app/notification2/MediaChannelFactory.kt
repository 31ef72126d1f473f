package app.notification2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.res.Resources
import app.notification.ChannelProvider

class MediaChannelFactory(private val resources: Resources) : ChannelProvider {
    override fun getChannel(): NotificationChannel {
        // The channel id string is fixed; changing it creates a separate channel and leaves the
        // old one with its user settings.
        return NotificationChannel(
            "calrivo.us.media_upload",
            resources.getString(2131952940),
            NotificationManager.IMPORTANCE_HIGH
        )
    }
}
