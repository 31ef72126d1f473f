package videofeed.sideeffect

import app.feed.action.LoadMore
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import server.AppServerStandIn
import us.calrivo.app.launcher.ProgramTest
import us.calrivo.app.launcher.allFragments
import us.calrivo.app.launcher.idleUntil
import us.calrivo.app.videosfeed.android.VideosFeedFragment

/** The feed tab asks for its next page near the end of the loaded videos, and stops after the last page. */
class LoadMoreSideEffectTest : ProgramTest() {

    @Test
    fun theNextPageFollowsTheLastOneLoaded_untilThereIsNone() {
        server.users["ann"] = AppServerStandIn.User("ann", "ann", "Ann", null)
        for (i in 1..12) server.media += AppServerStandIn.Media(
            id = "v$i", authorId = "ann", title = "Jump $i",
            streams = listOf(AppServerStandIn.Media.Stream("https://cdn.test/v$i.mp4", 2_000_000, "h264")),
            thumbnailUrl = "https://cdn.test/v$i.jpg", createdAt = 1_700_000_000L + i,
        )
        program.startKoin()
        val activity = program.launchMain()
        val feed = activity.allFragments().filterIsInstance<VideosFeedFragment>().single()
        fun pagesAsked() = server.requests.filter { it.url.endsWith("v3/feed/get_feed_v1") }
            .map { Json.parseToJsonElement(it.body).jsonObject["page_token"]?.jsonPrimitive?.contentOrNull }

        // Before the first page is in there is nothing to follow; the feed sends LoadMore as it nears the end.
        idleUntil { feed.sendAction(LoadMore); Thread.sleep(50); pagesAsked().size == 2 }
        repeat(3) { feed.sendAction(LoadMore); Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertEquals(listOf(null, "10"), pagesAsked())
    }
}
