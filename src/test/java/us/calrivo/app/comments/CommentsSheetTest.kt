package us.calrivo.app.comments

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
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
import us.calrivo.app.launcher.texts
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

/** A feed video's comments sheet, opened by the feed's navigation action: it lists the server's comments and sends one. */
class CommentsSheetTest : ProgramTest() {

    private fun startAs(userId: String?) {
        program.startKoin()
        server.users["me"] = AppServerStandIn.User("me", "jumper", "Jumping Jack", null)
        program.signIn(userId)
    }

    @Test
    fun theSheetListsTheVideosComments_andSendingOneListsIt() {
        server.comments += AppServerStandIn.Comment("c1", "v1", null, "me", "Great jump!", System.currentTimeMillis() / 1000 - 120)
        startAs("me")

        val activity = program.launchMain()
        // The feed's comment button navigates with this action (app.dispatch.BaseVideoFeedFragment).
        activity.findNavController().navigate(VideoCommentsAction("v1", "me", null, ViewSourceEntity.RECOMMENDATIONS, true, 1))
        idle()
        assertEquals(R.id.videoCommentsFragment, activity.findNavController().currentDestination?.id)
        val sheet = activity.allFragments().filterIsInstance<CommentsFragment>().single()
        val root = sheet.requireDialog().window!!.decorView
        idleUntil { texts(root).any { "Great jump!" in it } }
        assertTrue(texts(root).toString(), texts(root).any { "Great jump!" in it })
        // The row shows the comment's age from the server's created_at (epoch seconds).
        assertTrue(texts(root).toString(), texts(root).contains(activity.getString(R.string.generic_x_mins_ago, 2L)))

        nodes(root).first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Me too"))
        // The field keeps the typed text once the sheet's store holds it (AddCommentElement clears it while the store's is empty).
        val store = GlobalContext.get().getScope(sheet.getScopeId()).get<JetpackStatefulStore<Action, CommentsState, *>>()
        val until = System.currentTimeMillis() + 30_000
        while (store.stateObservable.getState().inputCommentState.getOrNull()?.text != "Me too" && System.currentTimeMillis() < until) Thread.sleep(20)
        idle()
        fun sendButton() = nodes(root).first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.config.getOrNull(SemanticsProperties.Text) == null }
        idleUntil { sendButton().config.getOrNull(SemanticsProperties.Disabled) == null }
        sendButton().click()
        idleUntil { texts(root).any { "Me too" in it } }
        assertTrue(texts(root).toString(), texts(root).any { "Me too" in it })
        assertEquals(listOf("Great jump!", "Me too"), server.comments.filter { it.mediaId == "v1" }.map { it.text })
    }

    @Test
    fun aCommentTheServerRefusesStaysInTheInput() = runBlocking {
        startAs(null)
        val store = GlobalContext.get().createScope("guest", TypeQualifier(CommentsFragment::class)).get<JetpackStatefulStore<Action, CommentsState, CommentAction>>()
        store.handleAction(Initialize("v1", "me", 0, null, ViewSourceEntity.RECOMMENDATIONS))
        store.handleAction(SendCommentClick("Hello"))
        assertTrue(withTimeout(30_000) { store.eventDispatcher.flow.first() } is CommentAction.CreateCommentCommonError)
        assertEquals("Hello", store.stateObservable.getState().inputCommentState.getOrNull()?.text)
        assertTrue(store.stateObservable.getState().commentsPagingState.items.isEmpty() && server.comments.isEmpty())
    }

    @Test
    fun aCommentOnABlockedVideo_afterItsSnackbarBackLeavesTheSheet() {
        startAs("me")
        program.publish("v1", "me", "Jump", System.currentTimeMillis() / 1000)
        server.media.single().isBlocked = true
        val activity = program.launchMain()
        activity.findNavController().navigate(VideoCommentsAction("v1", "me", null, ViewSourceEntity.RECOMMENDATIONS, true, 0))
        idle()
        val sheet = activity.allFragments().filterIsInstance<CommentsFragment>().single()
        val store = GlobalContext.get().getScope(sheet.getScopeId()).get<JetpackStatefulStore<Action, CommentsState, CommentAction>>()
        // The stand-in answers 403 blocked_by_moderator: CommentAction.Close's snackbar, then CommentNavigation.Back.
        store.getSendAction(sheet.lifecycleScope)(SendCommentClick("Hello"))
        idleUntil { activity.findNavController().currentDestination?.id != R.id.videoCommentsFragment }
        assertEquals(R.id.firstBottomTabBarFragment, activity.findNavController().currentDestination?.id)
        assertTrue(server.comments.isEmpty())
    }
}
