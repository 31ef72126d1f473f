/*
 * Creates the high-importance push channel with id "calrivo.us.push" and a localized name;
 * PushNotificationChannel builds notifications against that same id, so both strings must stay
 * equal.
 */
package app.push2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.res.Resources
import app.notification.ChannelProvider
import us.calrivo.app.R

class AndroidNotificationChannelFactory(private val resources: Resources) : ChannelProvider
{
    override fun getChannel(): NotificationChannel =
        NotificationChannel(
            "calrivo.us.push",
            resources.getString(R.string.push_channel_name),
            NotificationManager.IMPORTANCE_HIGH
        )
}
