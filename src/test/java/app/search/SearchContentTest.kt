package app.search

import android.view.ViewGroup
import java.util.concurrent.TimeUnit
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.Navigation
import app.search2.EventHandler
import app.search2.SearchViewModel
import app.ui.callbacks.SearchStores
import challenges.ui.ChallengesFormatter
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.shadows.ShadowLooper
import searchcontent.SearchContent
import server.AppServerStandIn
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.launcher.views
import us.calrivo.search.controller.SearchTabEntity

/**
 * The search body with the stores of the search view model's scope, inside the started program:
 * a typed query reaches the challenges tab, which lists the stand-in's matching challenges.
 */
class SearchContentTest : ProgramTest() {

    @Test
    fun aQueryShowsTheMatchingChallenges() {
        val now = System.currentTimeMillis() / 1000
        server.users["u1"] = AppServerStandIn.User("u1", "ann", "Ann", null)
        listOf("c1" to "Longest jump", "c2" to "Slow dance").forEach { (id, title) ->
            server.challenges += AppServerStandIn.Challenge(
                id = id, authorId = "u1", title = title, description = null, location = null,
                locationDescription = null, startingAt = now - 60, finishingAt = now + 3600,
                votingFinishingAt = now + 7200, cardId = null,
                reward = buildJsonObject { put("amount", "10"); put("currency", "USD") },
            )
        }
        program.startKoin()
        val activity = program.launchMain()
        val model = GlobalContext.get().get<SearchViewModel> { parametersOf(SearchTabEntity.CHALLENGES) }
        val stores = SearchStores(model.videosStore, model.challengesStore, model.usersSearchStore, model.searchStore)
        // Drawn over the started program, navigating with its controller as a search screen would.
        val host = ComposeView(activity).apply {
            Navigation.setViewNavController(this, activity.findNavController())
            setContent {
                EventHandler(model.searchStore.eventDispatcher, stores)
                stores.SearchContent(ChallengesFormatter(model.sessionStore))
            }
        }
        activity.addContentView(host, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        fun nodes() = views(host).filterIsInstance<ViewRootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
        fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }.toList()
        // Compose lays out on frames: the clock moves on while waiting.
        fun frames(done: () -> Boolean) = idleUntil {
            // Robolectric draws nothing, where compose applies layout-only changes: a layout pass does it.
            views(host).forEach { it.requestLayout() }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            done()
        }
        frames { nodes().any { it.config.getOrNull(SemanticsActions.SetText) != null } }
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("jump"))
        frames { "Longest jump" in texts() }
        assertTrue(texts().toString(), "Longest jump" in texts())
        assertFalse("Slow dance" in texts())
    }
}
