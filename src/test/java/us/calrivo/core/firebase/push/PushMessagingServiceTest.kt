package us.calrivo.core.firebase.push

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idleUntil

/**
 * A push as the host hands it on: the manifest's messaging service receives the message and the program posts its
 * notification, whose tap opens what the push names.
 */
class PushMessagingServiceTest : ProgramTest() {

    private val notifications get() = shadowOf(program.app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun start() {
        shadowOf(program.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        program.startKoin()
    }

    /** Creates the service the host picks for firebase-messaging's MESSAGING_EVENT (before the library's own) and hands it [data]. */
    @Suppress("UNCHECKED_CAST")
    private fun receive(vararg data: Pair<String, String>) {
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(program.app.packageName)
        val name = program.app.packageManager.resolveService(event, 0)!!.serviceInfo.name
        Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>).create().get()
            .onMessageReceived(RemoteMessage.Builder("calrivo@fcm.googleapis.com").setData(mapOf(*data)).build())
    }

    @Test
    fun aPushPostsItsNotification_aTapOpensTheChallengeItNames() {
        val activity = program.launchMain()
        receive("notification" to """{"title":"New challenge","description":"Longest jump","link":null}""",
            "resource" to """{"id":"c7","type":"challenge"}""")
        val posted = notifications.single()
        assertEquals("New challenge", shadowOf(posted).contentTitle)
        program.newIntent(shadowOf(posted.contentIntent).savedIntent)
        assertEquals(R.id.challengeFragment, activity.findNavController().currentDestination?.id)
    }

    /** The app is closed: the tap's intent starts MainActivity, which opens the challenge once its start is done. */
    @Test
    fun aPushTappedWhileTheAppIsClosedOpensTheChallengeItNames() {
        receive("notification" to """{"title":"New challenge","description":"Longest jump","link":null}""",
            "resource" to """{"id":"c7","type":"challenge"}""")
        val activity = program.launchMain(shadowOf(notifications.single().contentIntent).savedIntent)
        idleUntil { activity.findNavController().currentDestination?.id == R.id.challengeFragment }
        assertEquals("c7", activity.findNavController().currentBackStackEntry!!.arguments!!.getString("challenge_id"))
    }

    @Test
    fun aPushWithoutANotificationPostsNothing() {
        receive("resource" to """{"id":"c7","type":"challenge"}""")
        assertTrue(notifications.isEmpty())
    }
}
