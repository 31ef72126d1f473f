package us.calrivo.app.support

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.pressInTopWindow
import us.calrivo.app.launcher.shownAnywhere
import us.calrivo.app.launcher.tap
import us.calrivo.app.launcher.texts
import us.calrivo.app.launcher.videoCounters
import us.calrivo.app.support.android.SupportDialogFragment

/** A like of a user the moderators barred: the blocked alert, its Support button, the support sheet and its contacts. */
@Config(qualifiers = "w360dp-h640dp") // on the default screen the feed's top bar covers the like counter
class SupportSheetTest : ProgramTest() {

    /**
     * Getters, so each use reads the current activity and its decor view.
     */
    private val activity get() = program.activity
    private val root: View get() = activity.window.decorView

    @Test
    fun aBlockedLikeShowsTheAlert_supportOpensTheSheet_itsContactsOpenTelegramAndMail() {
        program.signInBesideAnAuthor()
        server.actionBlockedUsers += "me"
        // Publishes video v1 by u7, the author that signInBesideAnAuthor sets up.
        program.publish("v1", "u7", "Sunset jump", 1_700_000_000L)
        program.launchMain()
        idleUntil { "Sunset jump" in texts(root) }

        // The first counter on the feed is the like counter, so the tap is a like.
        tap(root, videoCounters(root).first().center)
        val title = activity.getString(R.string.core_error_blocked_action_title)
        idleUntil { shownAnywhere().any { it.equals(title, ignoreCase = true) } }
        assertTrue(shownAnywhere().toString(), shownAnywhere().any { it.equals(title, ignoreCase = true) })
        // The refused like left v1 with no likes on the server.
        assertTrue(server.mediaLikes["v1"].orEmpty().isEmpty())

        // The Support button draws its label in capitals, and it lives in the alert's window.
        pressInTopWindow(activity.getString(R.string.support).uppercase())
        idleUntil { activity.allFragments().any { it is SupportDialogFragment } }
        pressInTopWindow(activity.getString(R.string.support_telegram_link))
        var opened: Intent? = null
        // Drains the application's started activities until one is an ACTION_VIEW; the result is
        // kept across passes.
        idleUntil { opened = opened ?: generateSequence { shadowOf(program.app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }; opened != null }
        // The Telegram link carries the signed-in user's id.
        assertTrue(opened!!.dataString, opened!!.dataString!!.endsWith("_u=me"))

        // A device that can pick a mail app: the e-mail choice hands the support address and the user's details to it.
        val chooser = ComponentName("android", "ChooserActivity")
        // A chooser activity with a matching filter is registered so the system can resolve the
        // ACTION_CHOOSER intent.
        shadowOf(program.app.packageManager).addActivityIfNotPresent(chooser)
        shadowOf(program.app.packageManager).addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        pressInTopWindow(activity.getString(R.string.support_email))
        var mail: Intent? = null
        // The mail chooser is started from the activity, so its list is drained and not the
        // application's.
        idleUntil { mail = mail ?: generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }; mail != null }
        // The wrapped send intent inside the chooser.
        val send = mail!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The selector's mailto URI names exactly the one support address that EXTRA_EMAIL holds.
        assertEquals("mailto:" + send.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single(), send.selector!!.dataString)
        // The body starts with the signed-in user's id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("User ID: me"))
    }
}
