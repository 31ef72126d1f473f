/*
 * Exercises the comments sheet of a feed video against the in-process server. openFromTheFeed
 * seeds users, publishes v1 with the given comments, launches, taps the feed's comment counter and
 * captures the CommentsFragment, so root and store resolve against its dialog window and Koin
 * scope. The helpers drive the Compose UI through semantics nodes. type sets the field and waits
 * until the store holds the text, send waits for the button to enable, and row and rowControls
 * find a comment's row and its controls by geometry. Tests assert both what the sheet shows and
 * what the server recorded. Two tests push SendCommentClick through the store directly to reach
 * the server's refusals.
 */
package us.calrivo.app.comments

import android.view.View
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import app.theme.AppPalette
import androidx.lifecycle.lifecycleScope
import app.modules.CommentAction
import app.modules.CommentsState
import app.modules.Initialize
import app.modules.SendCommentClick
import app.mvi.Action
import app.navigation2.VideoCommentsAction
import app.store.JetpackStatefulStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.component.getScopeId
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.TypeQualifier
import server.AppServerStandIn
import us.calrivo.app.R
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.click
import us.calrivo.app.launcher.idle
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.nodes
import us.calrivo.app.launcher.press
import us.calrivo.app.launcher.pressInTopWindow
import us.calrivo.app.launcher.shownAnywhere
import us.calrivo.app.launcher.tap
import us.calrivo.app.launcher.texts
import us.calrivo.app.launcher.videoCounters
import us.calrivo.report.domain.ComplaintObject
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

/** A feed video's comments sheet, opened by the feed's comment button: it lists the server's comments and sends one; a comment's replies, reply, edit, delete, like, report and mentions. */
class CommentsSheetTest : ProgramTest() {

    /**
     * Starts Koin and adds the user "me" before signIn, which gets userId as given; the
     * refused-comment test passes null.
     */
    private fun startAs(userId: String?) {
        program.startKoin()
        server.users["me"] = AppServerStandIn.User("me", "jumper", "Jumping Jack", null)
        program.signIn(userId)
    }

    /**
     * Read on each use, since each test launches its activity after the class is built.
     */
    private val activity get() = program.activity
    /**
     * Set by openFromTheFeed or by a test; root and store fail if they are read before that.
     */
    private lateinit var sheet: CommentsFragment
    /**
     * The sheet is a dialog, so its views live in the dialog's window, not the activity's, and
     * every node search starts here.
     */
    private val root: View get() = sheet.requireDialog().window!!.decorView

    /** u7's video v1 in the feed, with [comments] on the stand-in; its comment button opens the sheet, once it shows [shown]. */
    private fun openFromTheFeed(shown: String, vararg comments: AppServerStandIn.Comment) {
        // The order matters: users and v1 and its comments must exist before launchMain, so the
        // feed's first load has v1 and the sheet's first page has the comments.
        program.signInBesideAnAuthor()
        program.publish("v1", "u7", "Jump", System.currentTimeMillis() / 1000)
        server.comments += comments
        program.launchMain()
        idleUntil { "Jump" in texts(activity.window.decorView) }
        // The counters: likes, comments, share.
        tap(activity.window.decorView, videoCounters(activity.window.decorView)[1].center)
        // Waiting for the destination ensures the fragment exists before the single() lookup
        // below, which throws if no sheet or two sheets are present.
        idleUntil { activity.findNavController().currentDestination?.id == R.id.videoCommentsFragment }
        sheet = activity.allFragments().filterIsInstance<CommentsFragment>().single()
        // Waits for the given comment to show, so every test starts with the first page loaded.
        idleUntil { texts(root).any { shown in it } }
    }

    /**
     * Every comment is on v1 and was created 120 s ago, which the first test reads back as 2
     * minutes ago.
     */
    private fun comment(id: String, author: String, text: String, parentId: String? = null) =
        AppServerStandIn.Comment(id, "v1", parentId, author, text, System.currentTimeMillis() / 1000 - 120)

    /**
     * Resolved in the sheet's own Koin scope, keyed by the fragment's scope id, so this is the
     * store the sheet renders from; as a getter it follows sheet when that is reassigned.
     */
    private val store get() = GlobalContext.get().getScope(sheet.getScopeId()).get<JetpackStatefulStore<Action, CommentsState, *>>()

    /** Types [text] into the field, once the sheet's store holds it (AddCommentElement clears the field while the store's text is empty). */
    private fun type(text: String) {
        // The first node offering SetText is the comment field; invoking its action feeds the text
        // as Compose input would.
        nodes(root).first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        val until = System.currentTimeMillis() + 30_000
        // Polls every 20 ms for up to 30 s; blank input is compared as "", so typing "   " waits
        // for an empty stored text. On timeout it just carries on, and the caller's next check
        // fails instead.
        while (store.stateObservable.getState().inputCommentState.getOrNull()?.text != text.ifBlank { "" } && System.currentTimeMillis() < until) Thread.sleep(20)
        // Lets recomposition apply the new state before the caller reads nodes.
        idle()
    }

    /** The field's send button (the reply and edit bars above it have a text-less button too). */
    private fun sendButton() = nodes(root).last { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.config.getOrNull(SemanticsProperties.Text) == null }

    private fun send() {
        // Disabled is absent once the button is enabled; a click before the store's text enables
        // it would do nothing.
        idleUntil { sendButton().config.getOrNull(SemanticsProperties.Disabled) == null }
        sendButton().click()
    }

    /** The row of the comment showing [text] (its texts merged, a click that does nothing). */
    private fun row(text: String) = nodes(root).first { n -> n.texts.any { text in it } && SemanticsActions.OnClick in n.config }

    /** The pressable parts of [text]'s row with no words, left to right: its avatar and like icon, and the swipe actions behind it (as tall as the row). */
    private fun rowControls(text: String): Pair<List<SemanticsNode>, List<SemanticsNode>> = row(text).boundsInRoot.let { r ->
        nodes(root).filter { it.texts.isEmpty() && SemanticsActions.OnClick in it.config && it.boundsInRoot.center.y in r.top..r.bottom }
            .sortedBy { it.boundsInRoot.left }.partition { it.boundsInRoot.height < r.height - 4 }
    }

    @Test
    fun fromTheFeedTheSheetListsTheVideosComments_andSendingOneListsIt() {
        // The seeded comment is by the signed-in user and created 120 s before, matching the
        // 2-minute label below.
        openFromTheFeed("Great jump!", comment("c1", "me", "Great jump!"))
        // The row shows the comment's age from the server's created_at (epoch seconds).
        assertTrue(texts(root).toString(), texts(root).contains(activity.getString(R.string.generic_x_mins_ago, 2L)))
        // An empty or blank comment cannot be sent.
        assertTrue(sendButton().config.getOrNull(SemanticsProperties.Disabled) != null)
        // Blank input must leave the button disabled just as the empty field did.
        type("   ")
        assertTrue(sendButton().config.getOrNull(SemanticsProperties.Disabled) != null)

        type("Me too")
        send()
        idleUntil { texts(root).any { "Me too" in it } }
        assertTrue(texts(root).toString(), texts(root).any { "Me too" in it })
        // Server-side order: the seeded comment first, then the sent one, both on v1.
        assertEquals(listOf("Great jump!", "Me too"), server.comments.filter { it.mediaId == "v1" }.map { it.text })
    }

    @Test
    fun aCommentsRepliesShow_andAReplyIsSentUnderIt() {
        // A top-level comment and one reply linked to it by parentId, both by u7.
        openFromTheFeed("Great jump!", comment("c1", "u7", "Great jump!"), comment("r1", "u7", "Thanks!", parentId = "c1"))
        // The show-replies label is built from the resource with the count text "1 reply".
        press(root, activity.getString(R.string.action_comment_show_replies, "1 reply"))
        idleUntil { texts(root).any { "Thanks!" in it } }
        assertTrue(texts(root).toString(), texts(root).any { "Thanks!" in it })

        // The row's Reply fills the field with the author's name.
        row("Great jump!").boundsInRoot.let { r -> nodes(root).first { activity.getString(R.string.comment_share) in it.texts && it.boundsInRoot.center.y in r.top..r.bottom }.click() }
        // The field is filled with "@", the author's username and a trailing space.
        idleUntil { store.stateObservable.getState().inputCommentState.getOrNull()?.text == "@dana_k " }
        // Replaces the whole field text, keeping the mention prefix the reply control put there.
        type("@dana_k me too")
        send()
        // Two seeded comments plus the new reply make three.
        idleUntil { server.comments.size == 3 }
        val reply = server.comments.last()
        // The reply records parent c1 and the signed-in user as its author.
        assertEquals(listOf("c1", "me", "@dana_k me too"), listOf(reply.parentId, reply.authorId, reply.text))
        // It shows among the replies, under its comment.
        idleUntil { texts(root).any { "me too" in it } }
        // Every node holding one of the three texts, top to bottom; exactly three means each shows
        // once, and the reply being last puts it below both the comment and the earlier reply.
        val shown = nodes(root).filter { n -> n.texts.any { "Great jump!" in it || "Thanks!" in it || "me too" in it } }.sortedBy { it.boundsInRoot.top }
        assertEquals(3, shown.size)
        assertTrue(shown.last().texts.toString(), shown.last().texts.any { "me too" in it })
    }

    @Test
    fun onesOwnCommentIsEdited_thenDeleted() {
        openFromTheFeed("Great jump!", comment("c1", "me", "Great jump!"))
        // Behind one's own comment: edit and delete (no report).
        val (_, actions) = rowControls("Great jump!")
        assertEquals(2, actions.size)
        // The left swipe action edits: it loads the comment's text into the field.
        actions[0].click()
        idleUntil { store.stateObservable.getState().inputCommentState.getOrNull()?.text == "Great jump!" }
        type("Great jump, Dana!")
        send()
        idleUntil { texts(root).any { "Great jump, Dana!" in it } }
        assertTrue(texts(root).toString(), row("Great jump, Dana!").texts.any { activity.getString(R.string.comment_edited_label) in it })
        assertEquals("Great jump, Dana!", server.comments.single().text)
        assertTrue(server.comments.single().isEdited)

        // The rightmost swipe action deletes the comment.
        rowControls("Great jump, Dana!").second.last().click()
        // The server only marks the comment deleted; the sheet shows the deleted_comment text in
        // place of the old one.
        idleUntil { server.comments.single().isDeleted }
        idleUntil { texts(root).any { activity.getString(R.string.deleted_comment) in it } }
        assertTrue(texts(root).toString(), texts(root).none { "Great jump, Dana!" in it } && texts(root).any { activity.getString(R.string.deleted_comment) in it })
    }

    @Test
    fun onesOwnLikedCommentKeepsEditAndDelete() {
        openFromTheFeed("Great jump!", comment("c1", "me", "Great jump!"))
        // The rightmost short control of the row is its like icon.
        rowControls("Great jump!").first.last().click()
        idleUntil { "1 like" in row("Great jump!").texts }
        // A like on one's own comment still leaves both the edit and the delete action.
        assertEquals(2, rowControls("Great jump!").second.size)
    }

    @Test
    fun anotherUsersCommentIsLiked_andReported() {
        openFromTheFeed("Great jump!", comment("c1", "u7", "Great jump!"))
        val (controls, actions) = rowControls("Great jump!")
        // The like icon, the row's last control.
        controls.last().click()
        idleUntil { "me" in server.comments.single().likedBy }
        assertEquals(setOf("me"), server.comments.single().likedBy)
        // A like on a comment must not like the video itself.
        assertTrue(server.mediaLikes["v1"].isNullOrEmpty())
        idleUntil { "1 like" in row("Great jump!").texts }
        assertTrue(row("Great jump!").texts.toString(), "1 like" in row("Great jump!").texts)

        // Behind another's comment: report alone, which opens the report sheet for it.
        actions.single().click()
        idleUntil { "Spam" in shownAnywhere() }
        // The report destination's arguments name the comment and its object type.
        val args = activity.findNavController().currentBackStackEntry!!.arguments!!
        assertEquals(listOf<Any?>("c1", ComplaintObject.Comment), listOf(args.getString("object_id"), args.getSerializable("complaintObject")))
        // Picks the reason, then its sub-option, then confirms with the upper-cased select label,
        // each in the topmost window, where the report sheet lies.
        listOf("Spam", "Advertising", activity.getString(R.string.select).uppercase()).forEach(::pressInTopWindow)
        idleUntil { server.complaints.isNotEmpty() }
        val sent = server.complaints.single()
        // Kind, object id, option id and reporter, as the server stored the complaint.
        assertEquals(listOf("comment", "c1", "spam-ads", "me"), listOf(sent.kind, sent.objectId, sent.optionId, sent.userId))
    }

    @Test
    fun aPickedSuggestionPutsTheMentionIntoTheComment() {
        openFromTheFeed("Great jump!", comment("c1", "u7", "Great jump!"))
        // A text ending in "@da" makes the sheet ask the server for suggestions.
        type("Look @da")
        // The server's suggestions for the typed name replace the list.
        idleUntil { "dana_k" in texts(root) }
        // The request body carries the query with its "@".
        assertTrue(server.requests.any { it.url.endsWith("v3/search/list_suggestions_v1") && "\"query\":\"@da\"" in it.body })
        press(root, "dana_k")
        // Picking replaces "@da" with the full username plus a trailing space.
        idleUntil { store.stateObservable.getState().inputCommentState.getOrNull()?.text == "Look @dana_k " }
        assertEquals("Look @dana_k ", store.stateObservable.getState().inputCommentState.getOrNull()?.text)
        send()
        idleUntil { server.comments.size == 2 }
        // The trailing space is sent to the server unchanged.
        assertEquals("Look @dana_k ", server.comments.last().text)
        // The sheet shows the mention, marked with the user it names.
        idleUntil { texts(root).any { "Look @dana_k" in it } }
        // Takes the row's AnnotatedString that holds the mention.
        val text = row("Look @dana_k").config[SemanticsProperties.Text].first { "Look @dana_k" in it.text }
        // Exactly one string annotation, tagged with the user id u7, spans exactly "@dana_k".
        assertEquals("@dana_k", text.getStringAnnotations("u7", 0, text.length).single().let { text.substring(it.start, it.end) })
    }

    @Test
    fun aCommentTheServerRefusesStaysInTheInput() = runBlocking {
        // No activity or sheet is launched; only Koin and the server are set up.
        startAs(null)
        // Creates a CommentsFragment scope by hand, so the store exists with no fragment; "guest"
        // is only the scope id.
        val store = GlobalContext.get().createScope("guest", TypeQualifier(CommentsFragment::class)).get<JetpackStatefulStore<Action, CommentsState, CommentAction>>()
        store.handleAction(Initialize("v1", "me", 0, null, ViewSourceEntity.RECOMMENDATIONS))
        store.handleAction(SendCommentClick("Hello"))
        // The first event must be CreateCommentCommonError; withTimeout stops the test from
        // hanging if no event arrives.
        assertTrue(withTimeout(30_000) { store.eventDispatcher.flow.first() } is CommentAction.CreateCommentCommonError)
        // After the refusal the typed text stays in the input, no comment is listed and the server
        // stored none.
        assertEquals("Hello", store.stateObservable.getState().inputCommentState.getOrNull()?.text)
        assertTrue(store.stateObservable.getState().commentsPagingState.items.isEmpty() && server.comments.isEmpty())
    }

    @Test
    fun aCommentOnABlockedVideo_afterItsSnackbarBackLeavesTheSheet() {
        startAs("me")
        program.publish("v1", "me", "Jump", System.currentTimeMillis() / 1000)
        // Marks the one published video, which belongs to the signed-in user, as blocked.
        server.media.single().isBlocked = true
        val activity = program.launchMain()
        // Navigates straight to the sheet, with no tap on the feed.
        activity.findNavController().navigate(VideoCommentsAction("v1", "me", null, ViewSourceEntity.RECOMMENDATIONS, true, 0))
        idle()
        val sheet = activity.allFragments().filterIsInstance<CommentsFragment>().single()
        val store = GlobalContext.get().getScope(sheet.getScopeId()).get<JetpackStatefulStore<Action, CommentsState, CommentAction>>()
        // The stand-in answers 403 blocked_by_moderator: CommentAction.Close's snackbar, then CommentNavigation.Back.
        store.getSendAction(sheet.lifecycleScope)(SendCommentClick("Hello"))
        idleUntil { activity.findNavController().currentDestination?.id != R.id.videoCommentsFragment }
        // Leaving the sheet lands back on the first bottom tab.
        assertEquals(R.id.firstBottomTabBarFragment, activity.findNavController().currentDestination?.id)
        assertTrue(server.comments.isEmpty())
    }

    @Test
    fun aCommentOnABlockedVideo_showsItsSnackbarAsTheAppsOwnCard() {
        startAs("me")
        program.publish("v1", "me", "Jump", System.currentTimeMillis() / 1000)
        server.media.single().isBlocked = true
        program.launchMain().findNavController().navigate(VideoCommentsAction("v1", "me", null, ViewSourceEntity.RECOMMENDATIONS, true, 0))
        idle()
        // Assigns the class field, so the root and store getters resolve against this sheet.
        sheet = activity.allFragments().filterIsInstance<CommentsFragment>().single()
        store.getSendAction(sheet.lifecycleScope)(SendCommentClick("Hello"))
        val message = activity.getString(R.string.comments_mark_spam_success_message_user_notified)
        // The message is searched in the sheet's dialog window.
        idleUntil { nodes(root).any { message in it.texts } }
        // The app's card draws its message in the palette's text colour; the stock snackbar does not.
        val layout = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult appends the node's text layout to the list; single() expects exactly
        // one.
        nodes(root).first { message in it.texts }.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layout)
        // The drawn colour must equal the textColor of a freshly built AppPalette.
        assertEquals(AppPalette().textColor, layout.single().layoutInput.style.color)
    }
}
