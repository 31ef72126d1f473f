/*
 * Checks, under the virtual clock of runTest, when AutoDismissEffect turns on an ad card's button,
 * and that FeedTitleSyncEffect stops playback for a card whose title differs from the state's.
 * Both effects write into a plain MutableState holder. The test then moves the scheduler with
 * advanceTimeBy and runCurrent before it reads the state back.
 */
package app.feed.ui

import androidx.compose.runtime.MutableState
import app.cache4.VideoEntity
import app.image.ImageEntity
import app.videoview.SystemCard
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The button of a feed ad appears once its delay of playback has passed; a card that does not play
 * (or whose title changed since its first frame) never shows it.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SystemVideoButtonDelayTest {

    /**
     * Holds the value in one field with no composition behind it, so the effects can read and
     * write state outside Compose. The destructuring pair reads and writes that same field.
     */
    private class StateBox<T>(override var value: T) : MutableState<T> {
        override fun component1(): T = value
        override fun component2(): (T) -> Unit = { value = it }
    }

    /**
     * The button waits delaySeconds. The first test seeds the state with this card's own title, so
     * card and state start out matching.
     */
    private fun adCard(delaySeconds: Float) = SystemCard.VideoCard(
        id = "ad-1",
        text = "An ad",
        ageRestriction = "18+",
        button = SystemCard.VideoCard.ButtonInfo(color = "#7B5CFFFF", url = "https://example.com/offer", text = "Open", delay = delaySeconds),
        video = VideoEntity(
            url = null,
            bitrates = arrayListOf(),
            scroll = null,
            firstFrame = ImageEntity(blur = "", images = listOf(ImageEntity.Variant("https://example.com/ad-1.jpg", "720", "1280"))),
        ),
        profile = SystemCard.VideoCard.ProfileInfo.NoProfile,
        firebaseKey = emptyMap(),
        viewsKey = "ad-1-views",
    )

    @Test
    fun buttonAppearsAfterItsDelayOfPlayback() = runTest {
        val card = adCard(delaySeconds = 3f)
        val state = StateBox(SystemVideoState(title = card.title, isPlaying = true))
        launch { AutoDismissEffect(state, card) }

        // A 3-second delay is 3000 ms of virtual time, so at 2999 ms the button must still be off.
        // runCurrent runs tasks due at exactly the new time, which advanceTimeBy leaves pending.
        advanceTimeBy(2_999)
        runCurrent()
        assertFalse(state.value.isButtonEnabled)

        // Two more milliseconds bring the clock to 3001 ms, past the 3000 ms mark, so the button
        // must now be on.
        advanceTimeBy(2)
        runCurrent()
        assertTrue(state.value.isButtonEnabled)
    }

    @Test
    fun cardWithAnotherTitleStopsPlayingAndKeepsTheButtonHidden() = runTest {
        val card = adCard(delaySeconds = 0f)
        // This title is not the card's title, so the state and the card disagree.
        val state = StateBox(SystemVideoState(title = "https://example.com/previous.jpg", isPlaying = true))

        // The effect is called directly rather than launched, and the next line shows that it
        // clears isPlaying at once.
        FeedTitleSyncEffect(card, state)
        assertFalse(state.value.isPlaying)

        launch { AutoDismissEffect(state, card) }
        // Even with a zero delay and ten virtual seconds gone, the button stays off because the
        // card is not playing.
        advanceTimeBy(10_000)
        runCurrent()
        assertFalse(state.value.isButtonEnabled)
    }
}
