/*
 * Creates the high-importance notification channel for media posting. Its id is fixed in code and
 * its display name is read from resources on each call.
 */
package app.notification2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.res.Resources
import app.notification.ChannelProvider
import us.calrivo.R

class MediaChannelFactory(private val resources: Resources) : ChannelProvider {
    override fun getChannel(): NotificationChannel {
        return NotificationChannel(
            "calrivo.us.media_upload",
            resources.getString(R.string.notification_channel_post_media_name),
            NotificationManager.IMPORTANCE_HIGH
        )
    }
}
