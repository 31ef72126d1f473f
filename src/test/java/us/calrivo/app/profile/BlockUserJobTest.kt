/*
 * Checks blocking and unblocking through the UI and their effect on the test server's block list
 * and request log. The Before hook calls signInBesideAnAuthor, whose author u7 the tests expect to
 * appear as Dana K. Each test opens a menu, presses its block item in the last window and confirms
 * the dialog through confirm. The first test blocks from the profile's more menu and then unblocks
 * from the header. The second test blocks from a feed video's menu and waits for the refreshed
 * feed to drop that author's video.
 */
package us.calrivo.app.profile

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import navigation2.ActionGlobalOtherUserNav
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.texts
import us.calrivo.app.menu.MenuNavArg
import us.calrivo.app.launcher.windows
import us.calrivo.app.launcher.shownAnywhere
import us.calrivo.app.launcher.openVideoMenu

/** Blocking another user: from their profile's menu (and unblocking from its header), and from a feed video's menu. */
class BlockUserJobTest : ProgramTest() {

    /**
     * Getters, because program.activity only exists once a test has launched the main screen.
     */
    private val activity get() = program.activity
    private val root: View get() = activity.window.decorView

    @Before
    fun signIn() = program.signInBesideAnAuthor()

    /** The dialog titled [title] (its texts in capitals, a window of its own) confirmed by its button [button]. */
    private fun confirm(title: Int, button: Int) {
        // Dialog texts are compared in upper case. The title is looked for in every window, and
        // the button is pressed in the last one.
        idleUntil { activity.getString(title).uppercase() in shownAnywhere() }
        press(windows().last(), activity.getString(button).uppercase())
    }

    @Test
    fun theProfileMenuBlocksTheUser_theHeadersUnblockUndoesIt() {
        program.launchMain()
        activity.findNavController().navigate(ActionGlobalOtherUserNav("u7"))
        // The header must show the name before the icons are searched, or the top bar may not be
        // composed yet.
        idleUntil { "Dana K" in texts(root) }
        // The top bar's "more" icon: the rightmost of the top's icons without a text.
        val icons = nodes(root).filter { it.texts.isEmpty() && it.config.getOrNull(SemanticsActions.OnClick) != null }
        // The icons with the smallest top edge form the top bar, and the one with the largest left
        // edge among them is taken. For example, back at left 0 and another icon at left 1000 on
        // the same row give the one at 1000.
        icons.filter { it.boundsInRoot.top == icons.minOf { i -> i.boundsInRoot.top } }.maxBy { it.boundsInRoot.left }.click()
        val block = activity.getString(R.string.feed_menu_block)
        idleUntil { block in shownAnywhere() }
        press(windows().last(), block)
        // The menu has to close first, so that windows().last() in confirm is the dialog and not
        // the menu.
        idleUntil { block !in shownAnywhere() }
        confirm(R.string.block_user_alert_title, R.string.block_user_alert_confirm_button)
        // server.blocks holds pairs of blocker and blocked user ids.
        idleUntil { ("me" to "u7") in server.blocks }
        assertTrue(server.requests.any { it.method == "POST" && it.url.endsWith("v2/users/u7/block") })
        // The server's blocked user: the header offers unblock in place of follow, and a snackbar tells of the block.
        val unblock = activity.getString(R.string.unblock)
        // The follow button shows its label in upper case, so the check that it is absent uses
        // that form.
        val follow = activity.getString(R.string.button_follow).uppercase()
        val blocked = activity.getString(R.string.toast_user_connections_block_successful)
        idleUntil { unblock in texts(root) && blocked in texts(root) }
        assertTrue(texts(root).toString(), unblock in texts(root) && blocked in texts(root) && follow !in texts(root))

        // The header's unblock text is pressed as written, in the main window rather than a
        // dialog.
        press(root, unblock)
        confirm(R.string.unblock_user_alert_title, R.string.unblock_user_alert_confirm_button)
        val unblocked = activity.getString(R.string.toast_user_connections_unblock_successful)
        // Unblocking empties the block list, brings back the follow button and shows its own
        // snackbar.
        idleUntil { server.blocks.isEmpty() && follow in texts(root) && unblocked in texts(root) }
        assertTrue(server.requests.any { it.method == "POST" && it.url.endsWith("v2/users/u7/unblock") })
        assertTrue(texts(root).toString(), follow in texts(root) && unblocked in texts(root) && unblock !in texts(root))
    }

    @Test
    fun theFeedMenusBlockHidesTheAuthorsVideos() {
        server.users["u8"] = AppServerStandIn.User("u8", "sam_r", "Sam R", null)
        // The index is subtracted from the timestamp, so u7's "Sunset jump" is newer by one than
        // u8's "Dune run"; the test waits for it before opening the menu.
        listOf("u7" to "Sunset jump", "u8" to "Dune run").forEachIndexed { i, (author, title) -> program.publish("v$i", author, title, 1_700_000_000L - i) }
        program.launchMain()
        idleUntil { "Sunset jump" in texts(root) }
        activity.openVideoMenu()
        // The block label comes from the menu's own navigation argument, found by the item id
        // BLOCK, rather than from a fixed string.
        val items = activity.findNavController().currentBackStackEntry!!.arguments!!.getParcelable<MenuNavArg>("actions")!!.items
        val block = activity.getString(items.single { it.id == "BLOCK" }.labelRes)
        idleUntil { block in shownAnywhere() }
        press(windows().last(), block)
        // The feed dialog's confirm button uses the same label as the menu's block item.
        confirm(R.string.video_feed_screen_block_user_dialog_title, R.string.feed_menu_block)
        // The author is blocked on the server and the refreshed feed leaves their videos out.
        idleUntil { ("me" to "u7") in server.blocks && "Sunset jump" !in texts(root) && "Dune run" in texts(root) }
        assertTrue(server.requests.any { it.method == "POST" && it.url.endsWith("v2/users/u7/block") })
        assertTrue(texts(root).toString(), "Sunset jump" !in texts(root) && "Dune run" in texts(root))
    }
}
