/*
 * Builds an AnalyticUserIdDecorator over an AppsFlyer target, a Firebase target and a logging
 * target, calls fetch with a user id and then with null, and reads back what each SDK singleton
 * and the log received. Robolectric supplies the Application context that those SDK singletons
 * need. The install id and the AppsFlyer id come from SuspendCalls that return fixed values, so
 * every expected string is fixed.
 */
package ef

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.api2.SuspendCall
import app.logging.Logger2
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A signed-in user's id reaches every analytics SDK as "userId:installId"; signing out (no user id)
 * leaves ":installId".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnalyticUserIdTest {

    /**
     * Keeps only logMessage calls; the other Logger2 methods do nothing, so the list holds just
     * the user-id lines.
     */
    private class MessageLog : Logger2 {
        val messages = mutableListOf<String>()
        override fun logException(th: Throwable) = Unit
        override suspend fun sendForceError(throwable: Throwable) = Unit
        override fun logMessage(message: String) { messages += message }
        override suspend fun sendForceMessage(message: String) = Unit
        override fun logWarning(message: String) = Unit
    }

    @Test
    fun everySdkGetsTheUserIdJoinedWithTheInstallId() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The install id shared by all three targets, written after the colon in every id.
        val drmId = SuspendCall { "drm-1" }
        val log = MessageLog()
        val userId = AnalyticUserIdDecorator(
            arrayListOf(
                AppsflyerAnalyticUserId(drmId, context),
                FirebaseAnalyticUserId(context, drmId, SuspendCall { "af-1" }, "google"),
                AnalyticUserIdLogger(drmId, log),
            )
        )

        // "u42" joined with the install id "drm-1" gives "u42:drm-1".
        userId.fetch("u42")
        val firebase = FirebaseAnalytics.getInstance(context)
        assertEquals("u42:drm-1", AppsFlyerLib.getInstance().customerId)
        assertEquals("u42:drm-1", firebase.userId)
        // The second SuspendCall's value and the "google" string become Firebase user properties.
        assertEquals("af-1", firebase.userProperties["appsflyer_id"])
        assertEquals("google", firebase.userProperties["store_id"])
        // A single entry after one fetch.
        assertEquals(listOf("Appsflyer userId: u42:drm-1"), log.messages)

        // A null user id leaves the part before the colon empty, so each SDK gets ":drm-1".
        userId.fetch(null)
        assertEquals(":drm-1", AppsFlyerLib.getInstance().customerId)
        assertEquals(":drm-1", firebase.userId)
    }
}
